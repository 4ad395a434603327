/*
 * Binds each order in the user's order list. Every goods item and every refunded goods item is
 * inflated from item_inner_shop into the row's container. The order status then picks the status
 * text, the visible button groups and the refund button label. Pending-payment orders and locked
 * paid orders get a CountDownTimer that writes the remaining time into the row and changes the row
 * when it ends. Timers sit in a SparseArray keyed by the hash of the row's wait-time view, so a
 * recycled row cancels its old countdown before starting a new one, and cancelAllTimers stops
 * every stored timer.
 */
package com.app.nightmall.module.order.adapter;

import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.app.nightmall.R;
import com.app.nightmall.module.order.bean.MyOrderBean;
import com.app.nightmall.module.order.bean.OrderDetailBean;
import com.app.nightmall.util.weight.DateUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MyOrderAdapter extends BaseQuickAdapter<MyOrderBean.DataDTO.ContentDTO, MyOrderAdapter.ViewHolder> {
    /**
     * Holds the goods list of the order being bound; convert overwrites it for each row.
     */
    private List<MyOrderBean.DataDTO.ContentDTO.GoodsListDTO> goodList;
    /**
     * Same as goodList, for the refund goods list walked in the inner loop.
     */
    private List<OrderDetailBean.DataDTO.RefundOrderInfoDTOListDTO.RefundOrderGoodsDTOListDTO> refundGoodList;
    /**
     * One slot per row view. The key is the wait-time TextView's hashCode, which stays the same
     * while the holder is reused, and the value is the last countdown started for it.
     */
    private final SparseArray<CountDownTimer> countDownCounters;
    /**
     * The most recently started countdown of any row; rows and cancelAllTimers work through the
     * map, not this field.
     */
    private CountDownTimer timer;

    public MyOrderAdapter(List<MyOrderBean.DataDTO.ContentDTO> data) {
        super(R.layout.item_order, data);
        this.countDownCounters = new SparseArray<>();
    }

    @Override
    protected void convert(ViewHolder helper, MyOrderBean.DataDTO.ContentDTO item) {
        // The holder is recycled, so the goods views of the order it showed before are removed
        // before the current ones are added.
        helper.llShop.removeAllViews();
        goodList = item.getGoodsList();
        for (int i = 0; i < goodList.size(); i++) {
            // Each goods line reuses the inner goods row layout with its comment button hidden,
            // since the order list offers no comment.
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_inner_shop, helper.llShop, false);
            inflate.findViewById(R.id.tv_eval).setVisibility(View.GONE);
            ImageView ivShopImg = inflate.findViewById(R.id.iv_shop_img);
            TextView tvShopName = inflate.findViewById(R.id.tv_shop_name);
            TextView tvShopFlag = inflate.findViewById(R.id.tv_shop_flag);
            TextView tvLimitNum = inflate.findViewById(R.id.tv_limit_num);
            //商品图片
            Glide.with(mContext).load(goodList.get(i).getImageUrl())
                    .placeholder(R.color.white)
                    .centerCrop()
                    .error(R.color.white)
                    .into(ivShopImg);
            //商品价格和数量
            tvLimitNum.setText(mContext.getString(R.string.payMoney, new BigDecimal(goodList.get(i).getPriceRmb()).setScale(0, BigDecimal.ROUND_UP), goodList.get(i).getGoodsCount()));
            //商品名
            tvShopName.setText(goodList.get(i).getGoodsName());

            //商品规格
            StringBuilder sb = new StringBuilder();
            // The spec JSON array is joined with commas. On a parse failure the spec text keeps
            // whatever the inflated layout holds.
            try {
                JSONArray jsonArray = new JSONArray(goodList.get(i).getGoodsSpec());
                for (int j = 0; j < jsonArray.length(); j++) {
                    sb.append(jsonArray.get(j));
                    if (jsonArray.length() - 1 != j) {
                        sb.append(",");
                    }
                }
                tvShopFlag.setText(sb.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            helper.llShop.addView(inflate);

        }


        // Refunded goods follow the ordinary goods in the same container, built the same way: one
        // line per goods item of each refund order.
        for (int i = 0; i < item.getRefundOrderInfoDTOList().size(); i++) {
            for (int j = 0; j < item.getRefundOrderInfoDTOList().get(i).getRefundOrderGoodsDTOList().size(); j++) {
                refundGoodList = item.getRefundOrderInfoDTOList().get(i).getRefundOrderGoodsDTOList();
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_inner_shop, helper.llShop, false);
                inflate.findViewById(R.id.tv_eval).setVisibility(View.GONE);
                ImageView ivShopImg = inflate.findViewById(R.id.iv_shop_img);
                TextView tvShopName = inflate.findViewById(R.id.tv_shop_name);
                TextView tvShopFlag = inflate.findViewById(R.id.tv_shop_flag);
                TextView tvLimitNum = inflate.findViewById(R.id.tv_limit_num);
                //商品图片
                Glide.with(mContext).load(refundGoodList.get(j).getImageUrl())
                        .placeholder(R.color.white)
                        .centerCrop()
                        .error(R.color.white)
                        .into(ivShopImg);
                //商品价格和数量
                tvLimitNum.setText(mContext.getString(R.string.payMoney, new BigDecimal(refundGoodList.get(j).getPriceRmb()).setScale(0, BigDecimal.ROUND_UP), refundGoodList.get(j).getGoodsCount()));
                //商品名
                tvShopName.setText(refundGoodList.get(j).getGoodsName());

                //商品规格
                StringBuilder sb = new StringBuilder();
                try {
                    JSONArray jsonArray = new JSONArray(refundGoodList.get(j).getGoodsSpec());
                    for (int k = 0; k < jsonArray.length(); k++) {
                        sb.append(jsonArray.get(k));
                        if (jsonArray.length() - 1 != k) {
                            sb.append(",");
                        }
                    }
                    tvShopFlag.setText(sb.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                helper.llShop.addView(inflate);
            }
        }


        // Every status-dependent view is reset first. A recycled row then carries nothing over
        // from another status, and the switch turns on only what the current status needs.
        helper.tvWaiteTime.setVisibility(View.GONE);
        final String status = item.getStatus();
        helper.group100.setVisibility(View.GONE);
        helper.group400.setVisibility(View.GONE);
        helper.group201.setVisibility(View.GONE);
        helper.tvConfirmReceive.setVisibility(View.GONE);
        helper.tvRefund.setVisibility(View.GONE);
        helper.tvRefund.setText("申请退款");
        helper.setVisible(R.id.tv_delete_order, false);//订单删除
        String orderRefundType = item.getOrderRefundType(); //部分退款还是全部退款(0:没有退款 1:部分退款 2:全部退款)
        String checkOrder = "";
        // For a partial refund ("1"), a hint is added to whichever status text the switch sets.
        if ("1".equals(orderRefundType)) {
            checkOrder = "·点击查看退款订单";
        }
        // Looked up with the same key used by put below, so this is the countdown this row view
        // last started.
        CountDownTimer timer = countDownCounters.get(helper.tvWaiteTime.hashCode());
        // 复用的条目先停掉之前的倒计时
        if (timer != null) {
            timer.cancel();
        }
        switch (status) {

//                等待买家付款
            case "100":
            case "200":
                helper.tvOrderType.setText("等待买家付款" + checkOrder);
                helper.tvWaiteTime.setVisibility(View.VISIBLE);
                helper.group100.setVisibility(View.VISIBLE);
                if (timer != null) {
                    timer.cancel();
                }
                // The current time is the server time from the response plus the time passed since
                // it was loaded. That time is measured with elapsedRealtime, which a change of the
                // device clock does not move.
                long nowTime = item.getNow() + SystemClock.elapsedRealtime() - item.loadTime;//当前时间
                long time = 0l;
                //从当前毫秒时间到剩余毫秒时间
                time = item.getCreateTime() + 10 * 60 * 1000 - nowTime;//订单剩余毫秒,十分钟

                // Copied into an effectively final local so the anonymous timer can read it.
                String finalCheckOrder = checkOrder;
                // The order is payable for ten minutes from createTime, ticked once a second. For
                // example, created four minutes before the response and bound thirty seconds after
                // loading, it has 600000 − 240000 − 30000 = 330000 ms left. A deadline already
                // passed gives zero or less, and CountDownTimer then calls onFinish at once, so
                // the row shows as cancelled.
                this.timer = new CountDownTimer(time, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // 剩余时间
                        helper.tvWaiteTime.setText(DateUtils.dateDiff(millisUntilFinished, 1, "200"));
                        // The remaining time is kept in the item for the pay screen; a rebind
                        // after scrolling counts from the present time instead.
                        item.setMilliesTime(millisUntilFinished);
                    }

                    @Override
                    public void onFinish() {
                        cancel();
                        helper.tvOrderType.setText("订单已取消" + finalCheckOrder);
                        helper.tvRefund.setVisibility(View.GONE);
                        helper.tvWaiteTime.setVisibility(View.GONE);
                        helper.group100.setVisibility(View.GONE);
                        // Nothing is left to pay in; a rebind finds the deadline passed.
                        item.setMilliesTime(0);
                    }
                }.start();
                // Stored under the row view's key, replacing the entry of the countdown cancelled
                // above.
                countDownCounters.put(helper.tvWaiteTime.hashCode(), this.timer);

                break;

//                 买家已付款/待收货
            case "201":
                String passLock = item.getOrderInfo().getPassLock();//1为锁定，0为没有锁定

                // A locked order counts down only when nothing has been refunded; otherwise it
                // falls through to the plain paid text below.
                if ("1".equals(passLock) && "0".equals(orderRefundType)) {//是否使用倒计时（锁定状态且订单没有被部分退款）
                    helper.tvWaiteTime.setVisibility(View.VISIBLE);
                    helper.tvOrderType.setText("");
                    helper.group201.setVisibility(View.VISIBLE);
                    if (timer != null) {
                        timer.cancel();
                    }
                    long nowTime1 = item.getNow() + SystemClock.elapsedRealtime() - item.loadTime;//当前时间
                    long time1 = 0l;
                    //从当前毫秒时间到剩余毫秒时间
                    time1 = item.getOrderInfo().getLockTime() + 24 * 60 * 60 * 1000 - nowTime1;//订单剩余毫秒

                    String finalCheckOrder1 = checkOrder;
                    // The lock lasts 24 hours from lockTime. Locked two hours before the present
                    // time, the row starts at 86400000 − 7200000 = 79200000 ms.
                    this.timer = new CountDownTimer(time1, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // 剩余时间
                            helper.tvWaiteTime.setText("订单已锁定 " + DateUtils.dateDiff(millisUntilFinished, 1, "201"));
                            item.setMilliesTime(millisUntilFinished);
                        }

                        @Override
                        public void onFinish() {
                            cancel();
                            // When the lock ends, the row turns into an ordinary paid order with
                            // the refund button.
                            helper.tvOrderType.setText("买家已付款" + finalCheckOrder1);
                            helper.tvRefund.setVisibility(View.VISIBLE);
                            helper.tvWaiteTime.setVisibility(View.GONE);
                            helper.group201.setVisibility(View.GONE);
                            item.setMilliesTime(0);
                        }
                    }.start();
                    countDownCounters.put(helper.tvWaiteTime.hashCode(), this.timer);
                } else if ("0".equals(passLock) && "0".equals(orderRefundType)) {
                    helper.tvOrderType.setText("买家已付款");
                    helper.tvRefund.setVisibility(View.VISIBLE);
                } else {
                    helper.tvOrderType.setText("买家已付款" + checkOrder);
                    helper.tvRefund.setVisibility(View.VISIBLE);
                }

                break;

//                 卖家已发货
            case "300":
                // Shipped orders show the confirm-receipt button together with group400.
                helper.tvOrderType.setText("卖家已发货" + checkOrder);
                helper.tvConfirmReceive.setVisibility(View.VISIBLE);
                helper.group400.setVisibility(View.VISIBLE);

                break;

//                 交易成功/售后退款
            case "400":
                helper.tvOrderType.setText("交易成功" + checkOrder);
                // After a successful trade the same refund button is relabelled for after-sales;
                // 501 gets the same text and label.
                helper.tvRefund.setText("申请售后");
                helper.tvRefund.setVisibility(View.VISIBLE);
                helper.tvConfirmReceive.setVisibility(View.GONE);
                break;

//                 交易成功/售后退款
            case "501":
                helper.tvOrderType.setText("交易成功" + checkOrder);
                helper.tvRefund.setText("申请售后");
                helper.tvRefund.setVisibility(View.VISIBLE);

                break;

//                订单已取消
            case "900":
                // Cancelled and closed orders are the only ones that show the delete button; the
                // reset above hides it for every other status.
                helper.tvOrderType.setText("订单已取消" + checkOrder);
                helper.tvRefund.setVisibility(View.GONE);
                helper.setVisible(R.id.tv_delete_order, true);

                break;

//               交易关闭
            case "901": {
                // Closed orders get no refund hint.
                helper.tvOrderType.setText("交易关闭");
                helper.setVisible(R.id.tv_delete_order, true);
            }
            break;


        }
        // The yuan total is rounded up to a whole number, so 99.10 prints as 100. The yen total
        // drops trailing zeros and avoids exponent form, so 1500.00 prints as 1500 and 1500.50 as
        // 1500.5.
        helper.tvPriceCny.setText(mContext.getString(R.string.cny, new BigDecimal(item.getOrderInfo().getShouldPayAmountRmb()).setScale(0, BigDecimal.ROUND_UP)));
        helper.tvPriceYen.setText(mContext.getString(R.string.JPN, new BigDecimal(item.getOrderInfo().getShouldPayAmountJpy()).stripTrailingZeros().toPlainString()));

        // These ids are reported through the adapter's child click callback with the row position.
        // The listener set on the adapter decides what each button does.
        helper.addOnClickListener(R.id.tv_cancel_order);
        helper.addOnClickListener(R.id.tv_pay);
        helper.addOnClickListener(R.id.tv_refund);
        helper.addOnClickListener(R.id.tv_shared);
        helper.addOnClickListener(R.id.tv_sales);
        helper.addOnClickListener(R.id.tv_confirm_received);
        helper.addOnClickListener(R.id.tv_continue_refund);
        helper.addOnClickListener(R.id.tv_unlock);
        helper.addOnClickListener(R.id.tv_delete_order);


    }

    /**
     * @Describe 释放所有的计时器
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        // Cancels every stored countdown. The entries stay in the map, and a later bind of the
        // same row cancels and replaces its entry.
        int length = countDownCounters.size();
        for (int i = 0; i < length; i++) {
            SparseArray<CountDownTimer> countDownCounters = this.countDownCounters;
            CountDownTimer cTimer = countDownCounters.get(countDownCounters.keyAt(i));
            if (cTimer != null) {
                cTimer.cancel();
            }
        }
    }


    /**
     * Finds the order row's views once. Each of the three Groups switches a set of status buttons
     * with one visibility call.
     */
    public static class ViewHolder extends BaseViewHolder {

        public LinearLayout llShop;

        public TextView tvShoper, tvWaiteTime, tvOrderType, tvPriceCny, tvPriceYen, tvCancelOrder, tvPay, tvRefund, tvShared, tvSales, tvConfirmReceive;

        private final Group group100;
        private final Group group400;
        private final Group group201;

        public ViewHolder(View itemView) {
            super(itemView);
            this.llShop = itemView.findViewById(R.id.ll_shop);
            this.tvShoper = itemView.findViewById(R.id.tv_shoper);
            this.tvWaiteTime = itemView.findViewById(R.id.tv_waite_time);
            this.tvOrderType = itemView.findViewById(R.id.tv_order_type);
            this.tvPriceCny = itemView.findViewById(R.id.tv_price_cny);
            this.tvPriceYen = itemView.findViewById(R.id.tv_price_yen);
            this.tvCancelOrder = itemView.findViewById(R.id.tv_cancel_order);
            this.tvPay = itemView.findViewById(R.id.tv_pay);
            this.tvRefund = itemView.findViewById(R.id.tv_refund);
            this.tvShared = itemView.findViewById(R.id.tv_shared);
            this.tvSales = itemView.findViewById(R.id.tv_sales);
            this.tvConfirmReceive = itemView.findViewById(R.id.tv_confirm_received);


            group100 = itemView.findViewById(R.id.group100);


            group400 = itemView.findViewById(R.id.group400);


            group201 = itemView.findViewById(R.id.group201);
        }
    }

}

/*
 * Shows one order's details. It loads the order by the id passed in the intent and copies the
 * response into the fields and lists. For shipped states it first fetches logistics, then fills
 * every view for the order state in one render step, the Handler.Callback field, which is called
 * directly and not posted, so it runs on whichever thread calls it. Buttons start the logistics,
 * cancel, confirm-receipt, pay, refund, contact and copy actions. Cancel and confirm go through
 * OrderUpdatePresenter, and its success callbacks close the screen with result code 2. A
 * CountDownTimer drives the remaining-time text for unpaid and shipped orders and is cancelled in
 * onDestroy.
 */
package com.app.nightmall.module.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.module.cart.PayMenActivity;
import com.app.nightmall.module.mine.LogisticsInfoActivity;
import com.app.nightmall.module.order.adapter.InnerShopAdapter;
import com.app.nightmall.module.order.bean.OrderDetailBean;
import com.app.nightmall.module.order.bean.OrderDetailGoodsBean;
import com.app.nightmall.module.order.bean.OrderDetailLogisBean;
import com.app.nightmall.module.order.contract.OrderDetailContract;
import com.app.nightmall.module.order.contract.OrderUpdateContract;
import com.app.nightmall.module.order.model.OrderDetailModel;
import com.app.nightmall.module.order.model.OrderUpdateModel;
import com.app.nightmall.module.order.presenter.ChooseRefundGoodsActivity;
import com.app.nightmall.module.order.presenter.OrderDetailPresenter;
import com.app.nightmall.module.order.presenter.OrderUpdatePresenter;
import com.app.nightmall.util.event.BindEventBus;
import com.app.nightmall.util.event.Event;
import com.app.nightmall.util.event.EventBusUtils;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.view.CustomAlertDialog;
import com.app.nightmall.util.weight.DateUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName OrderDetailActivity
 * @Description 订单详情
 **/
@BindEventBus
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, OrderDetailContract.View, OrderUpdateContract.View {

    /**
     * The same id is passed to both createWXAPI and registerApp in onCreate.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Both start as intent extras read in initData and are then replaced by the values in the
     * detail response, so the refund button and the render switch read the server's orderState.
     */
    private String orderId, orderState;

    private TextView tvLogisticsState;
    private TextView tvLogisticsPrompt;
    private TextView tvCheckLogistics;
    private TextView tvReceiverName;
    private TextView tvReceiverAddress;
    private TextView tvOrderAmount;
    private TextView tvPayPrice;
    private TextView tvIntergal;
    private TextView tvTransactNum;
    private TextView tvPayTime;
    private TextView tvDeliveryTime;
    private TextView tvOrderNum;
    private TextView tvIntegralPrompt;
    private TextView tvCreatTime;
    private TextView tvCancelOrder;
    private TextView tvPay;
    private RecyclerView rvShop;
    private ImageView ivBack;
    /**
     * The render step sets these to visible in certain states and never hides them, so whether
     * they show otherwise depends on the layout.
     */
    private TextView tvRefund, tvSales, tvReceiver;
    private TextView tvGoodsStatus;
    private TextView tvGoodsDetail;
    private ConstraintLayout clLogistics;
    /**
     * Made visible only by the branch for states 100 and 200; no other branch changes it.
     */
    private Group groupUnpay;
    private TextView tvPriceCny, tvPriceYen;
    private TextView tvRefundSchedule;

    private OrderDetailPresenter detailPresenter;
    OrderUpdatePresenter orderUpdatePresenter;

    /**
     * Filled by appending in getOrderDetailSuccess; the render step reads only element 0, so the
     * first response's address and order info are the ones shown.
     */
    private final List<OrderDetailBean.DataDTO.AddressDTO> addressList = new ArrayList<>();
    private final List<OrderDetailBean.DataDTO.OrderInfoDTO> orderInfoDTOList = new ArrayList<>();

    /**
     * Refund records from the response; their goods are flattened into goodsList after the order's
     * own goods.
     */
    private final List<OrderDetailBean.DataDTO.RefundOrderInfoDTOListDTO> refundInfoList = new ArrayList<>();

    /**
     * The same list instance is handed to InnerShopAdapter in initData, so items appended in
     * getOrderDetailSuccess appear once the render step calls notifyDataSetChanged.
     */
    private final List<OrderDetailGoodsBean> goodsList = new ArrayList<>();

    /**
     * Non-null only after getLogisticsSuccess; the check-logistics button does nothing while it is
     * null, and its text is shown only in states 300, 400 and 501.
     */
    private OrderDetailLogisBean.DataDTO bean;

    private InnerShopAdapter adapter;
    /**
     * Copied from order info by the render step and null until then, which is why the copy button
     * shows its missing-number toast before the detail has rendered.
     */
    private String orderCode, expressCode;
    /**
     * currentTime is the server's now from the response, not the device clock. remainTime holds
     * the last tick of the unpaid countdown in milliseconds, is forwarded to the pay screen as
     * untilTime, and stays 0 if no tick has run.
     */
    private long currentTime, remainTime;
    /**
     * Started by the render step for states 100 and 200, and for 300 only when the auto-confirm
     * deadline is still ahead; cancelled in onDestroy.
     */
    private CountDownTimer timer;
    private ClipboardManager mClipboardManager;
    private ClipData mClipData;
    /**
     * Milliseconds the current countdown starts from, computed against server time in the render
     * step.
     */
    long diff;

    private IWXAPI wxapi;
    /**
     * Data block of the detail response, kept for server time, creation time, the confirm-days
     * count and the platform order id.
     */
    OrderDetailBean.DataDTO dataDTO;
    private String customerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCompatibilityUtil.immersive(this);
        // The layout must be set before setPaddingSmart looks up the title bar and before initView
        // finds any view.
        setContentView(R.layout.activity_order_detail);
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.rl_title));
        StatusCompatibilityUtil.darkMode(this, true);

        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        // Both presenters exist before initData asks detailPresenter for the order; this activity
        // is the view for both and receives their success and error callbacks below.
        detailPresenter = new OrderDetailPresenter(new OrderDetailModel(), this);
        orderUpdatePresenter = new OrderUpdatePresenter(new OrderUpdateModel(), this);

        wxapi = WXAPIFactory.createWXAPI(this, APP_ID,false);
        wxapi.registerApp(APP_ID);

        // initView must run first because initData attaches the layout manager and adapter to
        // rvShop, which initView looks up.
        initView();
        initData();
    }

    /**
     * The loading dialog shown here is dismissed by getOrderDetailSuccess, getOrderDetailError or
     * netError.
     */
    private void initData() {
        showLoadingDialog();
        orderState = getIntent().getStringExtra("orderState");
        orderId = getIntent().getStringExtra("orderId");
        detailPresenter.getOrderDetail(orderId);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvShop.setLayoutManager(linearLayoutManager);

        // The adapter receives the intent's orderState and orderId, not the values the response
        // later writes to the fields. It must exist before the render step runs, because that step
        // calls notifyDataSetChanged on it.
        adapter = new InnerShopAdapter(goodsList, orderState, orderId);
        rvShop.setAdapter(adapter);
    }

    /**
     * Finds every view and routes all clickable ones to onClick; the copy icon is wired without
     * being kept in a field.
     */
    private void initView() {
        ivBack = findViewById(R.id.iv_back);

        tvLogisticsState = findViewById(R.id.tv_logistics_state);
        tvLogisticsPrompt = findViewById(R.id.tv_logistics_prompt);
        tvCheckLogistics = findViewById(R.id.tv_check_logistics);
        tvReceiverName = findViewById(R.id.tv_receiver_name);
        tvReceiverAddress = findViewById(R.id.tv_receiver_address);
        rvShop = findViewById(R.id.rv_shop);
        tvOrderAmount = findViewById(R.id.tv_order_amount);
        tvPayPrice = findViewById(R.id.tv_pay_price);
        tvIntergal = findViewById(R.id.tv_intergal);
        tvTransactNum = findViewById(R.id.tv_transact_num);
        tvPayTime = findViewById(R.id.tv_pay_time);
        tvDeliveryTime = findViewById(R.id.tv_delivery_time);
        tvOrderNum = findViewById(R.id.tv_order_num);
        tvIntegralPrompt = findViewById(R.id.tv_integral_prompt);
        tvCreatTime = findViewById(R.id.tv_creat_time);
        tvCancelOrder = findViewById(R.id.tv_cancel_order);
        tvPay = findViewById(R.id.tv_pay);

        tvCheckLogistics.setOnClickListener(this);
        tvCancelOrder.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        findViewById(R.id.iv_copy).setOnClickListener(this);
        tvRefund = findViewById(R.id.tv_refund);
        tvRefund.setOnClickListener(this);
        tvSales = findViewById(R.id.tv_sales);
        tvSales.setOnClickListener(this);
        tvReceiver = findViewById(R.id.tv_receiver);
        tvReceiver.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        tvGoodsStatus = findViewById(R.id.tv_goods_status);
        tvGoodsDetail = findViewById(R.id.tv_goods_detail);
        clLogistics = findViewById(R.id.cl_logistics);
        groupUnpay = findViewById(R.id.group_unpay);
        tvPriceCny = findViewById(R.id.tv_price_cny);
        tvPriceYen = findViewById(R.id.tv_price_yen);
        tvRefundSchedule = findViewById(R.id.tv_refund_schedule);
        tvRefundSchedule.setOnClickListener(this);
    }

    /**
     * Closes this screen when an event with code 3, 4, 5 or 10 arrives and ignores every other
     * code; the subscription delivers on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeOnOrderEvent(Event event) {
        if (event.getCode() == 5 || event.getCode() == 4|| event.getCode() == 10 || event.getCode() == 3) {
            finish();
        }
    }

    /**
     * Back key does the same as the back icon: with intentType paySuccess it first opens
     * MyOrderActivity with position 4, then finishes. Returning true stops the default back
     * handling from also running.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("paySuccess".equals(getIntent().getStringExtra("intentType"))) {
                Intent intent = new Intent(this, MyOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", 4);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dispatches by view id. The pay and refund branches read data set by the detail response, and
     * logistics needs the logistics response as well.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if ("paySuccess".equals(getIntent().getStringExtra("intentType"))) {
                    Intent intent = new Intent(this, MyOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", 4);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.tv_check_logistics:
                Bundle bundle = new Bundle();
                // bean is the guard, but the codes passed on come from the render step, which
                // always runs before bean can be set.
                if (bean != null) {
                    bundle.putString("orderCode", orderCode);
                    bundle.putString("expressCode", expressCode);
                    readyGo(LogisticsInfoActivity.class, bundle);
                }
                break;
            case R.id.tv_cancel_order://取消订单
                showCanclePop(orderId);
                break;
            case R.id.tv_pay://去支付
                Bundle bundle1 = new Bundle();
                // Reads element 0 of orderInfoDTOList, so this needs a loaded detail; untilTime
                // carries remainTime, the last unpaid-countdown tick in milliseconds.
                bundle1.putString("shouldPayAmountRmb", orderInfoDTOList.get(0).getShouldPayAmountRmb());
                bundle1.putString("shouldPayAmountJpy", orderInfoDTOList.get(0).getShouldPayAmountJpy());
                bundle1.putString("orderId", orderId);
                bundle1.putLong("untilTime", remainTime);
                readyGo(PayMenActivity.class, bundle1);
                // Code 18 is not one that closeOnOrderEvent reacts to, so this screen closes only
                // through the finish call below.
                EventBusUtils.sendEvent(new Event<>(18));
                finish();
                break;
            case R.id.tv_receiver://待收货--确认收货
                // Only opens the confirmation dialog; the request itself is sent from its confirm
                // button.
                showPrompt(orderId,"确认收到货了么","为保障您的售后权益，请收到商品确认无误后再确认收货",3);
                break;
            case R.id.tv_refund://退换货
                Bundle bundle2 = new Bundle();
                bundle2.putString("refundId",orderId);
                // Uses the server's orderState. States other than 201, 300, 400 and 501 reach
                // ChooseRefundGoodsActivity with no sendType in the bundle.
                if (orderState.equals("201")) {
                    //未发货--退款
                    bundle2.putString("sendType","0");
                } else if (orderState.equals("300") || orderState.equals("400") || orderState.equals("501"))   {
                    //已发货--退货退款
                    bundle2.putString("sendType","1");
                }
                readyGo(ChooseRefundGoodsActivity.class, bundle2);
                break;
            case R.id.tv_sales://联系售前
                OpenMessageService(this);
                break;
            case R.id.iv_copy://复制
                // A null or empty orderCode, as before the render step, stops here with a toast
                // and leaves the clipboard unchanged.
                if (TextUtils.isEmpty(orderCode)) {
                    showTextToastShort(this, "订单编号不存在");
                    return;
                }
                // 将内容放入 ClipData
                mClipData = ClipData.newPlainText("订单编号",orderCode);
                // 将ClipData内容放到系统剪贴板里。
                mClipboardManager.setPrimaryClip(mClipData);
                showTextToastShort(this, "复制成功");
                break;
            default:
                break;
        }
    }

    /**
     * Two-button confirmation: the layout's single ok button is hidden, cancel only dismisses, and
     * confirm dismisses, shows loading and asks the update presenter to confirm receipt.
     * confirmReceivedSuccess or confirmReceivedError then dismisses the loading dialog.
     */
    private void showPrompt(String orderId, String title, String content, int type) {
        CustomAlertDialog dialog = new CustomAlertDialog(this, R.layout.layout_common_dialog_01);
        dialog.getItemView(R.id.tv_cancel).setVisibility(View.VISIBLE);
        dialog.getItemView(R.id.tv_confirm).setVisibility(View.VISIBLE);
        dialog.getItemView(R.id.tv_ok).setVisibility(View.GONE);

        ((TextView) dialog.getItemView(R.id.tv_title)).setText(title);
        ((TextView) dialog.getItemView(R.id.tv_content)).setText(content);
        dialog.getItemView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getItemView(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showLoadingDialog();
                orderUpdatePresenter.confirmReceived(orderId);
            }
        });
    }

    /**
     * Confirm dismisses the dialog, shows loading and calls cancelOrder. The success callback
     * closes the screen with result code 2, while the error callback only dismisses loading and
     * shows the message.
     */
    private void showCanclePop(String orderId) {
        CustomAlertDialog dialog = new CustomAlertDialog(this, R.layout.layout_common_dialog);
        ((TextView) dialog.getItemView(R.id.tv_content)).setText("确认取消订单?");
        dialog.getItemView(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showLoadingDialog();
                orderUpdatePresenter.cancelOrder(orderId);
            }
        });
        dialog.getItemView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Copies the response into fields and lists, then either renders at once or first requests
     * logistics. orderState is reassigned before the branch below, so the choice follows the
     * server's state rather than the intent's.
     */
    @Override
    public void getOrderDetailSuccess(OrderDetailBean orderDetailBean) {
        dismissLoadingDialog();
        dataDTO = orderDetailBean.getData();
        orderId = orderDetailBean.getData().getOrderId();
        orderState = orderDetailBean.getData().getOrderInfo().getOrderState();

        // The lists are appended to, not reset, and the render step reads only element 0 of
        // address and order info.
        addressList.add(orderDetailBean.getData().getAddress());
        orderInfoDTOList.add(orderDetailBean.getData().getOrderInfo());
        refundInfoList.addAll(orderDetailBean.getData().getRefundOrderInfoDTOList());

        // Order goods go first, with an empty refund type, their evaluate value and "0" in the
        // next argument; refund goods below carry their record's refund type, an empty evaluate
        // and "1", which is how the two kinds differ in goodsList.
        for (OrderDetailBean.DataDTO.GoodsListDTO goodsListDTO : orderDetailBean.getData().getGoodsList()) {
            goodsList.add(new OrderDetailGoodsBean(goodsListDTO.getId(), goodsListDTO.getOrderInfoId(),
                    goodsListDTO.getGoodsId(), goodsListDTO.getGoodsName(), goodsListDTO.getGoodsState(),
                    goodsListDTO.getGoodsSpec(), goodsListDTO.getPriceRmb(), goodsListDTO.getGoodsCount(),
                    goodsListDTO.getImageUrl(), "", goodsListDTO.getEvaluate(), "0", goodsListDTO.getGoodsLabelList()));
        }

        // Each record's goods are appended in record order. For example, 3 order goods followed by
        // two refund records with 2 and 1 goods give a list of 6, and the last 3 are marked "1".
        if (orderDetailBean.getData().getRefundOrderInfoDTOList().size() != 0) {
            for (int i = 0; i < refundInfoList.size(); i++) {
                List<OrderDetailBean.DataDTO.RefundOrderInfoDTOListDTO.RefundOrderGoodsDTOListDTO> refundOrderGoodsDTOList = refundInfoList.get(i).getRefundOrderGoodsDTOList();
                String refundType = refundInfoList.get(i).getRefundType();
                for (int j = 0; j < refundOrderGoodsDTOList.size(); j++) {
                    goodsList.add(new OrderDetailGoodsBean(refundOrderGoodsDTOList.get(j).getId(), refundOrderGoodsDTOList.get(j).getOrderInfoId(),
                            refundOrderGoodsDTOList.get(j).getGoodsId(), refundOrderGoodsDTOList.get(j).getGoodsName(), refundOrderGoodsDTOList.get(j).getGoodsState(),
                            refundOrderGoodsDTOList.get(j).getGoodsSpec(), refundOrderGoodsDTOList.get(j).getPriceRmb(), refundOrderGoodsDTOList.get(j).getGoodsCount(),
                            refundOrderGoodsDTOList.get(j).getImageUrl(), refundType, "", "1", refundOrderGoodsDTOList.get(j).getGoodsLabelList()));
                }
            }
        }

        // States 300, 400 and 501 wait for the logistics request. Both getLogisticsSuccess and
        // getLogisticsError run the render step, so the screen still fills when logistics fail.
        // Every other state renders now without logistics.
        if (!orderState.equals("300") && !orderState.equals("400") && !orderState.equals("501")) {//物流得单独发请求
            Message message = new Message();
            message.what = 0;
            handler.handleMessage(message);
        } else {
            detailPresenter.getLogistics(orderInfoDTOList.get(0).getOrderCode());
        }
    }

    /**
     * Only what == 0 does anything. It refreshes the goods list, copies the order and express
     * codes, then sets texts and visibility per orderState. A state not listed in the switch gets
     * only the list refresh and the codes.
     */
    private final Handler.Callback handler = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                adapter.notifyDataSetChanged();
                orderCode = orderInfoDTOList.get(0).getOrderCode();
                expressCode = orderInfoDTOList.get(0).getExpressCode();

                // Needs both a loaded bean and a shipped-style state; after a failed logistics
                // request bean is null and these texts keep their layout values.
                if (bean != null && ("300".equals(orderState) || "400".equals(orderState) || "501".equals(orderState))) {
                    tvLogisticsState.setText(bean.getOpName());
                    tvLogisticsPrompt.setText(bean.getRemark());
                }

                // A switch on a String needs orderState to be non-null; getOrderDetailSuccess sets
                // it before any path that reaches this step.
                switch (orderState) {
                    case "100":
                    case "200":
                        tvGoodsStatus.setText("等待买家付款");
                        tvGoodsDetail.setText("");
                        clLogistics.setVisibility(View.GONE);
                        tvReceiverName.setText(getString(R.string.delivery_name01, addressList.get(0).getName(), addressList.get(0).getMobile()));
                        tvReceiverAddress.setText(getString(R.string.delivery_address_detail, addressList.get(0).getProvinceAreaName(), addressList.get(0).getCityAreaName(),
                                addressList.get(0).getDistrictAreaName(), addressList.get(0).getAddress()));
                        // The yuan total is rounded up to a whole number, and yen has trailing
                        // zeros removed: "12.01" becomes 13 and "12.00" stays 12, while "1500.00"
                        // becomes "1500", because toPlainString avoids "1.5E+3". new BigDecimal
                        // throws on a null or non-numeric string. Every branch below formats
                        // amounts the same way.
                        tvOrderAmount.setText("约" + getString(R.string.cny, new BigDecimal(orderInfoDTOList.get(0).getOrderAmountRmb()).setScale(0, BigDecimal.ROUND_UP))
                                + getString(R.string.JPN, new BigDecimal(orderInfoDTOList.get(0).getOrderAmountJpy()).stripTrailingZeros().toPlainString()));
                        // The payable yuan amount is shown as received, without the rounding
                        // applied to the order total.
                        tvPayPrice.setText("约" + getString(R.string.cny, orderInfoDTOList.get(0).getShouldPayAmountRmb())
                                + getString(R.string.JPN, new BigDecimal(orderInfoDTOList.get(0).getShouldPayAmountJpy()).stripTrailingZeros().toPlainString()));
                        tvIntergal.setText(orderInfoDTOList.get(0).getPaidPoint());
                        tvOrderNum.setText(orderInfoDTOList.get(0).getOrderCode());
                        // A ParseException from the date helper is only printed, and the text view
                        // keeps whatever it showed before; each date below is handled the same
                        // way.
                        try {
                            tvCreatTime.setText(DateUtils.longToString(orderInfoDTOList.get(0).getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        tvTransactNum.setText(dataDTO.getPlatformOrderId());

                        tvPayTime.setVisibility(View.INVISIBLE);
                        tvDeliveryTime.setVisibility(View.INVISIBLE);

                        // Unpaid states show the payment group with the payable amount in both
                        // currencies.
                        groupUnpay.setVisibility(View.VISIBLE);
                        tvPayPrice.setText("约" + getString(R.string.cny, orderInfoDTOList.get(0).getShouldPayAmountRmb())
                                + getString(R.string.JPN, new BigDecimal(orderInfoDTOList.get(0).getShouldPayAmountJpy()).stripTrailingZeros().toPlainString()));
                        tvPriceCny.setText(getString(R.string.cny, new BigDecimal(orderInfoDTOList.get(0).getShouldPayAmountRmb())));
                        tvPriceYen.setText(getString(R.string.JPN, new BigDecimal(orderInfoDTOList.get(0).getShouldPayAmountJpy()).stripTrailingZeros().toPlainString()));

                        currentTime = dataDTO.getNow();
                        diff = 0;
                        // The deadline is creation time plus 10 minutes (600,000 ms) on server
                        // time: created at 1,000,000 with now at 1,300,000 gives 300,000 ms, a
                        // five-minute countdown. If the window has already passed, diff is zero or
                        // negative, and CountDownTimer then calls onFinish at start, which closes
                        // the screen.
                        diff = dataDTO.getCreateTime() + 1000 * 60 * 10 - currentTime;
                        timer = new CountDownTimer(diff, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Saved for the pay button, which forwards it as untilTime.
                                remainTime = millisUntilFinished;
                                tvGoodsDetail.setText("剩余" + DateUtils.dateDiff(millisUntilFinished, 2, "") + "自动关闭订单");
                            }

                            @Override
                            public void onFinish() {
                                // isFinishing skips a second finish when the screen is already
                                // closing; result code 2 matches the cancel and confirm paths.
                                if (!isFinishing()) {
                                    setResult(2);
                                    finish();
                                }
                            }
                        };
                        timer.start();
                        break;
                    case "201"://待发货
                        tvGoodsStatus.setText("等待卖家发货");
                        tvGoodsDetail.setText("");
                        clLogistics.setVisibility(View.GONE);
                        tvReceiverName.setText(getString(R.string.delivery_name01, addressList.get(0).getName(), addressList.get(0).getMobile()));
                        tvReceiverAddress.setText(getString(R.string.delivery_address_detail, addressList.get(0).getProvinceAreaName(), addressList.get(0).getCityAreaName(),
                                addressList.get(0).getDistrictAreaName(), addressList.get(0).getAddress()));
                        tvOrderAmount.setText("约" + getString(R.string.cny, new BigDecimal(orderInfoDTOList.get(0).getOrderAmountRmb()).setScale(0, BigDecimal.ROUND_UP))
                                + getString(R.string.JPN, new BigDecimal(orderInfoDTOList.get(0).getOrderAmountJpy()).stripTrailingZeros().toPlainString()));
                        tvPayPrice.setText("约" + getString(R.string.cny, orderInfoDTOList.get(0).getShouldPayAmountRmb())
                                + getString(R.string.JPN, new BigDecimal(orderInfoDTOList.get(0).getShouldPayAmountJpy()).stripTrailingZeros().toPlainString()));
                        tvIntergal.setText(orderInfoDTOList.get(0).getPaidPoint());
                        tvOrderNum.setText(orderInfoDTOList.get(0).getOrderCode());
                        try {
                            tvCreatTime.setText(DateUtils.longToString(orderInfoDTOList.get(0).getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        tvTransactNum.setText(dataDTO.getPlatformOrderId());
                        try {
                            tvPayTime.setText(DateUtils.longToString(orderInfoDTOList.get(0).getPayTime(), "yyyy-MM-dd HH:mm:ss"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        try {
                            tvDeliveryTime.setText(DateUtils.longToString(orderInfoDTOList.get(0).getSendTime(), "yyyy-MM-dd HH:mm:ss"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Unlike the states before it, this one offers refund and contact; a
                        // refund click here sends sendType 0.
                        tvRefund.setVisibility(View.VISIBLE);
                        tvSales.setVisibility(View.VISIBLE);
                        break;
                    case "300"://待收货
                        tvGoodsStatus.setText("卖家已发货");
                        tvGoodsDetail.setText("");
                        clLogistics.setVisibility(View.VISIBLE);
                        tvReceiverName.setText(getString(R.string.delivery_name01, addressList.get(0).getName(), addressList.get(0).getMobile()));
                        tvReceiverAddress.setText(getString(R.string.delivery_address_detail, addressList.get(0).getProvinceAreaName(), addressList.get(0).getCityAreaName(),
                                addressList.get(0).getDistrictAreaName(), addressList.get(0).getAddress()));
                        tvOrderAmount.setText("约" + getString(R.string.cny, new BigDecimal(orderInfoDTOList.get(0).getOrderAmountRmb()).setScale(0, BigDecimal.ROUND_UP))
                                + getString(R.string.JPN, new BigDecimal(orderInfoDTOList.get(0).getOrderAmountJpy()).stripTrailingZeros().toPlainString()));
                        tvPayPrice.setText("约" + getString(R.string.cny, orderInfoDTOList.get(0).getShouldPayAmountRmb())
                                + getString(R.string.JPN, new BigDecimal(orderInfoDTOList.get(0).getShouldPayAmountJpy()).stripTrailingZeros().toPlainString()));
                        tvIntergal.setText(orderInfoDTOList.get(0).getPaidPoint());
                        tvOrderNum.setText(orderInfoDTOList.get(0).getOrderCode());
                        try {
                            tvCreatTime.setText(DateUtils.longToString(orderInfoDTOList.get(0).getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        tvTransactNum.setText(dataDTO.getPlatformOrderId());
                        try {
                            tvPayTime.setText(DateUtils.longToString(orderInfoDTOList.get(0).getPayTime(), "yyyy-MM-dd HH:mm:ss"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        try {
                            tvDeliveryTime.setText(DateUtils.longToString(orderInfoDTOList.get(0).getSendTime(), "yyyy-MM-dd HH:mm:ss"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        tvRefund.setVisibility(View.VISIBLE);
                        tvReceiver.setVisibility(View.VISIBLE);

                        //处理待收货  配送中 的订单

                        currentTime = dataDTO.getNow();
                        // The auto-confirm deadline is the send time plus getConfirmTimeDown days:
                        // sent at 10:00 with 7 days gives 10:00 seven days later. If the send time
                        // fails to parse, the calendar keeps the device's current time and the
                        // deadline becomes now plus those days.
                        Calendar calendar = Calendar.getInstance();
                        try {
                            calendar.setTime(DateUtils.longToDate(dataDTO.getOrderInfo().getSendTime(), "yyyy-MM-dd HH:mm:ss"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        calendar.add(Calendar.DATE, dataDTO.getConfirmTimeDown());
                        Date deadline = calendar.getTime();
                        diff = 0;
                        // Measured against server now: a deadline 2 days ahead gives 172,800,000
                        // ms. A deadline already passed skips the timer and shows the waiting text
                        // directly.
                        diff = deadline.getTime() - currentTime;
                        if (deadline.getTime() > currentTime) {
                            timer = new CountDownTimer(diff, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    tvGoodsDetail.setText("剩余" + DateUtils.dateDiff(millisUntilFinished, 2, "300") + "自动确认收货");
                                }

                                @Override
                                public void onFinish() {
                                    // Unlike the unpaid timer, this one does not close the screen;
                                    // it sets result code 2 and switches to the waiting text.
                                    if (!isFinishing()) {
                                        timer.cancel();
                                        setResult(2);
                                        tvGoodsDetail.setText("待系统自动确认收货");
                                    }
                                }
                            };
                            timer.start();
                        } else {
                            tvGoodsDetail.setText("待系统自动确认收货");
                        }
                        break;
                    case "400":
                        tvGoodsStatus.setText("交易成功");
                        tvGoodsDetail.setText("您已成功签收商品");
                        clLogistics.setVisibility(View.VISIBLE);
                        // Points earned come from getGetPoint, while tvIntergal below shows the
                        // points paid.
                        tvIntegralPrompt.setText("获得" + orderInfoDTOList.get(0).getGetPoint() + "积分");


                        tvReceiverName.setText(getString(R.string.delivery_name01, addressList.get(0).getName(), addressList.get(0).getMobile()));
                        tvReceiverAddress.setText(getString(R.string.delivery_address_detail, addressList.get(0).getProvinceAreaName(), addressList.get(0).getCityAreaName(),
                                addressList.get(0).getDistrictAreaName(), addressList.get(0).getAddress()));
                        tvOrderAmount.setText("约" + getString(R.string.cny, new BigDecimal(orderInfoDTOList.get(0).getOrderAmountRmb()).setScale(0, BigDecimal.ROUND_UP))
                                + getString(R.string.JPN, new BigDecimal(orderInfoDTOList.get(0).getOrderAmountJpy()).stripTrailingZeros().toPlainString()));
                        tvPayPrice.setText("约" + getString(R.string.cny, orderInfoDTOList.get(0).getShouldPayAmountRmb())
                                + getString(R.string.JPN, new BigDecimal(orderInfoDTOList.get(0).getShouldPayAmountJpy()).stripTrailingZeros().toPlainString()));
                        tvIntergal.setText(orderInfoDTOList.get(0).getPaidPoint());
                        tvOrderNum.setText(orderInfoDTOList.get(0).getOrderCode());
                        try {
                            tvCreatTime.setText(DateUtils.longToString(orderInfoDTOList.get(0).getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        tvTransactNum.setText(dataDTO.getPlatformOrderId());
                        try {
                            tvPayTime.setText(DateUtils.longToString(orderInfoDTOList.get(0).getPayTime(), "yyyy-MM-dd HH:mm:ss"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        try {
                            tvDeliveryTime.setText(DateUtils.longToString(orderInfoDTOList.get(0).getSendTime(), "yyyy-MM-dd HH:mm:ss"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        tvRefund.setVisibility(View.VISIBLE);
                        break;
                    // Displayed like 400; only the refund button is made visible, and a click then
                    // sends sendType 1.
                    case "501":
                        tvGoodsStatus.setText("交易成功");
                        tvGoodsDetail.setText("您已成功签收商品");
                        clLogistics.setVisibility(View.VISIBLE);

                        tvReceiverName.setText(getString(R.string.delivery_name01, addressList.get(0).getName(), addressList.get(0).getMobile()));
                        tvReceiverAddress.setText(getString(R.string.delivery_address_detail, addressList.get(0).getProvinceAreaName(), addressList.get(0).getCityAreaName(),
                                addressList.get(0).getDistrictAreaName(), addressList.get(0).getAddress()));
                        tvOrderAmount.setText("约" + getString(R.string.cny, new BigDecimal(orderInfoDTOList.get(0).getOrderAmountRmb()).setScale(0, BigDecimal.ROUND_UP))
                                + getString(R.string.JPN, new BigDecimal(orderInfoDTOList.get(0).getOrderAmountJpy()).stripTrailingZeros().toPlainString()));
                        tvPayPrice.setText("约" + getString(R.string.cny, orderInfoDTOList.get(0).getShouldPayAmountRmb())
                                + getString(R.string.JPN, new BigDecimal(orderInfoDTOList.get(0).getShouldPayAmountJpy()).stripTrailingZeros().toPlainString()));
                        tvIntergal.setText(orderInfoDTOList.get(0).getPaidPoint());
                        tvIntegralPrompt.setText("获得" + orderInfoDTOList.get(0).getGetPoint() + "积分");
                        tvOrderNum.setText(orderInfoDTOList.get(0).getOrderCode());
                        try {
                            tvCreatTime.setText(DateUtils.longToString(orderInfoDTOList.get(0).getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        tvTransactNum.setText(dataDTO.getPlatformOrderId());
                        try {
                            tvPayTime.setText(DateUtils.longToString(orderInfoDTOList.get(0).getPayTime(), "yyyy-MM-dd HH:mm:ss"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        try {
                            tvDeliveryTime.setText(DateUtils.longToString(orderInfoDTOList.get(0).getSendTime(), "yyyy-MM-dd HH:mm:ss"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        tvRefund.setVisibility(View.VISIBLE);
                        break;
                    // Both states hide logistics. Only 901 fills the transaction number, pay and
                    // delivery times and sets the points prompt to 0, so for 900 those views keep
                    // their layout text.
                    case "900":
                    case "901":
                        if (orderState.equals("900")) {
                            tvGoodsStatus.setText("交易已取消");
                        } else {
                            tvGoodsStatus.setText("交易关闭");
                            tvTransactNum.setText(dataDTO.getPlatformOrderId());
                            tvIntegralPrompt.setText("0");
                            try {
                                tvPayTime.setText(DateUtils.longToString(orderInfoDTOList.get(0).getPayTime(), "yyyy-MM-dd HH:mm:ss"));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            try {
                                tvDeliveryTime.setText(DateUtils.longToString(orderInfoDTOList.get(0).getSendTime(), "yyyy-MM-dd HH:mm:ss"));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        tvGoodsDetail.setText("");
                        clLogistics.setVisibility(View.GONE);
                        tvReceiverName.setText(getString(R.string.delivery_name01, addressList.get(0).getName(), addressList.get(0).getMobile()));
                        tvReceiverAddress.setText(getString(R.string.delivery_address_detail, addressList.get(0).getProvinceAreaName(), addressList.get(0).getCityAreaName(),
                                addressList.get(0).getDistrictAreaName(), addressList.get(0).getAddress()));
                        tvOrderAmount.setText("约" + getString(R.string.cny, new BigDecimal(orderInfoDTOList.get(0).getOrderAmountRmb()).setScale(0, BigDecimal.ROUND_UP))
                                + getString(R.string.JPN, new BigDecimal(orderInfoDTOList.get(0).getOrderAmountJpy()).stripTrailingZeros().toPlainString()));
                        tvPayPrice.setText("约" + getString(R.string.cny, orderInfoDTOList.get(0).getShouldPayAmountRmb())
                                + getString(R.string.JPN, new BigDecimal(orderInfoDTOList.get(0).getShouldPayAmountJpy()).stripTrailingZeros().toPlainString()));
                        tvIntergal.setText(orderInfoDTOList.get(0).getPaidPoint());
                        tvOrderNum.setText(orderInfoDTOList.get(0).getOrderCode());
                        try {
                            tvCreatTime.setText(DateUtils.longToString(orderInfoDTOList.get(0).getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
            return false;
        }
    };

    /**
     * Nothing is rendered on failure, so orderInfoDTOList stays empty and orderCode stays null.
     */
    @Override
    public void getOrderDetailError(String msg) {
        dismissLoadingDialog();
        showTextToastShort(this, msg);
    }

    /**
     * These delete and manage callbacks are part of the contract, and this screen takes no action
     * for any of them.
     */
    @Override
    public void deleteOrderSuccess(String msg) {

    }

    @Override
    public void deleteOrderError(String msg) {

    }

    @Override
    public void managerOrderSuccess(String msg) {

    }

    @Override
    public void managerOrderError(String msg) {

    }

    /**
     * Stores the logistics data, then runs the render step that getOrderDetailSuccess held back
     * for shipped states.
     */
    @Override
    public void getLogisticsSuccess(OrderDetailLogisBean logisBean) {
        bean = logisBean.getData();
        Message message = new Message();
        message.what = 0;
        handler.handleMessage(message);
    }

    /**
     * Renders without logistics after showing the error; bean stays null, so the check-logistics
     * button does nothing.
     */
    @Override
    public void getLogisticsError(String msg) {
        showTextToastShort(this, msg);
        Message message = new Message();
        message.what = 0;
        handler.handleMessage(message);
    }

    @Override
    public void netError() {
        // Dismisses the loading dialog whether it came from initData or from a dialog confirm.
        dismissLoadingDialog();
        showTextToastShort(this, getString(R.string.netError));
        // Lost logistics leave the details to fill, without logistics text, as getLogisticsError does.
        if (!orderInfoDTOList.isEmpty()) {
            Message message = new Message();
            message.what = 0;
            handler.handleMessage(message);
        }
    }

    /**
     * Cancel and confirm successes end the same way: loading dismissed, message shown, result code
     * 2, then finish.
     */
    @Override
    public void cancelOrderSuccess(String msg) {
        dismissLoadingDialog();
        showTextToastShort(this, msg);
        setResult(2);
        finish();
    }

    @Override
    public void confirmReceivedSuccess(String msg) {
        dismissLoadingDialog();
        showTextToastShort(this, msg);
        setResult(2);
        finish();
    }

    /**
     * An empty message skips the toast, but the screen still closes with result code 2.
     */
    @Override
    public void refundOrderSuccess(String msg) {
        if (!TextUtils.isEmpty(msg)){
            showTextToastShort(this, msg);
        }
        setResult(2);
        finish();
    }

    @Override
    public void cancelOrderError(String msg) {
        dismissLoadingDialog();
        showTextToastShort(this, msg);
    }

    @Override
    public void confirmReceivedError(String msg) {
        dismissLoadingDialog();
        showTextToastShort(this, msg);
    }

    @Override
    public void refundOrderError(String msg) {
        dismissLoadingDialog();
        showTextToastShort(this, msg);
    }

    /**
     * Cancelling stops further ticks from setting text on this destroyed screen's views or
     * finishing it again; clearing the field makes a later null check skip it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}

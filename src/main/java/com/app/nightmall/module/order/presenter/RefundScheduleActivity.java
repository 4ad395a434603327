/*
 * Shows the progress of one refund or exchange request and lets the user act on it. onCreate binds
 * the views, then reads the ids and refund type from the launching intent and asks the presenter
 * for the request's details. When the details arrive, getRefundScheduleSuccess stores them in bean
 * and runs the handler callback directly on the same thread. That callback fills the goods list,
 * the amounts, the dates and the progress indicators. The click handlers call other presenter
 * methods, and the success callbacks for cancelling the refund and for confirming receipt send an
 * event and close the screen.
 */
package com.app.nightmall.module.order.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.module.order.adapter.RefundGoodsAdapter;
import com.app.nightmall.module.order.bean.RefundGoodsBean;
import com.app.nightmall.module.order.bean.RefundOrderBean;
import com.app.nightmall.module.order.contract.RefundScheduleContract;
import com.app.nightmall.module.order.model.RefundScheduleModel;
import com.app.nightmall.util.event.Event;
import com.app.nightmall.util.event.EventBusUtils;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.view.CustomAlertDialog;
import com.app.nightmall.util.weight.DateUtils;
import com.example.weblibrary.CallBack.MessageCallback;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundScheduleActivity extends BaseActivity implements View.OnClickListener, RefundScheduleContract.View, MessageCallback {

    private CustomAlertDialog dialog;
    /**
     * Taken from the intent extra "refundType". The value "1" hides the tracking-number section,
     * and "3" or "4" switch the screen to the exchange layout.
     */
    private String refundType;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvSuccess;
    private TextView tvDeal;
    private View vDeal;
    private TextView tvGoodsNum;
    private TextView tvApplyTime;
    private TextView tvDeliveryTime;
    private TextView tvRefundReason;
    private TextView tvTax;
    private RecyclerView rvShop;
    private EditText etTransNum;
    private TextView tvCommit;
    private String refundId;
    private ConstraintLayout clTrans;
    private ImageView ivSuccess;
    private ImageView ivDeal;
    private Group group;
    private Group groupError;
    private String orderId;
    private TextView tvConfirm, tvSales, tvApply;
    private RefundGoodsAdapter adapter;
    /**
     * The adapter is built around this same list instance, so the handler clears and refills it in
     * place and then calls notifyDataSetChanged.
     */
    private final List<RefundGoodsBean> goodList = new ArrayList<>();
    private TextView tvRefundMoney;
    private TextView tvReceiver;
    RefundSchedulePresenter presenter;
    /**
     * Stays null until getRefundScheduleSuccess runs. The handler and the tv_apply click both read
     * it.
     */
    RefundOrderBean bean;
    /**
     * A plain Handler.Callback that is invoked directly rather than posted to a Handler, so it
     * runs on the caller's thread and ignores the message it receives.
     */
    private final Handler.Callback handler = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            goodList.clear();
            for (RefundOrderBean.DataDTO.RefundGoodsListDTO refundGoodsListDTO : bean.getData().getRefundGoodsList()) {
                goodList.add(new RefundGoodsBean(refundGoodsListDTO.getRefundOrderGoodsId(), refundGoodsListDTO.getGoodsName(),
                        refundGoodsListDTO.getRefundOrderGoodsId(), refundGoodsListDTO.getGoodsSpec(),
                        "", refundGoodsListDTO.getGoodsAmountRmb(), refundGoodsListDTO.getGoodsCount(), refundGoodsListDTO.getImageUrl()));
            }
            //退款金额
            StringBuffer amount = new StringBuffer();
            final String refundAmountJpy = bean.getData().getRefundAmountJpy();
            final String refundPoint = bean.getData().getRefundPoint();
            final String refundJpyTax = bean.getData().getRefundJpyTax();
            // The two tax strings are parsed as BigDecimal and summed further down. For example,
            // "12.50" and "3" give "15.50日元".
            final String refundPointTax = bean.getData().getRefundPointTax();

            //IfNotZeroShow
            if (!"0.00".equals(refundAmountJpy)) {
                amount.append(refundAmountJpy).append("日元");
            }

            if (!"0".equals(refundPoint)) {
                // The plus sign is added only when a yen part was written before the points.
                if (!"0.00".equals(refundAmountJpy)) {
                    amount.append("+");
                }

                amount.append(refundPoint).append("积分");
            }

            //退款金额
            tvRefundMoney.setText(amount);
            //税费
            tvTax.setText(new BigDecimal(refundJpyTax).add(new BigDecimal(refundPointTax)) + "日元");
            //商品数量
            tvGoodsNum.setText(bean.getData().getGoodsCount());

            try {
                // createTime is formatted with longToString. If a ParseException occurs, it is
                // only printed and the view keeps its previous text.
                tvApplyTime.setText(DateUtils.longToString(bean.getData().getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvDeliveryTime.setText(bean.getData().getRefundCode());
            tvRefundReason.setText(bean.getData().getRefundReasonType());
            final String refundProgress = bean.getData().getRefundProgress();
            // Maps the server's progress string to a display index: "1" gives 0, "2" gives 1 and
            // "0" gives 2. Any other value leaves -1, and the switch below then changes no view.
            int nStatus = -1;
            switch (refundProgress) {
                case "1":
                    nStatus = 0;
                    break;
                case "2":
                    nStatus = 1;
                    break;
                case "0":
                    nStatus = 2;
                    break;
            }
            switch (nStatus) {
                // Index 0 colours the processing line and both step markers purple and labels the
                // processing step.
                case 0:
                    vDeal.setBackgroundColor(getResources().getColor(R.color.color_786BEC));
                    ivDeal.setImageDrawable(getResources().getDrawable(R.drawable.radius_purple));
                    ivSuccess.setImageDrawable(getResources().getDrawable(R.drawable.radius_purple));
                    tvDeal.setText("正在处理");
                    tvSuccess.setTextColor(getResources().getColor(R.color.color_786BEC));
                    break;
                // Index 1 labels the step as failed and reveals the error group.
                case 1:
                    tvDeal.setText("退款失败");
                    groupError.setVisibility(View.VISIBLE);
                    break;
                // Index 2 shows tvReceiver. For exchange types "3" and "4", it also repeats the
                // exchange title, hides group and shows the confirm-receipt button.
                case 2:
                    tvReceiver.setVisibility(View.VISIBLE);
                    if ("4".equals(refundType) || "3".equals(refundType)) {
                        tvTitle.setText("换货进度");
                        group.setVisibility(View.GONE);
                        tvConfirm.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            adapter.notifyDataSetChanged();
            // The return value only matters to a real Handler. getRefundScheduleSuccess ignores
            // it.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCompatibilityUtil.immersive(this);
        // The layout must be set before initView runs findViewById. initView must run before
        // initData, because initData uses clTrans, tvTitle and group.
        setContentView(R.layout.activity_refund_schedule);
        StatusCompatibilityUtil.setPaddingSmart(getApplicationContext(), findViewById(R.id.rl_title));
        StatusCompatibilityUtil.darkMode(this, true);
        initView();
        initData();
    }

    /**
     * Reads the ids and the type, sets which sections are visible, then shows the loading dialog
     * and starts the detail request. The result arrives in getRefundScheduleSuccess or
     * getRefundScheduleError.
     */
    private void initData() {
        refundId = getIntent().getStringExtra("refundId");
        orderId = getIntent().getStringExtra("orderId");
        refundType = getIntent().getStringExtra("refundType");
        if ("1".equals(refundType)) {
            clTrans.setVisibility(View.GONE);
        } else {
            clTrans.setVisibility(View.VISIBLE);
        }
        //换货
        if ("4".equals(refundType) || "3".equals(refundType)) {
            tvTitle.setText("换货进度");
            group.setVisibility(View.GONE);
        }
        presenter = new RefundSchedulePresenter(new RefundScheduleModel(), this);
        showLoadingDialog();
        presenter.getRefundScheduleDetail(refundId);

    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        ivSuccess = findViewById(R.id.iv_success);
        ivDeal = findViewById(R.id.iv_deal);
        tvSuccess = findViewById(R.id.tv_success);
        tvDeal = findViewById(R.id.tv_deal);
        vDeal = findViewById(R.id.v_deal);
        tvGoodsNum = findViewById(R.id.tv_goods_num);
        tvApplyTime = findViewById(R.id.tv_apply_time);
        tvDeliveryTime = findViewById(R.id.tv_delivery_time);
        tvRefundReason = findViewById(R.id.tv_refund_reason);
        tvTax = findViewById(R.id.tv_tax);
        rvShop = findViewById(R.id.recyclerView);
        tvRefundMoney = findViewById(R.id.tv_refund_money);
        tvReceiver = findViewById(R.id.tv_receiver);

        ivBack.setOnClickListener(this);
        tvReceiver.setOnClickListener(this);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvShop.setLayoutManager(linearLayoutManager);
        // The adapter starts empty and is refreshed once the details load.
        adapter = new RefundGoodsAdapter(goodList);
        rvShop.setAdapter(adapter);

        etTransNum = findViewById(R.id.et_trans_num);
        tvCommit = findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(this);
        clTrans = findViewById(R.id.cl_trans);
        group = findViewById(R.id.group);
        group.setOnClickListener(this);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        tvSales = findViewById(R.id.tv_sales);
        tvSales.setOnClickListener(this);
        //申请退款
        tvApply = findViewById(R.id.tv_apply);
        tvApply.setOnClickListener(this);
        groupError = findViewById(R.id.groupError);
        groupError.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Starts a new refund for the same order. orderId is passed under the key "refundId".
            // State "201" sets sendType "0", while "300", "400" or "501" set "1". Any other state
            // sends no sendType. This path reads bean, which is only set after the details have
            // loaded.
            case R.id.tv_apply:
                final Bundle bundle = new Bundle();
                bundle.putString("refundId", orderId);
                String state = bean.getData().getState();
                if (state.equals("201")) {
                    bundle.putString("sendType", "0");
                } else if (state.equals("300") || state.equals("400") || state.equals("501")) {
                    bundle.putString("sendType", "1");
                }
                readyGo(ChooseRefundGoodsActivity.class, bundle);
                break;
            case R.id.iv_back:
                finish();
                break;
            // Builds a confirmation dialog. Cancel only dismisses it. Confirm dismisses it, shows
            // loading and asks the presenter to cancel the refund, with the outcome reported in
            // refundOrderSuccess or refundOrderError.
            case R.id.tv_receiver:
                dialog = new CustomAlertDialog(this, R.layout.layout_common_dialog);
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
                        presenter.refundOrder(refundId);
                    }
                });
                break;
            case R.id.tv_commit:
                // The tracking number is trimmed, so input made only of spaces counts as empty.
                // Empty input shows a toast and sends nothing.
                final String transNum = etTransNum.getText().toString().trim();
                if (TextUtils.isEmpty(transNum)) {
                    showTextToastShort(this, "请填写快递单号");
                    return;
                }
                // The request body pairs the refund id, as orderInfoId, with the tracking number,
                // as returnExpressCode. A JSONException is only printed, and the call still goes
                // ahead.
                final JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("orderInfoId", refundId);
                    jsonObject.put("returnExpressCode", transNum);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showLoadingDialog();
                presenter.addExpressCode(jsonObject.toString());
                break;
            case R.id.tv_confirm:
                // No loading dialog is shown here, so the matching callbacks do not dismiss one.
                presenter.confirmRefundReceived(refundId);
                break;
            case R.id.tv_sales:
                OpenMessageService(this);
                break;
        }
    }

    /**
     * The bean must be stored before the handler runs, because the callback reads the field rather
     * than the message. The value of what is not used.
     */
    @Override
    public void getRefundScheduleSuccess(RefundOrderBean bean) {
        dismissLoadingDialog();
        this.bean = bean;
        Message message = new Message();
        message.what = 0;
        handler.handleMessage(message);
    }

    /**
     * Only hides the loading indicator. The views keep their layout defaults.
     */
    @Override
    public void getRefundScheduleError(String msg) {
        dismissLoadingDialog();
    }

    @Override
    public void addExpressCodeSuccess(String msg) {
        dismissLoadingDialog();
        if (!TextUtils.isEmpty(msg)) {
            showTextToastShort(this, msg);
        }
    }

    /**
     * Clears the entered tracking number so the user can type it again.
     */
    @Override
    public void addExpressCodeError(String msg) {
        dismissLoadingDialog();
        etTransNum.setText("");
        showTextToastShort(this, msg);
    }

    @Override
    public void refundOrderSuccess(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showTextToastShort(this, msg);
        }
        dismissLoadingDialog();
        // Sends an Event with code 10 before closing, for whatever listens on the event bus.
        EventBusUtils.sendEvent(new Event<>(10));
        finish();
    }

    @Override
    public void refundOrderError(String msg) {
        dismissLoadingDialog();
        showTextToastShort(this, msg);
    }

    @Override
    public void confirmRefundReceivedSuccess(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showTextToastShort(this, msg);
        }
        // Uses event code 4, unlike the code 10 sent after a cancellation.
        EventBusUtils.sendEvent(new Event<>(4));
        finish();
    }

    @Override
    public void confirmRefundReceivedError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showTextToastShort(this, msg);
        }
    }

    /**
     * Shared failure path for the presenter calls. It hides the loading dialog and shows the
     * network error string.
     */
    @Override
    public void netError() {
        dismissLoadingDialog();
        showTextToastShort(this, getString(R.string.netError));
    }

    /**
     * The message-count callbacks from MessageCallback are left empty on this screen.
     */
    @Override
    public void onNewMessage(String unReadMessageCounts) {

    }

    @Override
    public void onUnreadMessageClear(String unReadMessageCounts) {

    }
}

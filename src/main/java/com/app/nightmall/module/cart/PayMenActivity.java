/*
 * Cashier screen for one order. It reads the order id, amount and time limit from the launching
 * intent, loads the available pay types into a single-choice list, and counts down the remaining
 * pay time. Commit asks the payment presenter for either a WeChat prepay order or an Alipay
 * signature, then hands the result to the matching SDK. Alipay results come back through mHandler
 * and WeChat success through onEventPay; either success opens the order detail and finishes.
 * Leaving by back, by the dialog or by timeout goes to the order list instead.
 */
package com.app.nightmall.module.cart;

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

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.module.cart.adapter.PayTypeAdapter;
import com.app.nightmall.module.order.MyOrderActivity;
import com.app.nightmall.module.order.OrderDetailActivity;
import com.app.nightmall.module.payment.bean.AuthResult;
import com.app.nightmall.module.payment.bean.PayAliBean;
import com.app.nightmall.module.payment.bean.PayResult;
import com.app.nightmall.module.payment.bean.PayTypeBean;
import com.app.nightmall.module.payment.bean.PayWxBean;
import com.app.nightmall.module.payment.contract.PaymentContract;
import com.app.nightmall.module.payment.model.PaymentModel;
import com.app.nightmall.module.payment.presenter.PaymentPresenter;
import com.app.nightmall.util.event.BindEventBus;
import com.app.nightmall.util.event.Event;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.view.CustomAlertDialog;
import com.app.nightmall.util.view.CustomDecoration;
import com.app.nightmall.util.weight.DateUtils;
import com.app.nightmall.wxapi.WXEntity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class PayMenActivity extends BaseActivity implements PaymentContract.View {
    /**
     * Message.what tags for mHandler: SDK_PAY_FLAG marks Alipay payV2 results and SDK_AUTH_FLAG
     * marks auth results.
     */
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_AUTH_FLAG = 2;
    private IWXAPI wxapi;
    private String orderId;
    private String shouldPayAmountRmb;
    private String shouldPayAmountJpy;
    private ImageView ivBack;
    private TextView tvPriceCny;
    private TextView tvRemainTime;
    private TextView tvCommit;
    private TextView tvTitle;
    private RecyclerView recyclerView;
    private PaymentPresenter payPresenter;
    /**
     * Set from the checked pay type on each commit; "1" selects WeChat and any other value selects
     * Alipay.
     */
    private String payType = "";
    private final List<PayTypeBean.DataDTO> list = new ArrayList<>();
    private PayTypeAdapter adapters;
    private CountDownTimer timer;
    /**
     * Countdown length in milliseconds: 10 * 60 * 1000 = 600000. The "untilTime" intent extra
     * replaces it when present.
     */
    private long untilTime = 10 * 60 * 1000;//默认10分钟

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCompatibilityUtil.immersive(this);
        setContentView(R.layout.activity_payment);
        // The WeChat API is registered with the app id once here, before payByWxApi uses it for
        // sendReq.
        wxapi = WXAPIFactory.createWXAPI(this, ConstantUtils.wxAppId, false);
        wxapi.registerApp(ConstantUtils.wxAppId);
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.rl_title));
        StatusCompatibilityUtil.darkMode(this, true);
        findViewById(R.id.rl_title).setBackgroundColor(getResources().getColor(R.color.white));
        // Order matters here. initView must run before initData, which writes into tvPriceCny.
        // initData must run before startTimer, because CountDownTimer fixes its length from
        // untilTime when it is constructed.
        initView();
        initData();
        startTimer();
    }

    private void initData() {
        orderId = getIntent().getStringExtra("orderId");
        shouldPayAmountRmb = getIntent().getStringExtra("shouldPayAmountRmb");
        untilTime = getIntent().getLongExtra("untilTime", untilTime);
        tvPriceCny.setText("￥" + shouldPayAmountRmb);
        payPresenter = new PaymentPresenter(new PaymentModel(), this);
        // The loading dialog stays up until getPayTypeSuccess, getPayTypeError or netError
        // dismisses it.
        showLoadingDialog();
        payPresenter.getPayType();
    }

    private void initView() {
        tvPriceCny = findViewById(R.id.tv_price_cny);
        tvRemainTime = findViewById(R.id.tv_remain_time);
        tvCommit = findViewById(R.id.tv_commit);
        tvTitle = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recyclerView);
        ivBack = findViewById(R.id.iv_back);

        tvTitle.setText("收银台");
        adapters = new PayTypeAdapter(list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        CustomDecoration dividerItemDecoration = new CustomDecoration(this, DividerItemDecoration.VERTICAL,
                false);
        dividerItemDecoration.setDrawable(getDrawable(R.drawable.line_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapters);
        // Tapping a row only moves the adapter's checked position; nothing is paid until commit.
        adapters.setOnItemClickListener((adapter, view, position) ->
                adapters.setCheckedPosition(position));
        tvCommit.setOnClickListener(view -> {
            // Commit does nothing while the pay-type list is empty, for example before it loads or
            // after a load error.
            if (list.size() != 0) {
                // The adapter's checked position indexes list directly, so it must stay within
                // list's bounds.
                payType = list.get(adapters.getCheckedPosition()).getPayType();
                if (payType.equals("1")) {//微信
                    showLoadingDialog();
                    payPresenter.wxUnifiedorder(orderId);
                } else {
                    showLoadingDialog();
                    payPresenter.aliPaySign(orderId);
                }
            }
        });
        ivBack.setOnClickListener(v -> {
            showPromptDialog();
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showPromptDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showPromptDialog() {
        // The dialog is set not cancelable, forcing a choice. tv_cancel leaves for MyOrderActivity
        // with position 4 and finishes this screen, while tv_confirm only closes the dialog and
        // keeps the user on the cashier.
        CustomAlertDialog dialog = new CustomAlertDialog(this, R.layout.layout_dialog_pay);
        dialog.cancelable(false);
        dialog.getItemView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(PayMenActivity.this, MyOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", 4);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
        dialog.getItemView(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 开始计时
     */
    private void startTimer() {
        // Ticks once a second from untilTime downward. It is only built here and does not run
        // until getPayTypeSuccess calls start.
        timer = new CountDownTimer(untilTime, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvRemainTime.setText("付款剩余 " + DateUtils.dateDiff(millisUntilFinished, 3, ""));
            }

            @Override
            public void onFinish() {
                // On timeout the user is sent to MyOrderActivity with position 4, the same target
                // as the dialog's cancel button, and this screen finishes.
                timer.cancel();
                Intent intent = new Intent(PayMenActivity.this, MyOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", 4);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        };
    }

    @Override
    public void wxUnifiedorderSuccess(PayWxBean bean) {
        // payByWxApi dismisses the loading dialog that was shown at commit.
        payByWxApi(bean);
    }

    @Override
    public void wxUnifiedorderError(String error) {
        dismissLoadingDialog();
        showTextToastShort(this, error);
    }

    @Override
    public void aliPaySignSuccess(PayAliBean bean) {
        payByAliApi(bean.getData());
    }

    @Override
    public void aliPaySignError(String error) {
        dismissLoadingDialog();
        showTextToastShort(this, error);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPay(Event<WXEntity> event) {
        // Only an event with code 3 whose data type is 2 is acted on; any other event of this type
        // is ignored. A match opens OrderDetailActivity with the same extras as the Alipay success
        // path.
        if (3 == event.getCode() && event.getData().getType() == 2) {
            Bundle bundle = new Bundle();
            bundle.putString("orderState", "201");
            bundle.putString("orderId", orderId);
            bundle.putString("intentType", "paySuccess");
            readyGo(OrderDetailActivity.class, bundle);
            finish();
        }
    }

    @Override
    public void netError() {
        dismissLoadingDialog();
        showTextToastShort(this, getString(R.string.netError));
    }

    private void payByAliApi(String data) {
        // The dialog is dismissed before the SDK takes over. payV2 blocks, so it runs on a new
        // thread and posts its result map to mHandler tagged SDK_PAY_FLAG.
        dismissLoadingDialog();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayMenActivity.this);
                Map<String, String> result = alipay.payV2(data, false);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     */
    private void payByWxApi(PayWxBean bean) {
        dismissLoadingDialog();
        final PayReq req = new PayReq();
        req.appId = bean.getData().getAppId();
        req.partnerId = bean.getData().getMchId();
        req.prepayId = bean.getData().getPrepayId();
        // packageValue is the fixed literal the WeChat request carries; every other field is
        // copied unchanged from the server's unified-order data.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = bean.getData().getNonceStr();
        req.sign = bean.getData().getPaySign();
        req.timeStamp = bean.getData().getTimeStamp();
        // sendReq only hands the request to WeChat; this method handles no result, and this
        // activity reacts to a WeChat outcome only in onEventPay.
        wxapi.sendReq(req);
    }

    /**
     * Built with the no-argument Handler constructor during field initialization, so it binds to
     * the looper of the thread creating the activity, the main thread. This lets handleMessage
     * touch views and start activities.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showTextToastShort(PayMenActivity.this, "支付成功");
                        //跳转支付成功界面
                        Bundle bundle = new Bundle();
                        // These are the same extras onEventPay sends, so both payment channels
                        // open the order detail in the same state.
                        bundle.putString("orderState", "201");
                        bundle.putString("orderId", orderId);
                        bundle.putString("intentType", "paySuccess");
                        readyGo(OrderDetailActivity.class, bundle);
                        finish();
                    } else {
                        // Any status other than "9000" shows only a failure toast; the user stays
                        // here and may commit again.
                        showTextToastShort(PayMenActivity.this, "支付失败");
                    }
                    break;
                }
                // Auth success needs both status "9000" and result code "200". This branch only
                // shows a toast, then falls through to default.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    String resultCode = authResult.getResultCode();
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(resultCode, "200")) {
                        showTextToastShort(PayMenActivity.this, "支付成功");
                    } else {
                        showTextToastShort(PayMenActivity.this, "支付失败");
                    }
                }
                default:
                    break;
            }
        }
    };


    @Override
    public void getPayTypeSuccess(PayTypeBean bean) {
        // Results are appended, and the first pay type is pre-checked so a commit right after
        // loading has a valid choice.
        list.addAll(bean.getData());
        if (list.size() != 0) {
            list.get(0).setChecked(true);
            adapters.notifyDataSetChanged();
        }
        // The countdown starts here, once pay types have loaded, whether the list is empty or not.
        // After a load error it never starts.
        timer.start();
        dismissLoadingDialog();
    }

    @Override
    public void getPayTypeError(String error) {
        dismissLoadingDialog();
        showTextToastShort(this, error);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onFinish from starting MyOrderActivity after this screen is
        // gone.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}

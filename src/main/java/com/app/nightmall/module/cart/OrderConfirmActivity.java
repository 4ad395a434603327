/*
 * Drives checkout for the order rows passed in by the caller: it sums their prices, loads the
 * delivery address, points and server-side amount, then walks submission through a chain of
 * presenter calls that answer back through the OrderConfirmContract.View methods. Loading runs
 * captcha pictures, then points, then the order amount, while the default address is fetched
 * alongside. Submission runs identity auth, sale check, an anti-script check that may open a
 * slider captcha, then either a flash-sale order polled once after three seconds or a normal
 * order. Every submitting call sends addressId, orderList and the points switch as "1" or "0". A
 * created order opens PayMenActivity and closes this screen.
 */
package com.app.nightmall.module.cart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.cart.adapter.OrderAdapter;
import com.app.nightmall.module.cart.bean.AuthBean;
import com.app.nightmall.module.cart.bean.CommitOrderBean;
import com.app.nightmall.module.cart.bean.CommitSecOrderBean;
import com.app.nightmall.module.cart.bean.ConfirmOrderBean;
import com.app.nightmall.module.cart.bean.DefaultAddressBean;
import com.app.nightmall.module.cart.bean.PointBean;
import com.app.nightmall.module.cart.contract.OrderConfirmContract;
import com.app.nightmall.module.cart.model.OrderConfirmModel;
import com.app.nightmall.module.cart.presenter.OrderConfirmPresenter;
import com.app.nightmall.module.mine.AddIdentityInfoActivity;
import com.app.nightmall.module.mine.DeliveryAddressActivity;
import com.app.nightmall.module.payment.presenter.PaymentPresenter;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.view.CustomAlertDialog;
import com.app.nightmall.util.view.CustomPopupWindow;
import com.app.nightmall.util.view.TextSeekBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jakewharton.rxbinding2.view.RxView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.mcxtzhang.captchalib.SwipeCaptchaView;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener, OrderConfirmContract.View {


    private ImageView ivBack;
    private TextView tvTitle;

    private TextView tvConsignee;
    private TextView tvChange;
    private TextView tvPhone;
    private TextView tvAddress;
    private RecyclerView rvShop;
    private TextView tvPrice;
    private TextView tvIntegral;
    private Switch swIntegral;
    private TextView tvPriceCny;
    private TextView tvPriceYen;
    private TextView tvCommit;
    private OrderAdapter orderAdapter;
    /**
     * Replaced in initData by the list from the intent, then shared by the adapter and by every
     * presenter request.
     */
    private List<ConfirmOrderBean> orderList = new ArrayList<>();
    /**
     * Running totals built in initData from each row's unit price times its count, starting from
     * zero.
     */
    private BigDecimal priceCny = new BigDecimal("0");
    private BigDecimal priceJPy = new BigDecimal("0");
    private BigDecimal rate = new BigDecimal("0");
    /**
     * Null or empty means no delivery address, and the commit click then stops at a toast. Set by
     * the default-address callbacks and replaced by the address picker's result.
     */
    private String addressId;
    private OrderConfirmPresenter presenter;
    private BigDecimal totalYen;
    private TextView tvTotalPrice;
    private PaymentPresenter payPresenter;
    private String shouldPayAmountRmb;
    private String shouldPayAmountJpy;
    private String orderId;
    private boolean isCommitSuccess = false;

    private CountDownTimer timer;
    private final boolean isRefreshCart = false;
    private SwipeCaptchaView mSwipeCaptchaView;
    private TextSeekBar mSeekBar;
    /**
     * Image sources for the slider captcha. It starts empty in onCreate, so if the download fails
     * loadImg sees a length of 0 and uses the built-in picture.
     */
    private JSONArray picArray;
    private CustomPopupWindow popupWindow;
    private IWXAPI wxapi;
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_AUTH_FLAG = 2;
    private AlertDialog dialog;
    private TextView tvPrompt;
    /**
     * Set once a downloaded captcha picture is shown. The three-second fallback in loadImg acts
     * only while this is still false.
     */
    private boolean isLoadImg = false;
    private CountDownTimer countDownTimer;
    /**
     * Milliseconds left on loadImg's three-second countdown, written by onTick. A downloaded
     * picture is shown only while this is between 0 and 2999.
     */
    private long remainTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCompatibilityUtil.immersive(this);
        setContentView(R.layout.activity_confirm_order);
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.rl_title));
        StatusCompatibilityUtil.darkMode(this, true);
        // Created before initData starts the picture request, so loadImg never reads a null array
        // when that request fails or returns a non-success code.
        picArray = new JSONArray();
        initView();
        initData();
    }

    /**
     * Points the user may spend, stored by getPointSuccess and sent when the switch is turned on.
     * It stays "0" if the points request fails.
     */
    private String userPoints = "0";

    private void initData() {

        // The caller must pass a non-null list under "orderList"; the loop below reads its size
        // directly.
        orderList = getIntent().getParcelableArrayListExtra("orderList");
        for (int i = 0; i < orderList.size(); i++) {
            // A row without a price (its specification had none) is left out of the sum.
            if (TextUtils.isEmpty(orderList.get(i).getPriceRmb()) || TextUtils.isEmpty(orderList.get(i).getsalePriceJpy())) continue;
            // Each row adds unit price times count, so a price of "12.50" with count 2 adds 25.00
            // to the total.
            priceCny = priceCny.add(new BigDecimal(orderList.get(i).getPriceRmb()).multiply(new BigDecimal(orderList.get(i).getCount())));
            priceJPy = priceJPy.add(new BigDecimal(orderList.get(i).getsalePriceJpy()).multiply(new BigDecimal(orderList.get(i).getCount())));
        }
        // The RMB sum is rounded up to a whole number (63.34 shows
        // as 64). The JPY sum is shown unrounded.
        tvPrice.setText("约" + getString(R.string.cny, new BigDecimal(priceCny.toString()).setScale(0, BigDecimal.ROUND_UP)) + getString(R.string.JPN, priceJPy.toString()));
        // Must exist before the next calls, because both the picture and the address callbacks go
        // through the presenter.
        presenter = new OrderConfirmPresenter(new OrderConfirmModel(), this);
        // Dismissed by the address callbacks and by the order-amount callbacks, so it stays up
        // until one of those answers.
        showLoadingDialog();
        // Starts the chain pictures, then points, then order amount. The address request below
        // runs independently of it.
        getChapthePic();
        getDefaultAddress();
        rvShop.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new OrderAdapter(orderList);
        rvShop.setAdapter(orderAdapter);

        swIntegral.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a user's tap passes, so setting the switch from code does not trigger a new
                // amount request.
                if (!buttonView.isPressed()) {
                    return;
                }
                showLoadingDialog();
                if (buttonView.isChecked()) {
                    // On sends every usable point; off sends "0". The answer arrives in
                    // getOrderAmountSuccess or getOrderAmountError.
                    getOrderAmount(userPoints);
                } else {
                    getOrderAmount("0");
                }
            }
        });
    }

    private void getDefaultAddress() {
        presenter.defaultAddress();
    }

    /**
     * 获得订单价格接口
     *
     * @param point 积分
     */
    private void getOrderAmount(String point) {
        presenter.getOrderAmount(orderList, point);
    }

    private void getChapthePic() {
        // Tagged with this activity so that onDestroy's cancelTag aborts it if the screen closes
        // first.
        OkGo.<String>get(ConstantUtils.preventPicture)
                .tag(this)
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response, String message) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // An unparsable body or a non-success code leaves picArray as it was, so
                        // the captcha falls back to the built-in image.
                        if (jsonObject != null) {
                            if (StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                                picArray = jsonObject.optJSONArray("data");
                            }
                        }
                        // The points request follows whether or not the pictures arrived, so the
                        // load chain always reaches the order amount.
                        presenter.getPoint(orderList);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        presenter.getPoint(orderList);
                    }
                });
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvConsignee = findViewById(R.id.tv_consignee);
        tvChange = findViewById(R.id.tv_change);
        tvPhone = findViewById(R.id.tv_phone);
        tvAddress = findViewById(R.id.tv_address);
        rvShop = findViewById(R.id.rv_shop);
        tvPrice = findViewById(R.id.tv_price);
        tvIntegral = findViewById(R.id.tv_integral);
        swIntegral = findViewById(R.id.sw_integral);
        tvPriceCny = findViewById(R.id.tv_price_cny);
        tvPriceYen = findViewById(R.id.tv_price_yen);
        tvCommit = findViewById(R.id.tv_commit);
        tvTotalPrice = findViewById(R.id.tv_total_price);
        ivBack.setOnClickListener(this);
        tvChange.setOnClickListener(this);

        tvTitle.setText("确认订单");
        ((GradientDrawable) tvChange.getBackground()).setColor(getResources().getColor(R.color.color_786BEC));

        // throttleFirst lets only the first click in each one-second window through, so a double
        // tap cannot start two submissions.
        RxView.clicks(tvCommit).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Checks run as address, then network, and only then the loading dialog and the auth
            // request.
            if (TextUtils.isEmpty(addressId)) {
                showTextToastShort(OrderConfirmActivity.this, "请添加收货地址");
                return;
            }
            if (!isNetworkAvailable(OrderConfirmActivity.this)) {
                showTextToastShort(OrderConfirmActivity.this, getString(R.string.netError));
                return;
            }
            showLoadingDialog();
            // Success continues in defaultAuthSuccess. Failure shows the identity-info prompt in
            // defaultAuthError.
            presenter.defaultAuth();
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_change:
                Bundle bundle = new Bundle();
                bundle.putString("flag", "1");
                // Request code 1 pairs with the result code 2 that onActivityResult checks for the
                // picked address.
                readyGoForResult(DeliveryAddressActivity.class, 1, bundle);
                break;
        }
    }

    @Override
    public void getDefaultAddressSuccess(DefaultAddressBean bean) {
        dismissLoadingDialog();
        addressId = bean.getData().getId();
        tvConsignee.setText(getString(R.string.delivery_name, bean.getData().getName()));
        tvPhone.setText(bean.getData().getMobile());
        tvAddress.setVisibility(View.VISIBLE);
        tvAddress.setText(getString(R.string.delivery_address_detail, bean.getData().getProvinceAreaName(), bean.getData().getCityAreaName(), bean.getData().getDistrictAreaName(), bean.getData().getAddress()));
    }

    @Override
    public void getDefaultAddressError(String message) {
        dismissLoadingDialog();
        // An empty id makes the next commit click stop at the "add address" toast.
        addressId = "";
        tvConsignee.setText("请添加收货地址");
        tvPhone.setText("");
        tvAddress.setVisibility(View.GONE);
        showTextToastShort(this, "请添加收货地址");
    }


    @Override
    public void getPointSuccess(PointBean bean) {
        userPoints = bean.getData().getCanUsePoints();
        tvIntegral.setText(getString(R.string.canUseIntegral, bean.getData().getCanUsePoints(), bean.getData().getDeductJpy()));
        // The first amount is requested without points, whatever the switch shows.
        getOrderAmount("0");
    }

    @Override
    public void getPointError(String message) {
        getOrderAmount("0");
    }


    @Override
    public void commitOrderSuccess(CommitOrderBean bean) {
        dismissLoadingDialog();
        // The returned order id and payable amounts go to PayMenActivity together with 600000 ms,
        // ten minutes. finish() then removes this screen from the back stack.
        orderId = bean.getData().getOrderId();
        shouldPayAmountRmb = bean.getData().getOrderInfo().getShouldPayAmountRmb();
        shouldPayAmountJpy = bean.getData().getOrderInfo().getShouldPayAmountJpy();
        Bundle bundle = new Bundle();
        bundle.putString("shouldPayAmountRmb", shouldPayAmountRmb);
        bundle.putString("shouldPayAmountJpy", shouldPayAmountJpy);
        bundle.putString("orderId", orderId);
        bundle.putLong("untilTime", 600000);
        readyGo(PayMenActivity.class, bundle);
        finish();
    }

    @Override
    public void commitOrderError(String message) {
        dismissLoadingDialog();
        // Re-enables the button that GoodsIsOnSaleSuccess disabled, so the user can try again.
        tvCommit.setEnabled(true);
        showTextToastShort(this, message);
    }

    @Override
    public void defaultAuthSuccess(AuthBean bean) {
        // The switch is read at this moment and sent as "1" or "0"; every later submitting call
        // reads it the same way.
        presenter.GoodsIsOnSale(addressId, orderList, swIntegral.isChecked() ? "1" : "0");
    }

    @Override
    public void defaultAuthError(String message) {
        dismissLoadingDialog();
        // Outside touches do not close this dialog, so the confirm button is its only way out.
        CustomAlertDialog dialog = new CustomAlertDialog(this, R.layout.layout_warn);
        dialog.canTouchInside(false);
        dialog.getItemView(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Its own request code 3: onActivityResult acts only on the address picker's 1, so
                // the address picked stays.
                startActivityForResult(new Intent(OrderConfirmActivity.this, AddIdentityInfoActivity.class), 3);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void GoodsIsOnSaleSuccess(String data) {
        // Stays disabled until an error callback, the captcha cancel button or netError turns it
        // back on. The one-second throttle alone would allow a later repeat.
        tvCommit.setEnabled(false);
        // The answer comes back in preventScriptCallback, which decides whether a captcha is
        // needed.
        presenter.preventScript(addressId, orderList, swIntegral.isChecked() ? "1" : "0");
    }

    private void showChaptecha() {
        // A new dialog is built on each call and held in the field that loadImg and the match
        // callbacks use. loadImg(0) shows it only once a picture is ready.
        dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_chaptecha, null);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setView(view);
        // Not cancelable, so only the cancel icon or a successful match closes it.
        dialog.setCancelable(false);
        mSwipeCaptchaView = view.findViewById(R.id.swipeCaptchaView);
        mSeekBar = view.findViewById(R.id.dragBar);
        tvPrompt = view.findViewById(R.id.tv_prompt);
        loadImg(0);

        mSwipeCaptchaView.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
            @Override
            public void matchSuccess(SwipeCaptchaView swipeCaptchaView) {
                // Disabling the bar stops further drags while the order request runs.
                mSeekBar.setEnabled(false);
                dialog.dismiss();
                tvPrompt.setVisibility(View.GONE);
                showLoadingDialog();
                showImageToast(OrderConfirmActivity.this, "验证成功");
                // A passed captcha goes straight to secKillOrder without repeating the anti-script
                // check.
                presenter.secKillOrder(addressId, orderList, swIntegral.isChecked() ? "1" : "0");
            }

            @Override
            public void matchFailed(SwipeCaptchaView swipeCaptchaView) {


                // A failed match loads another random picture, and flag 1 makes it a fresh puzzle.
                loadImg(1);
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar's progress is passed straight through as the swipe offset of the puzzle
                // piece.
                mSwipeCaptchaView.setCurrentSwipeValue(progress);
                tvPrompt.setVisibility(View.GONE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The bar's max is taken from the captcha view at each touch start, so the full
                // drag matches the view's full swipe range.
                mSeekBar.setMax(mSwipeCaptchaView.getMaxSwipeValue());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the match is checked first, then the bar snaps back to 0 and the hint
                // shows again.
                mSwipeCaptchaView.matchCaptcha();
                mSeekBar.setProgress(0);
                tvPrompt.setVisibility(View.VISIBLE);
            }
        });

        view.findViewById(R.id.btnChange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadImg(1);
            }
        });
        view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling re-enables commit so the whole submission can start again from the
                // auth step.
                tvCommit.setEnabled(true);
                dialog.dismiss();
            }
        });

    }

    /**
     * Picks a random picture, for example an index from 0 to 3 when there are four sources. Glide
     * decodes it as RGB_565 and skips the memory cache. onLoadStarted starts a three-second
     * countdown, and if that ends before any picture has been shown, the built-in image is used
     * instead.
     */
    private void loadImg(int flag) {
        if (picArray.length() != 0) {
            int index = new Random().nextInt(picArray.length());
            try {
                Glide.with(this)
                        .asBitmap()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .load(picArray.get(index))
                        .dontAnimate()
                        .skipMemoryCache(true)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // A bitmap that arrives while remainTime is in the 0 to 2999 range
                                // is shown. The dialog opens here, and flag 1 also regenerates the
                                // puzzle.
                                if (remainTime < 3000 && remainTime >= 0){
                                    if (timer != null) {
                                        timer.cancel();
                                    }
                                    dismissLoadingDialog();
                                    dialog.show();
                                    mSwipeCaptchaView.setImageBitmap(resource);
                                    if (flag == 1) {
                                        mSwipeCaptchaView.createCaptcha();
                                    }
                                    mSeekBar.setEnabled(true);
                                    mSeekBar.setProgress(0);
                                    tvPrompt.setVisibility(View.VISIBLE);
                                    isLoadImg = true;
                                }

                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                dismissLoadingDialog();
                                // A failed download falls back to the built-in drawable with a new
                                // puzzle.
                                loadDefaultImg(flag);
                            }

                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                                showLoadingDialog();
                                // A fresh three-second countdown ticking each second starts with
                                // every load, and each tick updates remainTime.
                                countDownTimer = new CountDownTimer(3 * 1000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        remainTime = millisUntilFinished;
                                    }

                                    @Override
                                    public void onFinish() {
                                        if (timer != null) {
                                            timer.cancel();
                                        }
                                        // isLoadImg stays true after the first downloaded picture
                                        // is shown, so this fallback applies only until then.
                                        if (!isLoadImg){
                                            dismissLoadingDialog();
                                            dialog.show();
                                            loadDefaultImg(flag);
                                        }
                                    }
                                }.start();
                            }

                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // With no picture sources, the dialog opens at once on the built-in image.
            dialog.show();
            loadDefaultImg(flag);
        }
    }

    /**
     * Shows the built-in drawable and always builds a new puzzle on it, then readies the bar and
     * the hint.
     */
    private void loadDefaultImg(int flag) {
        Glide.with(this)
                .asBitmap()
                .load(R.drawable.aaaa)
                .skipMemoryCache(true)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        mSwipeCaptchaView.setImageBitmap(resource);
                        mSwipeCaptchaView.createCaptcha();
                        mSeekBar.setEnabled(true);
                        mSeekBar.setProgress(0);
                        tvPrompt.setVisibility(View.VISIBLE);
                    }
                });

    }

    /**
     * Shows a short toast centred on screen, built from the custom layout_toast view with the
     * given text.
     */
    public static void showImageToast(Context context, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
        TextView tvMessage = view.findViewById(R.id.tv_message);
        tvMessage.setText(message);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    @Override
    public void GoodsIsOnSaleError(String message) {
        dismissLoadingDialog();
        showTextToastShort(this, message);
    }

    /**
     * The body's "seckill" field, compared as the string "true", picks the flash-sale queue,
     * addSecOrder; anything else places a normal order with commitOrder.
     */
    @Override
    public void secKillOrderSuccess(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            if (jsonObject.optString("seckill").equals("true")) {
                presenter.addSecOrder(addressId, orderList, swIntegral.isChecked() ? "1" : "0");
            } else {
                presenter.commitOrder(addressId, orderList, swIntegral.isChecked() ? "1" : "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void secKillOrderError(String message) {
        tvCommit.setEnabled(true);
        dismissLoadingDialog();
        showTextToastShort(this, message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every OkGo request tagged with this activity, including the captcha picture
        // request.
        OkGo.getInstance().cancelTag(this);
    }


    //验证防刷接口回调
    @Override
    public void preventScriptCallback(String message) {
        JSONObject object = null;
        try {
            object = new JSONObject(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // On success, data.bool true means the user must pass the captcha first; false sends the
        // order check straight away. Any other code re-enables commit and shows the server's
        // message.
        if (StatusCode.REQUEST_SUCCESS == object.optInt("code")) {
            if (object.optJSONObject("data").optBoolean("bool")) {
                dismissLoadingDialog();
                showChaptecha();
            } else {
                presenter.secKillOrder(addressId, orderList, swIntegral.isChecked() ? "1" : "0");
            }
        } else {
            dismissLoadingDialog();
            tvCommit.setEnabled(true);
            showTextToastShort(this, object.optString("message"));
        }

    }

    @Override
    public void secKillResultSuccess(CommitSecOrderBean bean) {
        orderId = bean.getData().getOrderId();
        shouldPayAmountRmb = bean.getData().getOrderInfo().getShouldPayAmountRmb();
        shouldPayAmountJpy = bean.getData().getOrderInfo().getShouldPayAmountJpy();

        // An id of "-1" or an empty id means no order was created. The server's status text is
        // shown and the screen closes.
        if ("-1".equals(orderId) || TextUtils.isEmpty(orderId)) {
            dismissLoadingDialog();

            showTextToastShort(OrderConfirmActivity.this, bean.getData().getStatus());
            OrderConfirmActivity.this.finish();
        } else {
            dismissLoadingDialog();
            Bundle bundle = new Bundle();
            bundle.putString("shouldPayAmountRmb", shouldPayAmountRmb);
            bundle.putString("shouldPayAmountJpy", shouldPayAmountJpy);
            bundle.putString("orderId", orderId);
            bundle.putLong("untilTime", 600000);
            readyGo(PayMenActivity.class, bundle);
            finish();

        }


    }

    @Override
    public void secKillResultError(String message) {
        dismissLoadingDialog();
        tvCommit.setEnabled(true);
        showTextToastShort(OrderConfirmActivity.this, message);
    }

    @Override
    public void addSecOrderSuccess(String message) {

        try {
            JSONObject jsonObject = new JSONObject(message);
            // The code is compared as the string "0". On success the result is polled once, 3000
            // ms later, and the loading dialog stays up until secKillResult answers.
            if (jsonObject.optString("code").equals("0")) {
                isCommitSuccess = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.secKillResult(addressId, orderList, swIntegral.isChecked() ? "1" : "0");
                    }
                }, 3000);
            } else {
                dismissLoadingDialog();
                tvCommit.setEnabled(true);
                isCommitSuccess = false;
                showTextToastShort(this, jsonObject.optString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addSecOrderError(String message) {
        dismissLoadingDialog();
        tvCommit.setEnabled(true);
        isCommitSuccess = false;
        showTextToastShort(this, message);
    }

    @Override
    public void getOrderAmountSuccess(String message) {
        dismissLoadingDialog();
        try {
            JSONObject jsonObject = new JSONObject(message);
            // optString gives an empty string for a missing key, so a missing amount shows as a
            // blank value, not an error.
            String rmbAmount = jsonObject.optString("rmbAmount");
            String jpyAmount = jsonObject.optString("jpyAmount");
            // The same two amounts fill the combined total line and the separate CNY and JPY
            // labels.
            tvTotalPrice.setText("约" + getString(R.string.cny, rmbAmount) + getString(R.string.JPN, jpyAmount));
            tvPriceCny.setText(getString(R.string.cny, rmbAmount));
            tvPriceYen.setText(getString(R.string.JPN, jpyAmount));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getOrderAmountError(String message) {
        dismissLoadingDialog();
        showTextToastShort(this, message);
    }

    @Override
    public void netError() {
        dismissLoadingDialog();
        // Any network failure in the chain re-enables commit so the user can retry.
        tvCommit.setEnabled(true);
        showTextToastShort(this, getString(R.string.netError));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request 1 with result 2 is handled. With no data the default address
        // is reloaded behind the loading dialog.
        if (requestCode == 1 && resultCode == 2) {
            if (data != null) {
                addressId = data.getStringExtra("addressId");
                tvConsignee.setText(getString(R.string.delivery_name, data.getStringExtra("name")));
                tvPhone.setText(data.getStringExtra("mobile"));
                tvAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(data.getStringExtra("addressDetail"));
            } else {
                showLoadingDialog();
                presenter.defaultAddress();
            }

        }
    }
}

/*
 * Shows one lucky-draw item and lets the user act on it. The item id comes from an intent extra
 * or, when the screen is opened from a shared link, from the link's query, which also carries a
 * drawMemberId that puts the screen in helper mode. getLuckDrawDetail fetches the detail, and
 * updateUI fills prices, dates, parameters, notice tabs, winning numbers, the user's coupons, the
 * countdown and the action button, all from the server's memberState. A tap on the action button
 * either posts a help request in helper mode or acts on memberState. A finished countdown, or an
 * event with code 11 or 6, reloads the whole detail.
 */
package com.app.nightmall.module.luckdraw;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.MainActivity;
import com.app.nightmall.MyApp;
import com.app.nightmall.R;
import com.app.nightmall.base.ActivityCollector;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.base.UserInfoUtils;
import com.app.nightmall.module.home.GoodsDetailActivity;
import com.app.nightmall.module.home.InstructionsActivity;
import com.app.nightmall.module.home.adapter.GoodsParamsAdapter;
import com.app.nightmall.module.home.bean.InstroctionBean;
import com.app.nightmall.module.login.LoginActivity;
import com.app.nightmall.module.luckdraw.adapter.WinNumSection;
import com.app.nightmall.module.luckdraw.adapter.WinningCouponsAdapter;
import com.app.nightmall.module.luckdraw.adapter.WinningNumberAdapter;
import com.app.nightmall.module.luckdraw.bean.WinNumberBean;
import com.app.nightmall.module.mine.BrandDetailActivity;
import com.app.nightmall.util.event.BindEventBus;
import com.app.nightmall.util.event.Event;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.share.SharedUtil;
import com.app.nightmall.util.view.CommonInstroctionPopUtil;
import com.app.nightmall.util.view.GridSpaceItemDecoration;
import com.app.nightmall.util.view.ScreenUtils;
import com.app.nightmall.util.weight.DateUtils;
import com.app.nightmall.util.weight.StringUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@BindEventBus
public class LuckDrawDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The click listeners of tvLottery, tvBrand, tvTip and tvCheckAll are attached only once
     * detail data has arrived, so these views do nothing before the first successful load.
     */
    private TextView tvGoodsPrice, tvOriginalPrice, tvGoodsName, tvMyCoupons, tvCouponsRegular, tvStartTime, tvEndTime, tvLotteryTime,
            tvStartDate, tvLotteryDate, tvEndDate, tvCheckAll, tvBrand, tvIp, tvHour, tvMin, tvSeconds, tvLottery, tvTip, tvInstruct, tvPriceYen,
            tvType;
    private ImageView ivGoodsImg, ivBack, ivIp;
    private ConstraintLayout clGoodsParams;
    private WebView webview, wbInstruction;
    private RecyclerView rvWinNum, rvCoupons, rlParams;
    /**
     * Replaced with a new instance on every refreshWinNum call rather than updated in place.
     */
    WinningNumberAdapter adapterWinNum;
    /**
     * Rebuilt from goodsPropertiesJson on each load; the parameter popup shows this whole list,
     * not just the tapped row.
     */
    private List<InstroctionBean> dtoList = new ArrayList<>();
    private WinningCouponsAdapter adapterCoupons;
    /**
     * Kept whole, unlike the grid, which shows at most six entries; the check-all tap passes its
     * JSON text to WinningNumberActivity.
     */
    private JSONArray drawBarcode;
    private TabLayout tabGoodsNotice;
    private Group groupBrand, groupIp, groupParam;
    /**
     * memberState is the server's state string, "0" to "7" or "null", and drives both the button
     * and the countdown. drawMemberId is non-empty only when the screen came from a shared link,
     * and it is cleared after a help request succeeds.
     */
    private String goodsId, brandId, memberState, drawMemberId;
    /**
     * Static, so the value outlives this instance; onCreate resets it to 0, and reloads within the
     * same screen reopen whichever notice tab was last selected.
     */
    public static int tabPos;
    /**
     * Height in pixels of the collapsed instruction WebView, 180dp converted for the current
     * screen density.
     */
    private int maxHeight;
    /**
     * Flipped before each toggleHeight call, so starting at true makes the first tap take the
     * wrap-content branch.
     */
    private boolean collapsed = true;
    /**
     * The goods id from the response, separate from the draw id in goodsId; only the buy action
     * sends it to GoodsDetailActivity.
     */
    private String id;
    /**
     * At most one countdown runs at a time: countDownTime cancels the old timer before it makes a
     * new one.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCompatibilityUtil.immersive(this);//透明沉浸式标题栏
        setContentView(R.layout.activity_luck_draw_detail);
        initView();
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.frameLayout));
        StatusCompatibilityUtil.darkMode(this, true);
        tabPos = 0;
        maxHeight = ScreenUtils.dip2px(this, 180);
        initData();
    }

    /**
     * Binds the views and sets up the two grids: two columns for coupons and three for winning
     * numbers, each with 8dp gaps. The coupon adapter is made once here; the winning-number
     * adapter is made later in refreshWinNum.
     */
    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivGoodsImg = findViewById(R.id.iv_goods_img);
        tvGoodsPrice = findViewById(R.id.tv_goods_price);
        tvPriceYen = findViewById(R.id.tv_price_yen);
        tvOriginalPrice = findViewById(R.id.tv_original_price);
        tvGoodsName = findViewById(R.id.tv_goods_name);
        tvMyCoupons = findViewById(R.id.tv_my_coupons);
        tvCouponsRegular = findViewById(R.id.tv_coupons_regular);
        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndTime = findViewById(R.id.tv_end_time);
        tvLotteryTime = findViewById(R.id.tv_lottery_time);
        tvStartDate = findViewById(R.id.tv_start_date);
        tvLotteryDate = findViewById(R.id.tv_lottery_date);
        tvEndDate = findViewById(R.id.tv_end_date);
        tvCheckAll = findViewById(R.id.tv_check_all);
        tvBrand = findViewById(R.id.tv_brand);
        tvIp = findViewById(R.id.tv_ip);

        rvWinNum = findViewById(R.id.rv_win_num);
        rvCoupons = findViewById(R.id.rv_coupons);

        // Placeholder of 0 owned out of 5 slots until refreshCoupons writes the real counts.
        tvMyCoupons.setText(getString(R.string.my_gift_coupons, "0", "5"));

        // Strikes through the original price so it reads as the old price beside the draw price.
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//加横线
        tvOriginalPrice.getPaint().setAntiAlias(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvCoupons.addItemDecoration(new GridSpaceItemDecoration(2,
                ScreenUtils.dip2px(this, 8), false));
        rvCoupons.setLayoutManager(gridLayoutManager);
        rvCoupons.setAdapter(adapterCoupons = new WinningCouponsAdapter());

        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvWinNum.addItemDecoration(new GridSpaceItemDecoration(3,
                ScreenUtils.dip2px(this, 8), false));
        rvWinNum.setLayoutManager(mLayoutManager);

        webview = findViewById(R.id.webview);
        clGoodsParams = findViewById(R.id.cl_goods_params);
        rlParams = findViewById(R.id.rl_params);
        ivIp = findViewById(R.id.iv_ip);

        groupBrand = findViewById(R.id.group_brand);
        groupIp = findViewById(R.id.group_ip);
        groupParam = findViewById(R.id.group_param);
        tabGoodsNotice = findViewById(R.id.tab_goods_notice);
        wbInstruction = findViewById(R.id.wb_instruction);
        tvTip = findViewById(R.id.tv_tip);
        tvLottery = findViewById(R.id.tv_lottery);
        tvCouponsRegular.setOnClickListener(this);

        ivBack.setOnClickListener(this);

        tvHour = findViewById(R.id.tv_hour);
        tvType = findViewById(R.id.tv_type);
        tvMin = findViewById(R.id.tv_min);
        tvSeconds = findViewById(R.id.tv_seconds);
        tvInstruct = findViewById(R.id.tv_instruct);
    }

    /**
     * A link such as one with drawGoodsId and drawMemberId query parameters fills both fields. An
     * intent without data gives only goodsId and leaves drawMemberId null, which TextUtils.isEmpty
     * treats as normal mode.
     */
    private void initData() {
        Uri uri = getIntent().getData();
        if (uri == null) {
            goodsId = getIntent().getStringExtra("goodsId");
        } else {
            goodsId = uri.getQueryParameter("drawGoodsId");
            drawMemberId = uri.getQueryParameter("drawMemberId");
        }
        getLuckDrawDetail(goodsId);
    }

    /**
     * Tagged with this activity so that onDestroy can cancel a request in flight. Any non-200
     * reply or network error closes the screen, so it never stays open without data. The
     * countdown's end and login events also call this to reload.
     */
    private void getLuckDrawDetail(String goodsId) {
        showLoadingDialog();
        OkGo.<String>get(ConstantUtils.luckDrawGoodsDetail + "/" + goodsId)
                .tag(this)
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response, String message) {
                        dismissLoadingDialog();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // optString turns a numeric 200 into "200" as well, so the code matches
                        // whether the server sends it as a number or as text.
                        if ("200".equals(jsonObject.optString("code"))) {
                            updateUI(jsonObject);
                        } else {
                            if (!TextUtils.isEmpty(message)) {
                                showTextToastShort(LuckDrawDetailActivity.this, message);
                            }
                            finish();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissLoadingDialog();
                        showTextToastShort(LuckDrawDetailActivity.this, getString(R.string.netError));
                        finish();
                    }
                });
    }

    /**
     * Posts the update to the UI thread. memberState must be set before changeBtnStatus and
     * getDownTime, since both switch on it. In helper mode the fixed help label replaces the
     * state-based label, but the countdown still follows memberState.
     */
    private void updateUI(JSONObject jsonObject) {
        runOnUiThread(() -> {
            JSONObject jsonData = jsonObject.optJSONObject("data");
            memberState = jsonData.optString("memberState");
            id = jsonData.optString("goodsId");
            tvLottery.setOnClickListener(this);
            if (TextUtils.isEmpty(drawMemberId)) {
                changeBtnStatus(memberState);
            } else {
                tvLottery.setText("帮他助力");
            }
            getDownTime(jsonData);
            // Stored in a field so the check-all tap can pass the full list on later.
            drawBarcode = jsonData.optJSONArray("drawBarcode");
            refreshWinNum(drawBarcode);
            refreshCoupons(jsonData.optJSONArray("memberBarcode"));
            refreshGoodsInfo(jsonData);
        });
    }

    /**
     * Fills the goods card from the detail JSON: the picture, the name, both draw prices, the
     * original prices, the HTML detail, the three schedule times, the brand, series and parameter
     * rows, and the notice tabs.
     */
    private void refreshGoodsInfo(JSONObject jsonData) {
        Glide.with(this).load(jsonData.optString("goodsPicture")).into(ivGoodsImg);
        tvGoodsName.setText(jsonData.optString("drawName"));
        tvGoodsPrice.setText(getString(R.string.cny, jsonData.optString("priceRmbDraw")));
        tvPriceYen.setText(getString(R.string.JPN, jsonData.optString("priceJpyDraw")));
        // The original price joins the RMB and JPY amounts into one struck-through string.
        tvOriginalPrice.setText("原价约" + getString(R.string.cny, jsonData.optString("priceRmb"))
                + getString(R.string.JPN, jsonData.optString("priceJpy")));

        webview.loadData(StringUtils.setWebViewWithImageFit(jsonData.optString("detail")),
                "text/html", "UTF-8");

        try {
            // Each time is formatted as month-day, a space, then hour:minute, and split on that
            // space: element 0 goes to the date view, element 1 into the time string resource.
            String[] startTimeStrings = DateUtils.longToString(jsonData.optLong("startTime"), "M月dd日 HH:mm").split(" ");//活动时间
            String[] drawTimeStrings = DateUtils.longToString(jsonData.optLong("drawTime"), "M月dd日 HH:mm").split(" ");//开奖时间
            String[] endTimeStrings = DateUtils.longToString(jsonData.optLong("endTime"), "M月dd日 HH:mm").split(" ");//结束时间
            tvStartDate.setText(startTimeStrings[0]);
            tvStartTime.setText(getString(R.string.startTime, startTimeStrings[1]));
            tvLotteryDate.setText(drawTimeStrings[0]);
            tvLotteryTime.setText(getString(R.string.drawTime, drawTimeStrings[1]));
            tvEndDate.setText(endTimeStrings[0]);
            tvEndTime.setText(getString(R.string.endTime, endTimeStrings[1]));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String brandName = jsonData.optString("brandName"), seriesName = jsonData.optString("seriesName");
        brandId = jsonData.optString("brandId");
        JSONArray array = jsonData.optJSONArray("goodsPropertiesJson");

        // The whole parameter card hides only when brand, series and the property list are all
        // empty. The brand and series checks below also reject the text "null", which optString
        // returns for a JSON null.
        if (TextUtils.isEmpty(brandName) && TextUtils.isEmpty(seriesName)
                && array.length() == 0) {//无数据
            clGoodsParams.setVisibility(View.GONE);
        } else {
            clGoodsParams.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(brandName) && !brandName.equals("null")) {
            groupBrand.setVisibility(View.VISIBLE);
            tvBrand.setText(brandName);
            // The brand becomes clickable only when a brand name is shown; the tap opens
            // BrandDetailActivity with brandId.
            tvBrand.setOnClickListener(this);
        } else {
            groupBrand.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(seriesName) && !seriesName.equals("null")) {
            groupIp.setVisibility(View.VISIBLE);
            tvIp.setText(seriesName);
        } else {
            groupIp.setVisibility(View.GONE);
        }

        // Each property becomes a key/value row with an empty third field and is shown in a
        // horizontal list. Tapping a row or ivIp opens the same popup with every row.
        if (array.length() == 0) {//属性列表
            groupParam.setVisibility(View.GONE);
        } else {
            groupParam.setVisibility(View.VISIBLE);
            dtoList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                dtoList.add(new InstroctionBean(object.optString("key"), object.optString("value"), ""));
            }
            rlParams.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            GoodsParamsAdapter adapter = new GoodsParamsAdapter();
            rlParams.setAdapter(adapter);
            adapter.setNewData(dtoList);
            adapter.setOnItemClickListener((adapter1, view, position) -> onParamsDetail());
            ivIp.setOnClickListener(this);
        }

        JSONArray goodsExplain = jsonData.optJSONArray("goodsExplain");
        // Old listeners are removed before the tabs are rebuilt, so removing, adding and selecting
        // tabs here cannot fire a listener from an earlier load. The new listener is attached only
        // after the initial selection, which is why the first tab's HTML is loaded by hand here.
        tabGoodsNotice.clearOnTabSelectedListeners();
        tabGoodsNotice.removeAllTabs();
        for (int i = 0; i < goodsExplain.length(); i++) {//tab
            tabGoodsNotice.addTab(tabGoodsNotice.newTab().setText(goodsExplain.optJSONObject(i).optString("key")));
        }
        tabGoodsNotice.getTabAt(tabPos).select();
        wbInstruction.loadData(StringUtils.setWebViewWithImageFit(goodsExplain.optJSONObject(tabPos).optString("value")),
                "text/html", "UTF-8");

        // The notification field is HTML rendered as styled text in a TextView, while the tab
        // content goes to the WebView.
        tvInstruct.setText(Html.fromHtml(jsonData.optString("notification")));
        wbInstruction.getSettings().setDefaultFontSize(14);
        tvTip.setOnClickListener(this);

        // Saves the chosen index in tabPos and loads that tab's value HTML into the instruction
        // WebView.
        tabGoodsNotice.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabPos = tab.getPosition();
                wbInstruction.loadData(StringUtils.setWebViewWithImageFit(goodsExplain.optJSONObject(tabPos).optString("value")),
                        "text/html", "UTF-8");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    //倒计时
    private void getDownTime(JSONObject jsonObject) {
        long time;
        switch (memberState) {//显示开奖时间
            case "0":
            case "2":
            case "3":
                time = jsonObject.optLong("drawTimeCount");
                findViewById(R.id.group_time_down).setVisibility(View.VISIBLE);
                tvType.setText("距开奖");
                countDownTime(time);
                break;
            case "1":
                time = jsonObject.optLong("endTimeCount");
                tvType.setText("距结束");
                countDownTime(time);
                findViewById(R.id.group_time_down).setVisibility(View.VISIBLE);
                break;
            case "4":
            case "5":
            case "6":
            case "7":
                findViewById(R.id.group_time_down).setVisibility(View.GONE);
                break;
            default:
        }
    }

    /**
     * The counts are in seconds and are turned into milliseconds with one tick per second; for
     * example, 90 becomes a 90000 ms timer. A count of exactly 0 hides the row instead. When the
     * timer finishes, the whole detail is reloaded so that the new state and its next count take
     * over.
     */
    private void countDownTime(long time) {
        if (time == 0) {
            findViewById(R.id.group_time_down).setVisibility(View.GONE);
        } else {
            if (timer != null) timer.cancel();
            timer = new CountDownTimer(time * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Worked example with 3725 s left: hours = 1, secondsPastHour = 3725 - 3600 =
                    // 125, minutes = 125 / 60 = 2, and seconds = 5. The display reads 01:02:05.
                    int hours = (int) (millisUntilFinished / 1000 / 60 / 60);
                    long secondsPastHour = millisUntilFinished / 1000 - hours * 60 * 60;
                    int minutes = (int) secondsPastHour / 60;
                    int seconds = (int) (secondsPastHour - minutes * 60);
                    tvHour.setText(String.format("%02d", hours));
                    tvMin.setText(String.format("%02d", minutes));
                    tvSeconds.setText(String.format("%02d", seconds));
                }

                @Override
                public void onFinish() {
                    timer.cancel();
                    getLuckDrawDetail(goodsId);
                }
            }.start();
        }
    }


    /**
     * Always shows at least five coupon slots. Missing slots are filled with placeholder beans
     * whose fields are "null". With 2 codes the list is padded to 5 and the label reads 2 of 5.
     * With 7 codes all 7 are shown and the label reads 7 of 7. With none, five placeholders give 0
     * of 5.
     */
    private void refreshCoupons(JSONArray jsonArray) {
        List<WinNumberBean> list = new ArrayList<>();
        if (jsonArray.length() == 0) {
            for (int i = 0; i < 5; i++) {
                list.add(new WinNumberBean("null", "null", ""));
            }
        } else {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                list.add(new WinNumberBean(object.optString("value"),
                        object.optString("key"), object.optString("status")));
            }
            if (list.size() < 5) {
                for (int i = 0; i < 5 - jsonArray.length(); i++) {
                    list.add(new WinNumberBean("null", "null", ""));
                }
            }
        }
        tvMyCoupons.setText(getString(R.string.my_gift_coupons, jsonArray.length() + "", list.size() + ""));
        adapterCoupons.setNewData(list);
    }

    /**
     * Shows at most the first six winning numbers, each with status "0"; the full list is reached
     * through tvCheckAll. An empty array hides the section, but an empty adapter is still set.
     */
    private void refreshWinNum(JSONArray jsonArray) {
        List<WinNumSection> list = new ArrayList<>();
        if (jsonArray.length() == 0) {
            findViewById(R.id.ll_win_num).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_win_num).setVisibility(View.VISIBLE);
            int size = Math.min(jsonArray.length(), 6);
            for (int i = 0; i < size; i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                list.add(new WinNumSection(new WinNumberBean(object.optString("value"), object.optString("key"), "0")));
            }
        }
        tvCheckAll.setOnClickListener(this);
        adapterWinNum = new WinningNumberAdapter(list);
        rvWinNum.setAdapter(adapterWinNum);
        adapterWinNum.notifyDataSetChanged();

    }


    //按钮状态变化
    private void changeBtnStatus(String status) {
        switch (status) {
            case "0":
            case "null":
                tvLottery.setEnabled(true);
                tvLottery.setText("参与获得喵豆劵");
                break;
            case "1":
                tvLottery.setEnabled(true);
                tvLottery.setText("立即购买");
                break;
            case "2":
                tvLottery.setEnabled(true);
                tvLottery.setText("邀请好友助力获取喵豆劵");
                break;
            case "3"://待开奖
                tvLottery.setEnabled(false);
                tvLottery.setBackground(getResources().getDrawable(R.drawable.bg_ccb9fb));
                tvLottery.setText("等待开奖");
                break;
            case "4":
            case "5":
                tvLottery.setEnabled(false);
                tvLottery.setText("已结束");
                break;
            case "6"://未中奖
                tvLottery.setEnabled(false);
                tvLottery.setText("未中奖");
                break;
            case "7":
                tvLottery.setEnabled(false);
                tvLottery.setText("即将开始");
                break;
            default:
        }
    }

    /**
     * Posts the draw id to join the draw. A success reply updates only the coupon slots and the
     * button, from drawState. The countdown and winning numbers stay as they were until the next
     * full reload. A failure shows the server's message, if there is one.
     */
    private void getCoupons(String goodsId) {
        showLoadingDialog();
        JSONObject object = new JSONObject();
        try {
            object.put("luckDrawGoodsId", goodsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<String>post(ConstantUtils.addluckDraw)
                .upJson(object.toString())
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response, String message) {
                        dismissLoadingDialog();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject != null) {
                            if (StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                                if ("200".equals(jsonObject.optString("code"))) {
                                    JSONObject jsonData = jsonObject.optJSONObject("data");
                                    refreshCoupons(jsonData.optJSONArray("memberBarcode"));
                                    memberState = jsonData.optString("drawState");
                                    changeBtnStatus(memberState);
                                }
                            } else {
                                if (!TextUtils.isEmpty(message)) {
                                    showTextToastShort(LuckDrawDetailActivity.this, message);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissLoadingDialog();
                        showTextToastShort(LuckDrawDetailActivity.this, getString(R.string.netError));
                    }
                });
    }

    //简介是否收起
    private void toggleHeight() {
        if (collapsed) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wbInstruction.getLayoutParams());
            params.height = maxHeight;
            wbInstruction.setLayoutParams(params);
            tvTip.setText("展开更多");
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            wbInstruction.setLayoutParams(params);
            tvTip.setText("收起更多");
        }
    }

    private void onBrandDetail(String brandId) {
        Bundle bundle = new Bundle();
        bundle.putString("brandId", brandId);
        readyGo(BrandDetailActivity.class, bundle);
    }

    private void onParamsDetail() {
        // Shows every parameter row from dtoList in a popup titled with the detail-parameter text,
        // with an empty second argument.
        CommonInstroctionPopUtil.showInstruction(this, "详细参数", "", dtoList);
    }

    /**
     * Delivered on the main thread; events with code 11 or 6 reload the detail so that the button
     * state matches the current user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogin(Event<String> event) {
        if (event.getCode() == 11 || event.getCode() == 6) {
            getLuckDrawDetail(goodsId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // A screen opened from a shared link in helper mode may have no main screen under
                // it, so MainActivity is started before finishing whenever the collector reports
                // it missing.
                if (!TextUtils.isEmpty(drawMemberId)) {
                    if (!ActivityCollector.isContainsMain()) {
                        Intent toMain = new Intent(this, MainActivity.class);
                        startActivity(toMain);
                    }
                }
                finish();
                break;
            case R.id.iv_ip:
                onParamsDetail();
                break;
            case R.id.tv_brand:
                onBrandDetail(brandId);
                break;
            case R.id.tv_check_all:
                Bundle bundle = new Bundle();
                // Passes every stored winning number, not just the six in the grid.
                bundle.putString("winNum", drawBarcode.toString());
                readyGo(WinningNumberActivity.class, bundle);
                break;
            case R.id.tv_coupons_regular:
                Bundle bundle1 = new Bundle();
                bundle1.putString("type", "13");
                readyGo(InstructionsActivity.class, bundle1);
                break;
            case R.id.tv_lottery:
                // Sends a user with no stored id to the login screen instead of acting. The detail
                // is reloaded later if a code 11 or 6 event arrives.
                if (TextUtils.isEmpty(UserInfoUtils.getUser_Id())) {
                    startActivity(new Intent(this, LoginActivity.class));
                    break;
                }
                // Helper mode comes before memberState: while drawMemberId is set, the button only
                // sends help requests.
                if (!TextUtils.isEmpty(drawMemberId)) {
                    showLoadingDialog();
                    luckDrawHelp(drawMemberId);
                } else {
                    switch (memberState) {
                        case "0"://领取优惠券
                            getCoupons(goodsId);
                            break;
                        case "1"://立即购买
                            Intent intent = new Intent(LuckDrawDetailActivity.this, GoodsDetailActivity.class);
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("id", id);
                            intent.putExtras(bundle2);
                            startActivity(intent);
                            break;
                        case "2"://邀请好友助力获取喵豆劵
                            // The invite link carries drawGoodsId and this user's id as
                            // drawMemberId, the same query keys that initData reads, so a friend
                            // who opens it lands here in helper mode for this user.
                            String PICTURE_URL = ConstantUtils.luckDrawShareUrlImg;
                            MyApp.mWXapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
                            MyApp.mWXapi.registerApp("YOUR_WECHAT_APP_ID");
                            // minimum WeChat SDK version that supports timeline sharing
                            if (MyApp.mWXapi.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT) {
                                // The break here leaves only the inner state switch; the outer
                                // break ends the click handling.
                                if (!MyApp.mWXapi.isWXAppInstalled()) {
                                    Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                                    break;
                                }
                                String shareUrl = ConstantUtils.InvitationUrl + "?drawGoodsId=" + goodsId +
                                        "&drawMemberId=" + UserInfoUtils.getUser_Id();
                                SharedUtil.wxShareWebPage(SendMessageToWX.Req.WXSceneSession, PICTURE_URL, shareUrl,
                                        "喵~我正在参加夜市喵乐抽", "离中签越来越近啦，赶快点击链接帮我助力吧！");
                            }
                            break;
                        default:
                    }
                }
                break;
            case R.id.tv_tip:
                // Flips the flag first, so toggleHeight applies the new state.
                collapsed = !collapsed;
                toggleHeight();
                break;
            default:
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(drawMemberId)) {
                if (!ActivityCollector.isContainsMain()) {
                    Intent toMain = new Intent(this, MainActivity.class);
                    startActivity(toMain);
                }
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //帮抽奖
    private void luckDrawHelp(String drawMemberId) {
        JSONObject object = new JSONObject();
        try {
            object.put("drawMemberId", drawMemberId);
            object.put("drawGoodsId", goodsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<String>post(ConstantUtils.luckDrawHelp)
                .upJson(object)
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response, String message) {
                        dismissLoadingDialog();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        JSONObject jsonData = jsonObject.optJSONObject("data");
                        if (!TextUtils.isEmpty(message)) {
                            showImageToast(LuckDrawDetailActivity.this, jsonObject.optString("code"), message);
                        }
                        // A refusal without data leaves the state, and helper mode, as they were.
                        if (jsonData == null) return;
                        memberState = jsonData.optString("drawState");
                        changeBtnStatus(memberState);
                        LuckDrawDetailActivity.this.drawMemberId = "";
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissLoadingDialog();
                    }
                });
    }


    /**
     * Builds a centered short toast from a custom layout, showing the success icon only when code
     * is exactly "200". Being static, it can be called with any context.
     */
    public static void showImageToast(Context context, String code, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
        TextView tvMessage = view.findViewById(R.id.tv_message);
        if ("200".equals(code)) {
            view.findViewById(R.id.iv_success).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.iv_success).setVisibility(View.GONE);
        }
        tvMessage.setText(msg);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending countdown so onFinish cannot reload the detail after the screen is
        // gone, and a detail request still on its way so its answer does not reach these views.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        OkGo.getInstance().cancelTag(this);
    }
}

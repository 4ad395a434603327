/*
 * Shows one product's detail screen and its buying actions. Loading is a chain: the detail
 * request's success starts the evaluation request, and that request's success or failure starts
 * the first recommendation page. Results go into one RecyclerView whose positions 0 to 3 span the
 * full width and whose later rows form a two-column recommendation grid. The handler callback is
 * invoked directly rather than posted, and it turns loaded data into spec and SKU lists, the
 * lucky-draw panel and the adapter. The tab bar and the scroll listener keep each other in step
 * through the notScrollingUp flag, and the spec popup leads to the cart, order or urge-goods
 * flows.
 */
package com.app.nightmall.module.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.R;
import com.app.nightmall.base.ActivityCollector;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.base.UserInfoUtils;
import com.app.nightmall.module.cart.OrderConfirmActivity;
import com.app.nightmall.module.cart.bean.ConfirmOrderBean;
import com.app.nightmall.module.cart.bean.ModelBean;
import com.app.nightmall.module.home.adapter.GoodsDetailAdapter;
import com.app.nightmall.module.home.bean.EvalBean;
import com.app.nightmall.module.home.bean.GoodsBean;
import com.app.nightmall.module.home.bean.GoodsDetailBean;
import com.app.nightmall.module.home.bean.InstroctionBean;
import com.app.nightmall.module.home.contract.EvalContract;
import com.app.nightmall.module.home.contract.GoodsContract;
import com.app.nightmall.module.home.contract.GoodsDetailContract;
import com.app.nightmall.module.home.contract.RecommendContract;
import com.app.nightmall.module.home.model.EvalModel;
import com.app.nightmall.module.home.model.GoodsDetailModel;
import com.app.nightmall.module.home.model.RecommendModel;
import com.app.nightmall.module.home.presenter.EvalPresenter;
import com.app.nightmall.module.home.presenter.GoodsDetailPresenter;
import com.app.nightmall.module.home.presenter.RecommendPresenter;
import com.app.nightmall.module.login.LoginActivity;
import com.app.nightmall.module.luckdraw.LuckDrawDetailActivity;
import com.app.nightmall.module.mine.BrandDetailActivity;
import com.app.nightmall.module.sort.ChoiceParameterPopWindow;
import com.app.nightmall.util.event.BindEventBus;
import com.app.nightmall.util.event.Event;
import com.app.nightmall.util.event.EventBusUtils;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.share.SharedUtil;
import com.app.nightmall.util.view.CommonInstroctionPopUtil;
import com.app.nightmall.util.view.CustomAlertDialog;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements four view contracts so the presenters created in iniData all call back into this
 * activity. The getGoodsInfo callbacks are left empty.
 */
@BindEventBus
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener, GoodsDetailContract.View, EvalContract.View, RecommendContract.View, GoodsContract.View {

    private ImageView ivBack;
    private ImageView ivShared;
    private RecyclerView rvGoodsDetail;
    private GoodsDetailAdapter goodsDetailAdapter;
    private ImageView ivCart;
    private TextView tvBuy;
    private ImageView ivService;
    private TextView tvCart;
    private TabLayout tabLayout;
    private CheckBox cbCollect;
    private GridLayoutManager gridLayoutManager;
    /**
     * getGoodsDetailSuccess replaces this list with a new one holding the loaded detail. The first
     * recommendation page then hands it to the adapter.
     */
    List<GoodsDetailBean.DataDTO> goodsInfoList = new ArrayList<>();
    /**
     * Holds the loaded evaluation only when it has content. It is cleared by the reload event in
     * onEventLogin.
     */
    List<EvalBean.DataDTO> goodsEvaluateList = new ArrayList<>();
    /**
     * Grows by one page per successful recommendation load. The adapter shows its entries from
     * list position 4 on.
     */
    List<GoodsBean.DataDTO> goodsRecommendList = new ArrayList<>();
    GoodsDetailPresenter goodsDetailPresenter;
    EvalPresenter evalPresenter;
    private RecommendPresenter recommendPresenter;
    private IWXAPI wxapi;
    private String id;
    /**
     * Null until the first detail load succeeds. onClick ignores every click, back included, while
     * it is null.
     */
    private GoodsDetailBean.DataDTO goodsDetailBean;
    private EvalBean.DataDTO evalBean;
    private SmartRefreshLayout mSwipeRefresh;
    private ConstraintLayout llLuckDraw;
    private ChoiceParameterPopWindow choiceParameterPopWindow;
    private CountDownTimer countDownTimer;
    private ImageView ivFlag;
    private TextView tvPrompt;
    private TextView tvJoin;
    /**
     * Spec id last chosen in the popup, through add-to-cart or order confirmation. Each new popup
     * receives it, and it is empty until the first choice.
     */
    private String speId = "";
    private String categoryId;
    /**
     * Copied from the detail on each load and sent to the draw detail screen by the join button.
     */
    private String luckDrawGoodsId;
    /**
     * Both lists are rebuilt in handler case 0 and passed to every popup built by showPop. They
     * are null until the first detail load.
     */
    private List<ModelBean.SkuBean> skuBeanList;
    private List<ModelBean.SpecBean> specBeanList;
    /**
     * Tab indices 0 to 2 match list positions 0 to 2. Index 3 stands for the recommendation block,
     * which starts at position 4.
     */
    private final String[] tabs = {"商品", "评价", "详情", "推荐"};
    /**
     * True except briefly inside onScrolled during an upward scroll. It tells onTabSelected
     * whether a selection came from a tap or from scrolling up.
     */
    private boolean notScrollingUp = true;
    /**
     * Recommendation page, starting at 1. Load-more increments it, and failed load-more requests
     * step it back.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Case 0 prepares the data derived from the detail. Case 1 shows loaded rows after each
     * recommendation request. Callers build a Message and call handleMessage themselves, so the
     * code runs synchronously on the caller's thread.
     */
    private final Handler.Callback handler = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Any collection flag other than "0" shows as collected. Because this is not a
                    // press, the checkbox listener sends no add or delete request for it.
                    cbCollect.setChecked(!goodsDetailBean.getIsOnCollection().equals("0"));
                    JSONArray goodsSpecificationInfoArray = new JSONArray();
                    // Spec info that fails to parse leaves the empty array created above, so the
                    // loop below adds no specs.
                    try {
                        goodsSpecificationInfoArray = new JSONArray(goodsDetailBean.getGoodsSpecificationInfo());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The list is rebuilt on every detail load. Each element of the spec info
                    // array becomes a SpecBean, e.g. {"name":"size","values":["S","M"]} gives
                    // SpecBean("size", ["S","M"]). A value that is not a JSON object is logged and
                    // skipped; spec info that is empty or no array gives no specs.
                    specBeanList = new ArrayList<>();
                        for (int j = 0; j < goodsSpecificationInfoArray.length(); j++) {
                            JSONObject guigeObject = null;
                            try {
                                guigeObject = new JSONObject(String.valueOf(goodsSpecificationInfoArray.getJSONObject(j)));
                                List<String> valuesList = new ArrayList<>();
                                JSONArray valuesArr = guigeObject.optJSONArray("values");
                                for (int k = 0; k < valuesArr.length(); k++) {
                                    valuesList.add(valuesArr.get(k).toString());
                                }
                                specBeanList.add(new ModelBean.SpecBean(guigeObject.optString("name"), valuesList));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    // One SkuBean is made per priced specification entry. For example, a specValue
                    // of ["S","Red"] becomes the value list [S, Red]. A specValue that fails to
                    // parse still adds the SKU, with an empty value list.
                    skuBeanList = new ArrayList<>();
                    List<GoodsDetailBean.DataDTO.GoodsSpecificationListWithRmbPriceDTO> goodsSpecificationListWithRmbPrice = goodsDetailBean.getGoodsSpecificationListWithRmbPrice();
                    for (int i = 0; i < goodsSpecificationListWithRmbPrice.size(); i++) {
                        List<String> valuesList = new ArrayList<>();
                        try {
                            JSONArray valuesArr = new JSONArray(goodsSpecificationListWithRmbPrice.get(i).getSpecValue());
                            for (int k = 0; k < valuesArr.length(); k++) {
                                valuesList.add(valuesArr.get(k).toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        skuBeanList.add(new ModelBean.SkuBean(goodsSpecificationListWithRmbPrice.get(i).getInventory(), goodsSpecificationListWithRmbPrice.get(i).getId(), goodsSpecificationListWithRmbPrice.get(i).getPrice(), goodsSpecificationListWithRmbPrice.get(i).getPriceRmb(), goodsSpecificationListWithRmbPrice.get(i).getState(), goodsSpecificationListWithRmbPrice.get(i).getLimitationCount(), goodsSpecificationListWithRmbPrice.get(i).getMemberLimitationCount(), valuesList, goodsSpecificationListWithRmbPrice.get(i).getUrl(), goodsSpecificationListWithRmbPrice.get(i).getSpecValueExcludePlace()));
                    }
                    // Draw goods show the panel only to a logged-in user. Otherwise the panel is
                    // hidden.
                    luckDrawGoodsId = goodsDetailBean.getLuckDrawGoodsId();
                    if (goodsDetailBean.isDrawGoods && !TextUtils.isEmpty(UserInfoUtils.getUser_Id())){
                        llLuckDraw.setVisibility(View.VISIBLE);
                        // Buy and cart start disabled for draw goods. Only draw state "1" enables
                        // them again below.
                        tvBuy.setEnabled(false);
                        tvCart.setEnabled(false);
                        // Only state "3" shows the join button. A state not listed here leaves the
                        // panel's earlier icon and text unchanged.
                        if (goodsDetailBean.getDrawState().equals("0")){
                            changeLuckDrawStatus(getResources().getDrawable(R.mipmap.ic_warn_02),"该商品活动已结束", View.GONE);
                        } else if (goodsDetailBean.getDrawState().equals("1")){
                            changeLuckDrawStatus(getResources().getDrawable(R.mipmap.ic_hot),"恭喜您获得购买资格", View.GONE);
                            tvBuy.setEnabled(true);
                            tvCart.setEnabled(true);
                        } else if (goodsDetailBean.getDrawState().equals("3")){
                            changeLuckDrawStatus(getResources().getDrawable(R.mipmap.ic_hot),"喵乐抽活动限时进行中",View.VISIBLE);
                        } else if (goodsDetailBean.getDrawState().equals("6")){
                            changeLuckDrawStatus(getResources().getDrawable(R.mipmap.ic_warn_02),"很遗憾您未中奖", View.GONE);
                        }
                    } else {
                        llLuckDraw.setVisibility(View.GONE);
                    }
                    break;
                // Reached after every recommendation request, whether it succeeded or failed. This
                // dismisses the loading dialog shown by iniData or by load-more.
                case 1:
                    dismissLoadingDialog();
                    // An evaluation with an empty content list is not added, so the adapter gets
                    // no evaluation entry.
                    if (evalBean != null && evalBean.getContent().size() != 0) {
                        goodsEvaluateList.add(evalBean);
                    }
                    goodsInfoList.add(goodsDetailBean);
                    // The first page creates and attaches the adapter. Later recommendation pages
                    // are told to the existing one as the arg1 rows inserted at the list's end
                    // (none when the page failed).
                    if (pageNo == 1) {
                        goodsDetailAdapter = new GoodsDetailAdapter(GoodsDetailActivity.this, goodsInfoList, goodsEvaluateList, goodsRecommendList);
                        rvGoodsDetail.setAdapter(goodsDetailAdapter);
                    } else {
                        goodsDetailAdapter.notifyItemRangeInserted(4 + goodsRecommendList.size() - msg.arg1, msg.arg1);
                    }
                    // A new listener is installed after each page and replaces the previous one.
                    // It is set even when only a notify call was made.
                    goodsDetailAdapter.setOnItemClickListener(new GoodsDetailAdapter.OnItemClickListener() {
                        @Override
                        public void onChooseSec() {
                            // Choosing a spec requires login, matching the buy and cart buttons in
                            // onClick.
                            if (TextUtils.isEmpty(UserInfoUtils.getUser_Id())){
                                startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
                            } else {
                                showPop();
                            }
                        }

                        @Override
                        public void onBrandDetail(String brandId) {
                            Bundle bundle = new Bundle();
                            bundle.putString("brandId", brandId);
                            readyGo(BrandDetailActivity.class, bundle);
                        }

                        @Override
                        public void onParamsDetail(List<InstroctionBean> instructionBeans) {
                            CommonInstroctionPopUtil.showInstruction(GoodsDetailActivity.this, "详细参数", "", instructionBeans);
                        }

                        @Override
                        public void onActivitiesDetail(List<InstroctionBean> activeBeanList) {
                            CommonInstroctionPopUtil.showInstruction(GoodsDetailActivity.this, "活动", "", activeBeanList);
                        }

                        @Override
                        public void onSecurityDetail() {
                            CommonInstroctionPopUtil.showInstruction(GoodsDetailActivity.this, "保障说明", goodsDetailBean.getService(), null);
                        }

                        @Override
                        public void onEvalDetail() {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", id);
                            readyGo(CommentsActivity.class, bundle);
                        }

                        @Override
                        public void smoothToPosition() {
                            // Position 3 is the last full-width row, just before the
                            // recommendation grid.
                            gridLayoutManager.scrollToPositionWithOffset(3, 0);
                        }
                    });
                    break;
            }
            // The return value is unused because every caller invokes handleMessage directly.
            return false;
        }
    };

    /**
     * 抽奖，显示状态
     * @param join 按钮
     */
    private void changeLuckDrawStatus(Drawable drawable, String prompt, int join) {
        // Shared by the draw states in handler case 0. The join listener is attached even when the
        // button is hidden, and it reads luckDrawGoodsId when tapped.
        ivFlag.setImageDrawable(drawable);
        tvPrompt.setText(prompt);
        tvJoin.setVisibility(join);
        tvJoin.setOnClickListener(v -> {
            Bundle bundle=new Bundle();
            bundle.putString("goodsId", luckDrawGoodsId);
            readyGo(LuckDrawDetailActivity.class, bundle);
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lays the content under the status bar, then pads the title bar so it stays clear, and
        // switches to dark status-bar icons.
        StatusCompatibilityUtil.immersive(this);
        setContentView(R.layout.activity_goods_detail);
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.rl_title));
        StatusCompatibilityUtil.darkMode(this, true);
        // Registers the app id before any share attempt in onClick uses wxapi.
        wxapi = WXAPIFactory.createWXAPI(this, ConstantUtils.wxAppId, false);
        wxapi.registerApp(ConstantUtils.wxAppId);
        // initView must come first, because initTab and initClick use the views it finds. iniData
        // starts the network chain after the views exist.
        initView();
        initTab();
        iniData();
        initClick();
    }


    private void iniData() {
        // Without an "id" extra, id stays null and is still passed to the detail request.
        if (getIntent().getStringExtra("id") != null) {
            id = getIntent().getStringExtra("id");
        }
        goodsDetailPresenter = new GoodsDetailPresenter(new GoodsDetailModel(), this);
        recommendPresenter = new RecommendPresenter(this, new RecommendModel());
        evalPresenter = new EvalPresenter(new EvalModel(), this);
        // The dialog stays up until handler case 1 or one of the error callbacks dismisses it.
        showLoadingDialog();
        goodsDetailPresenter.getGoodsDetail(id);
    }

    @Override
    public void getGoodsDetailSuccess(GoodsDetailBean goodsDetailBeans) {
        // A fresh list replaces any earlier one, so a reload does not keep the old detail entry.
        goodsDetailBean = goodsDetailBeans.getData();
        goodsInfoList=new ArrayList<>();
        goodsInfoList.add(goodsDetailBean);
        // The category id drives every recommendation request made by getRecommendList.
        categoryId = goodsDetailBeans.getData().getCategoryId();
        Message message = new Message();
        message.what = 0;
        // Spec, SKU and draw state must be ready before the evaluation request. Its results lead
        // on to case 1, which shows the rows.
        handler.handleMessage(message);
        // Only id is set, and the remaining arguments are fixed. The success callback stores the
        // result and requests recommendations.
        evalPresenter.getEvalInfo("", id, "", "", 1, 1, "");
    }

    @Override
    public void getGoodsDetailError(String error) {
        dismissLoadingDialog();
        showTextToastShort(this, error);
        // A failed detail load closes the screen, because nothing else can be shown without it.
        finish();
    }

    @Override
    public void addCollectSuccess(String message) {
        if (!TextUtils.isEmpty(message)) {
            showTextToastShort(GoodsDetailActivity.this, message);
        }
    }

    @Override
    public void addCollectError(String message) {
        if (!TextUtils.isEmpty(message)) {
            showTextToastShort(GoodsDetailActivity.this, message);
        }
    }

    @Override
    public void delCollectSuccess(String message) {
        if (!TextUtils.isEmpty(message)) {
            showTextToastShort(GoodsDetailActivity.this, message);
        }
    }

    @Override
    public void delCollectError(String message) {
        if (!TextUtils.isEmpty(message)) {
            showTextToastShort(GoodsDetailActivity.this, message);
        }
    }

    @Override
    public void addCartSuccess(String message) {
        // The popup is dismissed only on success, so after an error the user can change the choice
        // and try again.
        choiceParameterPopWindow.dismiss();
        if (!TextUtils.isEmpty(message)){
            showTextToastShort(GoodsDetailActivity.this, message);
        }
        // Notifies other bus subscribers with code 8 after a successful add.
        EventBusUtils.sendEvent(new Event<Integer>(8));
    }

    @Override
    public void addCartError(String message) {
        if (!TextUtils.isEmpty(message)){
            showTextToastShort(GoodsDetailActivity.this, message);
        }
    }

    @Override
    public void NetError() {
        // Only clears the dialog and reports the error. pageNo is not changed here, unlike in
        // netError.
        dismissLoadingDialog();
        showTextToastShort(GoodsDetailActivity.this, getString(R.string.netError));
    }

    @Override
    public void getEvalInfoSuccess(EvalBean evalBean) {
        // Stores the result for case 1 and then continues the chain.
        this.evalBean = evalBean.getData();
        getRecommendList();
    }

    @Override
    public void getEvalInfoError(String message) {
        // A failed evaluation load still leads to recommendations. evalBean keeps whatever value
        // it held before.
        getRecommendList();
        dismissLoadingDialog();
    }

    @Override
    public void getGoodsInfoSuccess(GoodsBean goodsBean) {
    }

    @Override
    public void getGoodsInfoError(String error) {
    }

    @Override
    public void getRecommendGoodsSuccess(GoodsBean goodsBean) {
        // Page 1 (first load or reload) re-enables load-more after an earlier no-more-data state.
        if (pageNo == 1) {
            mSwipeRefresh.resetNoMoreData();//恢复上拉状态
        }
        // An empty page ends load-more. It still passes through case 1 with arg1 = 0, so nothing
        // is inserted.
        if (goodsBean.getData().size() == 0) {
            mSwipeRefresh.finishLoadMoreWithNoMoreData();
        }
        // Appended before case 1 runs, so case 1 can compute the insert start from the new size
        // minus arg1.
        goodsRecommendList.addAll(goodsBean.getData());
        Message message = new Message();
        message.what = 1;
        // For example, with 10 rows already loaded and a page of 10, arg1 = 10 and case 1 inserts
        // 10 rows at position 4 + 20 - 10 = 14.
        message.arg1 = goodsBean.getData().size();
        handler.handleMessage(message);
    }

    @Override
    public void getRecommendGoodsError(String error) {
        Message message = new Message();
        message.what = 1;
        // arg1 is left at 0, so a failed page notifies no inserted rows. Only the first page
        // creates the adapter.
        handler.handleMessage(message);
        // A failed load-more is asked for again by the next one.
        if (pageNo > 1) pageNo--;
    }

    @Override
    public void netError() {
        dismissLoadingDialog();
        // Steps back a load-more page so the next attempt asks for it again. Page 1 is never
        // decremented.
        if (pageNo > 1) pageNo--;
        showTextToastShort(GoodsDetailActivity.this, getString(R.string.netError));
    }


    private void initView() {
        cbCollect = findViewById(R.id.cb_collect);
        ivBack = findViewById(R.id.iv_back);
        ivShared = findViewById(R.id.iv_shared);
        rvGoodsDetail = findViewById(R.id.rv_goods_detail);
        // Two spans let the span lookup in initClick give full-width rows to positions 0 to 3 and
        // half width to recommendations.
        gridLayoutManager = new GridLayoutManager(this, 2);
        rvGoodsDetail.setLayoutManager(gridLayoutManager);
        rvGoodsDetail.setItemViewCacheSize(15);
        ivCart = findViewById(R.id.iv_cart);
        tvBuy = findViewById(R.id.tv_buy);
        ivService = findViewById(R.id.iv_service);
        tvCart = findViewById(R.id.tv_cart);
        mSwipeRefresh = findViewById(R.id.smart_refresh);
        llLuckDraw = findViewById(R.id.ll_luck_draw);
        ivFlag=findViewById(R.id.iv_flag);
        tvPrompt=findViewById(R.id.tv_prompt);
        tvJoin=findViewById(R.id.tv_join);
    }

    private void initTab() {
        tabLayout = findViewById(R.id.tab_goods_detail);
        // Tabs are added in array order, so tab index i matches tabs[i].
        for (int i = 0; i < tabs.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabs[i]));
        }
        // Maps tabs to list positions. When notScrollingUp is true, tab 3 goes to position 4 (the first
        // recommendation) and the other tabs go to the same index. When the selection comes from
        // onScrolled during an upward scroll, notScrollingUp is false and the else branch runs. notScrollingUp is set
        // back to true afterwards.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Reached for taps, and for scroll-driven selections while scrolling down, since
                // onScrolled leaves the flag true then. For example, tab 3 scrolls to position 4
                // and tab 1 scrolls to position 1.
                if (notScrollingUp && gridLayoutManager != null) {
                    if (position == 3) {
                        gridLayoutManager.scrollToPositionWithOffset(position + 1, 0);
                    } else {
                        gridLayoutManager.scrollToPositionWithOffset(position, 0);
                    }
                } else if (gridLayoutManager != null && !notScrollingUp) {
                    if (position != 2) {
                        gridLayoutManager.scrollToPositionWithOffset(position + 1, 1);
                    }
                }
                // Resetting here means a later tap always takes the first branch.
                notScrollingUp = true;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initClick() {
        ivBack.setOnClickListener(this);
        ivShared.setOnClickListener(this);
        ivCart.setOnClickListener(this);
        ivService.setOnClickListener(this);
        tvCart.setOnClickListener(this);
        tvBuy.setOnClickListener(this);
        cbCollect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This check comes before the isPressed test, so logged-out users are sent to
                // login and the box reverts to unchecked, whether or not the change came from a
                // press.
                if (TextUtils.isEmpty(UserInfoUtils.getUser_Id())){
                    startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
                    cbCollect.setChecked(false);
                    return;
                }
                // Only a user press sends an add or delete request. Changes made by setChecked in
                // handler case 0 stop here.
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        goodsDetailPresenter.addCollect(id);
                    } else {
                        goodsDetailPresenter.delCollect(id);
                    }
                } else {
                    return;
                }
            }
        });
        rvGoodsDetail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Maps the first visible row to a tab: 0 to tab 0, 1 to tab 1, 2 or 3 to tab 2,
                // and 4 or more to tab 3.
                int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                // Any upward scroll (dy < 0) clears notScrollingUp before the tab selection below. It is set
                // to true again at the end of this method.
                if (firstVisibleItemPosition < 4 && dy >= 0) {
                    notScrollingUp = true;
                } else if (dy < 0) {
                    notScrollingUp = false;
                }
                // Selecting the tab that is already selected only triggers onTabReselected, which
                // is empty, so the list is moved only when the tab changes.
                if (firstVisibleItemPosition < 4) {
                    if (firstVisibleItemPosition == 3 || firstVisibleItemPosition == 2) {
                        tabLayout.getTabAt(2).select();
                    } else {
                        tabLayout.getTabAt(firstVisibleItemPosition).select();
                    }
                } else {
                    tabLayout.getTabAt(3).select();
                }

                // Restores the default so that the next tap counts as a tap.
                notScrollingUp = true;
            }
        });
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0 to 3 take both spans. Everything from position 4 on takes one span,
                // so recommendations sit two per row.
                if (position < 4) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        mSwipeRefresh.setEnableScrollContentWhenRefreshed(false);
        mSwipeRefresh.setOnLoadMoreListener(refreshLayout -> {
            // The page is advanced before the request. netError or getRecommendGoodsError step it
            // back if the request fails.
            pageNo++;
            showLoadingDialog();
            getRecommendList();
            // The load-more indicator ends right away. The loading dialog, dismissed in case 1 or
            // netError, marks the request instead.
            mSwipeRefresh.finishLoadMore(true);
        });
    }

    /**
     * 获取推荐
     */
    private void getRecommendList() {
        // Uses the current pageNo, the fixed page size 10 and the category from the last detail
        // load.
        recommendPresenter.getRecommendGoods(pageNo, pageSize, categoryId);
    }

    @Override
    public void onClick(View view) {
        // Taps before the detail loads are ignored, because most cases below need goodsDetailBean.
        if (goodsDetailBean == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_guarantee:
                Bundle bundleOne=new Bundle();
                bundleOne.putString("type","2");
                readyGo(InstructionsActivity.class, bundleOne);
                break;
            case R.id.tv_vip:
                Bundle bundleTwo=new Bundle();
                bundleTwo.putString("type","1");
                readyGo(InstructionsActivity.class, bundleTwo);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_cart:
                if (TextUtils.isEmpty(UserInfoUtils.getUser_Id())){
                    startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
                    return;
                }
                // Bus event 12 is sent before ActivityCollector.finishAll closes the activities it
                // tracks, this one included.
                EventBusUtils.sendEvent(new Event<Integer>(12));
                ActivityCollector.finishAll();
                break;
            case R.id.iv_service:
                if (TextUtils.isEmpty(UserInfoUtils.getUser_Id())){
                    startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
                    return;
                }
                OpenMessageService(this);
                break;
            case R.id.iv_shared:
                // Sharing needs the installed app to report an API level of at least this value,
                // the app to be installed and a non-empty share URL. If the level is too low,
                // nothing happens.
                if (wxapi.getWXAppSupportAPI() >= 553779201) {
                    if (!wxapi.isWXAppInstalled()) {
                        Toast.makeText(this, "请安装微信", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Without a share URL the tap does nothing.
                    if (TextUtils.isEmpty(goodsDetailBean.getShareUrl())) {
                        return;
                    }
                    SharedUtil.wxShareMiniProgram(goodsDetailBean.getShareUrl(),  ConstantUtils.BaseUrl, "MINI_PROGRAM_ORIGINAL_ID", "/pages/goods/goods?id="+id , goodsDetailBean.getName(), "【夜市正品】王小花买了一年的化妆品都没花钱");
                }
                break;
            // These three ids share one path, which is a login check and then the spec popup.
            case R.id.tv_buy:
            case R.id.tv_cart:
            case R.id.tv_spec:
                if (TextUtils.isEmpty(UserInfoUtils.getUser_Id())){
                    startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
                    return;
                }
                showPop();
                break;
        }
    }

    private void showPop() {
        // A new popup is built on every call, preselected with the last speId and filled with the
        // current spec and SKU lists and the product's default image.
        choiceParameterPopWindow = new ChoiceParameterPopWindow(speId, false, this, this, specBeanList, skuBeanList, goodsDetailBean.getDefaultUrl());
        choiceParameterPopWindow.setSelectedListener(new ChoiceParameterPopWindow.SelectedListener() {
            @Override
            public void onSelectedChanged(boolean isAllSelected, String speName) {

            }

            @Override
            public void onConfirm(int count, ModelBean.SkuBean skuBean, String speId, boolean isGo) {
                // isGo selects the urge-goods request, which takes only the spec id. Otherwise an
                // order is confirmed with the chosen count and SKU.
                if (!isGo) {
                    commitOrder(count, skuBean, speId);
                }else {
                    urgeGoods(speId);
                }
                // The popup closes right after confirmation. After add-to-cart it closes only in
                // addCartSuccess.
                choiceParameterPopWindow.dismiss();
            }

            @Override
            public void onAddCart(int count, ModelBean.SkuBean skuBean, String speId) {
                // The body holds count, goodsId and the chosen SKU's goodsSpecificationId, for
                // example {"count":2,"goodsId":id,"goodsSpecificationId":skuId}.
                JSONObject param = new JSONObject();
                try {
                    param.put("count",count);
                    param.put("goodsId",id);
                    param.put("goodsSpecificationId", skuBean.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                goodsDetailPresenter.addCart(param);
                // Stored after the request is sent, so the next popup preselects this spec
                // whatever the result.
                GoodsDetailActivity.this.speId=speId;
            }
        });
    }

    /**
     * 催货
     */
    private void urgeGoods(String goodsSpecificationId) {
        showLoadingDialog();
        // The request body holds only the spec id.
        JSONObject param=new JSONObject();
        try {
            param.put("goodsSpecificationId",goodsSpecificationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dialog is dismissed on both success and error. A body that fails to parse shows
        // nothing further.
        OkGo.<String>post(ConstantUtils.goodsUrge).upJson(param).execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response, String msg) {
                dismissLoadingDialog();
                JSONObject jsonObject = null;
                String message = "";
                try {
                    jsonObject = new JSONObject(response.body());
                    message = jsonObject.optString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    // REQUEST_SUCCESS and SERVER_BUSY both open the notice dialog. Every other
                    // code shows the message as a toast.
                    if (StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")|| StatusCode.SERVER_BUSY == jsonObject.optInt("code")) {
                        showSuccessNotice(jsonObject.optInt("code"),message);
                    }else {
                        showTextToastShort(GoodsDetailActivity.this, message);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 催货结果提示
     */
    private void showSuccessNotice(int code, String message) {
        // The dialog has no dimming. It shows the server's message, and its closing behaviour
        // depends on the code.
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, R.layout.layout_notice_success);
        customAlertDialog.setDimAmount(0);
        TextView tvMessage = ((TextView) customAlertDialog.getItemView(R.id.tv_message));
        tvMessage.setText(message);
        // On success the dialog closes on an outside touch or by itself after two seconds.
        if (code == StatusCode.REQUEST_SUCCESS) {
            customAlertDialog.canTouchInside(true);
            customAlertDialog.getItemView(R.id.iv_cancel).setVisibility(View.GONE);
            // Total time is 2000 ms with 1000 ms ticks. onTick does nothing, and onFinish
            // dismisses the dialog. The timer is kept in a field so onDestroy can cancel it, and
            // only the latest timer is kept.
            countDownTimer = new CountDownTimer(1000 * 2, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }
                @Override
                public void onFinish() {
                    customAlertDialog.dismiss();
                    countDownTimer.cancel();
                }
            }.start();
        }else {
            // For the other code, outside touches are ignored and only the cancel icon closes the
            // dialog.
            customAlertDialog.canTouchInside(false);
            customAlertDialog.getItemView(R.id.iv_cancel).setVisibility(View.VISIBLE);
            customAlertDialog.getItemView(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customAlertDialog.dismiss();
                }
            });
        }
    }

    /**
     * 提交订单
     */
    private void commitOrder(int count, ModelBean.SkuBean skuBean, String speId) {
        ArrayList<ConfirmOrderBean> orderBeanList=new ArrayList<>();
        // The confirmed spec is also kept as speId, so the next popup preselects it.
        this.speId = speId;
        StringBuilder stringBuilder=new StringBuilder();
        String specValueExcludePlace="";
        try {
            // Joins the SKU's spec values with commas, for example ["Red","XL"] gives "Red,XL". A
            // value that fails to parse leaves the text empty.
            JSONArray jsonArray = new JSONArray(skuBean.getSpecValue());
            for (int j=0;j< jsonArray.length();j++){
                stringBuilder.append(jsonArray.get(j));
                if (jsonArray.length()-1!=j) {
                    stringBuilder.append(",");
                }
            }
            specValueExcludePlace=stringBuilder.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The order holds this single product line, with the chosen count and both prices taken
        // from the SKU.
        orderBeanList.add(new ConfirmOrderBean("",id, this.speId,goodsDetailBean.getName(),count,specValueExcludePlace,goodsDetailBean.getDefaultUrl(),skuBean.getPriceRmb(),skuBean.getPrice()));
        Bundle bundle=new Bundle();
        bundle.putParcelableArrayList("orderList", orderBeanList);
        // The false flag is passed with the order list to the confirm screen.
        bundle.putBoolean("isRefreshCart",false);
        Intent intent=new Intent(this,OrderConfirmActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogin(Event<String> event) {
        // Codes 11 and 6 reload the whole screen from page 1. Evaluation and recommendation lists
        // are emptied here, and getGoodsDetailSuccess replaces the detail list.
        if (event.getCode()==11||event.getCode()==6){
            pageNo = 1;
            goodsEvaluateList.clear();
            goodsRecommendList.clear();
            // Restarts the same chain as iniData, without showing the loading dialog first.
            goodsDetailPresenter.getGoodsDetail(id);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending auto-dismiss so it cannot act on the dialog after the activity is gone.
        if (countDownTimer!=null){
            countDownTimer.cancel();
        }
    }
}

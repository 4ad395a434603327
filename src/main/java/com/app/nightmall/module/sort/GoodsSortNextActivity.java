/*
 * Shows a two-column grid of goods for one category, with a header of filters above it, and
 * reloads the grid whenever a filter changes. onCreate builds the views and presenters, attaches
 * the listeners, then asks for storage places and for the second-level categories of the Intent's
 * parentId. Each reply starts the next request: categories (through the handler callback) lead to
 * brands (type "1"), brands to promotions (type "2"), and promotions to the first page of goods.
 * All requests share the filter fields (id, keyword, sort, placeId, inventoryAvaliable,
 * brandIdList, activitiesIdList) and pageNo, and getGoodsData reads them all. The title drop-down
 * and the subcategory row restart this chain at categories or at brands.
 */
package com.app.nightmall.module.sort;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.module.brand.bean.ActivitiesBean;
import com.app.nightmall.module.brand.bean.BrandBean;
import com.app.nightmall.module.brand.contract.BrandContract;
import com.app.nightmall.module.brand.model.BrandModel;
import com.app.nightmall.module.brand.presenter.BrandPresenter;
import com.app.nightmall.module.home.adapter.GoodsAdapter;
import com.app.nightmall.module.home.adapter.SortTopAdapter;
import com.app.nightmall.module.home.bean.CategorySecondBean;
import com.app.nightmall.module.home.bean.GoodsBean;
import com.app.nightmall.module.home.bean.PlaceBean;
import com.app.nightmall.module.home.bean.SortTopBean;
import com.app.nightmall.module.home.contract.CategorySecondContract;
import com.app.nightmall.module.home.contract.GoodsContract;
import com.app.nightmall.module.home.contract.PlaceContract;
import com.app.nightmall.module.home.model.CategorySecondModel;
import com.app.nightmall.module.home.model.GoodsModel;
import com.app.nightmall.module.home.model.PlaceModel;
import com.app.nightmall.module.home.presenter.CategorySecondPresenter;
import com.app.nightmall.module.home.presenter.GoodsPresenter;
import com.app.nightmall.module.home.presenter.PlacePresenter;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.view.ActivitiesSelectPopWindow;
import com.app.nightmall.util.view.BrandSelectPopWindow;
import com.app.nightmall.util.view.GridSpaceItemDecoration;
import com.app.nightmall.util.view.StorageSelectPopWindow;
import com.app.nightmall.util.weight.SharedPreferencesUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.tools.ScreenUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品筛选分类
 */
public class GoodsSortNextActivity extends BaseActivity implements View.OnClickListener, CategorySecondContract.View, GoodsContract.View, PlaceContract.View, BrandContract.View {
    /**
     * Title drop-down of sibling categories; it is rebuilt on each tap of the title and dismissed
     * in onDestroy if it is still open.
     */
    private PopupWindow popupWindow;
    private BaseQuickAdapter<String, BaseViewHolder> mAdapter;
    private RecyclerView rvSort, recyclerView;
    FloatingActionButton goTop;
    private TabLayout tabLayout;
    /**
     * Subcategories of the picked category, shown in the horizontal row in the header; refilled
     * from each category reply.
     */
    private final List<SortTopBean> sortTopList = new ArrayList<>();
    private SortTopAdapter secondAdapter;
    CategorySecondPresenter categorySecondPresenter;
    private GoodsAdapter mGoodsAdapter;
    private SmartRefreshLayout mSwipeRefresh;
    /**
     * parentId picks the category level to list, pid the category whose subcategories fill the
     * row, id the subcategory that every brand and goods request filters by.
     */
    private String parentId, pid, id, title;
    private GoodsPresenter goodsPresenter;
    /**
     * 1-based page sent with each goods request; any filter change sets it back to 1, and
     * load-more adds one.
     */
    private int pageNo = 1;
    private final int pageSize = 10;
    private ImageView ivBack;
    private TextView tvTitle;
    /**
     * Set only by a pick in the title drop-down and never cleared, so every later category reply
     * moves id to the first subcategory.
     */
    private boolean isChange = false;
    /**
     * Used as a plain callback and invoked directly from getCategorySecondSuccess, so its work
     * runs at once on the calling thread with no queueing.
     */
    private final Handler.Callback handler = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Dismisses the loading dialog and redraws the grid with the adapter's current
                // data.
                case 0:
                    dismissLoadingDialog();
                    mGoodsAdapter.notifyDataSetChanged();
                    break;
                // Rebuilds the subcategory row after a category reply, then asks for brand data,
                // which leads on to promotions and goods.
                case 1:
                    // pid only has to hold the drop-down pick until its reply is matched, so it is
                    // cleared here; the next drop-down pick sets it again before asking.
                    pid = "";
                    // isChange is set only by a pick in the title drop-down. Then the first
                    // subcategory of the new category, if it has one, becomes the active id.
                    // Otherwise the current id, at first the one from the Intent, is kept.
                    if (isChange && !sortTopList.isEmpty()) {
                        id = sortTopList.get(0).getId();
                    }
                    // title was set from the category whose id matched pid in
                    // getCategorySecondSuccess.
                    tvTitle.setText(title);
                    secondAdapter.setCheckedId(id);
                    secondAdapter.notifyDataSetChanged();
                    // Refreshing the brand list for the new id also clears any chosen brands and
                    // promotions, and its reply goes on to reload the goods.
                    brandPresenter.getBrandInfo("1", "", keyword, id, "");
                    // Registered again on each category reply so the row's clicks act on the
                    // current id and list.
                    secondAdapter.setOnItemClickListener((adapter, view, position) -> {
                        // Tapping the subcategory that is already active does nothing, so no
                        // request is repeated.
                        if (sortTopList.get(position).getId().equals(id)) {
                            return;
                        }
                        id = sortTopList.get(position).getId();
                        // Paging restarts because the goods list for the new subcategory begins
                        // from its first page.
                        mSwipeRefresh.resetNoMoreData();
                        pageNo = 1;
                        secondAdapter.setCheckedId(id);
                        brandPresenter.getBrandInfo("1", "", keyword, id, "");
                    });
                default:
                    break;
            }

            return false;
        }
    };
    /**
     * Sibling categories from the last reply; their names fill the title drop-down in this order,
     * so a row position is also an index here.
     */
    private final List<CategorySecondBean.DataDTO> sortTypeList = new ArrayList<>();
    /**
     * Storage places, fetched once at start and handed to the storage popup.
     */
    private final List<PlaceBean.DataDTO> placeList = new ArrayList<>();
    private View hearView;
    private PlacePresenter placePresenter;
    private BrandPresenter brandPresenter;
    private EditText etSearch;
    private LinearLayout llSearch;
    /**
     * Index of the chosen storage place; -1 means none, which drives the highlight on the storage
     * filter.
     */
    private int placePos = -1;
    /**
     * sort is "field,direction" and starts as the order of tab 0; the other three start empty, so
     * no keyword, place or stock filter is sent until the user sets one.
     */
    private String placeId = "", sort = "browseCount,desc", keyword = "", inventoryAvaliable = "";
    private boolean salePrice = true;//价格默认降序
    /**
     * brandIdList is the confirmed brand choice sent with goods requests; brandList is every brand
     * offered in the brand popup.
     */
    private List<BrandBean> brandIdList = new ArrayList<>(), brandList = new ArrayList<>();
    private LinearLayout llIsOnsale, llBrand, llStorage, llActivities;
    private StorageSelectPopWindow storageSelectPopWindow;
    private BrandSelectPopWindow brandSelectPopWindow;
    /**
     * Same split as the brand lists: confirmed promotions versus all promotions offered.
     */
    private List<ActivitiesBean> activitiesIdList = new ArrayList<>(), activitiesList = new ArrayList<>();
    private ActivitiesSelectPopWindow activitiesSelectPopWindow;
    /**
     * Each popup is created anew when opened, so these flags record whether the last one is open;
     * a second tap on a filter closes it instead of opening another.
     */
    private boolean isShowingBrand = false, isShowingStorage = false, isShowingActivities = false;

    /**
     * initView must run before initClick, because the listeners attach to views it finds and
     * inflates. Presenters exist before initData, which fires the first requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCompatibilityUtil.immersive(this);
        setContentView(R.layout.activity_goods_sort_next);
        initView();
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.rl_title));
        StatusCompatibilityUtil.darkMode(this, true);
        // The title bar takes the stored theme color, with a light blue default. A stored value
        // that Color.parseColor cannot read throws here.
        String ThemeColor = (String) SharedPreferencesUtils.get(ConstantUtils.ThemeColor, "#C1DEF9");
        findViewById(R.id.rl_title).setBackgroundColor(Color.parseColor(ThemeColor));
        categorySecondPresenter = new CategorySecondPresenter(new CategorySecondModel(), this);
        goodsPresenter = new GoodsPresenter(new GoodsModel(), this);
        placePresenter = new PlacePresenter(new PlaceModel(), this);
        brandPresenter = new BrandPresenter(new BrandModel(), this);
        initClick();
        initData();
    }

    /**
     * Reads the starting category ids from the Intent and starts the two independent requests:
     * storage places and second-level categories.
     */
    private void initData() {
        parentId = getIntent().getStringExtra("parentId");
        pid = getIntent().getStringExtra("pId");
        id = getIntent().getStringExtra("id");
        placePresenter.getPlaceList();
        // The empty fourth argument asks without a picked category; the title drop-down passes pid
        // there instead.
        categorySecondPresenter.getCategorySecond(parentId, "", "", "");
    }

    /**
     * Wires the scroll, search, sort-tab, refresh and filter controls. Each path that changes a
     * filter resets pageNo to 1 and the no-more-data state before calling getGoodsData.
     */
    private void initClick() {
        ivBack.setOnClickListener(this);
        // Any scroll closes the storage and brand popups, and their filters stay highlighted only
        // while a choice is held.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(androidx.recyclerview.widget.RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (storageSelectPopWindow != null) {
                    storageSelectPopWindow.dismiss();
                    llStorage.setSelected(placePos != -1);
                }
                if (brandSelectPopWindow != null) {
                    brandSelectPopWindow.dismiss();
                    llBrand.setSelected(brandIdList.size() != 0);
                }
                // The grid's GridLayoutManager is a LinearLayoutManager, so the cast holds.
                // Position 0 is the header, so the top button hides only when the header is in
                // view once scrolling stops.
                int layoutPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutPosition == 0) {
                        goTop.hide();
                    } else {
                        goTop.show();
                    }
                }
            }
        });
        // The keyboard search action is what reloads the list; typing alone only updates keyword
        // through the watcher below.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword = v.getText().toString();
                hideInputWindow(GoodsSortNextActivity.this);
                // The keyword is also stored in the shared search history before the list reloads.
                SharedPreferencesUtils.saveSearchHistory("historyList", keyword, 8);
                pageNo = 1;
                mSwipeRefresh.resetNoMoreData();
                getGoodsData();
                return true;
            }
            return false;
        });
        // Keeps the search row left-aligned while text is present and centered when it is empty.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                llSearch.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updating keyword on every edit means a later filter or tab change searches with
                // the typed text even if search was never pressed.
                keyword = s.toString();
                if (TextUtils.isEmpty(keyword)) {
                    llSearch.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                }
            }
        });
        ((TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tv_tab)).setTextColor(getResources().getColor(R.color.black));
        // Added after initTab, so the first tab is already selected without a callback; that is
        // why tab 0 is colored black by hand just above and no request fires here.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Resets all tab colors and both price arrows first, so only the branch below sets
                // the arrow for the chosen price order.
                setStatus(tab);
                if (tab.getPosition() == 0) {//综合
                    sort = "browseCount,desc";
                } else if (tab.getPosition() == 1) {//上新
                    sort = "updateTime,desc";
                } else if (tab.getPosition() == 2) {//销量
                    sort = "buyCount,desc";
                } else if (tab.getPosition() == 3) {//价格
                    // salePrice true means the next price tap sorts ascending. From the start:
                    // first tap gives "salePriceJpy,asc" and sets false; a second tap gives
                    // "salePriceJpy,desc" and sets true. The flag persists across other tabs, so
                    // coming back to price keeps alternating.
                    if (salePrice) {
                        sort = "salePriceJpy,asc";
                        salePrice = false;
                        ((ImageView) tab.getCustomView().findViewById(R.id.iv_up)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_up));
                        ((ImageView) tab.getCustomView().findViewById(R.id.iv_down)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_down_unsel));
                    } else {
                        sort = "salePriceJpy,desc";
                        salePrice = true;
                        ((ImageView) tab.getCustomView().findViewById(R.id.iv_down)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_down));
                        ((ImageView) tab.getCustomView().findViewById(R.id.iv_up)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_up_unsel));
                    }
                }
                // A new sort order restarts at page 1; clearing no-more-data lets load-more run
                // again.
                mSwipeRefresh.resetNoMoreData();
                pageNo = 1;
                getGoodsData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Only the price tab reacts to reselection, flipping the order the same way as
                // onTabSelected; reselecting the other tabs keeps their order and sends nothing.
                if (tab.getPosition() == 3) {//价格
                    if (salePrice) {
                        sort = "salePriceJpy,asc";
                        salePrice = false;
                        ((ImageView) tab.getCustomView().findViewById(R.id.iv_up)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_up));
                        ((ImageView) tab.getCustomView().findViewById(R.id.iv_down)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_down_unsel));
                    } else {
                        sort = "salePriceJpy,desc";
                        salePrice = true;
                        ((ImageView) tab.getCustomView().findViewById(R.id.iv_down)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_down));
                        ((ImageView) tab.getCustomView().findViewById(R.id.iv_up)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_up_unsel));
                    }
                    mSwipeRefresh.resetNoMoreData();
                    pageNo = 1;
                    getGoodsData();
                }
            }
        });
        // Load-more asks for the next page. Whether more pages remain is decided later in
        // getGoodsInfoSuccess when an empty page arrives.
        mSwipeRefresh.setOnLoadMoreListener(refreshLayout -> {
            pageNo++;
            getGoodsData();
            // Ends the load-more animation at once, before the reply arrives; the loading dialog
            // from getGoodsData covers the wait.
            mSwipeRefresh.finishLoadMore(true);
        });
        // Pull-to-refresh reloads page 1 with the current filters and ends the refresh animation
        // right away.
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mSwipeRefresh.resetNoMoreData();
                pageNo = 1;
                getGoodsData();
                mSwipeRefresh.finishRefresh(true);
            }
        });
        // Toggles the stock filter: selected sends "1", deselected sends "0". Once tapped, the
        // field never returns to its empty starting value.
        llIsOnsale.setOnClickListener(v -> {
            if (llIsOnsale.isSelected()) {
                llIsOnsale.setSelected(false);
                findViewById(R.id.tv_isonsale).setSelected(false);
                inventoryAvaliable = "0";
            } else {
                llIsOnsale.setSelected(true);
                findViewById(R.id.tv_isonsale).setSelected(true);
                inventoryAvaliable = "1";
            }
            mSwipeRefresh.resetNoMoreData();
            pageNo = 1;
            getGoodsData();
        });
        // Opening the brand popup closes the storage and promotion popups first, so at most one
        // filter popup is on screen. The brand filter is shown active with an up arrow while its
        // popup is open.
        llBrand.setOnClickListener(v -> {
            if (storageSelectPopWindow != null) {
                storageSelectPopWindow.dismiss();
                llStorage.setSelected(placePos != -1);
            }
            if (activitiesSelectPopWindow != null) {
                activitiesSelectPopWindow.dismiss();
                llActivities.setSelected(activitiesIdList.size() != 0);
            }
            llBrand.setSelected(true);
            findViewById(R.id.tv_brand).setSelected(true);
            ((ImageView) hearView.findViewById(R.id.iv_brand)).setImageDrawable(getDrawable(R.mipmap.ic_sifi_up));
            // A tap while open just dismisses; the popup's onDismiss then clears isShowingBrand
            // and restores the highlight from the confirmed choice.
            if (brandSelectPopWindow != null && isShowingBrand) {
                brandSelectPopWindow.dismiss();
            } else {
                showBrandSelect();
                isShowingBrand = true;
            }
        });
        llStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the brand filter: close the other two popups, mark storage
                // active, then open or close its own popup.
                if (brandSelectPopWindow != null) {
                    brandSelectPopWindow.dismiss();
                    llBrand.setSelected(brandIdList.size() != 0);
                }
                if (activitiesSelectPopWindow != null) {
                    activitiesSelectPopWindow.dismiss();
                    llActivities.setSelected(activitiesIdList.size() != 0);
                }
                llStorage.setSelected(true);
                hearView.findViewById(R.id.tv_storage).setSelected(true);
                ((ImageView) hearView.findViewById(R.id.iv_storage)).setImageDrawable(getDrawable(R.mipmap.ic_sifi_up));
                // isShowingStorage is cleared in the popup's onDismiss, so the next tap after any
                // dismissal opens a fresh popup.
                if (storageSelectPopWindow != null && isShowingStorage) {
                    storageSelectPopWindow.dismiss();
                } else {
                    showSelectPopWindow();
                    isShowingStorage = true;
                }
            }
        });
        // Same pattern for promotions: close the storage and brand popups, mark promotions active,
        // then toggle its own popup.
        llActivities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (storageSelectPopWindow != null) {
                    storageSelectPopWindow.dismiss();
                    llStorage.setSelected(placePos != -1);
                }
                if (brandSelectPopWindow != null) {
                    brandSelectPopWindow.dismiss();
                    llBrand.setSelected(brandIdList.size() != 0);
                }
                llActivities.setSelected(true);
                hearView.findViewById(R.id.tv_activities).setSelected(true);
                ((ImageView) hearView.findViewById(R.id.iv_activities)).setImageDrawable(getDrawable(R.mipmap.ic_sifi_up));
                if (activitiesSelectPopWindow != null && isShowingActivities) {
                    activitiesSelectPopWindow.dismiss();
                } else {
                    showActivitiesSelect();
                    isShowingActivities = true;
                }
            }
        });
    }

    /**
     * Gives the chosen tab black text and the rest grey, and puts both price arrows in their
     * unselected state. The price tab's arrows are then set again by the caller when the price tab
     * is the one chosen.
     */
    private void setStatus(TabLayout.Tab tab) {
        ((ImageView) tabLayout.getTabAt(3).getCustomView().findViewById(R.id.iv_up)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_up_unsel));
        ((ImageView) tabLayout.getTabAt(3).getCustomView().findViewById(R.id.iv_down)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_down_unsel));
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            if (i == tab.getPosition()) {
                ((TextView) tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_tab)).setTextColor(getResources().getColor(R.color.black));
            } else {
                ((TextView) tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_tab)).setTextColor(getResources().getColor(R.color.color_9e9e9e));
            }
        }
    }

    //品牌下拉筛选
    private void showBrandSelect() {
        // Built from the full brandList on each opening, so it always shows the brands from the
        // latest brand reply.
        brandSelectPopWindow = new BrandSelectPopWindow(GoodsSortNextActivity.this, this, brandList, llStorage);
        brandSelectPopWindow.setSelectedListener(new BrandSelectPopWindow.SelectedListener() {
            @Override
            public void onSelectedChanged(String position, int num) {

            }

            @Override
            public void onConfirm(List<BrandBean> brandIds) {
                // The confirmed list replaces brandIdList and is read by getGoodsData when it
                // builds the brand id string.
                brandIdList = brandIds;
                brandSelectPopWindow.dismiss();
                mSwipeRefresh.resetNoMoreData();
                pageNo = 1;
                getGoodsData();
            }

            @Override
            public void onReset() {
                // Reset clears brandIdList in place and reloads, so goods come back with no brand
                // filter.
                brandIdList.clear();
                pageNo = 1;
                mSwipeRefresh.resetNoMoreData();
                getGoodsData();
                brandSelectPopWindow.dismiss();
            }

            // Runs on every way the popup closes. The filter stays highlighted with the "selected"
            // arrow only while at least one brand is confirmed; otherwise it goes back to the
            // plain down arrow.
            @Override
            public void onDismiss() {
                isShowingBrand = false;
                if (brandIdList.size() == 0) {
                    llBrand.setSelected(false);
                    findViewById(R.id.tv_brand).setSelected(false);
                    ((ImageView) hearView.findViewById(R.id.iv_brand)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_sifi_down));
                } else {
                    llBrand.setSelected(true);
                    findViewById(R.id.tv_brand).setSelected(true);
                    ((ImageView) hearView.findViewById(R.id.iv_brand)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_sifi_select_down));
                }
            }
        });
    }

    //库存地下拉筛选
    private void showSelectPopWindow() {
        // placePos is passed in so the popup opens with the previous choice marked.
        storageSelectPopWindow = new StorageSelectPopWindow(GoodsSortNextActivity.this, this, placePos, placeList, llStorage);
        storageSelectPopWindow.setSelectedListener(new StorageSelectPopWindow.SelectedListener() {
            @Override
            public void onSelectedChanged(String placeIds, int num) {
                // Here the choice takes effect as soon as it changes, before confirm, so closing
                // the popup without confirming still keeps the new place for the next request.
                placeId = placeIds;
                placePos = num;
            }

            @Override
            public void onConfirm(String placeIds, int num) {
                // placePos was already updated by onSelectedChanged; confirm stores the ids and
                // reloads from page 1.
                placeId = placeIds;
                pageNo = 1;
                mSwipeRefresh.resetNoMoreData();
                getGoodsData();
                storageSelectPopWindow.dismiss();
            }

            @Override
            public void onReset() {
                // -1 and an empty id together mean no storage filter.
                placePos = -1;
                placeId = "";
                pageNo = 1;
                mSwipeRefresh.resetNoMoreData();
                getGoodsData();
                storageSelectPopWindow.dismiss();
            }

            @Override
            public void onDismiss() {
                isShowingStorage = false;
                // placePos alone decides the highlight, so a place chosen and not confirmed still
                // shows as active.
                if (placePos == -1) {
                    llStorage.setSelected(false);
                    hearView.findViewById(R.id.tv_storage).setSelected(false);
                    ((ImageView) hearView.findViewById(R.id.iv_storage)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_sifi_down));
                } else {
                    llStorage.setSelected(true);
                    hearView.findViewById(R.id.tv_storage).setSelected(true);
                    ((ImageView) hearView.findViewById(R.id.iv_storage)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_sifi_select_down));
                }
            }
        });
    }

    //促销下拉筛选
    private void showActivitiesSelect() {
        // Built from the full activitiesList each time, so it shows the promotions from the latest
        // promotion reply.
        activitiesSelectPopWindow = new ActivitiesSelectPopWindow(GoodsSortNextActivity.this, this, activitiesList, llActivities);
        activitiesSelectPopWindow.setSelectedListener(new ActivitiesSelectPopWindow.SelectedListener() {
            @Override
            public void onSelectedChanged(String activitiesId, int num) {

            }

            @Override
            public void onConfirm(List<ActivitiesBean> activitiesIds) {
                // The confirmed list replaces activitiesIdList and is read by getGoodsData when it
                // builds the promotion id string.
                activitiesIdList = activitiesIds;
                activitiesSelectPopWindow.dismiss();
                mSwipeRefresh.resetNoMoreData();
                pageNo = 1;
                getGoodsData();
            }

            @Override
            public void onReset() {
                activitiesIdList.clear();
                pageNo = 1;
                mSwipeRefresh.resetNoMoreData();
                getGoodsData();
                activitiesSelectPopWindow.dismiss();
            }

            @Override
            public void onDismiss() {
                isShowingActivities = false;
                // Highlighted with the "selected" arrow only while at least one promotion is
                // confirmed, like the brand filter.
                if (activitiesIdList.size() == 0) {
                    llActivities.setSelected(false);
                    findViewById(R.id.tv_activities).setSelected(false);
                    ((ImageView) hearView.findViewById(R.id.iv_activities)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_sifi_down));
                } else {
                    llActivities.setSelected(true);
                    findViewById(R.id.tv_activities).setSelected(true);
                    ((ImageView) hearView.findViewById(R.id.iv_activities)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_sifi_select_down));
                }
            }
        });
    }

    /**
     * Shows the loading dialog and sends one goods request with every current filter, the
     * subcategory id, pageNo and the fixed page size of 10. The reply goes to getGoodsInfoSuccess
     * or getGoodsInfoError, which both dismiss the dialog.
     */
    private void getGoodsData() {
        showLoadingDialog();
        StringBuilder brandId = new StringBuilder();
        // Joins brand ids with a comma after each one, e.g. ids 3 and 7 give "3,7,"; with no
        // brands the string is empty.
        if (brandIdList.size() != 0) {
            for (int i = 0; i < brandIdList.size(); i++) {
                brandId.append(brandIdList.get(i).getId()).append(",");
            }
        }
        StringBuilder activityId = new StringBuilder();
        if (activitiesIdList.size() != 0) {
            for (int i = 0; i < activitiesIdList.size(); i++) {
                activityId.append(activitiesIdList.get(i).getId()).append(",");
            }
        }
        // Promotion ids are joined the same way, e.g. one id 5 gives "5,".
        goodsPresenter.getGoodsInfo(inventoryAvaliable, brandId.toString(), activityId.toString(),
                id, "", "", keyword, pageNo, pageSize, sort, placeId, "1");
    }

    /**
     * The filter controls, search box, sort tabs and subcategory row live in hearView, which is
     * added as the grid's header, so they scroll away with the goods.
     */
    private void initView() {
        // Inflated with no parent so the adapter can attach it as a header; the layout params set
        // here take the place of those a parent would supply.
        hearView = getLayoutInflater().inflate(R.layout.layout_sort_top, null);
        hearView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        llIsOnsale = hearView.findViewById(R.id.ll_is_onsale);
        llBrand = hearView.findViewById(R.id.ll_brand);
        llStorage = hearView.findViewById(R.id.ll_storage);
        llActivities = hearView.findViewById(R.id.ll_activities);
        goTop = findViewById(R.id.fb_top);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        rvSort = hearView.findViewById(R.id.rv_sort);
        tabLayout = hearView.findViewById(R.id.tabLayout);
        recyclerView = findViewById(R.id.recyclerView);
        llSearch = hearView.findViewById(R.id.ll_search);
        goTop.setOnClickListener(this);
        initTab();
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.HORIZONTAL);
        rvSort.setLayoutManager(llm);
        // The subcategory adapter holds sortTopList itself, so changes to that list show after
        // notifyDataSetChanged.
        secondAdapter = new SortTopAdapter(sortTopList);
        rvSort.setAdapter(secondAdapter);
        // Two columns of goods, with an 8 dp gap between them; the header is added through the
        // adapter.
        GridLayoutManager glm = new GridLayoutManager(this, 2);
        glm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(glm);
        mGoodsAdapter = new GoodsAdapter();
        recyclerView.setAdapter(mGoodsAdapter);
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(2, ScreenUtils.dip2px(this, 8f), true));
        // Header index 0; the goods start after it, which is why first-visible position 0 means
        // the header is on screen.
        mGoodsAdapter.addHeaderView(hearView, 0, LinearLayout.VERTICAL);
        mSwipeRefresh = findViewById(R.id.smart_refresh);
        tvTitle.setOnClickListener(this);
        // Must follow the header inflation above; initClick then attaches the search listeners to
        // this view.
        etSearch = hearView.findViewById(R.id.et_search);
    }

    /**
     * Adds four tabs in the order the tab listener's positions expect: 0 default order, 1 newest,
     * 2 sales, 3 price.
     */
    private void initTab() {
        View customView = LayoutInflater.from(this).inflate(R.layout.custom_tab_text, null);
        TextView tvTab = customView.findViewById(R.id.tv_tab);
        tvTab.setText(getString(R.string.zonghe));
        tabLayout.addTab(tabLayout.newTab().setCustomView(customView));
        View customView1 = LayoutInflater.from(this).inflate(R.layout.custom_tab_text, null);
        TextView tvTab1 = customView1.findViewById(R.id.tv_tab);
        tvTab1.setText(getString(R.string.xinpin));
        tabLayout.addTab(tabLayout.newTab().setCustomView(customView1));
        View customView2 = LayoutInflater.from(this).inflate(R.layout.custom_tab_text, null);
        TextView tvTab2 = customView2.findViewById(R.id.tv_tab);
        tvTab2.setText(R.string.xiaoliang);
        tabLayout.addTab(tabLayout.newTab().setCustomView(customView2));
        // Only the price tab uses the layout with up and down arrows; the up arrow is made visible
        // from the start.
        View customView3 = LayoutInflater.from(this).inflate(R.layout.custom_tab_screen, null);
        TextView tvTab3 = customView3.findViewById(R.id.tv_tab);
        tvTab3.setText(R.string.price);
        customView3.findViewById(R.id.iv_up).setVisibility(View.VISIBLE);
        tabLayout.addTab(tabLayout.newTab().setCustomView(customView3));
    }

    /**
     * Handles the back-to-top button, back arrow and title text; the filter controls use their own
     * listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fb_top:
                recyclerView.scrollToPosition(0);
                goTop.hide();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title:
                // Opens the drop-down, then points the title arrow up; the popup's dismiss
                // listener points it down again.
                showDrapList(tvTitle, findViewById(R.id.rl_title));
                Drawable nav_up = getResources().getDrawable(R.mipmap.ic_up);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                tvTitle.setCompoundDrawables(null, null, nav_up, null);
                break;
            default:
                break;

        }
    }

    /**
     * Lists the sibling categories under the title bar. A pick asks for categories again with that
     * category as pid, and the reply rebuilds the subcategory row and reloads brands, promotions
     * and goods.
     */
    private void showDrapList(TextView titleView, RelativeLayout layout) {
        // While the drop-down is open, another title tap does nothing, so only one popup exists at
        // a time.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        LinearLayout drapView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_drap_list, null);
        popupWindow = new PopupWindow(drapView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so it takes touch and the back key; with the background drawable set below, a
        // touch outside closes it.
        popupWindow.setFocusable(true);
        RecyclerView drapListView = drapView.findViewById(R.id.rv_drap);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        drapListView.setLayoutManager(linearLayoutManager);
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_drap_list, getItemDatas()) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_type, item);
            }
        };
        // Positions match sortTypeList because getItemDatas builds the rows from that list in
        // order.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            tvTitle.setText(sortTypeList.get(position).getName());
            pid = sortTypeList.get(position).getId();
            pageNo = 1;
            isChange = true;
            // isChange makes the reply pick the first subcategory of the new category as the
            // active id.
            categorySecondPresenter.getCategorySecond(parentId, "", "", pid);
            popupWindow.dismiss();
        });
        drapListView.setAdapter(mAdapter);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(layout);
        // Set after showAsDropDown, but it still runs whenever the popup closes, whether by a
        // pick, an outside touch or back.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable nav_down = getResources().getDrawable(R.mipmap.ic_down);
                nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
                titleView.setCompoundDrawables(null, null, nav_down, null);
            }
        });
    }

    /**
     * Category names in the same order as sortTypeList, so a row position maps straight back to
     * its category.
     */
    private List<String> getItemDatas() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < sortTypeList.size(); i++) {
            list.add(sortTypeList.get(i).getName());
        }
        return list;
    }

    /**
     * Closing the drop-down here keeps its window from outliving the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Keeps all returned categories for the drop-down and fills the subcategory row only from the
     * category whose id equals pid, then hands off to the handler's case 1 to apply it.
     */
    @Override
    public void getCategorySecondSuccess(CategorySecondBean data) {
        sortTypeList.clear();
        sortTopList.clear();
        sortTypeList.addAll(data.getData());
        // If pid is empty or matches no category, sortTopList stays empty and title is left as it
        // was.
        for (CategorySecondBean.DataDTO categories : data.getData()) {
            if (!TextUtils.isEmpty(pid)) {
                if (pid.equals(categories.getId())) {
                    title = categories.getName();
                    for (int i = 0; i < categories.getGoodsCategoryDTOList().size(); i++) {
                        sortTopList.add(new SortTopBean(categories.getGoodsCategoryDTOList().get(i).getPicUrl(),
                                categories.getGoodsCategoryDTOList().get(i).getName(), categories.getGoodsCategoryDTOList().get(i).getId()));
                    }
                }
            }
        }
        // Case 1 also starts the brand request that leads on to the goods reload.
        Message msg = new Message();
        msg.what = 1;
        handler.handleMessage(msg);
    }

    /**
     * Carries on with the brand request for the current id even when categories fail, so the goods
     * still load.
     */
    @Override
    public void getCategorySecondError(String msg) {
        brandPresenter.getBrandInfo("1", "", keyword, id, "");
    }

    @Override
    public void NetError() {
        dismissLoadingDialog();
        showTextToastShort(GoodsSortNextActivity.this, getString(R.string.netError));
    }

    /**
     * Page 1 replaces the grid's data; later pages are appended. An empty later page marks no more
     * data and stops further load-more until a reset.
     */
    @Override
    public void getGoodsInfoSuccess(GoodsBean data) {
        dismissLoadingDialog();
        // Any page-1 reply, including an empty one, re-enables load-more.
        if (pageNo == 1) {
            mSwipeRefresh.resetNoMoreData();
            mGoodsAdapter.setNewData(data.getData());
        } else {
            if (data.getData().size() == 0) {
                mSwipeRefresh.setNoMoreData(true);
            } else {
                mSwipeRefresh.resetNoMoreData();
            }
            mGoodsAdapter.addData(data.getData());
        }
    }

    @Override
    public void getGoodsInfoError(String msg) {
        dismissLoadingDialog();
    }

    /**
     * Replaces the storage places with the reply; the storage popup receives this list when it is
     * next opened.
     */
    @Override
    public void getPlaceListSuccess(PlaceBean data) {
        placeList.clear();
        placeList.addAll(data.getData());
    }

    @Override
    public void getPlaceListError(String msg) {

    }

    /**
     * Handles both brand (type "1") and promotion (type "2") replies. Each drops the user's
     * confirmed choice in that filter, because the offered options may have changed.
     */
    @Override
    public void getBrandInfoSuccess(String type, String data) {
        JSONObject result = null;
        try {
            result = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the body is not JSON or has no "data" array, neither branch runs and nothing further
        // is requested.
        JSONArray sourceList = result != null ? result.optJSONArray("data") : null;
        if (sourceList != null) {
            // A brand reply resets the brand filter's look and then asks for promotions with the
            // same keyword and id.
            if (type.equals("1")) {
                brandIdList.clear();
                brandList = JSON.parseArray(sourceList.toString(), BrandBean.class);
                llBrand.setSelected(false);
                if (brandSelectPopWindow != null) {
                    brandSelectPopWindow.dismiss();
                    ((TextView) hearView.findViewById(R.id.tv_brand)).setText("品牌");
                }
                ((ImageView) hearView.findViewById(R.id.iv_brand)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_sifi_down));
                brandPresenter.getBrandInfo("2", "", keyword, id, "");
            } else if (type.equals("2")) {
                activitiesIdList.clear();
                activitiesList = JSON.parseArray(sourceList.toString(), ActivitiesBean.class);
                llActivities.setSelected(false);
                ((ImageView) hearView.findViewById(R.id.iv_activities)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_sifi_down));
                if (activitiesSelectPopWindow != null) {
                    activitiesSelectPopWindow.dismiss();
                }
                pageNo = 1;
                mSwipeRefresh.resetNoMoreData();
                getGoodsData();
            }
        }
    }

    /**
     * On a brand or promotion error, both filters are emptied and the goods still reload from page
     * 1, so the grid is not left stale.
     */
    @Override
    public void getBrandInfoError(String data) {
        brandIdList.clear();
        brandList = new ArrayList<>();
        llBrand.setSelected(false);
        if (brandSelectPopWindow != null) {
            brandSelectPopWindow.dismiss();
            ((TextView) hearView.findViewById(R.id.tv_brand)).setText("品牌");
        }
        activitiesIdList.clear();
        activitiesList = new ArrayList<>();
        llActivities.setSelected(false);
        if (activitiesSelectPopWindow != null) {
            activitiesSelectPopWindow.dismiss();
        }
        // Same ending as a promotion reply, so a failed brand request still reaches the goods.
        pageNo = 1;
        mSwipeRefresh.resetNoMoreData();
        getGoodsData();
    }

    /**
     * Same handling as NetError above: close the loading dialog and show the network error toast.
     */
    @Override
    public void netError() {
        dismissLoadingDialog();
        showTextToastShort(GoodsSortNextActivity.this, getString(R.string.netError));
    }
}

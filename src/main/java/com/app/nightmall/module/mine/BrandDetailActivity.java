/*
 * Shows one brand's page: a header with logo, name, on-sale count and description, above a
 * two-column product grid that loads in pages and can be filtered. onCreate wires the views, then
 * initData reads brandId from the intent and sends two brand-info requests (type "1" for the
 * header, "2" for the activity list), a storage-place list request and the first goods request.
 * The filters are an in-stock toggle, a storage-place popup, an activities popup, four sort tabs
 * and a keyword search. Each of them edits shared fields (inventoryAvaliable, placeId/placePos,
 * activitiesIdList, sort, keyword), sets pageNo to 1 and calls searchGoodsData. Results come back
 * through the presenter view callbacks, where page 1 replaces the grid and later pages append to
 * it.
 */
package com.app.nightmall.module.mine;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.module.brand.bean.ActivitiesBean;
import com.app.nightmall.module.brand.contract.BrandContract;
import com.app.nightmall.module.brand.model.BrandModel;
import com.app.nightmall.module.brand.presenter.BrandPresenter;
import com.app.nightmall.module.home.adapter.GoodsAdapter;
import com.app.nightmall.module.home.bean.GoodsBean;
import com.app.nightmall.module.home.bean.PlaceBean;
import com.app.nightmall.module.home.contract.GoodsContract;
import com.app.nightmall.module.home.contract.PlaceContract;
import com.app.nightmall.module.home.model.GoodsModel;
import com.app.nightmall.module.home.model.PlaceModel;
import com.app.nightmall.module.home.presenter.GoodsPresenter;
import com.app.nightmall.module.home.presenter.PlacePresenter;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.view.ActivitiesSelectPopWindow;
import com.app.nightmall.util.view.CollasedTextView;
import com.app.nightmall.util.view.GridSpaceItemDecoration;
import com.app.nightmall.util.view.StorageSelectPopWindow;
import com.app.nightmall.util.weight.ImageTintUtil;
import com.app.nightmall.util.weight.KeyboardUtil;
import com.bumptech.glide.Glide;
import com.github.easyview.EasyImageView;
import com.google.android.material.appbar.AppBarLayout;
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
 * Serves as the view for three presenters (brand, goods, place), and also handles clicks and
 * soft-keyboard changes for its own widgets.
 */
public class BrandDetailActivity extends BaseActivity implements BrandContract.View, GoodsContract.View, PlaceContract.View, View.OnClickListener, KeyboardUtil.OnSoftKeyboardChangeListener {
    BrandPresenter presenter;
    String brandId;
    private Toolbar toolbar;
    private AppBarLayout mAppBar;
    private CollasedTextView tvBrandDesc;
    private LinearLayout llSearch;
    private EasyImageView ivLogo;

    private LinearLayout llIsOnsale;
    private LinearLayout llStorage;
    private LinearLayout llActivities;
    /**
     * Index of the chosen storage place, or -1 when none is chosen; the popup's dismiss handler
     * and the activities click handler read it to decide whether the storage filter stays
     * highlighted.
     */
    private int placePos = -1;
    /**
     * Passed unchanged as the place filter of every goods request; an empty string means no place.
     */
    private String placeId = "";
    /**
     * Null until the first keyword search or cancel, so the very first goods request carries a
     * null keyword.
     */
    private String keyword;
    private final List<PlaceBean.DataDTO> placeList = new ArrayList<>();
    private PlacePresenter placePresenter;
    private GoodsAdapter mGoodsAdapter;
    /**
     * One-based page counter shared by every goods request; filter changes reset it to 1,
     * load-more raises it, and the error callbacks lower it again.
     */
    private int pageNo = 1;
    private final int pageSize = 20;
    /**
     * Sort as "field,direction"; the tab listener maps tab 0 to browseCount, 1 to updateTime, 2 to
     * buyCount and 3 to salePriceJpy.
     */
    private String sort = "browseCount,desc";
    /**
     * True means the next price-tab tap sorts ascending; each tap flips it.
     */
    private boolean salePrice = true;
    private final List<GoodsBean.DataDTO> goodsList = new ArrayList<>();
    private SmartRefreshLayout mSwipeRefresh;
    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    /**
     * Tab labels in position order; the positions 0 to 3 must match the sort mapping in initTab,
     * and index 3 gets the layout with price arrows.
     */
    private final int[] searchType = {R.string.zonghe, R.string.xinpin, R.string.xiaoliang, R.string.price};
    private View shadowView;
    private ImageView mIvCancel;
    private GoodsPresenter goodsPresenter;
    /**
     * Null until the in-stock toggle is first tapped, then "1" when selected and "0" when
     * deselected.
     */
    private String inventoryAvaliable;
    //是否正在显示仓位弹窗
    private boolean isShowingStorage = false;
    //是否正在显示活动弹窗
    private boolean isShowingActivities = false;
    private ActivitiesSelectPopWindow activitiesSelectPopWindow;
    private StorageSelectPopWindow storageSelectPopWindow;
    /**
     * activitiesIdList holds the activities the user confirmed, and its ids go into goods
     * requests; activitiesList holds every activity offered, loaded by the type "2" brand-info
     * response.
     */
    private List<ActivitiesBean> activitiesIdList = new ArrayList<>();
    private List<ActivitiesBean> activitiesList = new ArrayList<>();
    private TextView tvBrandName;
    private TextView tvSaleCount;
    private TextView tvSearch;
    private TextView tvCancel;
    private EditText etSearch;

    /**
     * Listener returned by KeyboardUtil.observeSoftKeyboard when this activity registers for
     * keyboard changes.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    public boolean isKeyboardVisible;
    /**
     * Stays 0 until the first keyboard callback; that first callback always hides the shadow and
     * search bar, and sets it to 1.
     */
    int keyboardShown = 0;

    /**
     * initRefreshView runs before initData so that mGoodsAdapter already exists when the first
     * goods response arrives; initSearchView sets tvSearch, which the app bar listener from
     * initTitle only reads later, during scrolling.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_detail);
        // Pads the toolbar for the status bar; darkMode then sets the status bar style.
        StatusCompatibilityUtil.setPaddingSmart(BrandDetailActivity.this, findViewById(R.id.toolbar));
        StatusCompatibilityUtil.darkMode(this);
        initTitle();
        initBrandDesc();
        initTab();
        initSearchView();
        initRefreshView();
        initData();
    }

    private void initBrandDesc() {
        tvBrandName = findViewById(R.id.tv_brand_name);
        tvSaleCount = findViewById(R.id.tv_sale_count);
        tvBrandDesc = findViewById(R.id.tv_instruction);
        ivLogo = findViewById(R.id.iv_logo);

    }


    private void initTitle() {
        toolbar = findViewById(R.id.toolbar);
        mAppBar = findViewById(R.id.app_bar);
        mIvCancel = findViewById(R.id.iv_back);
        mIvCancel.setOnClickListener(this);
        // On every app bar move, any open filter popup is dismissed, and the toolbar, search box
        // and back arrow are recoloured in three bands of the scroll offset.
        mAppBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            if (storageSelectPopWindow != null) {
                storageSelectPopWindow.dismiss();
            }
            if (activitiesSelectPopWindow != null) {
                activitiesSelectPopWindow.dismiss();
            }
            int totalScrollRange = appBarLayout.getTotalScrollRange();
            GradientDrawable myGrad = (GradientDrawable) tvSearch.getBackground();
            // verticalOffset is 0 when fully expanded and negative while collapsing, so its
            // absolute value runs from 0 up to totalScrollRange.
            int offset = Math.abs(verticalOffset);
            // Fully expanded: the hint and back arrow are opaque white and the search box fill is
            // white at alpha 50; the toolbar background is left as it was.
            if (offset == 0) {
                tvSearch.setHintTextColor(Color.argb(255, 255, 255, 255));
                myGrad.setColor(Color.argb(50, 255, 255, 255));
                myGrad.setStroke(1, ColorStateList.valueOf(Color.argb(255, 255, 255, 255)));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mIvCancel.setImageTintList(ColorStateList.valueOf(Color.argb(255, 255, 255, 255)));
                } else {
                    mIvCancel.setImageDrawable(ImageTintUtil.tintDrawable(BrandDetailActivity.this, R.mipmap.ic_back_white, Color.argb(255, 255, 255, 255)));
                }
            } else if (offset > 0 && offset <= totalScrollRange / 2) {
                // Because offset is above 0 in this band, range is also above 0 here, so the
                // division is never by zero.
                toolbar.setBackgroundColor(Color.argb((int) ((float) offset / totalScrollRange * 255), 255, 255, 255));
                tvSearch.setHintTextColor(Color.argb((int) ((float) offset / totalScrollRange * 255), 255, 255, 255));
                myGrad.setColor(Color.argb((int) ((float) offset / totalScrollRange * 255), 255, 255, 255));
                myGrad.setStroke(1, ColorStateList.valueOf(Color.argb((int) ((float) offset / totalScrollRange * 255), 255, 255, 255)));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mIvCancel.setImageTintList(ColorStateList.valueOf(Color.argb((int) ((float) offset / totalScrollRange * 255), 255, 255, 255)));
                } else {
                    mIvCancel.setImageDrawable(ImageTintUtil.tintDrawable(BrandDetailActivity.this, R.mipmap.ic_back_white, Color.argb((int) ((float) offset / totalScrollRange * 255), 255, 255, 255)));
                }
            } else {
                float alpha = (float) offset / totalScrollRange * 255;
                toolbar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                tvSearch.setHintTextColor(Color.argb((int) alpha, 158, 158, 158));
                myGrad.setColor(Color.argb((int) alpha, 240, 240, 240));
                myGrad.setStroke(1, ColorStateList.valueOf(Color.argb((int) alpha, 240, 240, 240)));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mIvCancel.setImageTintList(ColorStateList.valueOf(Color.argb((int) alpha, 0, 0, 0)));
                } else {
                    mIvCancel.setImageDrawable(ImageTintUtil.tintDrawable(BrandDetailActivity.this, R.mipmap.ic_back_white, Color.argb((int) alpha, 0, 0, 0)));

                }
                // Offset在0到scrollRange之间按比例换算透明度
            }
        });
    }

    /**
     * 搜索视图
     */
    private void initSearchView() {
        llIsOnsale = findViewById(R.id.ll_is_onsale);
        llStorage = findViewById(R.id.ll_storage);
        llActivities = findViewById(R.id.ll_activities);
        shadowView = findViewById(R.id.shadowView);
        shadowView.setOnClickListener(this);
        llSearch = findViewById(R.id.ll_search);
        tvSearch = findViewById(R.id.tv_searchs);
        tvCancel = findViewById(R.id.tv_search);
        // tv_search is reused as the cancel button of the search bar, while tv_searchs (tvSearch)
        // is the tappable search box in the toolbar that shows the current keyword.
        tvCancel.setText("取消");
        tvCancel.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        etSearch = findViewById(R.id.et_search);
        etSearch.setHint("搜索品牌内商品");
        etSearch.setOnClickListener(this);
        // Registers this activity so that onSoftKeyBoardChange receives keyboard show and hide
        // events.
        mOnGlobalLayoutListener = KeyboardUtil.observeSoftKeyboard(this, this);
        // The in-stock toggle flips its own selected state and its label's, and sends "1" or "0";
        // once tapped, it never goes back to null.
        llIsOnsale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (llIsOnsale.isSelected()) {
                    llIsOnsale.setSelected(false);
                    findViewById(R.id.tv_isonsale).setSelected(false);
                    inventoryAvaliable = "0";
                } else {
                    llIsOnsale.setSelected(true);
                    findViewById(R.id.tv_isonsale).setSelected(true);
                    inventoryAvaliable = "1";
                }
                pageNo = 1;
                searchGoodsData();
            }
        });
        // The storage filter closes the activities popup first, and keeps the activities filter
        // highlighted only if some activity was confirmed; then it highlights itself with the up
        // arrow before opening or closing its own popup.
        llStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activitiesSelectPopWindow != null) {
                    //先把活动页选择器关了
                    activitiesSelectPopWindow.dismiss();
                    llActivities.setSelected(activitiesIdList.size() != 0);
                }
                llStorage.setSelected(true);
                findViewById(R.id.tv_storage).setSelected(true);
                  ((ImageView) findViewById(R.id.iv_storage)).setImageDrawable(getDrawable(R.mipmap.ic_sifi_up));

                // isShowingStorage tells whether to close or open: dismissing lets onDismiss clear
                // the flag and restore the arrow, and opening builds a new popup from the current
                // placePos.
                if (storageSelectPopWindow != null && isShowingStorage) {
                    storageSelectPopWindow.dismiss();
                } else {
                    showSelectPopWindow();
                    isShowingStorage = true;
                }
            }
        });
        // Mirrors the storage handler: it closes the storage popup, keeping that filter
        // highlighted only while placePos is not -1, then toggles the activities popup using
        // isShowingActivities.
        llActivities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (storageSelectPopWindow != null) {
                    storageSelectPopWindow.dismiss();
                    llStorage.setSelected(placePos != -1);
                }
                llActivities.setSelected(true);
                findViewById(R.id.tv_activities).setSelected(true);
                  ((ImageView) findViewById(R.id.iv_activities)).setImageDrawable(getDrawable(R.mipmap.ic_sifi_up));
                if (activitiesSelectPopWindow != null && isShowingActivities) {
                    activitiesSelectPopWindow.dismiss();
                } else {
                    showActivitiesSelect();
                    isShowingActivities = true;
                }
            }
        });
        // Only the keyboard's search action is consumed; returning false lets other editor actions
        // take their default handling.
        etSearch.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideInputWindow(this);
                // The empty view is first turned on here; it is disabled in initRefreshView, so a
                // grid left empty before any search shows no placeholder.
                mGoodsAdapter.isUseEmpty(true);
                // The keyword is trimmed and mirrored into the toolbar box, and the search
                // restarts at page 1 with all other filters kept.
                keyword = etSearch.getText().toString().trim();
                tvSearch.setText(keyword);
                pageNo = 1;
                searchGoodsData();
                return true;
            }
            return false;
        });
    }

    @Override
    public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
        // The first call, whatever visibility it reports, takes the else branch and hides the
        // shadow and search bar; after that the shadow shows while the keyboard is up, and both
        // hide when it goes down.
        isKeyboardVisible = visible;
        if (isKeyboardVisible && keyboardShown == 1) {
            shadowView.setVisibility(View.VISIBLE);
        } else {
            shadowView.setVisibility(View.GONE);
            llSearch.setVisibility(View.GONE);
            keyboardShown = 1;
        }
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // The brand id comes from the "brandId" intent extra; every goods request sends it with a
        // trailing comma.
        brandId = getIntent().getStringExtra("brandId");
        presenter = new BrandPresenter(new BrandModel(), this);
        placePresenter = new PlacePresenter(new PlaceModel(), this);
        // The type argument, "1" or "2", is echoed back to getBrandInfoSuccess, which uses it to
        // choose between filling the header and loading the activity list.
        presenter.getBrandInfo("1", "", "", "", brandId);
        presenter.getBrandInfo("2", "", "", "", brandId);
        placePresenter.getPlaceList();
        goodsPresenter = new GoodsPresenter(new GoodsModel(), this);
        // The first page is requested directly rather than through searchGoodsData, with a literal
        // "," in the activity-ids slot; inventoryAvaliable and keyword are still null at this
        // point.
        goodsPresenter.getGoodsInfo(inventoryAvaliable, brandId + ",", ",", "", "", "", keyword, pageNo, pageSize, sort, placeId, "1");
    }

    /**
     * 刷新列表
     */
    private void initRefreshView() {
        mSwipeRefresh = findViewById(R.id.smart_refresh);
        recyclerView = findViewById(R.id.recycler_view);
        // Two vertical columns with 8dp spacing between items; the decoration is built with the
        // same span count of 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        mGoodsAdapter = new GoodsAdapter(goodsList);
        recyclerView.setAdapter(mGoodsAdapter);
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(2, ScreenUtils.dip2px(this, 8), false));
        mGoodsAdapter.bindToRecyclerView(recyclerView);
        // The empty layout is attached but disabled until a keyword search turns it on.
        mGoodsAdapter.setEmptyView(R.layout.layout_empty_collect);
        mGoodsAdapter.isUseEmpty(false);
        mSwipeRefresh.setEnableScrollContentWhenRefreshed(false);
        // Pull-to-refresh is switched off, so paging happens only through load-more.
        mSwipeRefresh.setEnableRefresh(false);
        // Load-more raises pageNo and repeats the current filters without clearing goodsList, so
        // the response is appended; the spinner is closed at once instead of waiting for the
        // response.
        mSwipeRefresh.setOnLoadMoreListener(refreshLayout -> {
            pageNo++;
            StringBuilder activitiesIds = new StringBuilder();
            if (activitiesIdList.size() != 0) {
                for (int i = 0; i < activitiesIdList.size(); i++) {
                    // Activity ids are joined with a trailing comma, e.g. ids 3 and 7 become
                    // "3,7,"; when no activity is chosen, the string is empty.
                    activitiesIds.append(activitiesIdList.get(i).getId()).append(",");
                }
            }
            goodsPresenter.getGoodsInfo(inventoryAvaliable, brandId + ",", activitiesIds.toString(), "", "", "", keyword, pageNo, pageSize, sort, placeId, "1");
            mSwipeRefresh.finishLoadMore(true);
        });
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the no-more-data flag and reloads from page 1 with the current filters.
                mSwipeRefresh.resetNoMoreData();
                pageNo = 1;
                searchGoodsData();
                mSwipeRefresh.finishRefresh(true);
            }
        });
    }

    /**
     * Uses whatever pageNo the caller set, and every caller here sets it to 1 first; it clears
     * goodsList, mirrors the keyword into the toolbar box, and sends the request with the current
     * filters.
     */
    private void searchGoodsData() {
        tvSearch.setText(keyword);
        goodsList.clear();
        StringBuilder activitiesIds = new StringBuilder();
        if (activitiesIdList.size() != 0) {
            for (int i = 0; i < activitiesIdList.size(); i++) {
                activitiesIds.append(activitiesIdList.get(i).getId()).append(",");
            }
        }
        goodsPresenter.getGoodsInfo(inventoryAvaliable, brandId + ",", activitiesIds.toString(), "", "", "", keyword, pageNo, pageSize, sort, placeId, "1");
    }

    /**
     * 仓位搜索
     */
    private void showSelectPopWindow() {
        // A new popup is built on each open from the current placePos and placeList; placeList is
        // empty if the place response has not arrived yet.
        storageSelectPopWindow = new StorageSelectPopWindow(this, this, placePos, placeList, llStorage);
        storageSelectPopWindow.setSelectedListener(new StorageSelectPopWindow.SelectedListener() {
            @Override
            public void onSelectedChanged(String placeIds, int placePos) {
                placeId = placeIds;
                BrandDetailActivity.this.placePos = placePos;
            }

            @Override
            public void onConfirm(String placId, int placePos) {
                placeId = placId;
                pageNo = 1;
                searchGoodsData();
                storageSelectPopWindow.dismiss();
            }

            @Override
            public void onReset() {
                // No parameter shadows the field here, so this resets the activity's placePos to
                // -1, which onDismiss then reads as no place chosen.
                placePos = -1;
                placeId = "";
                pageNo = 1;
                searchGoodsData();
                storageSelectPopWindow.dismiss();
            }

            @Override
            public void onDismiss() {
                // The arrow icon shows three states: up while the popup is open, plain down when
                // no place is chosen, and the "select" down when one is.
                isShowingStorage = false;
                if (placePos == -1) {
                    llStorage.setSelected(false);
                    findViewById(R.id.tv_storage).setSelected(false);
                      ((ImageView) findViewById(R.id.iv_storage)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_sifi_down));
                } else {
                    llStorage.setSelected(true);
                    findViewById(R.id.tv_storage).setSelected(true);
                    ((ImageView) findViewById(R.id.iv_storage)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_sifi_select_down));
                }
            }
        });
    }

    private void showActivitiesSelect() {
        // The popup is given the full list of offered activities; the chosen ones come back
        // through onConfirm.
        activitiesSelectPopWindow = new ActivitiesSelectPopWindow(this, this, activitiesList, llActivities);
        activitiesSelectPopWindow.setSelectedListener(new ActivitiesSelectPopWindow.SelectedListener() {
            @Override
            public void onSelectedChanged(String activitiesIds, int placePos) {

            }

            @Override
            public void onConfirm(List<ActivitiesBean> data) {
                // The confirmed list replaces activitiesIdList, and the grid reloads from page 1
                // with those ids.
                activitiesIdList = data;
                activitiesSelectPopWindow.dismiss();
                pageNo = 1;
                searchGoodsData();
            }

            @Override
            public void onReset() {
                // Clearing the chosen activities makes the next request send an empty id string,
                // and onDismiss then draws the filter as unselected.
                activitiesIdList.clear();
                pageNo = 1;
                searchGoodsData();
                activitiesSelectPopWindow.dismiss();
            }

            @Override
            public void onDismiss() {
                isShowingActivities = false;
                if (activitiesIdList.size() == 0) {
                    llActivities.setSelected(false);
                    findViewById(R.id.tv_activities).setSelected(false);
                      ((ImageView) findViewById(R.id.iv_activities)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_sifi_down));
                } else {
                    llActivities.setSelected(true);
                    findViewById(R.id.tv_activities).setSelected(true);
                    ((ImageView) findViewById(R.id.iv_activities)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_sifi_select_down));
                }
            }
        });
    }

    /**
     * The raw response is parsed with org.json; type "1" fills the header from the "data" object,
     * and type "2" reads "data" as an array of activities.
     */
    @Override
    public void getBrandInfoSuccess(String type, String data) {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (type.equals("1")) {
            JSONObject dataObject = jsonObj.optJSONObject("data");
            if (dataObject != null) {
                Glide.with(this).load(dataObject.optString("brandUrl")).into(ivLogo);
                tvBrandName.setText(dataObject.optString("name"));
                // The count is shown followed by the fixed suffix, e.g. onSaleGoodsCount 12 shows
                // as "12件在售商品".
                tvSaleCount.setText(dataObject.optString("onSaleGoodsCount") + "件在售商品");
                tvBrandDesc.setText(dataObject.optString("content"));
            }
        } else if (type.equals("2")) {
            // A new activity list also drops any earlier choice, clears the filter's highlight and
            // closes an open popup, so the popup is next rebuilt from the new list.
            JSONArray activities = jsonObj.optJSONArray("data");
            activitiesIdList.clear();
            // The array is turned back into JSON text so that fastjson can map it onto
            // ActivitiesBean objects.
            activitiesList = JSON.parseArray(activities.toString(), ActivitiesBean.class);
            llActivities.setSelected(false);
            if (activitiesSelectPopWindow != null) {
                activitiesSelectPopWindow.dismiss();
            }
        }
    }

    /**
     * 初始化tab
     */
    private void initTab() {
        tabLayout = findViewById(R.id.tabLayout);
        // Every tab uses custom_tab_text except index 3, the price tab, which uses
        // custom_tab_screen with its up arrow made visible.
        for (int i = 0; i < searchType.length; i++) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.custom_tab_text, null);
            if (i == 3) {
                inflate = LayoutInflater.from(this).inflate(R.layout.custom_tab_screen, null);
                inflate.findViewById(R.id.iv_up).setVisibility(View.VISIBLE);
            }
            TextView tv = inflate.findViewById(R.id.tv_tab);
            tv.setText(getString(searchType[i]));//获取string
            tabLayout.addTab(tabLayout.newTab().setCustomView(inflate));
        }
        // The first tab is coloured black by hand, because tabs added before the listener is
        // attached produce no selection callback.
        View firstTab = tabLayout.getTabAt(0).getCustomView();
        TextView firstTabText = firstTab.findViewById(R.id.tv_tab);
        firstTabText.setTextColor(getResources().getColor(R.color.black));
        // Choosing a tab resets the arrows and colours through setStatus, maps the position to a
        // sort, and reloads from page 1.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setStatus(tab);
                if (tab.getPosition() == 0) {
                    sort = "browseCount,desc";
                } else if (tab.getPosition() == 1) {
                    sort = "updateTime,desc";
                } else if (tab.getPosition() == 2) {
                    sort = "buyCount,desc";
                } else if (tab.getPosition() == 3) {
                    // The first tap on the price tab sorts ascending, since salePrice starts true;
                    // each later tap alternates, e.g. asc, desc, asc, and the arrows show the
                    // current direction.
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
                pageNo = 1;
                searchGoodsData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting only matters on the price tab, where it flips the direction just as
                // a new selection does; reselecting any other tab does nothing.
                if (tab.getPosition() == 3) {
                    if (salePrice) {
                        ((ImageView) tab.getCustomView().findViewById(R.id.iv_up)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_up));
                        ((ImageView) tab.getCustomView().findViewById(R.id.iv_down)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_down_unsel));
                        sort = "salePriceJpy,asc";
                        salePrice = false;
                    } else {
                        sort = "salePriceJpy,desc";
                        ((ImageView) tab.getCustomView().findViewById(R.id.iv_down)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_down));
                        ((ImageView) tab.getCustomView().findViewById(R.id.iv_up)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_up_unsel));
                        salePrice = true;
                    }
                    pageNo = 1;
                    searchGoodsData();
                }
            }
        });
    }

    /**
     * Both price arrows are reset to unselected first, so leaving the price tab clears them; the
     * tab listener then sets them again when the price tab itself is chosen.
     */
    private void setStatus(TabLayout.Tab tab) {
        View priceTab = tabLayout.getTabAt(3).getCustomView();
        ((ImageView) priceTab.findViewById(R.id.iv_up)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_up_unsel));
        ((ImageView) priceTab.findViewById(R.id.iv_down)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_down_unsel));
        // Only the chosen tab's label is black; all the others are set to grey.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View view = tabLayout.getTabAt(i).getCustomView();
            TextView textView = view.findViewById(R.id.tv_tab);
            if (i == tab.getPosition()) {
                textView.setTextColor(getResources().getColor(R.color.black));
            } else {
                textView.setTextColor(getResources().getColor(R.color.color_9e9e9e));
            }
        }
    }

    @Override
    public void getGoodsInfoSuccess(GoodsBean bean) {
        // On page 1 the grid is replaced and the no-more-data flag is cleared; on later pages an
        // empty page marks the end, and anything else is appended, e.g. 20 items then 5 items then
        // 0 items ends loading.
        dismissLoadingDialog();
        if (pageNo == 1) {
            mSwipeRefresh.resetNoMoreData();
            mGoodsAdapter.setNewData(bean.getData());
        } else {
            if (bean.getData().size() == 0) {
                mSwipeRefresh.setNoMoreData(true);
            } else {
                mGoodsAdapter.addData(bean.getData());
            }
        }
    }

    @Override
    public void getPlaceListSuccess(PlaceBean bean) {
        // The list is refilled in place, so placeList keeps the same object, the one later passed
        // to the storage popup.
        placeList.clear();
        placeList.addAll(bean.getData());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Tapping the shadow or the cancel button closes the search bar, hides the keyboard,
            // sets keyword to "" rather than null, and reloads page 1.
            case R.id.shadowView:
            case R.id.tv_search:
                hideInputWindow(this);
                llSearch.setVisibility(View.GONE);
                shadowView.setVisibility(View.GONE);
                keyword = "";
                etSearch.setText("");
                pageNo = 1;
                searchGoodsData();
                break;
            // Tapping the toolbar search box collapses the app bar, opens the keyboard on the
            // search field, and shows the search bar over a shadow.
            case R.id.tv_searchs:
                mAppBar.setExpanded(false);
                showInputWindow(this);
                etSearch.requestFocus();
                llSearch.setVisibility(View.VISIBLE);
                shadowView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void getBrandInfoError(String msg) {

    }

    @Override
    public void getGoodsInfoError(String msg) {
        // A page that failed to load is asked for again by the next load-more.
        if (pageNo > 1) pageNo--;
    }

    @Override
    public void getPlaceListError(String msg) {

    }


    @Override
    public void netError() {
        // Same rollback as for a goods error, e.g. load-more had raised pageNo to 3 and the
        // network failed, so it drops back to 2 and the next load-more asks for page 3 again.
        if (pageNo > 1) pageNo--;
    }
}

/*
 * Shows a goods search screen: a two-column product grid that can be sorted, filtered and paged,
 * with an optional brand banner above it. It starts from the keyword passed in the intent. The
 * place list request is followed by two brand-info requests that fill the brand and activity
 * dropdowns, and the brand-zone lookup is followed by the first goods page. Every goods query is
 * built from shared fields: keyword, sort, placeId, the brand and activity selections, the stock
 * flag and pageNo. Presenter callbacks (getGoodsInfoSuccess and the others) update the list, and
 * an empty first page switches the screen into a recommendation mode that refresh and load-more
 * then follow.
 */
package com.app.nightmall.module.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.brand.bean.ActivitiesBean;
import com.app.nightmall.module.brand.bean.BrandBean;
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
import com.app.nightmall.module.mine.BrandDetailActivity;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.view.ActivitiesSelectPopWindow;
import com.app.nightmall.util.view.BrandSelectPopWindow;
import com.app.nightmall.util.view.GridSpaceItemDecoration;
import com.app.nightmall.util.view.StorageSelectPopWindow;
import com.app.nightmall.util.weight.SharedPreferencesUtils;
import com.app.nightmall.util.weight.onKeyDownUtil;
import com.bumptech.glide.Glide;
import com.github.easyview.EasyImageView;
import com.github.easyview.EasyLinearLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.tools.ScreenUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the view for three presenters, so their success and error callbacks land on this
 * activity and change its shared query fields and widgets.
 */
public class GoodsListActivity extends BaseActivity implements View.OnClickListener, PlaceContract.View, GoodsContract.View, BrandContract.View {
    private RecyclerView recyclerView;
    /**
     * Filled by getPlaceListSuccess and handed to each new StorageSelectPopWindow. The list object
     * is kept and only its contents change.
     */
    private final List<PlaceBean.DataDTO> placeList = new ArrayList<>();
    /**
     * Replaced as a whole by getBrandInfoSuccess for type "1". Later brand popups read the new
     * list, while a popup that already exists keeps the list it was given.
     */
    private List<BrandBean> brandList = new ArrayList<>();
    private SmartRefreshLayout mSwipeRefresh;
    /**
     * One-based page index sent with every goods request. Filter, sort, search and refresh actions
     * reset it to 1, load-more raises it, and a failed request lowers it again.
     */
    private int pageNo = 1;
    private final int pageSize = 20;
    private StorageSelectPopWindow storageSelectPopWindow;
    private BrandSelectPopWindow brandSelectPopWindow;
    private ActivitiesSelectPopWindow activitiesSelectPopWindow;
    private GoodsAdapter mGoodsAdapter;
    private ImageView ivCancel;
    private EditText et_search;
    private TabLayout tabLayout;
    private FloatingActionButton goTop;
    /**
     * Index of the chosen place in placeList, or -1 when no place filter is set. It decides how
     * the storage button is highlighted.
     */
    private int placePos = -1;
    private String placeId = "";
    /**
     * Sort key sent to the server as "field,direction". The default matches tab 0.
     */
    private String sort = "browseCount,desc";
    /**
     * When true, the next tap on the price tab sorts ascending; each tap flips it.
     */
    private boolean salePrice = true;
    private String keyword = "";
    /**
     * Brands chosen in the brand popup. They are sent as comma-joined ids, and an empty list means
     * no brand filter.
     */
    private List<BrandBean> brandIdList = new ArrayList<>();
    private List<ActivitiesBean> activitiesIdList = new ArrayList<>();
    private List<ActivitiesBean> activitiesList = new ArrayList<>();
    private GoodsPresenter goodsPresenter;
    private LinearLayout llBrand;
    private LinearLayout llStorage;
    private EasyImageView ivBrandLogo;
    private TextView tvBrandName;
    private LinearLayout llIsOnsale;
    /**
     * Stock filter sent with goods queries. It stays "" until the on-sale toggle is first tapped,
     * then switches between "1" and "0".
     */
    private String inventoryAvaliable = "";
    private EasyLinearLayout llBrandZone;
    /**
     * Id of the brand found by getBrandZone, passed on when the brand zone is clicked. It stays
     * null until a brand is found.
     */
    private String brandId;
    private LinearLayout llActivities;
    /**
     * Labels in tab order; initTab and onTabSelected rely on index 3 being the price tab.
     */
    private final int[] searchType = new int[]{
            R.string.zonghe,
            R.string.xinpin,
            R.string.xiaoliang,
            R.string.price
    };
    /**
     * Header shown above recommended goods when a search returns nothing.
     */
    private View heardView;
    /**
     * Header shown above normal search results.
     */
    private View heardViewEmpty;
    /**
     * True while the screen shows recommendations instead of search results.
     */
    private boolean isNoData = false;
    /**
     * The isShowing flags record whether each dropdown is open, so a second tap on its button
     * closes it; onDismiss clears them.
     */
    private boolean isShowingBrand = false;
    private boolean isShowingStorage = false;
    private boolean isShowingActivities = false;
    private BrandPresenter brandPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must come before initClick and initData, because both use the views it looks up
        // (recyclerView, mSwipeRefresh, et_search).
        super.onCreate(savedInstanceState);
        StatusCompatibilityUtil.immersive(this);
        setContentView(R.layout.activity_goods_list);
        initView();
        initTab();
        initClick();
        initData();
    }

    private void initClick() {
        // Both headers are inflated once here and reused, because getGoodsInfoSuccess swaps them
        // in and out.
        heardView = getLayoutInflater().inflate(R.layout.layout_empty_search, null);
        heardViewEmpty = getLayoutInflater().inflate(R.layout.layout_empty_search_view, null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The cast works because the grid set in initView is a GridLayoutManager, which
                // extends LinearLayoutManager.
                int firstVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (firstVisible == 0) {
                        goTop.hide();
                    } else {
                        goTop.show();
                    }
                }
            }
        });
        mSwipeRefresh.setEnableScrollContentWhenRefreshed(false);
        mSwipeRefresh.setOnLoadMoreListener(refreshLayout -> {
            // The page is raised before the request, and getGoodsInfoError lowers it again if the
            // request fails.
            pageNo++;
            showLoadingDialog();
            // In no-data mode the next page of recommendations is fetched instead of filtered
            // goods.
            if (isNoData) {
                getRecommendList();
            } else {
                // Ids are joined with a comma after each one; brands 5 and 9 give "5,9,", and no
                // brands give "".
                StringBuilder brandBuilder = new StringBuilder();
                if (brandIdList.size() != 0) {
                    for (int i = 0; i < brandIdList.size(); i++) {
                        brandBuilder.append(brandIdList.get(i).getId()).append(",");
                    }
                }
                StringBuilder activitiesBuilder = new StringBuilder();
                if (activitiesIdList.size() != 0) {
                    for (int i = 0; i < activitiesIdList.size(); i++) {
                        activitiesBuilder.append(activitiesIdList.get(i).getId()).append(",");
                    }
                }
                goodsPresenter.getGoodsInfo(inventoryAvaliable, brandBuilder.toString(), activitiesBuilder.toString(), "", "", "",
                        keyword, pageNo, pageSize, sort, placeId, "1");
            }

            // Load-more is ended at once rather than when the response arrives;
            // getGoodsInfoSuccess later marks the end of data when a page comes back empty.
            mSwipeRefresh.finishLoadMore(true);
        });
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing the no-more-data state lets load-more work again after a list that had
                // run out.
                mSwipeRefresh.resetNoMoreData();
                pageNo = 1;
                if (isNoData) {
                    getRecommendList();
                } else {
                    searchGoodsData();
                }
                // Like load-more, the refresh indicator closes before the data arrives.
                mSwipeRefresh.finishRefresh(true);
            }
        });

        et_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The search runs only when onKeyDownUtil.isNotFastClick() returns true. Otherwise
                // the listener returns false and the editor action is not consumed.
                if (onKeyDownUtil.isNotFastClick()) {
                    // The typed text becomes the shared keyword used by the brand-zone, goods and
                    // brand-info requests below.
                    keyword = v.getText().toString();
                    hideInputWindow(this);
                    SharedPreferencesUtils.saveSearchHistory("historyList", keyword, 8);
                    // A new search leaves no-data mode and shows the sort tabs and brand zone
                    // again; getGoodsInfoSuccess hides them once more if this search is also
                    // empty.
                    if (isNoData) {
                        isNoData = false;
                        tabLayout.setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_tab).setVisibility(View.VISIBLE);
                        llBrandZone.setVisibility(View.VISIBLE);
                    }
                    pageNo = 1;
                    // Brand and activity selections are cleared because the dropdown lists are
                    // fetched again for the new keyword.
                    brandIdList.clear();
                    activitiesIdList.clear();
                    // The goods request for the new keyword is sent from getBrandZone's callback,
                    // so the banner and list are loaded in that order.
                    getBrandZone();
                    brandPresenter.getBrandInfo("1", "", keyword, "", "");
                    brandPresenter.getBrandInfo("2", "", keyword, "", "");
                    return true;
                }
            }
            return false;
        });

    }

    private void initData() {
        PlacePresenter placePresenter = new PlacePresenter(new PlaceModel(), this);
        brandPresenter = new BrandPresenter(new BrandModel(), this);
        // The starting keyword comes from the "keyword" intent extra and is shown in the search
        // box.
        keyword = getIntent().getStringExtra("keyword");
        et_search.setText(keyword);
        // The reply (getPlaceListSuccess or getPlaceListError) goes on to request the brand and
        // activity lists.
        placePresenter.getPlaceList();
        findViewById(R.id.search_title).setVisibility(View.VISIBLE);
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.sl_title));
        // The first goods page is requested from getBrandZone's callback rather than here.
        getBrandZone();
        StatusCompatibilityUtil.darkMode(this, true);
    }

    private void getBrandZone() {
        showLoadingDialog();
        // Looks up a brand matching the keyword. A brand in "data" shows the zone banner, and the
        // goods list is requested afterwards.
        OkGo.<String>get(ConstantUtils.goodsBrand)
                .params("name", keyword)
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response, String msg) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body());
                            // The message parameter is replaced by the server's "message" field;
                            // the code below does not read it.
                            msg = jsonObject.optString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject != null) {
                            // A non-success code leaves the zone's visibility as it was, but the
                            // goods list is still requested.
                            if (StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                                JSONObject brandObject = jsonObject.optJSONObject("data");
                                if (brandObject != null) {
                                    llBrandZone.setVisibility(View.VISIBLE);
                                    // Stored for the ll_brand_zone click in onClick.
                                    brandId = brandObject.optString("id");
                                    Glide.with(GoodsListActivity.this).load(brandObject.optString("brandUrl")).override(420, 420).into(ivBrandLogo);
                                    tvBrandName.setText(brandObject.optString("name"));
                                } else {
                                    llBrandZone.setVisibility(View.GONE);
                                }
                            }
                            // Runs only when the body parsed as JSON; for an unparsable body no
                            // goods request is sent.
                            getGoodsData();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed brand lookup still loads the goods list.
                        getGoodsData();
                    }
                });
    }

    private void initView() {
        ivCancel = findViewById(R.id.iv_cancel);
        goTop = findViewById(R.id.fb_top);
        findViewById(R.id.tv_search).setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recyclerView);
        // Two columns, scrolling vertically; GridSpaceItemDecoration adds 8dp gaps between them.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(
                2,
                ScreenUtils.dip2px(this, 8),
                true));
        mGoodsAdapter = new GoodsAdapter();
        recyclerView.setAdapter(mGoodsAdapter);
        goodsPresenter = new GoodsPresenter(new GoodsModel(), this);
        // Binds the adapter to the list so its header views (setHeaderView) show up there.
        mGoodsAdapter.bindToRecyclerView(recyclerView);
        mSwipeRefresh = findViewById(R.id.smart_refresh);
        //搜索框
        et_search = findViewById(R.id.et_search);
        et_search.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
        goTop.setOnClickListener(this);
        llIsOnsale = findViewById(R.id.ll_is_onsale);
        llBrand = findViewById(R.id.ll_brand);
        ivBrandLogo = findViewById(R.id.iv_brand_logo);
        tvBrandName = findViewById(R.id.tv_brand_name);
        llBrandZone = findViewById(R.id.ll_brand_zone);
        llStorage = findViewById(R.id.ll_storage);
        llActivities = findViewById(R.id.ll_activities);
        llBrandZone.setOnClickListener(this);
        // The toggle keeps the container and its label selected together and resends page 1 with
        // the new stock value.
        llIsOnsale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llIsOnsale.isSelected()) {
                    llIsOnsale.setSelected(false);
                    findViewById(R.id.tv_isonsale).setSelected(false);
                    // Once the toggle has been used, turning it off sends "0" rather than the
                    // initial "".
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
        llActivities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening one dropdown closes the other two, and their buttons stay highlighted
                // only if their filter is set (a place chosen, or a non-empty id list).
                if (storageSelectPopWindow != null) {
                    storageSelectPopWindow.dismiss();
                    llStorage.setSelected(placePos != -1);
                }
                if (brandSelectPopWindow != null) {
                    brandSelectPopWindow.dismiss();
                    llBrand.setSelected(brandIdList.size() != 0);
                }
                // The button is highlighted with an up arrow while its dropdown opens; onDismiss
                // picks the final look.
                llActivities.setSelected(true);
                findViewById(R.id.tv_activities).setSelected(true);
                ((ImageView) findViewById(R.id.iv_activities)).setImageDrawable(getDrawable(R.mipmap.ic_sifi_up));
                // A second tap while open closes the popup; otherwise a new one is built and
                // shown.
                if (activitiesSelectPopWindow != null && isShowingActivities) {
                    activitiesSelectPopWindow.dismiss();
                } else {
                    showActivitiesSelect();
                    isShowingActivities = true;
                }
            }
        });
        llBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                ((ImageView) findViewById(R.id.iv_brand)).setImageDrawable(getDrawable(R.mipmap.ic_sifi_up));
                if (brandSelectPopWindow != null && isShowingBrand) {
                    brandSelectPopWindow.dismiss();
                } else {
                    showBrandSelect();
                    isShowingBrand = true;
                }
            }
        });
        llStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (brandSelectPopWindow != null) {
                    brandSelectPopWindow.dismiss();
                    llBrand.setSelected(brandIdList.size() != 0);
                }
                if (activitiesSelectPopWindow != null) {
                    activitiesSelectPopWindow.dismiss();
                    llActivities.setSelected(activitiesIdList.size() != 0);
                }
                llStorage.setSelected(true);
                findViewById(R.id.tv_storage).setSelected(true);
                ((ImageView) findViewById(R.id.iv_storage)).setImageDrawable(getDrawable(R.mipmap.ic_sifi_up));
                if (storageSelectPopWindow != null && isShowingStorage) {
                    storageSelectPopWindow.dismiss();
                } else {
                    showSelectPopWindow();
                    isShowingStorage = true;
                }
            }
        });
    }

    private void showBrandSelect() {
        // A new popup is built on every open from the current brandList, anchored to llStorage.
        brandSelectPopWindow = new BrandSelectPopWindow(this, this, brandList, llStorage);
        brandSelectPopWindow.setSelectedListener(new BrandSelectPopWindow.SelectedListener() {
            @Override
            public void onSelectedChanged(String data, int pos) {

            }

            @Override
            public void onConfirm(List<BrandBean> brandBeanList) {
                // The popup's chosen list becomes the brand filter, and the query restarts at page
                // 1.
                GoodsListActivity.this.brandIdList = brandBeanList;
                brandSelectPopWindow.dismiss();
                pageNo = 1;
                searchGoodsData();
            }

            @Override
            public void onReset() {
                // Clearing the brand filter also refreshes the results before the popup closes.
                brandIdList.clear();
                pageNo = 1;
                searchGoodsData();
                brandSelectPopWindow.dismiss();
            }

            @Override
            public void onDismiss() {
                // Picks the button's final look: down arrow when no brand is chosen, selected down
                // arrow otherwise.
                isShowingBrand = false;
                if (brandIdList.size() == 0) {
                    llBrand.setSelected(false);
                    findViewById(R.id.tv_brand).setSelected(false);
                    ((ImageView) findViewById(R.id.iv_brand)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_sifi_down));
                } else {
                    llBrand.setSelected(true);
                    findViewById(R.id.tv_brand).setSelected(true);
                    ((ImageView) findViewById(R.id.iv_brand)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_sifi_select_down));
                }
            }
        });
    }

    private void showActivitiesSelect() {
        // Built anew on every open from activitiesList, anchored to llActivities.
        activitiesSelectPopWindow = new ActivitiesSelectPopWindow(this, this, activitiesList, llActivities);
        activitiesSelectPopWindow.setSelectedListener(new ActivitiesSelectPopWindow.SelectedListener() {
            @Override
            public void onSelectedChanged(String data, int pos) {

            }

            @Override
            public void onConfirm(List<ActivitiesBean> activitiesBeanList) {
                // The chosen activities replace the filter and the list reloads from page 1.
                GoodsListActivity.this.activitiesIdList = activitiesBeanList;
                activitiesSelectPopWindow.dismiss();
                pageNo = 1;
                searchGoodsData();
            }

            @Override
            public void onReset() {
                // Reset clears every activity and reloads before closing.
                activitiesIdList.clear();
                pageNo = 1;
                searchGoodsData();
                activitiesSelectPopWindow.dismiss();
            }

            @Override
            public void onDismiss() {
                isShowingActivities = false;
                // Same highlight rule as the brand button, based on whether any activity is
                // chosen.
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

    private void showSelectPopWindow() {
        // placePos is passed so the popup can open with the previous choice marked.
        storageSelectPopWindow = new StorageSelectPopWindow(this, this, placePos, placeList, llStorage);
        storageSelectPopWindow.setSelectedListener(new StorageSelectPopWindow.SelectedListener() {
            @Override
            public void onSelectedChanged(String data, int pos) {
                // A tap updates placeId and placePos right away, even before confirming, so
                // closing without confirming keeps the tapped place for later queries.
                placeId = data;
                placePos = pos;
            }

            @Override
            public void onConfirm(String data, int pos) {
                // Confirm sets placeId again, reloads from page 1 and closes the popup.
                placeId = data;
                pageNo = 1;
                searchGoodsData();
                storageSelectPopWindow.dismiss();
            }

            @Override
            public void onReset() {
                // -1 and "" together mean no place filter.
                placePos = -1;
                placeId = "";
                pageNo = 1;
                searchGoodsData();
                storageSelectPopWindow.dismiss();
            }

            @Override
            public void onDismiss() {
                isShowingStorage = false;
                // The storage button keeps its selected look only while a place index is set.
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

    /**
     * Builds the same query as searchGoodsData but does not open a loading dialog; getBrandZone
     * already opened one.
     */
    private void getGoodsData() {
        StringBuilder brandBuilder = new StringBuilder();
        if (brandIdList.size() != 0) {
            for (int i = 0; i < brandIdList.size(); i++) {
                brandBuilder.append(brandIdList.get(i).getId()).append(",");
            }
        }
        StringBuilder activitiesBuilder = new StringBuilder();
        if (activitiesIdList.size() != 0) {
            for (int i = 0; i < activitiesIdList.size(); i++) {
                activitiesBuilder.append(activitiesIdList.get(i).getId()).append(",");
            }
        }
        // The three empty strings and the trailing "1" are fixed for every filtered query; only
        // the shared fields vary.
        goodsPresenter.getGoodsInfo(inventoryAvaliable, brandBuilder.toString(), activitiesBuilder.toString(), "", "", "",
                keyword, pageNo, pageSize, sort, placeId, "1");

    }

    private void searchGoodsData() {
        // Called after every filter, sort or refresh change, each of which sets pageNo to 1 first.
        showLoadingDialog();
        StringBuilder brandBuilder = new StringBuilder();
        if (brandIdList.size() != 0) {
            for (int i = 0; i < brandIdList.size(); i++) {
                brandBuilder.append(brandIdList.get(i).getId()).append(",");
            }
        }
        StringBuilder activitiesBuilder = new StringBuilder();
        if (activitiesIdList.size() != 0) {
            for (int i = 0; i < activitiesIdList.size(); i++) {
                activitiesBuilder.append(activitiesIdList.get(i).getId()).append(",");
            }
        }
        goodsPresenter.getGoodsInfo(inventoryAvaliable, brandBuilder.toString(), activitiesBuilder.toString(), "", "", "",
                keyword, pageNo, pageSize, sort, placeId, "1");

    }

    /**
     * Builds one custom tab per label in searchType, so tab positions match its indexes.
     */
    private void initTab() {
        tabLayout = findViewById(R.id.tabLayout);
        for (int i = 0; i < searchType.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.custom_tab_text, null);
            // The price tab (index 3) uses a layout with up and down arrow icons for its sort
            // direction.
            if (i == 3) {
                view = LayoutInflater.from(this).inflate(R.layout.custom_tab_screen, null);
                view.findViewById(R.id.iv_up).setVisibility(View.VISIBLE);
            }
            TextView textView = view.findViewById(R.id.tv_tab);
            textView.setText(getString(searchType[i]));
            tabLayout.addTab(tabLayout.newTab().setCustomView(view));
        }
        ((TextView)tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tv_tab)).setTextColor(getResources().getColor(R.color.black));
        //TabLayout的Tab点击的监听器
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Resets the price arrows and recolours the tabs before the new sort is applied.
                setStatus(tab);
                if (tab.getPosition() == 0) {
                    sort = "browseCount,desc";
                } else if (tab.getPosition() == 1) {
                    sort = "updateTime,desc";
                } else if (tab.getPosition() == 2) {
                    sort = "buyCount,desc";
                } else if (tab.getPosition() == 3) {
                    // The first price tap gives "salePriceJpy,asc" and sets salePrice to false, so
                    // the next tap gives descending.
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
                // Every tab change restarts the list at page 1.
                pageNo = 1;
                searchGoodsData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the already-selected price tab flips the direction; reselecting the
                // other tabs does nothing.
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
     * 更换Tab选中效果
     */
    private void setStatus(TabLayout.Tab tab) {
        ((ImageView) Objects.requireNonNull(tabLayout.getTabAt(3).getCustomView()).findViewById(R.id.iv_up)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_up_unsel));
        ((ImageView) tabLayout.getTabAt(3).getCustomView().findViewById(R.id.iv_down)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_down_unsel));
        // Only the given tab's label is black; every other label is grey.
        for (int j = 0; j < tabLayout.getTabCount(); j++) {
            if (j == tab.getPosition()) {
                ((TextView)tabLayout.getTabAt(j).getCustomView().findViewById(R.id.tv_tab)).setTextColor(getResources().getColor(R.color.black));
            } else {
                ((TextView)tabLayout.getTabAt(j).getCustomView().findViewById(R.id.tv_tab)).setTextColor(getResources().getColor(R.color.color_9e9e9e));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the close icon, the back-to-top button and the brand zone banner.
        switch (v.getId()) {
            case R.id.iv_cancel:
                finish();
                break;
            case R.id.fb_top:
                recyclerView.scrollToPosition(0);
                goTop.hide();
                break;
            case R.id.ll_brand_zone:
                Bundle bundle = new Bundle();
                // brandId is the value set by the last getBrandZone success.
                bundle.putString("brandId", brandId);
                readyGo(BrandDetailActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void getGoodsInfoSuccess(GoodsBean bean) {
        dismissLoadingDialog();
        // A first page replaces the list; later pages are appended or end loading.
        if (pageNo == 1) {
            mSwipeRefresh.resetNoMoreData();
            mGoodsAdapter.setNewData(bean.getData());
            // An empty first page switches the screen into no-data mode. The sort tabs and brand
            // zone are hidden, the heardView header is shown, and recommended goods are requested
            // instead. While isNoData stays true, refresh and load-more fetch recommendations
            // rather than filtered goods, and an empty page of them asks for nothing more.
            if (bean.getData().size() == 0 && !isNoData) {
                isNoData = true;
                tabLayout.setVisibility(View.GONE);
                findViewById(R.id.ll_tab).setVisibility(View.GONE);
                llBrandZone.setVisibility(View.GONE);
                mGoodsAdapter.setHeaderView(heardView);
                getRecommendList();
            } else {
                // In normal mode the search-results header is shown. In no-data mode an empty page
                // of recommendations changes nothing more, so the requests stop.
                if (!isNoData) {
                    mGoodsAdapter.setHeaderView(heardViewEmpty);
                }
            }
        } else {
            // An empty later page marks the end of data, which turns off load-more until the next
            // refresh or reset.
            if (bean.getData().size() == 0) {
                mSwipeRefresh.finishLoadMoreWithNoMoreData();
            } else {
                mGoodsAdapter.addData(bean.getData());
            }
        }
    }

    private void getRecommendList() {
        // Recommendations ignore keyword, filters and sort and send "2" in the sixth slot; only
        // the page changes.
        goodsPresenter.getGoodsInfo("", "", "", "", "", "2", "", pageNo, pageSize, "", "", "1");
    }

    @Override
    public void getGoodsInfoError(String msg) {
        dismissLoadingDialog();
        // A failed load-more is asked for again by the next one.
        if (pageNo > 1) pageNo--;
    }

    /**
     * type "1" carries the brand list and "2" the activity list, matching the two getBrandInfo
     * calls; other types are ignored.
     */
    @Override
    public void getBrandInfoSuccess(String type, String data) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return;
        }
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        if (jsonArray != null) {
            if (type.equals("1")) { //品牌
                brandIdList.clear();
                // A new brand list clears the current brand choice and closes any open brand
                // popup, so the popup rebuilds from fresh data next time.
                brandList = JSON.parseArray(jsonArray.toString(), BrandBean.class);
                llBrand.setSelected(false);
                ((TextView) findViewById(R.id.tv_brand)).setText("品牌");
                if (brandSelectPopWindow != null) {
                    brandSelectPopWindow.dismiss();
                }
            } else if (type.equals("2")) { //活动
                activitiesIdList.clear();
                // New activity data also clears the chosen activities and closes the open popup.
                activitiesList = JSON.parseArray(jsonArray.toString(), ActivitiesBean.class);
                llActivities.setSelected(false);
                if (activitiesSelectPopWindow != null) {
                    activitiesSelectPopWindow.dismiss();
                }
            }
        }

    }

    @Override
    public void getBrandInfoError(String msg) {

    }

    @Override
    public void netError() {
        // Closes the loading dialog and tells the user the network request failed.
        dismissLoadingDialog();
        showTextToastShort(this, getString(R.string.netError));
    }

    @Override
    public void getPlaceListSuccess(PlaceBean placeBean) {
        // Contents are replaced in place because placeList is final and shared with the storage
        // popup.
        placeList.clear();
        placeList.addAll(placeBean.getData());
        // The brand and activity lists are requested only after the place list replies, on success
        // or error.
        brandPresenter.getBrandInfo("1", "", keyword, "", "");
        brandPresenter.getBrandInfo("2", "", keyword, "", "");
    }

    @Override
    public void getPlaceListError(String msg) {
        brandPresenter.getBrandInfo("1", "", keyword, "", "");
        brandPresenter.getBrandInfo("2", "", keyword, "", "");
    }
}

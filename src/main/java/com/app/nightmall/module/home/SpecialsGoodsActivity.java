/*
 * Shows special-offer goods in a paged two-column grid and lets the user narrow it with a sort tab
 * row, an in-stock toggle and three popup filters for storage place, brand and activities.
 * onCreate runs initView, which builds the grid and tabs, then initClick, which wires the
 * listeners, then initData, which reads the intent's "type" and "keyword", asks for the place list
 * and makes the first goods request. A successful place list then starts the two brand requests,
 * type "1" for brands and "2" for activities, that fill the brand and activities popups. Each
 * filter or sort change sets pageNo back to 1 and calls searchGoodsData. searchGoodsData builds
 * its query from the shared fields sort, placeId, brandIdList, activitiesIdList and
 * inventoryAvaliable. The success callback replaces the grid on page 1 and appends to it on later
 * pages.
 */
package com.app.nightmall.module.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.app.nightmall.module.home.adapter.GoodsSpecialAdapter;
import com.app.nightmall.module.home.adapter.PlaceAdapter;
import com.app.nightmall.module.home.bean.PlaceBean;
import com.app.nightmall.module.home.bean.SpecialGoodsBean;
import com.app.nightmall.module.home.contract.GoodsSpecialContract;
import com.app.nightmall.module.home.contract.PlaceContract;
import com.app.nightmall.module.home.model.GoodsSpecialModel;
import com.app.nightmall.module.home.model.PlaceModel;
import com.app.nightmall.module.home.presenter.GoodsSpecialPresenter;
import com.app.nightmall.module.home.presenter.PlacePresenter;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.view.ActivitiesSelectPopWindow;
import com.app.nightmall.util.view.BrandSelectPopWindow;
import com.app.nightmall.util.view.GridSpaceItemDecoration;
import com.app.nightmall.util.view.StorageSelectPopWindow;
import com.app.nightmall.util.weight.SharedPreferencesUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.tools.ScreenUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialsGoodsActivity extends BaseActivity implements View.OnClickListener, GoodsSpecialContract.View, PlaceContract.View, BrandContract.View {

    /**
     * Not read or written by the methods here; the grid's rows live in mGoodsSpecialAdapter.
     */
    private final List<SpecialGoodsBean.DataDTO> SpecGoodsList = new ArrayList<>();
    private final List<PlaceBean.DataDTO> list = new ArrayList<>();

    private RecyclerView recyclerView;// 商品list
    private FloatingActionButton goTop;// 返回顶部

    private SmartRefreshLayout mSwipeRefresh;
    GoodsSpecialPresenter presenter;
    private GridLayoutManager manager;
    private ImageView ivBack;
    private TextView tvTitle;
    private GoodsSpecialAdapter mGoodsSpecialAdapter;
    /**
     * One-based page index; load-more raises it before asking, and the error paths lower it again
     * so a failed page is requested once more.
     */
    private int pageNo = 1;
    private final int pageSize = 20;
    private TabLayout tabLayout;
    private RecyclerView rvPlace;
    private PopupWindow popupWindow;
    private PlaceAdapter popAdapter;
    private PlacePresenter placePresenter;
    /**
     * Index of the chosen storage place as reported by the storage popup; -1 means none is chosen,
     * and the storage header's highlight depends on that check.
     */
    private int placePos = -1;
    /**
     * Place value sent with every goods query; empty until the storage popup reports a choice, and
     * set back to empty on reset.
     */
    private String placeId = "";
    private StorageSelectPopWindow storageSelectPopWindow;
    private LinearLayout llStorage, llBrand, llActivities, llIsOnsale;
    /**
     * Default sort is the one tab 0 sets, so the first load matches the tab shown as selected.
     */
    private String sort = "browseCount,desc";
    private String specType;
    /**
     * Direction for the next price-tab tap: true gives ascending and then flips to false, false
     * gives descending and flips back to true.
     */
    private boolean salePrice = true;
    private String keyword = "";
    private BrandPresenter brandPresenter;
    /**
     * String ids in tab order; the position of each entry is the tab position that onTabSelected
     * maps to a sort key.
     */
    private final int[] searchType = new int[]{R.string.zonghe, R.string.xinpin, R.string.xiaoliang, R.string.price};
    /**
     * Brands the user confirmed; their ids are joined into the brand argument of each search, and
     * a non-empty list keeps the brand header highlighted.
     */
    private List<BrandBean> brandIdList = new ArrayList<>();
    private List<ActivitiesBean> activitiesIdList = new ArrayList<>();
    private List<ActivitiesBean> activitiesList = new ArrayList<ActivitiesBean>();
    private BrandSelectPopWindow brandSelectPopWindow;
    /**
     * Track whether each popup is currently open, so a second tap on a header closes the popup
     * instead of building a new one; each onDismiss sets its flag back to false.
     */
    private boolean isShowingBrand = false;
    private boolean isShowingStorage = false;
    private boolean isShowingActivities = false;
    private ActivitiesSelectPopWindow activitiesSelectPopWindow;
    /**
     * Stays empty until the in-stock toggle is first tapped, after which it is always "1" or "0".
     */
    private String inventoryAvaliable = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCompatibilityUtil.immersive(this);
        setContentView(R.layout.activity_spec_goods_list);
        // initView must run before initClick, because initClick reads the custom view of tab 0
        // that initTab creates.
        initView();
        initClick();
        // initData runs last so the listeners exist before the first request; getGoodsData creates
        // the presenter that every later searchGoodsData call uses.
        initData();
    }

    private void initClick() {
        goTop.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        // The filter headers are looked up here rather than in initView, so they are only usable
        // after this method has run.
        llIsOnsale = findViewById(R.id.ll_is_onsale);
        llBrand = findViewById(R.id.ll_brand);
        llStorage = findViewById(R.id.ll_storage);
        llActivities = findViewById(R.id.ll_activities);
        ((TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tv_tab)).setTextColor(getResources().getColor(R.color.black));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The grid uses a GridLayoutManager, which is a subclass of LinearLayoutManager,
                // so this cast holds.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //当第一个可见元素为第一个item时，将返回顶部按钮隐藏
                    if (firstVisibleItemPosition == 0) {
                        goTop.hide();
                    } else {
                        goTop.show();
                    }
                }
            }
        });

        mSwipeRefresh.setEnableScrollContentWhenRefreshed(false);
        // Load-more asks for the next page with the current filters; the success callback later
        // appends it, or marks the end when that page comes back empty.
        mSwipeRefresh.setOnLoadMoreListener(layout -> {
            pageNo++;
            searchGoodsData();
            mSwipeRefresh.finishLoadMore(true);
        });
        // Pull-to-refresh clears the no-more-data flag and reloads from page 1, so paging can
        // continue after an earlier end was reached.
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mSwipeRefresh.resetNoMoreData();
                pageNo = 1;
                searchGoodsData();
                mSwipeRefresh.finishRefresh(true);
            }
        });
        llIsOnsale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between "1" when selected and "0" when not, then reloads from page 1
                // with the new stock condition.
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
        llActivities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening one filter popup closes the other two first; each closed header stays
                // highlighted only if its filter still holds a selection.
                if (storageSelectPopWindow != null) {
                    storageSelectPopWindow.dismiss();
                    llStorage.setSelected(placePos != -1);
                }
                if (brandSelectPopWindow != null) {
                    brandSelectPopWindow.dismiss();
                    llBrand.setSelected(brandIdList.size() != 0);
                }

                llActivities.setSelected(true);
                findViewById(R.id.tv_activities).setSelected(true);
                ((ImageView) findViewById(R.id.iv_activities)).setImageDrawable(getDrawable(R.mipmap.ic_sifi_up));
                // Acts as a toggle: a second tap while the popup is open closes it, otherwise a
                // new popup is built from the current activitiesList.
                if (activitiesSelectPopWindow != null&&isShowingActivities) {
                    activitiesSelectPopWindow.dismiss();
                }else {
                    showActivitiesSelect();
                    isShowingActivities =true;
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
                // Same toggle as the activities header; a new popup is built each time, so it
                // always shows the latest brandList.
                if (brandSelectPopWindow != null&&isShowingBrand) {
                    brandSelectPopWindow.dismiss();
                }else {
                    showBrandSelect();
                    isShowingBrand =true;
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
                // Same toggle; the storage popup receives placePos so it can show the place chosen
                // before.
                if (storageSelectPopWindow != null&&isShowingStorage) {
                    storageSelectPopWindow.dismiss();
                }else {
                    showSelectPopWindow();
                    isShowingStorage = true;
                }


            }
        });
    }

    private List<BrandBean> brandList = new ArrayList<>();

    private void showBrandSelect() {
        // The popup is anchored to the storage header view and gets the brand list loaded by
        // getBrandInfoSuccess with type "1".
        brandSelectPopWindow = new BrandSelectPopWindow(this, this, brandList, llStorage);
        brandSelectPopWindow.setSelectedListener(new BrandSelectPopWindow.SelectedListener() {
            @Override
            public void onConfirm(List<BrandBean> brandList) {
                // The confirmed list replaces the selection as a whole, and the grid reloads from
                // page 1 with the new brand ids.
                brandIdList = brandList;
                brandSelectPopWindow.dismiss();
                pageNo = 1;
                searchGoodsData();
            }

            @Override
            public void onSelectedChanged(String data, int pos) {
            }

            @Override
            public void onReset() {
                // Reset clears every brand choice, reloads page 1 without a brand filter and
                // closes the popup.
                brandIdList.clear();
                pageNo = 1;
                searchGoodsData();
                brandSelectPopWindow.dismiss();
            }

            @Override
            public void onDismiss() {
                // When the popup closes, the header shows the plain down arrow with no selection,
                // or the highlighted down arrow when brands remain chosen.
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
        // Built from the list loaded by getBrandInfoSuccess with type "2"; confirm, reset and
        // dismiss follow the same pattern as the brand popup.
        activitiesSelectPopWindow = new ActivitiesSelectPopWindow(this, this, activitiesList, llActivities);
        activitiesSelectPopWindow.setSelectedListener(new ActivitiesSelectPopWindow.SelectedListener() {
            @Override
            public void onConfirm(List<ActivitiesBean> activitiesList) {
                activitiesIdList = activitiesList;
                activitiesSelectPopWindow.dismiss();
                pageNo = 1;
                searchGoodsData();
            }

            @Override
            public void onSelectedChanged(String data, int pos) {
            }

            @Override
            public void onReset() {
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

    private final List<PlaceBean.DataDTO> placeList = new ArrayList<>();

    private void showSelectPopWindow() {
        storageSelectPopWindow = new StorageSelectPopWindow(this, this, placePos, placeList, llStorage);
        storageSelectPopWindow.setSelectedListener(new StorageSelectPopWindow.SelectedListener() {
            @Override
            public void onSelectedChanged(String placeValue, int pos) {
                placeId = placeValue;
                placePos = pos;
            }

            @Override
            public void onConfirm(String placeValue, int pos) {
                placeId = placeValue;
                pageNo = 1;
                searchGoodsData();
                storageSelectPopWindow.dismiss();
            }

            @Override
            public void onReset() {
                placePos = -1;
                placeId = "";
                pageNo = 1;
                searchGoodsData();
                storageSelectPopWindow.dismiss();
            }

            @Override
            public void onDismiss() {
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

    private void initData() {
        // Both extras come from the launching intent and are passed unchanged to every goods
        // query.
        specType = getIntent().getStringExtra("type");
        keyword = getIntent().getStringExtra("keyword");
        placePresenter = new PlacePresenter(new PlaceModel(), this);
        // The place list result in getPlaceListSuccess starts the brand and activities requests,
        // so these three loads run in sequence.
        placePresenter.getPlaceList();
        brandPresenter = new BrandPresenter(new BrandModel(), this);
        
        // Title bar colour comes from saved preferences, with "#C1DEF9" as the default;
        // Color.parseColor expects a colour string of that form.
        String themeColor = (String) SharedPreferencesUtils.get(ConstantUtils.ThemeColor, "#C1DEF9");
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.rl_title));
        findViewById(R.id.rl_title).setBackgroundColor(Color.parseColor(themeColor));
        StatusCompatibilityUtil.darkMode(this, true);
        getGoodsData();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        goTop = findViewById(R.id.fb_top);
        tabLayout = findViewById(R.id.tabLayout);
        recyclerView = findViewById(R.id.recyclerView);
        manager = new GridLayoutManager(this, 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Two columns with 8 dp spacing, matching the span count of the layout manager set above.
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(2, ScreenUtils.dip2px(this, 8), false));
        mSwipeRefresh = findViewById(R.id.smart_refresh);
        tvTitle.setText(R.string.MonthlySpecial);
        initTab();
    }

    /**
     * 初次加载特价商品列表
     */
    private void getGoodsData() {
        // Creates the adapter and presenter that the callbacks and searchGoodsData reuse, so this
        // must run once before any search.
        showLoadingDialog();
        mGoodsSpecialAdapter = new GoodsSpecialAdapter();
        recyclerView.setAdapter(mGoodsSpecialAdapter);
        presenter = new GoodsSpecialPresenter(new GoodsSpecialModel(), this);
        // The first request sends empty brand, activities and stock arguments, since no filter has
        // been chosen yet.
        presenter.getSpecialGoodsInfo(specType, pageNo, pageSize, "", "", "", "", "", keyword, placeId, sort, "");
    }

    private void searchGoodsData() {
        showLoadingDialog();
        // Joins the selected ids with a trailing comma; for brand ids 3 and 7 the argument becomes
        // "3,7,", and with no selection it stays empty.
        StringBuilder brandId = new StringBuilder();

        if (brandIdList.size() == 0) {

        } else {
            for (int i = 0; i < brandIdList.size(); i++) {
                brandId.append(brandIdList.get(i).getId()).append(",");
            }

        }
        StringBuilder activitiesId = new StringBuilder();

        if (activitiesIdList.size() == 0) {

        } else {
            for (int i = 0; i < activitiesIdList.size(); i++) {
                activitiesId.append(activitiesIdList.get(i).getId()).append(",");
            }

        }

        // The arguments match getGoodsData's first call, except that the current brand ids,
        // activity ids and stock flag are now filled in.
        presenter.getSpecialGoodsInfo(specType, pageNo, pageSize, "", brandId.toString(), "", activitiesId.toString(), "", keyword, placeId, sort, inventoryAvaliable);
    }

    private void initTab() {

        for (int i = 0; i < searchType.length; i++) {
            View customView = LayoutInflater.from(this).inflate(R.layout.custom_tab_text, null);
            // The price tab at index 3 uses a layout with up and down arrows, and its up arrow is
            // made visible.
            if (i == 3) {
                customView = LayoutInflater.from(this).inflate(R.layout.custom_tab_screen, null);
                customView.findViewById(R.id.iv_up).setVisibility(View.VISIBLE);
            }
            TextView textView = customView.findViewById(R.id.tv_tab);
            textView.setText(getString(searchType[i]));
            tabLayout.addTab(tabLayout.newTab().setCustomView(customView));
        }

        ((TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tv_tab)).setTextColor(getResources().getColor(R.color.black));
        // The listener is added after the tabs, so the automatic selection of the first added tab
        // does not start a search before the presenter exists.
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
                    // Moving to the price tab keeps the last direction flag; if the last price
                    // sort was ascending, coming back from another tab sorts descending.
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
                // Only the price tab reacts to a second tap, flipping between ascending and
                // descending and reloading page 1; the other tabs ignore it.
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
     * Resets both price arrows to their unselected icons first, so the caller only has to light
     * the arrow for the new direction, and then colours the chosen tab black and the rest grey.
     */
    private void setStatus(TabLayout.Tab tab) {
        ((ImageView) Objects.requireNonNull(tabLayout.getTabAt(3).getCustomView()).findViewById(R.id.iv_up)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_up_unsel));
        ((ImageView) tabLayout.getTabAt(3).getCustomView().findViewById(R.id.iv_down)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_down_unsel));
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            if (i == tab.getPosition()) {
                ((TextView) tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_tab)).setTextColor(getResources().getColor(R.color.black));
            } else {
                ((TextView) tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_tab)).setTextColor(getResources().getColor(R.color.color_9e9e9e));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fb_top:
                recyclerView.scrollToPosition(0);
                // Hidden at once, because the scroll listener only updates the button when
                // scrolling comes to rest.
                goTop.hide();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }

    @Override
    public void getSpecialGoodsInfoSuccess(String type, SpecialGoodsBean bean) {
        dismissLoadingDialog();
        // Page 1 replaces the list and clears the end-of-list state; on later pages an empty
        // result marks the end instead of adding rows.
        if (pageNo == 1) {
            mSwipeRefresh.resetNoMoreData();
            mGoodsSpecialAdapter.setNewData(bean.getData());
        } else {
            if (bean.getData().size() == 0) {
                mSwipeRefresh.finishLoadMoreWithNoMoreData();
            } else {
                mGoodsSpecialAdapter.addData(bean.getData());
            }
        }
    }


    @Override
    public void getSpecialGoodsInfoError(String message) {
        dismissLoadingDialog();
        // A failed load-more is asked for again by the next one.
        if (pageNo > 1) pageNo--;
    }

    @Override
    public void getBrandInfoSuccess(String type, String result) {
        // On a parse failure response stays null, and the current brand and activity lists are
        // left unchanged.
        JSONObject response = null;
        try {
            response = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray data = response == null ? null : response.optJSONArray("data");
        if (data != null) {
            // A new list also drops the current selection and closes any open popup, so no chosen
            // id refers to an entry outside the new list.
            if (type.equals("1")) {
                brandIdList.clear();
                brandList = JSON.parseArray(data.toString(), BrandBean.class);
                llBrand.setSelected(false);
                ((TextView) findViewById(R.id.tv_brand)).setText("品牌");
                if (brandSelectPopWindow != null) {
                    brandSelectPopWindow.dismiss();
                }

            } else if (type.equals("2")) {
                activitiesIdList.clear();
                activitiesList = JSON.parseArray(data.toString(), ActivitiesBean.class);
                llActivities.setSelected(false);
                if (activitiesSelectPopWindow != null) {
                    activitiesSelectPopWindow.dismiss();
                }

            }

        }

    }

    @Override
    public void netError() {
        dismissLoadingDialog();
        // Same page rollback as getSpecialGoodsInfoError, so the next load-more asks for the same
        // page again.
        if (pageNo > 1) pageNo--;
        showTextToastShort(this, getString(R.string.netError));
    }

    @Override
    public void getPlaceListSuccess(PlaceBean placeBean) {
        // Replaced in place because the storage popup receives this same list object when it is
        // built.
        placeList.clear();
        placeList.addAll(placeBean.getData());
        // The two requests differ only in the first argument, which getBrandInfoSuccess uses to
        // route the result to brands or activities.
        brandPresenter.getBrandInfo("1", specType, "", "", "");
        brandPresenter.getBrandInfo("2", specType, "", "", "");
    }

    @Override
    public void getBrandInfoError(String message) {

    }

    @Override
    public void getPlaceListError(String message) {
    }
}

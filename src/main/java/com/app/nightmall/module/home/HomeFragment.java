/*
 * Builds the home screen: a refreshable two-column goods grid whose header holds an image banner,
 * a scrolling notice line, a sideways two-row bag list with a seek bar as its scroll indicator,
 * and three sideways rows of special goods. initData sends one request per section through four
 * presenters. Each success callback copies its result into a field list and then calls the handler
 * callback directly with a section code, which updates the matching views. Pull-to-refresh clears
 * the lists and repeats those requests, except the page-image one, while load-more asks only for
 * the next page of the grid. Taps on the title bar open search, notices, scanning or sharing, or
 * scroll the grid back to the top.
 */
package com.app.nightmall.module.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.MyApp;
import com.app.nightmall.R;
import com.app.nightmall.base.BaseFragment;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.UserInfoUtils;
import com.app.nightmall.module.home.adapter.BagAdapter;
import com.app.nightmall.module.home.adapter.GoodsAdapter;
import com.app.nightmall.module.home.adapter.HomeShopAdapter;
import com.app.nightmall.module.home.bean.AdvBean;
import com.app.nightmall.module.home.bean.BagBean;
import com.app.nightmall.module.home.bean.BannerBean;
import com.app.nightmall.module.home.bean.GoodsBean;
import com.app.nightmall.module.home.bean.HomeImageBean;
import com.app.nightmall.module.home.bean.NoticeBean;
import com.app.nightmall.module.home.bean.SpecialGoodsBean;
import com.app.nightmall.module.home.contract.GoodsContract;
import com.app.nightmall.module.home.contract.GoodsSpecialContract;
import com.app.nightmall.module.home.contract.HomeContract;
import com.app.nightmall.module.home.contract.NoticeContract;
import com.app.nightmall.module.home.model.GoodsModel;
import com.app.nightmall.module.home.model.GoodsSpecialModel;
import com.app.nightmall.module.home.model.HomeModel;
import com.app.nightmall.module.home.model.NoticeModel;
import com.app.nightmall.module.home.presenter.GoodsPresenter;
import com.app.nightmall.module.home.presenter.GoodsSpecialPresenter;
import com.app.nightmall.module.home.presenter.HomePresenter;
import com.app.nightmall.module.home.presenter.NoticePresenter;
import com.app.nightmall.module.login.LoginActivity;
import com.app.nightmall.module.luckdraw.GiftOrSecActivity;
import com.app.nightmall.module.message.CommonDetailWebViewActivity;
import com.app.nightmall.module.mine.NoticeActivity;
import com.app.nightmall.module.sort.GoodsSortNextActivity;
import com.app.nightmall.module.updateApp.UpDateBean;
import com.app.nightmall.module.updateApp.UpdateAppContract;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.share.SharedUtil;
import com.app.nightmall.util.view.CustomPopupWindow;
import com.app.nightmall.util.view.GridSpaceItemDecoration;
import com.app.nightmall.util.view.HorizontalItemDecoration;
import com.app.nightmall.util.weight.SharedPreferencesUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.luck.picture.lib.tools.ScreenUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.superluo.textbannerlibrary.TextBannerView;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: HomeFragment
 * @Description 首页
 */
public class HomeFragment extends BaseFragment implements HomeContract.View, View.OnClickListener, GoodsSpecialContract.View, GoodsContract.View, NoticeContract.View, UpdateAppContract.View {

    /**
     * Notice titles shown by the text banner; refilled by each notice answer.
     */
    private final List<String> noticeList = new ArrayList<>();
    /**
     * Banner entries, given to the image banner as its items and read back by position when one is
     * tapped.
     */
    private final List<BannerBean.DataDTO> bannerList = new ArrayList<>();
    /**
     * Backing list of the bag adapter; its size also sets the width of the seek bar thumb.
     */
    private final List<BagBean.DataDTO> bagList = new ArrayList<>();
    /**
     * Backing lists of the three sideways special-goods rows, for special types "1", "3" and "4"
     * in that order. The handler grows them with addAll, and only a refresh empties them.
     */
    private final List<SpecialGoodsBean.DataDTO> shopList01 = new ArrayList<>();
    private final List<SpecialGoodsBean.DataDTO> shopList02 = new ArrayList<>();
    private final List<SpecialGoodsBean.DataDTO> shopList03 = new ArrayList<>();
    private SmartRefreshLayout mSwipeRefresh;
    private BagAdapter mBagAdapter;
    private HomeShopAdapter mHomeShopAdapter01;
    private HomeShopAdapter mHomeShopAdapter02;
    private HomeShopAdapter mHomeShopAdapter03;
    private GoodsAdapter mGoodsAdapter;
    private RecyclerView rvRecommend01;
    private RecyclerView rvRecommend02;
    private RecyclerView rvRecommend03;
    private RecyclerView rvShopShow;
    private LinearLayout llBag;
    private LinearLayout recommend_01;
    private LinearLayout recommend_02;
    private LinearLayout recommend_03;
    TextBannerView tvBanners;
    private Banner banner;
    private ImageView ivShow;
    private TextView tvSearch;
    private ImageView ivRecommendImg;
    private ImageView ivShared;
    private ImageView ivScan;
    private ImageView ivMoreNotice;
    private ImageView ivMascot;
    RecyclerView rvBag;
    /**
     * One-based page of the main goods grid. Load-more raises it before asking, a failed load
     * lowers it again, and refresh sets it to 1. It is also sent as the page of the three special
     * requests.
     */
    private int pageNo = 1;
    /**
     * Page size shared by the grid and the special requests.
     */
    private final int pageSize = 10;
    /**
     * Header of the bag list. Its ll_bag gets the luckyBag picture as background, and a tap on it
     * opens the gift page.
     */
    private View hearView;
    /**
     * One "see more" footer per special row, because a view can sit in only one parent.
     */
    private View footView;
    private View footView02;
    private View footView03;
    /**
     * Header of the goods grid, holding the banner, notices, bag list and the three special rows,
     * so that all of it scrolls with the grid.
     */
    private View hearView_home;
    HomePresenter homePresenter;
    GoodsSpecialPresenter goodsSpecialPresenter;
    private GoodsPresenter goodsPresenter;
    /**
     * Created with the fields, unlike the other three presenters, which initData makes.
     */
    private final NoticePresenter noticePresenter = new NoticePresenter(new NoticeModel(), this);
    /**
     * Together with data, carries the latest special-goods answer to case 4 of the handler.
     */
    private String specialType;
    FloatingActionButton goTop;
    private CustomPopupWindow customPopupWindow;
    /**
     * Hot search word from the server. It stays null until that answer arrives and is passed on to
     * the search page.
     */
    private String randomSearch;
    private List<AdvBean.DataDTO> advList = new ArrayList<>();
    private List<SpecialGoodsBean.DataDTO> data = new ArrayList<>();
    /**
     * Page image entries; each entry's marker decides which view gets its picture.
     */
    private final List<HomeImageBean.DataDTO> imageBean = new ArrayList<>();

    /**
     * Puts the activity into immersive status-bar mode before the layout id is handed back.
     */
    @Override
    protected int getLayoutId() {
        StatusCompatibilityUtil.immersive(getActivity());
        return R.layout.frag_home;
    }


    @Override
    protected void initView() {
        StatusCompatibilityUtil.setPaddingSmart(getContext(), bindViewId(R.id.rl_title));//留出状态栏高度
        StatusCompatibilityUtil.darkMode(getActivity(), true);
        // findView must run before bindListener, because the listeners are attached to the refresh
        // layout and grid it looks up, and the refresh handler notifies the adapters it creates.
        findView();
        bindListener();
    }

    /**
     * Uses white as both placeholder and error image, so a missing or failed picture leaves the
     * view plain white.
     */
    private void loadImage(String url, ImageView imageView) {
        Glide.with(getActivity())
                .load(url)
                .placeholder(R.color.white)
                .error(R.color.white)
                .into(imageView);
    }

    /**
     * Loads the url as a bitmap and, once decoded, sets it as the view's background, which is
     * drawn stretched to the view's bounds. It is used for containers that need a picture behind
     * their children.
     */
    public void LoadImgToBackground(String url, View targetView) {
        Glide.with(getActivity())
                .asBitmap()  //指定Bitmap类型，必须加上，否则不会回调SimpleTarget的onResourceReady
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        targetView.setBackground(new BitmapDrawable(resource));
                    }
                });
    }

    //背包进度条
    private void getSeekBar() {
        // Turns the seek bar under the bag list into a scroll indicator: its range is the
        // scrollable width and its progress the scrolled offset.
        SeekBar seekBar = bindViewId(R.id.slide_indicator_point);
        //进度条内边距
        seekBar.setPadding(0, 0, 0, 0);
        //移除滚动条边距
        seekBar.setThumbOffset(0);
        //进度条不可点击
        seekBar.setClickable(false);
        // Disabled and not clickable, so only scrolling the list moves it.
        seekBar.setEnabled(false);
        seekBar.setSelected(false);
        seekBar.setFocusable(false);
        // Each bag answer comes here again: the listener of the one before goes first.
        rvBag.clearOnScrollListeners();
        rvBag.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //X轴可见区域的长度
                int computeScrollXExtent = rvBag.computeHorizontalScrollExtent();
                int computeScrollXRange = rvBag.computeHorizontalScrollRange();//总长度
                //已滑动X轴的长度
                int computeScrollXOffset = rvBag.computeHorizontalScrollOffset();//移动的长度
                // The cast needs a shape drawable as thumb. The thumb width is the visible width
                // divided by half the item count, since the grid has two rows. With 1000 px
                // visible and 8 bags it is 1000 / 4 = 250 px. With one bag, 1 / 2 is 0, which
                // Math.max lifts to 1, so the thumb is the full 1000 px.
                GradientDrawable gd = (GradientDrawable) seekBar.getThumb();
                //滚动条的长度
                gd.setSize(computeScrollXExtent / Math.max(1, bagList.size() / 2), 5);

                // The max is the width that can be scrolled. A range of 3000 and an extent of 1000
                // give 2000, so an offset of 500 puts the thumb a quarter of the way along.
                seekBar.setMax(computeScrollXRange - computeScrollXExtent);

                // RecyclerView also calls onScrolled with dx 0, for example after a layout pass,
                // and that sends the indicator back to the start. Either scroll direction copies
                // the current offset.
                if (dx == 0) {
                    seekBar.setProgress(0);

                } else if (dx > 0) {
                    //手指左滑
                    seekBar.setProgress(computeScrollXOffset);
                } else if (dx < 0) {
                    seekBar.setProgress(computeScrollXOffset);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }

    /**
     * Inflates the headers and footers, looks up every view, sets the click listeners, and gives
     * each RecyclerView its layout manager, adapter and spacing.
     */
    private void findView() {
        // Inflated with no parent, so its layout params are set here rather than taken from the
        // layout root.
        hearView_home = getLayoutInflater().inflate(R.layout.layout_home_header, null);
        hearView_home.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        banner = hearView_home.findViewById(R.id.banner);
        goTop = bindViewId(R.id.fb_top);

        footView = getLayoutInflater().inflate(R.layout.footer_more, null);
        footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footView02 = getLayoutInflater().inflate(R.layout.footer_more, null);
        footView02.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footView03 = getLayoutInflater().inflate(R.layout.footer_more, null);
        footView03.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        hearView = getLayoutInflater().inflate(R.layout.hearder_bag, null);
        hearView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The footers and the row headers open the special-goods list with the same type strings,
        // "1", "3" and "4", that the three rows are requested with.
        footView.findViewById(R.id.iv_check_all).setOnClickListener(new AllClickListener("1"));
        footView02.findViewById(R.id.iv_check_all).setOnClickListener(new AllClickListener("3"));
        footView03.findViewById(R.id.iv_check_all).setOnClickListener(new AllClickListener("4"));
        recommend_01 = hearView_home.findViewById(R.id.recommend_01);
        recommend_02 = hearView_home.findViewById(R.id.recommend_02);
        recommend_03 = hearView_home.findViewById(R.id.recommend_03);
        recommend_01.setOnClickListener(new AllClickListener("1"));
        recommend_02.setOnClickListener(new AllClickListener("3"));
        recommend_03.setOnClickListener(new AllClickListener("4"));
        tvBanners = hearView_home.findViewById(R.id.tv_banner);
        ivShow = hearView_home.findViewById(R.id.iv_show);
        mSwipeRefresh = bindViewId(R.id.smart_refresh);
        // The bag list lives in the grid header, not in the fragment layout, so it is looked up
        // through hearView_home.
        rvBag = hearView_home.findViewById(R.id.rv_bag);
        ivMascot = bindViewId(R.id.iv_mascot);
        ivShared = bindViewId(R.id.iv_shared);
        ivScan = bindViewId(R.id.iv_scan);
        tvSearch = bindViewId(R.id.tv_search);
        ivRecommendImg = hearView_home.findViewById(R.id.iv_recommend_img);
        llBag = hearView.findViewById(R.id.ll_bag);
        rvRecommend01 = hearView_home.findViewById(R.id.rv_recommend_01);
        rvRecommend02 = hearView_home.findViewById(R.id.rv_recommend_02);
        rvRecommend03 = hearView_home.findViewById(R.id.rv_recommend_03);
        rvShopShow = bindViewId(R.id.rv_shop_show);
        ivMoreNotice = bindViewId(R.id.iv_more_notice);
        tvSearch.setOnClickListener(this);
        ivShared.setOnClickListener(this);
        ivScan.setOnClickListener(this);
        ivMascot.setOnClickListener(this);
        //点击更多公告
        ivMoreNotice.setOnClickListener(this);
        goTop.setOnClickListener(this);
        //商品列表布局
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvShopShow.setLayoutManager(manager);
        // The home header is added at position 0. The scroll listener in bindListener tests that
        // position to hide the top button.
        rvShopShow.setAdapter(mGoodsAdapter = new GoodsAdapter());
        rvShopShow.addItemDecoration(new GridSpaceItemDecoration(2,
                ScreenUtils.dip2px(getActivity(), 8f), true));
        mGoodsAdapter.addHeaderView(hearView_home, 0, GridLayoutManager.VERTICAL);
        /**
         * 水平滚动recyclerview
         */
        LinearLayoutManager manager03 = new LinearLayoutManager(getActivity());
        // Each special row scrolls sideways, with its footer after the last item.
        manager03.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvRecommend03.setLayoutManager(manager03);
        rvRecommend03.setAdapter(mHomeShopAdapter03 = new HomeShopAdapter(shopList03));
        mHomeShopAdapter03.addFooterView(footView03, -1, LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager manager02 = new LinearLayoutManager(getActivity());
        manager02.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvRecommend02.setLayoutManager(manager02);
        rvRecommend02.setAdapter(mHomeShopAdapter02 = new HomeShopAdapter(shopList02));
        mHomeShopAdapter02.addFooterView(footView02, -1, LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager manager01 = new LinearLayoutManager(getActivity());
        manager01.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvRecommend01.setLayoutManager(manager01);
        rvRecommend01.setAdapter(mHomeShopAdapter01 = new HomeShopAdapter(shopList01));
        mHomeShopAdapter01.addFooterView(footView, -1, LinearLayoutManager.HORIZONTAL);
        //背包
        GridLayoutManager bagLayoutManager = new GridLayoutManager(getActivity(), 2);
        // Two rows laid out sideways, so the bag items fill columns of two; getSeekBar relies on
        // this when it halves the item count.
        bagLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mBagAdapter = new BagAdapter(bagList);
        mBagAdapter.addHeaderView(hearView, 0, GridLayoutManager.HORIZONTAL);
        rvBag.setLayoutManager(bagLayoutManager);
        rvBag.setAdapter(mBagAdapter);
        //水平滑动recyclerView
        rvRecommend01.addItemDecoration(new HorizontalItemDecoration(4, getActivity()));
        rvRecommend02.addItemDecoration(new HorizontalItemDecoration(4, getActivity()));
        rvRecommend03.addItemDecoration(new HorizontalItemDecoration(4, getActivity()));

    }


    /**
     * Sets up load-more, pull-to-refresh, and the scroll listener that shows or hides the
     * back-to-top button.
     */
    private void bindListener() {
        mSwipeRefresh.setEnableScrollContentWhenRefreshed(false);
        mSwipeRefresh.setOnLoadMoreListener(refreshLayout -> {
            // Load-more asks only for the next grid page, with the same filters that refresh and
            // initData send for page 1. finishLoadMore runs at once, without waiting for the
            // answer. That answer comes back through getGoodsInfoSuccess or getGoodsInfoError.
            pageNo = pageNo + 1;
            showLoadingDialog();
            goodsPresenter.getGoodsInfo("", "", "", "", "", "2", "", pageNo, pageSize, "", "", "1");
            mSwipeRefresh.finishLoadMore(true);
        });
        //监听刷新
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The page number and the no-more-data flag are reset first, so a later load-more
                // starts again from page 2. The lists are cleared before the new requests because
                // case 4 of the handler appends with addAll rather than replacing. Without the
                // clear, every refresh would duplicate the special-goods rows. Their lists are told
                // at once, so that none shows or binds a row that is gone.
                mSwipeRefresh.resetNoMoreData();
                pageNo = 1;
                noticeList.clear();
                bannerList.clear();
                bagList.clear();
                shopList01.clear();
                shopList02.clear();
                shopList03.clear();
                mBagAdapter.notifyDataSetChanged();
                mHomeShopAdapter01.notifyDataSetChanged();
                mHomeShopAdapter02.notifyDataSetChanged();
                mHomeShopAdapter03.notifyDataSetChanged();
                showLoadingDialog();
                // These presenters are only created in initData, so this listener relies on
                // initData having run before any pull.
                homePresenter.getBannerInfo(getActivity());
                homePresenter.getBagSortList();
                homePresenter.getHotSearch();
                noticePresenter.getNoticeInfo("1", "10", "");
                goodsSpecialPresenter.getSpecialGoodsInfo("1", pageNo, pageSize, "", "", "", "", "",
                        "", "", "", "");
                goodsSpecialPresenter.getSpecialGoodsInfo("3", pageNo, pageSize, "", "", "", "", "",
                        "", "", "", "");
                goodsSpecialPresenter.getSpecialGoodsInfo("4", pageNo, pageSize, "", "", "", "", "",
                        "", "", "", "");
                goodsPresenter.getGoodsInfo("", "", "", "", "", "2", "", pageNo, pageSize, "", "", "1");
                // The refresh spinner closes as soon as the requests are sent; the loading dialog
                // stays until a callback dismisses it.
                mSwipeRefresh.finishRefresh(true);
            }
        });

        rvShopShow.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The grid uses a GridLayoutManager, a subclass of LinearLayoutManager, so this
                // cast holds.
                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                // Checked only when scrolling stops. While the header at position 0 is still the
                // first visible item the button hides; any further position shows it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (firstPosition == 0) {
                        goTop.hide();
                    } else {
                        goTop.show();
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Creates the presenters and sends the first requests. This is the only place that asks
        // for the page images, so a refresh does not reload them.
        showLoadingDialog();
        homePresenter = new HomePresenter(new HomeModel(), this);
        goodsSpecialPresenter = new GoodsSpecialPresenter(new GoodsSpecialModel(), this);
        goodsPresenter = new GoodsPresenter(new GoodsModel(), this);
        homePresenter.getHomepageImage();
        homePresenter.getBannerInfo(getActivity());
        homePresenter.getBagSortList();
        homePresenter.getHotSearch();
        noticePresenter.getNoticeInfo("1", "10", "");
        // The three special rows use types "1", "3" and "4", all at page 1.
        goodsSpecialPresenter.getSpecialGoodsInfo("1", pageNo, pageSize, "", "", "", "", "",
                "", "", "", "");
        goodsSpecialPresenter.getSpecialGoodsInfo("3", pageNo, pageSize, "", "", "", "", "",
                "", "", "", "");
        goodsSpecialPresenter.getSpecialGoodsInfo("4", pageNo, pageSize, "", "", "", "", "",
                "", "", "", "");
        goodsPresenter.getGoodsInfo("", "", "", "", "", "2", "", pageNo, pageSize, "", "", "1");
    }

    /**
     * The success callbacks call this directly, not through a Handler queue, so it runs at once on
     * the caller's thread; those callers ignore the return value. Each call dismisses the loading
     * dialog, so the first answer of a batch hides it. msg.what picks the section: 0 banner, 1
     * notices, 2 bag list, 4 one special row, 6 page images. Any other code, such as 5, only
     * dismisses the dialog.
     */
    private final Handler.Callback handler = new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {

            dismissLoadingDialog();
            switch (msg.what) {
                case 0:
                    if (bannerList != null && bannerList.size() >= 1) {
                        banner.setBannerStyle(1);
                        banner.setImageLoader(new GlideImageLoader());
                        banner.setImages(bannerList);
                        // The later isAutoPlay call decides: a single banner does not move on its
                        // own, while two or more switch every 5000 ms.
                        banner.isAutoPlay(true);
                        banner.setDelayTime(5000);
                        banner.setIndicatorGravity(6);
                        banner.isAutoPlay(bannerList.size() == 1 ? false : true);
                        banner.start();

                    }
                    // The listener is set on every banner answer, even an empty one. It reads
                    // bannerList at tap time, so it acts on the current list.
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // Banner type 2 opens a web page built from the content field. Type 3
                            // opens the goods detail for goodsId. Type 4 opens the category goods
                            // list. Any other type does nothing. In each case an empty key field
                            // makes the click a no-op, as does a page whose banner a refresh has
                            // cleared and not yet brought back.
                            if (position >= bannerList.size()) {
                                return;
                            }
                            switch (bannerList.get(position).getBannerType()) {
                                case 2:
                                    if (TextUtils.isEmpty(bannerList.get(position).getContent())) {
                                        return;
                                    }
                                    Bundle bundle = new Bundle();
                                    bundle.putString("content", bannerList.get(position).getContent());
                                    bundle.putString("title", bannerList.get(position).getBannerName());
                                    Intent intent = new Intent(getActivity(), CommonDetailWebViewActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    break;
                                case 3:
                                    if (TextUtils.isEmpty(bannerList.get(position).getGoodsId())) {
                                        return;
                                    }
                                    Bundle bundleDel = new Bundle();
                                    bundleDel.putString("id", bannerList.get(position).getGoodsId());
                                    Intent intentDet = new Intent(getActivity(), GoodsDetailActivity.class);
                                    intentDet.putExtras(bundleDel);
                                    startActivity(intentDet);
                                    break;
                                case 4:
                                    if (TextUtils.isEmpty(bannerList.get(position).getCategoryIds())) {
                                        return;
                                    }
                                    try {
                                        // A malformed categoryIds string is only logged; the page
                                        // still opens.
                                        JSONArray jsonArray =
                                                new JSONArray(bannerList.get(position).getCategoryIds());

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The category page gets the banner's category id, its second
                                    // and first levels, and its url as the page picture.
                                    Bundle bundleGoods = new Bundle();
                                    bundleGoods.putString("id",
                                            bannerList.get(position).getGoodsCategoryId());
                                    bundleGoods.putString("pId",
                                            bannerList.get(position).getCategorySecond());
                                    bundleGoods.putString("parentId",
                                            bannerList.get(position).getCategoryFirst());
                                    bundleGoods.putString("advPic",
                                            bannerList.get(position).getUrl());
                                    Intent intentGoods = new Intent(getActivity(), GoodsSortNextActivity.class);
                                    intentGoods.putExtras(bundleGoods);
                                    startActivity(intentGoods);
                                    break;
                            }
                        }
                    });
                    break;
                //公告
                case 1:
                    // Gives the text banner the titles that getNoticeInfoSuccess has just stored.
                    tvBanners.setDatas(noticeList);
                    break;
                //背包
                case 2:
                    // Rerun for each bag answer so that the indicator listener uses the new list.
                    // The header click is also set again, replacing the earlier one.
                    getSeekBar();
                    mBagAdapter.notifyDataSetChanged();
                    hearView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(getActivity(), GiftOrSecActivity.class));
                        }
                    });
                    break;
                case 4:
                    // Type "1" fills row 01, "3" fills row 02, and any other type fills row 03.
                    // specialType must be set before this runs, as getSpecialGoodsInfoSuccess
                    // does.
                    if (specialType.equals("1")) {
                        shopList01.addAll(data);
                        mHomeShopAdapter01.notifyDataSetChanged();

                    } else if (specialType.equals("3")) {
                        shopList02.addAll(data);
                        mHomeShopAdapter02.notifyDataSetChanged();
                    } else {
                        shopList03.addAll(data);
                        mHomeShopAdapter03.notifyDataSetChanged();
                    }
                    break;
                case 6:
                    //首页各处图片
                    for (HomeImageBean.DataDTO dataDTO : imageBean) {
                        if ("scan".equals(dataDTO.getImageMarker())) {
                            loadImage(dataDTO.getImageUrl(), ivScan);
                        } else if ("icon".equals(dataDTO.getImageMarker())) {
                            loadImage(dataDTO.getImageUrl(), ivMascot);
                        } else if ("share".equals(dataDTO.getImageMarker())) {
                            loadImage(dataDTO.getImageUrl(), ivShared);
                        } else if ("luckyBag".equals(dataDTO.getImageMarker())) {
                            LoadImgToBackground(dataDTO.getImageUrl(), llBag);
                        } else if ("goodsShow".equals(dataDTO.getImageMarker())) {
                            SharedPreferencesUtils.put("goodsShow", dataDTO.getImageUrl());
                            loadImage(dataDTO.getImageUrl(), ivShow);
                        } else if ("commodity".equals(dataDTO.getImageMarker())) {
                            LoadImgToBackground(dataDTO.getImageUrl(), recommend_03);
                        } else if ("sunBlock".equals(dataDTO.getImageMarker())) {
                            LoadImgToBackground(dataDTO.getImageUrl(), recommend_01);
                        } else if ("gundam".equals(dataDTO.getImageMarker())) {
                            LoadImgToBackground(dataDTO.getImageUrl(), recommend_02);
                        } else if ("homehead".equals(dataDTO.getImageMarker())) {
                            // The title image sits in the fragment's own layout, not in the
                            // header, so it is looked up there.
                            loadImage(dataDTO.getImageUrl(), bindViewId(R.id.iv_title));
                        }
                    }

                    break;
            }
            return false;
        }
    };


    @Override
    public void getNoticeInfoSuccess(NoticeBean noticeBean) {
        // Only the titles are kept. The list is replaced, then case 1 passes it to the text
        // banner.
        noticeList.clear();
        for (NoticeBean.DataDTO dataDTO : noticeBean.data) {
            noticeList.add(dataDTO.announcementTitle);
        }
        Message message = new Message();
        message.what = 1;
        handler.handleMessage(message);
    }

    @Override
    public void getBannerInfoSuccess(BannerBean listBean) {
        // Replaces the contents in place, so the banner and its click listener go on reading the
        // same list object.
        bannerList.clear();
        bannerList.addAll(listBean.getData());
        Message message = new Message();
        message.what = 0;
        handler.handleMessage(message);
    }

    @Override
    public void getHomepageImageSuccess(HomeImageBean homeImageBean) {
        imageBean.clear();
        imageBean.addAll(homeImageBean.getData());
        // An empty answer leaves the views as they are and never reaches the handler, so it does
        // not dismiss the loading dialog.
        if (imageBean.size() != 0) {
            Message message = new Message();
            message.what = 6;
            handler.handleMessage(message);
        }
    }

    @Override
    public void getBagSuccess(BagBean bagBean) {
        // Replaced in place because the bag adapter was built on this list object; case 2 then
        // notifies it.
        bagList.clear();
        bagList.addAll(bagBean.data);
        Message message = new Message();
        message.what = 2;
        handler.handleMessage(message);
    }

    @Override
    public void getHotSearchSuccess(String result) {
        // Switches to the UI thread before touching the search text. A body that is not JSON is
        // logged and leaves the text unchanged; a missing data key gives an empty string from
        // optString.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (object == null) {
                    return;
                }
                randomSearch = object.optString("data");
                tvSearch.setText(randomSearch);
            }
        });
    }


    @Override
    public void getSpecialGoodsInfoSuccess(String type, SpecialGoodsBean specialGoodsBean) {
        // The type and list are stored in fields and the handler is called at once, so case 4
        // reads this answer's pair. Each of the three special answers passes through here in turn.
        specialType = type;
        data = specialGoodsBean.getData();
        Message message = new Message();
        message.what = 4;
        handler.handleMessage(message);

    }

    @Override
    public void getGoodsInfoSuccess(GoodsBean goodsBean) {
        // Page 1 replaces the grid's items, and later pages are appended. An empty later page
        // marks the end, so load-more stops until refresh resets it; an empty first page sets no
        // end flag. With pages of 10, 10 and then 0 items, no more loads are offered after page 3.
        if (pageNo == 1) {
            mGoodsAdapter.setNewData(goodsBean.getData());
        } else {
            if (goodsBean.getData().size() == 0) {
                mSwipeRefresh.setNoMoreData(true);
            }
            mGoodsAdapter.addData(goodsBean.getData());
        }
        // Code 5 has no case in the handler, so this only dismisses the loading dialog.
        Message message = new Message();
        message.what = 5;
        handler.handleMessage(message);
    }

    @Override
    public void updateSuccess(UpDateBean upDateBean) {

    }

    @Override
    public void getGoodsInfoError(String error) {
        dismissLoadingDialog();
        // A failed load-more is asked for again by the next one.
        if (pageNo > 1) pageNo--;
    }

    @Override
    public void getBannerInfoError(String error) {

    }

    @Override
    public void getNoticeInfoError(String error) {

    }

    @Override
    public void getSpecialGoodsInfoError(String error) {

    }

    @Override
    public void updateError(String error) {

    }

    @Override
    public void netError() {
        // Hides the loading dialog and shows the network error text.
        dismissLoadingDialog();
        Toast.makeText(getActivity(), getString(R.string.netError), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void netErro(String msg) {

    }

    @Override
    public void onClick(View view) {
        // Only the search case uses this intent.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.iv_shared:
                //打开分享弹窗
                if (TextUtils.isEmpty(UserInfoUtils.getUser_Id())) {
                    startActivity(new Intent(getActivity(),
                            LoginActivity.class));
                    return;
                }
                // A new popup is built and shown from the bottom on each tap.
                customPopupWindow = new CustomPopupWindow.Builder(getActivity())
                        .setContentView(R.layout.layout_share)
                        .setwidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setheight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setAnimationStyle(R.style.Popupwindow).build();
                customPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                //分享列表
                customPopupWindow.getItemView(R.id.ll_wx).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {  //分享网页到微信朋友
                        // The tap acts only when the installed WeChat API level reaches the
                        // timeline-support constant. Below that nothing happens and the popup
                        // stays open.
                        if (MyApp.mWXapi.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT) {
                            //0-微信好友
                            if (!MyApp.mWXapi.isWXAppInstalled()) {
                                Toast.makeText(getActivity(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();

                                return;
                            }
                            // The first argument picks the share target: a single chat here, the
                            // timeline in the handler below.
                            SharedUtil.wxShareWebPage(SendMessageToWX.Req.WXSceneSession,
                                    ConstantUtils.homeShareUrlImg,
                                    ConstantUtils.homeSharedUrl
                                            + UserInfoUtils.getUser_InvitationCode(),
                                    "邀请有礼", "距线上逛“百货”只差一步，快点点击注册获取你的可抵值积分吧！");
                            customPopupWindow.dismiss();
                        }
                    }
                });
                customPopupWindow.getItemView(R.id.ll_wx_pyq).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) { //分享网页到微信朋友圈
                        if (MyApp.mWXapi.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT) {
                            if (!MyApp.mWXapi.isWXAppInstalled()) {
                                Toast.makeText(getActivity(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            SharedUtil.wxShareWebPage(SendMessageToWX.Req.WXSceneTimeline,
                                    ConstantUtils.homeShareUrlImg,
                                    ConstantUtils.homeSharedUrl
                                            + UserInfoUtils.getUser_InvitationCode(),
                                    "邀请有礼", "距线上逛“百货”只差一步，快点点击注册获取你的可抵值积分吧！");
                            customPopupWindow.dismiss();
                        }
                    }
                });
                customPopupWindow.getItemView(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {    //分享网页到QQ
                        // The QQ buttons check only that QQ is installed.
                        if (!MyApp.mTencent.isQQInstalled(getActivity())) {
                            Toast.makeText(getActivity(), "您还未安装QQ客户端", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        SharedUtil.qqShare(ConstantUtils.homeShareUrlImg,
                                "邀请有礼", "距线上逛“百货”只差一步，快点点击注册获取你的可抵值积分吧！",
                                ConstantUtils.homeSharedUrl
                                        + UserInfoUtils.getUser_InvitationCode(),
                                getActivity());
                        customPopupWindow.dismiss();
                    }
                });
                customPopupWindow.getItemView(R.id.ll_qq_zone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {  //分享网页到QQ空间
                        if (!MyApp.mTencent.isQQInstalled(getActivity())) {
                            Toast.makeText(getActivity(), "您还未安装QQ客户端", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // QQ zone sharing takes a list of image urls; here it holds only the share
                        // image.
                        ArrayList<String> arrayList = new ArrayList<>();
                        arrayList.add(ConstantUtils.homeShareUrlImg);
                        SharedUtil.shareQQZone(arrayList, "邀请有礼",
                                "距线上逛“百货”只差一步，快点点击注册获取你的可抵值积分吧！",
                                ConstantUtils.homeSharedUrl
                                        + UserInfoUtils.getUser_InvitationCode(),
                                getActivity());
                        customPopupWindow.dismiss();
                    }
                });
                break;
            case R.id.iv_more_notice:
                startActivity(new Intent(getActivity(), NoticeActivity.class));
                break;
            case R.id.iv_scan:
                startActivity(new Intent(getActivity(), ScanKitActivity.class));
                break;
            // Both the mascot and the floating button jump the grid back to its first row and hide
            // the button at once, without waiting for the scroll listener.
            case R.id.iv_mascot:
            case R.id.fb_top:
                rvShopShow.scrollToPosition(0);
                goTop.hide();
                break;
            case R.id.tv_search:
                // randomSearch is still null if the hot search answer has not yet come.
                Bundle bundle = new Bundle();
                bundle.putString("key", randomSearch);
                intent = new Intent(getActivity(), HistorySearchActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the goods detail for the item at position. The parameter shadows the field of the same
     * name, so any row's list can be passed.
     */
    private void sortGoodsList(List<SpecialGoodsBean.DataDTO> shopList03, int position) {
        Bundle bundleGoods = new Bundle();
        bundleGoods.putString("id", shopList03.get(position).getId());
        Intent intentGoods = new Intent(getActivity(), GoodsDetailActivity.class);
        intentGoods.putExtras(bundleGoods);
        startActivity(intentGoods);
    }

    /**
     * Static, so it keeps no reference to the fragment. The banner hands back each item given to
     * setImages, and those are BannerBean entries, so the cast holds while bannerList is what gets
     * passed.
     */
    private static class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            BannerBean.DataDTO bannerPic = (BannerBean.DataDTO) path;
            Glide.with(context).load(bannerPic.getImageUrl())
                    .placeholder(R.color.white)
                    .error(R.color.white)
                    .into(imageView);
        }
    }

    /**
     * Opens the special-goods list for one type, passing the type string in the "type" extra.
     */
    private class AllClickListener implements View.OnClickListener {
        String type;

        public AllClickListener(String type) {
            this.type = type;
        }


        @Override
        public void onClick(View view) {
            //查看更多
            Intent intent = new Intent(getActivity(), SpecialsGoodsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

}

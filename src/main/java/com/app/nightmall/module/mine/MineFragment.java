/*
 * Builds the user profile tab. One screen combines a header with avatar, nickname, notice badge,
 * membership state, a five-cell order-status grid and a goods-show image, above a paged two-column
 * goods grid. Two presenters feed it. User-info results go through the handler callback, which
 * redraws the header, rebuilds the menu counts and restarts the membership countdown. Goods
 * results either replace the first page or append later ones. Refreshing, pull-to-refresh,
 * becoming visible again, resuming with a logged-in user and event code 9 all re-request user
 * info, and several of them also reset paging to page one.
 */
package com.app.nightmall.module.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.R;
import com.app.nightmall.base.BaseFragment;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.UserInfoUtils;
import com.app.nightmall.module.home.adapter.GoodsAdapter;
import com.app.nightmall.module.home.bean.GoodsBean;
import com.app.nightmall.module.home.contract.GoodsContract;
import com.app.nightmall.module.home.model.GoodsModel;
import com.app.nightmall.module.home.presenter.GoodsPresenter;
import com.app.nightmall.module.login.bean.UserInfoBean;
import com.app.nightmall.module.login.contract.UserInfoContract;
import com.app.nightmall.module.login.model.UserInfoModel;
import com.app.nightmall.module.login.presenter.UserInfoPresenter;
import com.app.nightmall.module.mine.bean.MenuBean;
import com.app.nightmall.module.order.MyOrderActivity;
import com.app.nightmall.util.event.BindEventBus;
import com.app.nightmall.util.event.Event;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.view.GridSpaceItemDecoration;
import com.app.nightmall.util.weight.DateUtils;
import com.app.nightmall.util.weight.SharedPreferencesUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.luck.picture.lib.tools.ScreenUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with the event bus through the annotation and acts as the view for both presenters.
 * The header view is built in initView and attached to the goods adapter in initData, so initData
 * must run after initView.
 */
@BindEventBus
public class MineFragment extends BaseFragment implements View.OnClickListener , GoodsContract.View , UserInfoContract.View {

    private RecyclerView rvShopShow;
    private LinearLayout llNotice;
    private TextView tvNoticeNum;
    private RecyclerView rvMenu;
    private GoodsAdapter mGoodsAdapter;
    /**
     * Backing list handed to the goods adapter; it is cleared on each reset to page one.
     */
    private final List<GoodsBean.DataDTO> shopList = new ArrayList<>();
    private MenuInfoAdapter mMenuAdapter;
    /**
     * Backing list of the order menu adapter, rebuilt in place with fresh counts each time user
     * info arrives.
     */
    private final List<MenuBean> menuList = new ArrayList<>();

    /**
     * Parallel to title and to orderMessageCount: index i gives the icon, the label and the badge
     * count of one menu cell, and the same index is passed on click.
     */
    private final int[] img = {R.mipmap.ic_order_unpaid  , R.mipmap.ic_order_wait_send
            , R.mipmap.ic_order_received , R.mipmap.ic_order_eval , R.mipmap.ic_order_all};
    private final String[] title = {"待支付" , "待发货" , "待收货" , "待评价" , "全部订单"};

    private View hearView;
    private ImageView ivHeader;
    private ImageView ivSetting;
    private ImageView ivIntergal;
    private ImageView ivCollect;
    private ImageView ivCoupons;
    private SmartRefreshLayout smartRefresh;
    private SmartRefreshLayout smartRefreshTop;
    private TextView tvUserName;
    private ImageView ivVipFlag;
    /**
     * Copied from the latest user info before the header is redrawn; "V" selects the member
     * styling and countdown.
     */
    private String memberType;
    private TextView tvRestTime;
    private FrameLayout bgVip;
    private AppBarLayout mAppbar;
    FloatingActionButton goTop;
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Holds the five badge counts in menu order, rebuilt from each user-info response.
     */
    private List<String> orderMessageCount;

    /**
     * Both presenters are built with this fragment as their view, so their success and error
     * callbacks land in the methods below.
     */
    private final GoodsPresenter goodsPresenter = new GoodsPresenter(new GoodsModel() , this);
    UserInfoPresenter presenter = new UserInfoPresenter(new UserInfoModel() , this);
    private UserInfoBean userInfoBean;
    /**
     * At most one countdown is kept; it is cancelled before a new one starts and when the view is
     * destroyed.
     */
    private CountDownTimer timer;

    /**
     * Called directly by getUserInfoSuccess rather than posted, so it runs synchronously on
     * whichever thread delivered the result.
     */
    private final Handler.Callback handler = msg -> {

        switch (msg.what){

            case 0:
                mGoodsAdapter.notifyDataSetChanged();
                break;

            //个人信息
            case 1:

                // 头像
                Glide.with(getActivity())
                        .load(userInfoBean.getData().getAvator())
                        .placeholder(R.mipmap.ic_defult_header)
                        .error(R.mipmap.ic_defult_header)
                        .centerCrop()
                        .into(ivHeader);

                // 昵称
                tvUserName.setText(userInfoBean.getData().getNickname());
                // 通知
                if(userInfoBean.getData().getIsReadCount().equals("0")){
                    // A count of "0" hides the badge but keeps its layout space; any other value,
                    // e.g. "3", is shown followed by the unit suffix.
                    tvNoticeNum.setVisibility(View.INVISIBLE);
                }else{
                    tvNoticeNum.setVisibility(View.VISIBLE);
                    tvNoticeNum.setText(userInfoBean.getData().getIsReadCount() + "条");
                }

                //订单消息
                orderMessageCount = new ArrayList<>();
                // Added in the same order as the img and title arrays, so the four status counts
                // line up with the first four menu cells.
                orderMessageCount.add(userInfoBean.getData().getNotPayOrderCount());
                orderMessageCount.add(userInfoBean.getData().getNotSendOrderCount());
                orderMessageCount.add(userInfoBean.getData().getNotReceiveOrderCount());
                orderMessageCount.add(userInfoBean.getData().getNotEvaluateOrderCount());
                // The all-orders cell always gets "0", so its badge stays hidden.
                orderMessageCount.add("0");

                // Clearing first keeps the menu at exactly five cells no matter how often user
                // info reloads.
                menuList.clear();
                for (int i = 0; i < img.length; i++) {
                    menuList.add(new MenuBean(img[i] , title[i] , orderMessageCount.get(i)));
                }
                mMenuAdapter.replaceData(menuList);

                //vip信息
                if(memberType.equals("V")){
                    // Member branch: the coloured flag and background are shown, plus the
                    // remaining-time label.
                    ivVipFlag.setImageResource(R.mipmap.ic_vip_flag);
                    bgVip.setBackgroundResource(R.mipmap.ic_vip_bg);
                    tvRestTime.setVisibility(View.VISIBLE);
                    // Cancelling the previous countdown stops two timers from writing the label
                    // after repeated fetches.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    // Both values are in milliseconds on the same clock; for example, endTime
                    // 1,090,000 and now 1,000,000 leave 90,000 ms, so the label starts at that
                    // span and ticks down each second.
                    if(userInfoBean.getData().getEndTime() > userInfoBean.getData().getNow()){
                        tvRestTime.setText(DateUtils.dateDiff(userInfoBean.getData().getEndTime() - userInfoBean.getData().getNow() , 0 , ""));
                        long remainingTime = userInfoBean.getData().getEndTime() - userInfoBean.getData().getNow();
                        timer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                tvRestTime.setText(DateUtils.dateDiff(millisUntilFinished , 0 , ""));
                            }

                            @Override
                            public void onFinish() {
                                // When the countdown ends, user info is fetched again; the new
                                // response re-enters this branch and shows either a new countdown
                                // or the expired text.
                                timer.cancel();
                                presenter.getUserInfo();
                            }
                        };
                        timer.start();
                    }else {
                        // Reached when endTime is not after now, so no timer is started.
                        tvRestTime.setText("会员已过期");
                    }
                }else{
                    // Non-member branch: grey styling, with the countdown label removed from the
                    // layout.
                    ivVipFlag.setImageResource(R.mipmap.ic_vip_flag_gray);
                    bgVip.setBackgroundResource(R.mipmap.ic_vip_bg_gray);
                    tvRestTime.setVisibility(View.GONE);
                }

                break;
        }
        // The callback's return value is not consumed anywhere in this class.
        return false;
    };

    @Override
    protected int getLayoutId() {
        return R.layout.frag_mine;
    }

    @Override
    protected void initView() {

        // Inflated without a parent, so layout params are set by hand before the header is handed
        // to the goods adapter.
        hearView = getLayoutInflater().inflate(R.layout.layout_mine_header, null);
        hearView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        rvShopShow = bindViewId(R.id.rv_shop_show);
        // The menu grid and the notice row belong to the header layout, not the fragment root, so
        // they are looked up on hearView.
        rvMenu = hearView.findViewById(R.id.rv_menu);
        llNotice = hearView.findViewById(R.id.ll_notice);
        tvNoticeNum = hearView.findViewById(R.id.tv_notice_count);
        ivHeader = bindViewId(R.id.iv_header);
        ivSetting = bindViewId(R.id.iv_setting);
        ivIntergal = bindViewId(R.id.iv_intergal);
        ivCollect = bindViewId(R.id.iv_collect);
        ivCoupons = bindViewId(R.id.iv_coupons);
        smartRefresh = bindViewId(R.id.smart_refresh);
        smartRefreshTop = bindViewId(R.id.smart_refresh_top);
        tvUserName = bindViewId(R.id.tv_user_name);
        ivVipFlag = bindViewId(R.id.iv_vip_flag);
        tvRestTime = bindViewId(R.id.tv_rest_time);
        bgVip = bindViewId(R.id.bg_vip);
        mAppbar = bindViewId(R.id.appbar);
        goTop = bindViewId(R.id.fb_top);

        llNotice.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        ivCollect.setOnClickListener(this);
        ivCoupons.setOnClickListener(this);
        ivIntergal.setOnClickListener(this);
        goTop.setOnClickListener(this);

        //沉浸式状态栏
        StatusCompatibilityUtil.immersive(getActivity());
        collapsingToolbar = bindViewId(R.id.collapsing_toolbar);

        // The goods-show image URL comes from shared preferences, with a local placeholder while
        // it loads.
        Glide.with(getActivity())
                .load(SharedPreferencesUtils.get("goodsShow" , ""))
                .placeholder(R.mipmap.ic_shop_show)
                .error(R.color.white)
                .into((ImageView) hearView.findViewById(R.id.iv_goods_show));

        //上拉加载更多数据
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request, so the first load-more after
                // page 1 asks for page 2.
                pageNo++;
                goodsPresenter.getGoodsInfo("" , "" , "" , ""
                        , ""  , "2" , ""
                        , pageNo , pageSize , "" , "" , "1");
                // Load-more is closed straight away instead of waiting for the response; running
                // out of data is signalled later in getGoodsInfoSuccess.
                smartRefresh.finishLoadMore(true);
            }
        });
        //顶部下拉刷新
        smartRefreshTop.setEnableLoadMore(false);
        smartRefreshTop.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                //避免出现加载更多下一页加载不出来的问题
                smartRefresh.resetNoMoreData();

                // Resetting to page 1 makes getGoodsInfoSuccess replace the adapter data instead
                // of appending.
                pageNo = 1;
                shopList.clear();
                // The header is refreshed together with the goods list.
                presenter.getUserInfo();
                goodsPresenter.getGoodsInfo("" , "" , "" , ""
                        , ""  , "2" , ""
                        , pageNo , pageSize , "" , "" , "1");
                refreshLayout.finishRefresh(true);
            }
        });
    }

    private int pageNo = 1;
    private final int pageSize = 20;
    @Override
    protected void initData() {

        // Requests the first page before the adapter exists; the adapter is created in the lines
        // below.
        goodsPresenter.getGoodsInfo("" , "" , "" , ""
                , ""  , "2" , ""
                , pageNo , pageSize , "" , "" , "1");

        // 商品推荐
        GridLayoutManager shopLayoutManager = new GridLayoutManager(getActivity(), 2);
        shopLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvShopShow.setLayoutManager(shopLayoutManager);
        mGoodsAdapter = new GoodsAdapter(shopList);
        // The header sits at adapter position 0, ahead of every goods item, and the scroll
        // listener depends on that.
        mGoodsAdapter.addHeaderView(hearView , 0 , LinearLayout.VERTICAL);
        rvShopShow.setAdapter(mGoodsAdapter);
        // Two columns with an 8dp gap converted to pixels for the current screen.
        rvShopShow.addItemDecoration(new GridSpaceItemDecoration(2 , ScreenUtils.dip2px(getActivity(),8) , true));

        // 订单信息
        for (int i = 0; i < img.length; i++) {
            // Seeds five cells with count "0" so the grid can draw before user info arrives.
            menuList.add(new MenuBean(img[i] , title[i] , "0"));
        }

        GridLayoutManager menuLayoutManager = new GridLayoutManager(getActivity(), 5);
        menuLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvMenu.setLayoutManager(menuLayoutManager);
        mMenuAdapter = new MenuInfoAdapter(menuList);
        rvMenu.setAdapter(mMenuAdapter);
        mMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The clicked index 0 to 4 is passed as "position", in the order of the title
                // array.
                Intent intent = new Intent(getActivity() , MyOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position" , position);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        rvShopShow.setHasFixedSize(true);
        rvShopShow.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // GridLayoutManager extends LinearLayoutManager, so this cast holds for the grid
                // set in initData.
                LinearLayoutManager linearManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstItem = linearManager.findFirstVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Checked only once scrolling has settled: the button is hidden while the
                    // header is the first visible item and shown otherwise.
                    if (firstItem == 0) {
                        goTop.hide();
                    } else {
                        goTop.show();
                    }
                }

            }
        });

    }

    /**
     * Delivered on a background thread because of ASYNC mode; only events with code 9 trigger a
     * user-info reload.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void refreshUserInfo(Event event){
        if (event.getCode() == 9) {
            presenter.getUserInfo();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){

            case R.id.ll_notice:
                intent = new Intent(getActivity() , NoticeActivity.class);
                startActivity(intent);
                break;

            case R.id.iv_setting:
                intent = new Intent(getActivity() , SettingActivity.class);
                startActivity(intent);
                break;

            case R.id.iv_collect:
                intent = new Intent(getActivity() , CollectionActivity.class);
                startActivity(intent);
                break;

            case R.id.iv_intergal:
                intent = new Intent(getActivity() , BonusWalletActivity.class);
                startActivity(intent);
                break;

            case R.id.iv_coupons:
                Toast.makeText(getActivity(), "暂未开放，敬请期待！", Toast.LENGTH_SHORT).show();
                break;

            case R.id.fb_top:
                // Jumps the list back to the header and expands the collapsing app bar so the
                // whole header shows again.
                rvShopShow.scrollToPosition(0);
                goTop.hide();
                mAppbar.setExpanded(true);
                break;

            default:
                break;
        }
    }

    @Override
    public void getGoodsInfoSuccess(GoodsBean goodsBean) {

        // Page 1 replaces the list; any later page is appended. An empty later page, e.g. page 3
        // returning no items, marks load-more as having no more data.
        if(pageNo == 1 ){
            mGoodsAdapter.setNewData(goodsBean.getData());
        }else{
            if(goodsBean.getData().size() == 0){
                smartRefresh.setNoMoreData(true);
            }
            mGoodsAdapter.addData(goodsBean.getData());
        }

    }


    /**
     * Goods errors are ignored here; network failures arrive through netError instead.
     */
    @Override
    public void getGoodsInfoError(String msg) {

    }

    @Override
    public void netError() {
        // Closes any loading dialog before showing the generic network error text.
        dismissLoadingDialog();
        Toast.makeText(getActivity(), getString(R.string.netError), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;

        // memberType must be set before the handler runs, because the handler compares it with
        // "V".
        memberType = userInfoBean.getData().getMemberType();

        Message msg = new Message();
        msg.what = 1;
        // Message code 1 selects the user-info branch of the handler.
        handler.handleMessage(msg);

    }

    @Override
    public void getUserInfoError(String msg) {
        // Empty error messages are dropped rather than shown as a blank toast.
        if (!TextUtils.isEmpty(msg)){
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onDestroyView() {
        // The countdown is cancelled only after the base class has torn down the view.
        super.onDestroyView();
        // The countdown writes to this view and, when it ends, reloads the member into it.
        if (timer != null) timer.cancel();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Runs each time the tab becomes visible again: paging resets, both data sets reload, and
        // theme colour and goods image are reapplied.
        if(!hidden){

            //避免出现加载更多下一页加载不出来的问题
            smartRefresh.resetNoMoreData();
            // Together with resetNoMoreData above, this lets load-more work again after an earlier
            // empty page.
            pageNo = 1;
            shopList.clear();
            presenter.getUserInfo();
            goodsPresenter.getGoodsInfo("" , "" , "" , ""
                    , ""  , "2" , ""
                    , pageNo , pageSize , "" , "" , "1");

            //主题色
            String color = (String) SharedPreferencesUtils.get(ConstantUtils.ThemeColor , "#C1DEF9");
            // The stored theme value must be a colour string that Color.parseColor accepts, or it
            // throws IllegalArgumentException; "#C1DEF9" is used when nothing is stored.
            collapsingToolbar.setStatusBarScrimColor(Color.parseColor(color));
            collapsingToolbar.setContentScrimColor(Color.parseColor(color));


            Glide.with(getActivity())
                    .load(SharedPreferencesUtils.get("goodsShow" , ""))
                    .placeholder(R.mipmap.ic_shop_show)
                    .error(R.color.white)
                    .into((ImageView) hearView.findViewById(R.id.iv_goods_show));
        }
    }

    /**
     * Holds the icon, title and badge views of one order-menu cell so that convert can set them
     * directly.
     */
    private static class ItemHolder extends BaseViewHolder {

        public ImageView ivMenu;
        public TextView tvTitle;
        public TextView tvCount;

        public ItemHolder(View view) {
            super(view);

            ivMenu = view.findViewById(R.id.iv_menu);
            tvTitle = view.findViewById(R.id.tv_title);
            tvCount = view.findViewById(R.id.tv_order_num);

        }
    }

    /**
     * Inner class, so it can reach the fragment's resources; it renders each MenuBean into an
     * ItemHolder.
     */
    private class MenuInfoAdapter extends BaseQuickAdapter<MenuBean , ItemHolder> {

        public MenuInfoAdapter(List<MenuBean> data) {
            super(R.layout.item_menu_info, data);
        }

        @Override
        protected void convert(ItemHolder holder, MenuBean item) {

            holder.ivMenu.setImageResource(item.getImg());
            holder.tvTitle.setText(item.getTitle());
            // An empty count or "0" hides the badge. Any other count must parse as an integer: "5"
            // shows as 5, and "150" is over 99, so it shows the ellipsis instead.
            if(!TextUtils.isEmpty(item.getCount())){
                if(item.getCount().equals("0")){
                    holder.tvCount.setVisibility(View.INVISIBLE);
                }else{
                    holder.tvCount.setVisibility(View.VISIBLE);
                    if(Integer.parseInt(item.getCount()) > 99){
                        holder.tvCount.setText("…");
                    }else{
                        holder.tvCount.setText(item.getCount());
                    }
                }
            }else{
                holder.tvCount.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // User info is reloaded on every resume, but only when a user id is stored.
        if(!TextUtils.isEmpty(UserInfoUtils.getUser_Id())){
            presenter.getUserInfo();
        }
    }
}

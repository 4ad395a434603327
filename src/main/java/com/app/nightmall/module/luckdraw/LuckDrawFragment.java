/*
 * Lists lottery draws as a horizontal date strip with the goods of the selected draw below it.
 * initData asks the presenter for the dates. getLuckDrawDateSuccess picks the starting draw and
 * asks for its goods. getLuckDrawGoodsSuccess fills the goods list and writes the draw time back
 * onto that date entry. Date taps, pull-to-refresh and the callbacks all share selectPos and
 * selectId, which must point at the same entry in dateList.
 */
package com.app.nightmall.module.luckdraw;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.R;
import com.app.nightmall.base.BaseFragment;
import com.app.nightmall.base.UserInfoUtils;
import com.app.nightmall.module.login.LoginActivity;
import com.app.nightmall.module.luckdraw.adapter.LuckDrawDateAdapter;
import com.app.nightmall.module.luckdraw.adapter.LuckDrawGoodsAdapter;
import com.app.nightmall.module.luckdraw.bean.LuckDrawBean;
import com.app.nightmall.module.luckdraw.bean.LuckDrawGoodsBean;
import com.app.nightmall.module.luckdraw.contract.LuckDrawContract;
import com.app.nightmall.module.luckdraw.model.LuckDrawModel;
import com.app.nightmall.module.luckdraw.presenter.LuckDrawPresenter;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class LuckDrawFragment
        extends BaseFragment
        implements View.OnClickListener, LuckDrawContract.View {
    public ImageView ivBack;
    public RecyclerView topSort;
    public RecyclerView recyclerView;
    private TextView tvRight;
    private SmartRefreshLayout mSmartRefresh;
    /**
     * Index of the selected draw in dateList; selectId holds that entry's id.
     */
    private int selectPos;
    private LuckDrawDateAdapter luckDrawDateAdapter;
    private LuckDrawGoodsAdapter luckDrawGoodsAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Backs the date adapter, and it is the list that the click and goods callbacks index with
     * selectPos.
     */
    private List<LuckDrawBean.DataDTO.LuckDrawsDTO> dateList = new ArrayList<>();
    private LuckDrawPresenter drawPresenter;
    private String selectId;

    @Override
    protected int getLayoutId() {
        // Sets the activity's status-bar mode as a side effect of supplying the layout id.
        StatusCompatibilityUtil.immersive(getActivity());
        return R.layout.frag_luck_draw;
    }


    @Override
    protected void initView() {
        StatusCompatibilityUtil.setPaddingSmart(getContext(), bindViewId(R.id.frameLayout));
        StatusCompatibilityUtil.darkMode(getActivity(), true);
        ivBack = bindViewId(R.id.iv_back);
        topSort = bindViewId(R.id.top_sort);
        recyclerView = bindViewId(R.id.recyclerView);
        tvRight = bindViewId(R.id.tv_right);
        mSmartRefresh = bindViewId(R.id.smart_refresh);
        ivBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topSort.setLayoutManager(linearLayoutManager);
        luckDrawDateAdapter = new LuckDrawDateAdapter(dateList);
        topSort.setAdapter(luckDrawDateAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        luckDrawGoodsAdapter = new LuckDrawGoodsAdapter();
        recyclerView.setAdapter(luckDrawGoodsAdapter);
        initClick();
    }

    private void initClick() {
        luckDrawDateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectPos = position;
                // The id is read here so that the goods request below, and any later
                // pull-to-refresh, ask for this draw.
                selectId = dateList.get(position).getId();
                luckDrawDateAdapter.setSelectPos(selectPos);
                initGoodsList();
            }
        });

        mSmartRefresh.setEnableScrollContentWhenRefreshed(false);
        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mSmartRefresh.resetNoMoreData();
                drawPresenter.getLuckDrawGoods(selectId);
                // The refresh is ended at once, without waiting for the goods response.
                mSmartRefresh.finishRefresh(true);
            }
        });
    }

    @Override
    protected void initData() {
        // Date clicks, refreshes and the dates callback all call drawPresenter, so they depend on
        // it being built here with this fragment as its view.
        drawPresenter = new LuckDrawPresenter(this, new LuckDrawModel());
        showLoadingDialog();
        drawPresenter.getLuckDrawDate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.tv_right:
                // With no stored user id, the login screen opens instead of the user's draw list.
                if (TextUtils.isEmpty(UserInfoUtils.getUser_Id())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MyLuckyDrawActivity.class));
                }
                break;
        }
    }

    /**
     * 领取抽奖日期
     *
     * @param luckDrawBean
     */
    @Override
    public void getLuckDrawDateSuccess(LuckDrawBean luckDrawBean) {
        // dateList gets these entries appended, while the adapter is handed the response list
        // itself.
        dateList.addAll(luckDrawBean.getData().getLuckDraws());
        luckDrawDateAdapter.setNewData(luckDrawBean.getData().getLuckDraws());
        // Only a response that arrives while no draw is selected picks one. The server's code
        // field is the starting index, so with code 2 and five draws the third draw is selected
        // and its goods requested.
        if (TextUtils.isEmpty(selectId)) {
            selectPos = luckDrawBean.getData().getCode();
            if (luckDrawBean.getData().getLuckDraws().size() != 0) {
                selectId = "" + luckDrawBean.getData().getLuckDraws().get(selectPos).getId();
                drawPresenter.getLuckDrawGoods(selectId);
                bindViewId(R.id.ll_empty).setVisibility(View.GONE);
            } else {
                // With no draws there is no goods request to close the loading dialog, so it is
                // closed here and the empty view is shown.
                dismissLoadingDialog();
                bindViewId(R.id.ll_empty).setVisibility(View.VISIBLE);
            }
        }
        // Highlight and scroll run even when a draw was already selected, so the existing
        // selection is restored in the strip.
        luckDrawDateAdapter.setSelectPos(selectPos);
        topSort.scrollToPosition(selectPos);
    }

    private void initGoodsList() {
        // Highlights and scrolls to the tapped date, then requests its goods. The loading dialog
        // shown here is closed by getLuckDrawGoodsSuccess or by one of the error callbacks.
        luckDrawDateAdapter.setSelectPos(selectPos);
        topSort.scrollToPosition(selectPos);
        showLoadingDialog();
        drawPresenter.getLuckDrawGoods(selectId);
    }

    private void moveToCenter(int position) {
        int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        if (firstItemPosition != -1) {
            int left = topSort.getChildAt(position - firstItemPosition).getLeft();
            int right = topSort.getChildAt(lastItemPosition - position).getLeft();
            topSort.scrollBy((left - right) / 2, 0);
        }
    }

    /**
     * 获取抽奖商品列表
     *
     * @param luckDrawGoodsBean
     */
    @Override
    public void getLuckDrawGoodsSuccess(LuckDrawGoodsBean luckDrawGoodsBean) {
        dismissLoadingDialog();
        luckDrawGoodsAdapter.setNewData(luckDrawGoodsBean.getData().getGoods());
        // selectId and drawTime come from the entry at selectPos, the draw whose goods were
        // requested last. setSelectPos is then passed to the adapter again after that entry has
        // changed.
        selectId = dateList.get(selectPos).getId();
        dateList.get(selectPos).drawTime = luckDrawGoodsBean.getData().getTime();
        luckDrawDateAdapter.setSelectPos(selectPos);
    }

    @Override
    public void getLuckDrawError(String message) {
        dismissLoadingDialog();
        // An empty message closes the dialog without a toast.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void netError() {
        dismissLoadingDialog();
        Toast.makeText(getActivity(), getString(R.string.netError), Toast.LENGTH_SHORT).show();
    }

}

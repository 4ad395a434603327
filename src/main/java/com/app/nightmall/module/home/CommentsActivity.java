/*
 * Shows a product's reviews in a paged, pull-to-refresh list with five filter tabs (all, with
 * pictures, good, middle, bad) whose titles carry counts. The product id comes from the "id"
 * intent extra. A tab switch, a pull-down refresh or a load-more each sends the current
 * pictureType, evaluateType, pageNo and pageSize to EvalPresenter.getEvalInfo, which answers
 * through the EvalContract.View callbacks at the end. getEvalInfoSuccess stores the reply in
 * fields and runs the handler callback directly; that callback appends CommentBean rows to the
 * adapter's list and rewrites the tab counts. pageNo is the shared page cursor: a new filter or a
 * refresh sets it to 1, load-more raises it and a failure lowers it again.
 */
package com.app.nightmall.module.home;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.module.home.adapter.CommentsAdapter;
import com.app.nightmall.module.home.bean.CommentBean;
import com.app.nightmall.module.home.bean.EvalBean;
import com.app.nightmall.module.home.contract.EvalContract;
import com.app.nightmall.module.home.model.EvalModel;
import com.app.nightmall.module.home.presenter.EvalPresenter;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.weight.SharedPreferencesUtils;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the back arrow and as the view side of the eval contract, so
 * the presenter reports its results to this activity.
 */
public class CommentsActivity extends BaseActivity implements View.OnClickListener, EvalContract.View {


    private TabLayout tabLayout;
    private ImageView ivBack;
    private TextView tvTitle;
    private RecyclerView rvComment;


    /**
     * The adapter was built around this exact instance, so it is cleared and refilled in place and
     * never replaced.
     */
    private final List<CommentBean> commentList = new ArrayList<>();
    CommentsAdapter adapter;
    /**
     * Ten reviews are asked for per page; pageNo counts from 1 and is the only paging state every
     * request reads.
     */
    private final int pageSize = 10;
    private int pageNo = 1;
    private SmartRefreshLayout smartRefresh;
    private EvalPresenter evalPresenter;
    /**
     * Holds only the content of the latest reply; the handler turns it into CommentBean rows
     * before the next reply replaces it.
     */
    List<EvalBean.DataDTO.ContentDTO> contentDTOList = new ArrayList<>();
    private List<CommentBean.CommentImgBean> imgList = new ArrayList<>();
    /**
     * The counts arrive as strings and are formatted into the tab titles; they stay "0" until the
     * first successful reply, which is what the tabs show when first built.
     */
    String evalCount = "0", PicEvalCount = "0", bestEvalCount = "0", middleEvalCount = "0", badEvalCount = "0";
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCompatibilityUtil.immersive(this);
        setContentView(R.layout.activity_all_comment);
        initView();
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.rl_title));
        StatusCompatibilityUtil.darkMode(this,true);
        // The title bar colour is read from preferences under ConstantUtils.ThemeColor and falls
        // back to #C1DEF9; Color.parseColor throws IllegalArgumentException on a string it cannot
        // parse.
        String strColor = (String) SharedPreferencesUtils.get(ConstantUtils.ThemeColor, "#C1DEF9");
        findViewById(R.id.rl_title).setBackgroundColor(Color.parseColor(strColor));
        // initData must follow initView: it adds tabs to the tabLayout that initView looks up, and
        // it creates evalPresenter, which the refresh listeners registered in initView call later.
        initData();
    }

    private void initData() {
        //取值
        id = getIntent().getStringExtra("id");
        //初始化接口
        evalPresenter = new EvalPresenter(new EvalModel(), this);
        showLoadingDialog();
        // Field initialisers have already set both filters to "", so the first request is the
        // "all" filter at page 1.
        evalPresenter.getEvalInfo(pictureType, id, "", evaluateType, pageNo, pageSize, "");
        // At this point the titles show the initial "0" counts; the success callback later
        // rewrites the same TextViews in place.
        String[] mTitles = {getString(R.string.eval_all, evalCount), getString(R.string.eval_image, PicEvalCount),
                getString(R.string.eval_hot, bestEvalCount), getString(R.string.eval_middle, middleEvalCount),
                getString(R.string.eval_bad, badEvalCount)};
        for (String title : mTitles) {
            View view = LayoutInflater.from(this)
                    .inflate(R.layout.custom_tab_text, null);
            TextView textView = view.findViewById(R.id.tv_tab);
            //设置TextView上的标题
            textView.setText(title);
            //创建tab  并传递进自定义View
            tabLayout.addTab(tabLayout.newTab().setCustomView(view));
        }
        // The selection listener is registered only after the tabs are added, so the first tab's
        // highlight is set here directly.
        View customView = tabLayout.getTabAt(0).getCustomView();
        TextView view = customView.findViewById(R.id.tv_tab);
        view.setTextColor(getResources().getColor(R.color.color_786BEC));
        //TabLayout Item点击事件
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //切换选中页签的文字颜色
                setStatus(tab);

                // The tab position maps to the filter pair. Tab 0 leaves both empty, tab 1 sets
                // pictureType "1", and tabs 2, 3 and any later tab set evaluateType to "1", "2"
                // and "3". Picking tab 3, for example, requests evaluateType "2" with pictureType
                // "" at page 1.
                if (tab.getPosition() == 0) {
                    //全部
                    evaluateType = "";
                    pictureType = "";
                } else if (tab.getPosition() == 1) {
                    //晒图
                    evaluateType = "";
                    pictureType = "1";
                } else if (tab.getPosition() == 2) {
                    //好评
                    evaluateType = "1";
                    pictureType = "";
                } else if (tab.getPosition() == 3) {
                    //中评
                    evaluateType = "2";
                    pictureType = "";
                } else {
                    //差评
                    evaluateType = "3";
                    pictureType = "";
                }
                // A new filter always starts again from page 1, so the success callback clears the
                // old rows instead of appending to them.
                pageNo = 1;
                evalPresenter.getEvalInfo(pictureType, id, "", evaluateType, pageNo, pageSize, "");

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    /**
     * These are the current filters that every request path reads; only the tab listener changes
     * them.
     */
    private String evaluateType = "";
    String pictureType = "";

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tabLayout = findViewById(R.id.tabLayout2);
        rvComment = findViewById(R.id.rv_comment);

        ivBack.setOnClickListener(this);
        tvTitle.setText("全部评论");


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvComment.setLayoutManager(layoutManager);
        adapter = new CommentsAdapter(commentList);
        rvComment.setAdapter(adapter);
        smartRefresh = findViewById(R.id.smart_refresh);
        // Load-more moves the page forward before asking, for example from 2 to 3. The footer is
        // closed with success at once rather than when the reply arrives; getEvalInfoSuccess marks
        // the end later if page 3 comes back empty.
        smartRefresh.setOnLoadMoreListener(refreshLayout -> {
            pageNo++;
            showLoadingDialog();
            evalPresenter.getEvalInfo(pictureType, id, "", evaluateType, pageNo, pageSize, "");
            smartRefresh.finishLoadMore(true);
        });
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh keeps the current tab's filters, clears the no-more-data flag so that
                // load-more works again, and restarts at page 1.
                smartRefresh.resetNoMoreData();
                pageNo = 1;
                showLoadingDialog();
                evalPresenter.getEvalInfo(pictureType, id, "", evaluateType, pageNo, pageSize, "");
                smartRefresh.finishRefresh(true);
            }
        });


    }

    //选中时
    private void setStatus(TabLayout.Tab tab) {
        //根据不同的页签设置文字颜色
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Each selection recolours every tab: the chosen one gets color_786BEC and all others
            // black, so no earlier highlight is left behind.
            if (i == tab.getPosition()) {//选中
                View customView = tabLayout.getTabAt(i).getCustomView();
                TextView view = customView.findViewById(R.id.tv_tab);
                view.setTextColor(getResources().getColor(R.color.color_786BEC));
            } else {//未选中
                View customView = tabLayout.getTabAt(i).getCustomView();
                TextView view = customView.findViewById(R.id.tv_tab);
                view.setTextColor(getResources().getColor(R.color.black));
            }
        }

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void getEvalInfoSuccess(EvalBean evalBean) {
        dismissLoadingDialog();
        // All five counts are overwritten on every reply, load-more pages included, so the tab
        // titles follow the latest totals.
        contentDTOList = evalBean.getData().getContent();
        evalCount = evalBean.getData().getEvaluateCount();
        PicEvalCount = evalBean.getData().getPictureEvaluateCount();
        bestEvalCount = evalBean.getData().getBestEvaluateCount();
        middleEvalCount = evalBean.getData().getMiddleEvaluateCount();
        badEvalCount = evalBean.getData().getNegativeEvaluateCount();
        //第一页的时候先做清空处理，因为每次点击tab都会走这个方法，在添加之前先清空一次列表，避免切换tab造成的数据叠加
        if (pageNo == 1) {
            imgList.clear();
            commentList.clear();
            smartRefresh.resetNoMoreData();
        } else {
            // Only an empty later page ends paging. A short page, say 4 rows of 10, does not, so
            // one more empty request is made before the footer stops.
            if (evalBean.getData().getContent().size() == 0) {
                smartRefresh.finishLoadMoreWithNoMoreData();
            }
        }
        // The Handler.Callback is invoked directly and not posted through a Handler. The rows are
        // therefore built at once on the thread that delivered this callback, and the message only
        // selects the what == 1 branch.
        Message message = new Message();
        message.what = 1;
        handler.handleMessage(message);
    }

    private final Handler.Callback handler = msg -> {
        if (msg.what == 1) {
            for (int i = 0; i < contentDTOList.size(); i++) {
                // Each review gets a fresh list so that its CommentBean keeps its own images;
                // reusing one list would give every row the same pictures.
                imgList = new ArrayList<>();
                for (int j = 0; j < contentDTOList.get(i).getOrderGoodsEvaluatePictureList().size(); j++) {
                    imgList.add(new CommentBean.CommentImgBean(contentDTOList.get(i).getOrderGoodsEvaluatePictureList().get(j).getUrl()));
                }
                commentList.add(new CommentBean(contentDTOList.get(i).getNickname(), contentDTOList.get(i).getAvator(),
                        contentDTOList.get(i).getCreateTime(), contentDTOList.get(i).getEvaluate(),
                        contentDTOList.get(i).getStarCount(),
                        imgList));
            }
            // The whole list is redrawn, then each tab title is reformatted with the counts stored
            // by getEvalInfoSuccess.
            adapter.notifyDataSetChanged();
            ((TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tv_tab)).setText(getString(R.string.eval_all, evalCount));
            ((TextView) tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tv_tab)).setText(getString(R.string.eval_image, PicEvalCount));
            ((TextView) tabLayout.getTabAt(2).getCustomView().findViewById(R.id.tv_tab)).setText(getString(R.string.eval_hot, bestEvalCount));
            ((TextView) tabLayout.getTabAt(3).getCustomView().findViewById(R.id.tv_tab)).setText(getString(R.string.eval_middle, middleEvalCount));
            ((TextView) tabLayout.getTabAt(4).getCustomView().findViewById(R.id.tv_tab)).setText(getString(R.string.eval_bad, badEvalCount));

        }
        // Returning false reports the message as unhandled; the direct caller above ignores the
        // value.
        return false;
    };


    /**
     * Only the paging cursor is rolled back; rows already shown stay in place and the loading
     * dialog is closed.
     */
    @Override
    public void getEvalInfoError(String error) {
        dismissLoadingDialog();
        // A failed load-more is asked for again by the next one.
        if (pageNo > 1) pageNo--;
        showTextToastShort(this, error);
    }

    @Override
    public void netError() {
        dismissLoadingDialog();
        // On page 1 nothing is lowered, so pageNo never drops below 1.
        if (pageNo > 1) pageNo--;
        showTextToastShort(this, getString(R.string.netError));
    }
}

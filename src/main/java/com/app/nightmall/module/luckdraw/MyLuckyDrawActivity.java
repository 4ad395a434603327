/*
 * Shows the user's lottery entries as a paged list filtered by three tabs. Each tab maps to a
 * drawState value passed to getLuckDrawMember, which fetches one page with OkGo. Page 1 replaces
 * the list, and later pages are appended. pageNo is shared by the tab listener, pull-to-refresh
 * and load-more: the first two reset it to 1, load-more raises it, and failed requests lower it
 * again.
 */
package com.app.nightmall.module.luckdraw;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.luckdraw.adapter.MyLuckyDrawAdapter;
import com.app.nightmall.module.luckdraw.bean.MyLuckDrawBean;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MyLuckyDrawActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private ImageView ivBack;
    private TextView tvTitle;
    private FrameLayout frameLayout;
    private RecyclerView rvLuckDraw;
    private MyLuckyDrawAdapter adapter;
    private SmartRefreshLayout mSwipeRefresh;
    /**
     * Page to request next. It starts at 1 and only rises above 1 through load-more; pageSize is
     * the fixed row count per page.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Filter sent as drawState: "4" for the first tab, "3" for the second and empty for all.
     * Refresh and load-more reuse it, so they stay on the current tab.
     */
    String drawState = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCompatibilityUtil.immersive(this);
        setContentView(R.layout.activity_my_luck_draw);
        initView();
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.frameLayout));
        StatusCompatibilityUtil.darkMode(this, true);
        initClick();
        initTab();
        // This is the same value the first tab maps to, which matches initTab coloring the first
        // tab as selected.
        getLuckDrawMember("4");
    }

    private void getLuckDrawMember(String type) {
        OkGo.<String>get(ConstantUtils.luckDrawMember)
                .params("drawState", type)
                .params("page", pageNo)
                .params("size", pageSize)
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response, String msg) {
                        // The dialog is closed on any response, including a body that is not JSON.
                        // In that case jsonObject stays null, and the list and pageNo are left
                        // unchanged.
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
                            // Only a code equal to StatusCode.REQUEST_SUCCESS counts. The body is
                            // read twice: first for code and message, then by fastjson into
                            // MyLuckDrawBean.
                            if (StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                                MyLuckDrawBean myLuckDrawBean = JSON.parseObject(response.body(), MyLuckDrawBean.class);
                                dismissLoadingDialog();
                                // Page 1 replaces the adapter data and clears the no-more-data
                                // flag. For later pages, an empty result sets that flag, which
                                // stops further load-more, and any rows are appended.
                                if (pageNo == 1) {
                                    adapter.setNewData(myLuckDrawBean.getData());
                                    mSwipeRefresh.resetNoMoreData();
                                } else {
                                    if (myLuckDrawBean.getData().size() == 0) {
                                        mSwipeRefresh.setNoMoreData(true);
                                    }
                                    adapter.addData(myLuckDrawBean.getData());
                                }
                            } else {
                                // A refused page is asked for again by the next load-more.
                                if (pageNo > 1) pageNo--;
                                if (!TextUtils.isEmpty(message)) {
                                    showTextToastShort(MyLuckyDrawActivity.this, msg);
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network failure undoes the load-more step: if page 3 fails, pageNo
                        // returns to 2, and the next load-more asks for page 3 again.
                        if (pageNo > 1) pageNo--;
                        dismissLoadingDialog();
                        showTextToastShort(MyLuckyDrawActivity.this, getString(R.string.netError));
                    }
                });
    }

    private void initClick() {
        ivBack.setOnClickListener(this);
        mSwipeRefresh.setEnableScrollContentWhenRefreshed(false);
        mSwipeRefresh.setEnableLoadMore(true);
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mSwipeRefresh.resetNoMoreData();
                // Refresh starts over from page 1 of the current filter; the refresh header is
                // closed at once rather than when the response arrives.
                pageNo = 1;
                getLuckDrawMember(drawState);
                mSwipeRefresh.finishRefresh(true);
            }
        });
        mSwipeRefresh.setOnLoadMoreListener(refreshLayout -> {
            showLoadingDialog();
            // pageNo is raised before the request, and the callbacks lower it again if that page
            // fails. The footer is closed right away.
            pageNo++;
            getLuckDrawMember(drawState);
            mSwipeRefresh.finishLoadMore(true);
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setStatus(tab);
                // Position 0 maps to "4", position 1 to "3", and any other position to an empty
                // string. Each tab switch restarts from page 1.
                if (tab.getPosition() == 0) {
                    drawState = "4";
                } else if (tab.getPosition() == 1) {
                    drawState = "3";
                } else {
                    drawState = "";
                }
                showLoadingDialog();
                pageNo = 1;
                getLuckDrawMember(drawState);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initTab() {
        String[] tabStrings = new String[]{"已开奖", "进行中", "全部"};
        for (String tabString : tabStrings) {
            View tabView = LayoutInflater.from(this).inflate(R.layout.custom_tab_text, null);
            TextView tvTab = tabView.findViewById(R.id.tv_tab);
            tvTab.setText(tabString);
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabView));
        }
        // setStatus only runs when the selection changes, so the first tab's text is colored black
        // here at setup.
        TextView tvTab0 = tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tv_tab);
        tvTab0.setTextColor(getResources().getColor(R.color.black));
    }

    private void setStatus(TabLayout.Tab tab) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // The selected tab's text is black and every other tab's text is color_9e9e9e.
            if (i == tab.getPosition()) {
                TextView textView = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_tab);
                textView.setTextColor(getResources().getColor(R.color.black));
            } else {
                TextView textView = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_tab);
                textView.setTextColor(getResources().getColor(R.color.color_9e9e9e));
            }
        }
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        frameLayout = findViewById(R.id.frameLayout);
        tabLayout = findViewById(R.id.tabLayout);
        rvLuckDraw = findViewById(R.id.rv_bag);
        mSwipeRefresh = findViewById(R.id.smart_refresh);

        frameLayout.setBackgroundColor(getResources().getColor(R.color.white));
        tvTitle.setText("我的抽奖");

        rvLuckDraw.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyLuckyDrawAdapter();
        rvLuckDraw.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Stops the timers the adapter keeps, so they do not run on after the screen is
            // destroyed.
            adapter.cancelAllTimers();
        }
    }
}

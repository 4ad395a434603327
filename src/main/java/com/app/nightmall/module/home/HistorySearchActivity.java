/*
 * Search entry screen with a text box, the saved search history as tag chips in a flow layout, and
 * a two-column grid of hot searches fetched from the server. Every way of starting a search (the
 * keyboard search action, the tv_search button, a hot item or a history tag) opens
 * GoodsListActivity with an empty "type" and the keyword. The first three also save the keyword
 * through SharedPreferencesUtils and rebuild the history. When the history needs more than two
 * lines, initHistoryList measures it after layout and initIvClose and initIvOpen switch between
 * the folded and full sets of chips, all sharing mViewList and historyLists.
 */
package com.app.nightmall.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.home.adapter.SearchHotAdapter;
import com.app.nightmall.module.home.bean.HotSearchBean;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.view.ZFlowLayout;
import com.app.nightmall.util.weight.SharedPreferencesUtils;
import com.app.nightmall.util.weight.onKeyDownUtil;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.tools.ScreenUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HistorySearchActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llHistory;
    private ZFlowLayout flowHistory;
    private ImageView mIvBack;
    private RecyclerView mRvHotSearch;
    private SearchHotAdapter adapter;
    private TextView tvCancle;
    private EditText etInput;
    private ImageView ivDelectHistory;
    /**
     * Reread from preferences under "historyList" on every rebuild; tag positions in the flow
     * layout index into this list.
     */
    private List<String> historyLists = new ArrayList<>();
    /**
     * Stays null until the hot-search request succeeds; the grid's click listener reads rows from
     * it by position.
     */
    private List<HotSearchBean.DataDTO> hotSearchList;
    /**
     * Keyword passed in the "key" extra; it is shown as the hint and searched when the box is left
     * empty.
     */
    private String keywords;
    /**
     * Reused child buffer: each rebuild clears it, refills it and hands it to
     * flowHistory.setChildren.
     */
    private final List<View> mViewList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCompatibilityUtil.immersive(this);
        setContentView(R.layout.activity_history_search);
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.sl_title));
        StatusCompatibilityUtil.darkMode(this, true);
        initView();
        // initView must run first, because initData and its helpers use the views and the adapter
        // it creates.
        initData();
    }

    private void initData() {
        // Without a non-empty "key" extra, keywords stays null and an empty box is searched as an
        // empty string.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("key"))) {
            keywords = getIntent().getStringExtra("key");
            etInput.setHint(keywords);
        }
        initHistoryList();
        initClick();
        initHotSearch();
    }

    private void initHotSearch() {
        showLoadingDialog();
        // Fetched once per screen. The reply is first read with org.json for code and message, and
        // only a success code leads to the full fastjson parse.
        OkGo.<String>get(ConstantUtils.everyoneSearch)
                .execute(new StringCallBack() {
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
                        // If the body is not valid JSON, jsonObject stays null and nothing is
                        // shown or toasted; the dialog is already dismissed by then.
                        if (jsonObject != null) {
                            int code = jsonObject.optInt("code");
                            if (StatusCode.REQUEST_SUCCESS == code) {
                                HotSearchBean hotSearchBean = JSON.parseObject(response.body(), HotSearchBean.class);
                                // The field is assigned before addData so that adapter positions
                                // match the indices the item click listener reads.
                                hotSearchList = new ArrayList<>();
                                hotSearchList.addAll(hotSearchBean.data);
                                adapter.addData(hotSearchList);
                            } else {
                                showTextToastShort(HistorySearchActivity.this, message);
                            }
                        }
                    }
                });

    }

    private void initClick() {
        // The view found here (tv_search) replaces the tv_cancel view stored in initView;
        // onClick's tv_search case handles it.
        tvCancle = findViewById(R.id.tv_search);
        tvCancle.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        ivDelectHistory.setOnClickListener(this);
        etInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The search runs only when isNotFastClick() returns true; the action is consumed by
                // returning true either way.
                if (onKeyDownUtil.isNotFastClick()) {
                    hideInputWindow(this);
                    String keyword = v.getText().toString();
                    // An empty box falls back to the "key" extra: with hint "shoes" and blank
                    // input, "shoes" is searched.
                    if (TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(keywords)) {
                        keyword = keywords;
                    }
                    // The keyword is saved before initHistoryList rereads the list, so the new
                    // entry already shows when the user comes back.
                    SharedPreferencesUtils.saveSearchHistory("historyList", keyword, 8);
                    initHistoryList();
                    Intent intent = new Intent(this, GoodsListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "");
                    bundle.putString("keyword", keyword);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                return true;
            }
            return false;
        });
        // A hot item searches by its goods name and passes the same type and keyword bundle as the
        // other paths to readyGo with GoodsListActivity.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            String keyword = hotSearchList.get(position).getGoodsName();
            SharedPreferencesUtils.saveSearchHistory("historyList", keyword, 8);
            initHistoryList();
            Bundle bundle = new Bundle();
            bundle.putString("type", "");
            bundle.putString("keyword", keyword);
            readyGo(GoodsListActivity.class, bundle);
        });
    }

    private void initHistoryList() {
        historyLists = SharedPreferencesUtils.getSearchHistory("historyList");
        // The history block is hidden when nothing is stored.
        if (historyLists.size() > 0) {
            llHistory.setVisibility(View.VISIBLE);
        } else {
            llHistory.setVisibility(View.GONE);
        }
        mViewList.clear();
        for (int i = 0; i < historyLists.size(); i++) {
            TextView textView = (TextView) LayoutInflater.from(HistorySearchActivity.this)
                    .inflate(R.layout.item_flag_history, flowHistory, false);
            textView.setText(historyLists.get(i));
            mViewList.add(textView);
            // The flow layout receives the growing list on each pass; after the loop it has been
            // given every tag.
            flowHistory.setChildren(mViewList);
        }
        // Line counts exist only after layout, so they are read in a one-shot global-layout
        // listener. With more than two lines, the view folds to the two-line tag count plus an
        // arrow.
        flowHistory.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //布局完成后再读取行数
                flowHistory.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int line = flowHistory.getLineCount();
                int twoLineViewCount = flowHistory.getTwoLineViewCount();//获取两行应该展示的view数目
                int oneLineViewCount = flowHistory.getExpandLineViewCount();//获取两行以上应该展示的view数目
                if (line > 2) {
                    initIvClose(twoLineViewCount, oneLineViewCount);
                }
            }
        });
        // pos indexes historyLists directly; a tag click opens the search without saving the
        // keyword again.
        flowHistory.setOnTagClickListener((view, pos) -> {
            String keyword = historyLists.get(pos);
            Intent intent = new Intent(HistorySearchActivity.this, GoodsListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", "");
            bundle.putString("keyword", keyword);
            intent.putExtras(bundle);
            startActivity(intent);
        });
    }

    /**
     * Folded state: the first twoLineViewCount tags plus a dropdown arrow that unfolds;
     * expandLineViewCount is carried along for the unfolded view.
     */
    private void initIvClose(int twoLineViewCount, int expandLineViewCount) {
        //收起状态：只展示两行
        mViewList.clear();
        for (int i = 0; i < twoLineViewCount; i++) {
            TextView textView = (TextView) LayoutInflater.from(HistorySearchActivity.this)
                    .inflate(R.layout.item_flag_history, flowHistory, false);
            textView.setText(historyLists.get(i));
            mViewList.add(textView);
        }
        ImageView imgView = (ImageView) LayoutInflater.from(HistorySearchActivity.this)
                .inflate(R.layout.item_search_history_img, flowHistory, false);
        imgView.setImageResource(R.mipmap.ic_drap_down);
        imgView.setOnClickListener(vi -> {
            //点击展开
            initIvOpen(twoLineViewCount, expandLineViewCount);

        });
        mViewList.add(imgView);
        flowHistory.setChildren(mViewList);
        // The arrow can push the last tag onto a third line, so the check after layout retries
        // with one tag fewer. If the layout reports 6 tags on two lines and the arrow wraps, 5
        // tags plus the arrow are tried next, repeating until two lines hold everything.
        flowHistory.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //布局完成后再读取行数，箭头挤出第三行时少展示一个
                flowHistory.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int line = flowHistory.getLineCount();
                int newTwoLineViewCount = flowHistory.getTwoLineViewCount();//获取两行应该展示的view数目
                if (line > 2) {
                    initIvClose(newTwoLineViewCount - 1, expandLineViewCount);
                }
            }
        });

    }

    /**
     * The unfolded state shows expandLineViewCount tags plus an arrow that folds again. Unlike
     * initIvClose it does not re-measure, and folding restarts from the two-line count captured
     * earlier.
     */
    private void initIvOpen(int twoLineViewCount, int expandLineViewCount) {
        //展开状态
        mViewList.clear();
        for (int i = 0; i < expandLineViewCount; i++) {
            TextView textView = (TextView) LayoutInflater.from(HistorySearchActivity.this)
                    .inflate(R.layout.item_flag_history, flowHistory, false);
            textView.setText(historyLists.get(i));
            mViewList.add(textView);
        }
        ImageView imgView = (ImageView) LayoutInflater.from(HistorySearchActivity.this)
                .inflate(R.layout.item_search_history_img, flowHistory, false);
        imgView.setImageResource(R.mipmap.ic_down_arrow);
        imgView.setOnClickListener(v -> {
            //点击关闭
            initIvClose(twoLineViewCount, expandLineViewCount);
        });
        mViewList.add(imgView);
        flowHistory.setChildren(mViewList);
    }

    private void initView() {
        tvCancle = findViewById(R.id.tv_cancel);
        etInput = findViewById(R.id.et_search);
        ivDelectHistory = findViewById(R.id.iv_delect_history);
        llHistory = findViewById(R.id.ll_history);
        flowHistory = findViewById(R.id.flow_history);
        mRvHotSearch = findViewById(R.id.rv_hot_search);
        // Two columns with 8dp spacing converted to pixels; the adapter starts with hotSearchList,
        // which is still null here, and gets its rows later through addData.
        mRvHotSearch.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        mRvHotSearch.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtils.dip2px(this, 8.0f), false));
        adapter = new SearchHotAdapter(hotSearchList);
        mRvHotSearch.setAdapter(adapter);

        // The back arrow is the iv_cancel view, which onClick finishes on.
        mIvBack = findViewById(R.id.iv_cancel);

    }


    @Override
    public void onClick(View v) {
        // The tv_search case mirrors the keyboard search but without the isNotFastClick gate.
        switch (v.getId()) {
            case R.id.tv_search:
                hideInputWindow(this);
                String keyword = etInput.getText().toString();
                if (TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(keywords)) {
                    keyword = keywords;
                }
                SharedPreferencesUtils.saveSearchHistory("historyList", keyword, 8);
                initHistoryList();
                Intent intent = new Intent(this, GoodsListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "");
                bundle.putString("keyword", keyword);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.iv_cancel:
                finish();
                break;
            // Clearing hides the block and removes the stored key; the chips stay in flowHistory
            // but are not visible.
            case R.id.iv_delect_history:
                llHistory.setVisibility(View.GONE);
                SharedPreferencesUtils.remove("historyList");
                break;
            default:
                break;
        }
    }

}

/*
 * Hosts the order list screen: a title bar that can swap to a search bar, and five tabs over a
 * ViewPager, each page an OrderTypeFragment built with its own status filter. Tabs and pages are
 * paired by index, so the tab label array and the fragment list must keep the same order and
 * length. Searching does not call the pages directly. The trimmed text is broadcast on the event
 * bus with code 19, and each page reloads itself. The starting page is chosen from the "position"
 * intent extra after the views are built.
 */
package com.app.nightmall.module.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.module.order.adapter.MyFragmentAdapter;
import com.app.nightmall.util.event.BindEventBus;
import com.app.nightmall.util.event.Event;
import com.app.nightmall.util.event.EventBusUtils;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class MyOrderActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvTitle;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String[] tabs;
    private ImageView ivRight;
    private RelativeLayout rlTitle;
    private EditText etSearch;
    private TextView tvCancel;
    private LinearLayout llSearch;
    /**
     * Last search text submitted from the search box. It is reset to empty by the cancel button.
     */
    String name = "";
    List<Fragment> fragments = new ArrayList<>();
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //沉浸式
        StatusCompatibilityUtil.immersive(this);
        setContentView(R.layout.activity_my_order);
        // Must run before the padding and page selection below, since both use the views and the
        // adapter set up here.
        initView();
//调整标题栏，为状态栏留出空间
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.rl_title));

        StatusCompatibilityUtil.darkMode(this);
        // Maps the extra to a page. The value 4 opens the first page and any other value n opens
        // page n + 1. So 2 opens the fourth tab, and a missing extra defaults to 0 and opens the
        // second tab.
        position = getIntent().getIntExtra("position", 0);
        if (position == 4) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(position + 1);
        }
    }

    /**
     * Closes the screen when the event bus delivers code 5 or 18. Every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void myOrderCommentSuccess(Event event) {
        if (event.getCode() == 5 || event.getCode() == 18)
            finish();
    }

    //初始化页面控件
    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tabLayout = findViewById(R.id.tabLayout);
        ivRight = findViewById(R.id.iv_right);
        rlTitle = findViewById(R.id.rl_titles);
        etSearch = findViewById(R.id.et_search);
        tvCancel = findViewById(R.id.tv_cancel);
        llSearch = findViewById(R.id.ll_search);
        // Index i of this array labels page i, so its order must match the fragments added below.
        tabs = new String[]{getString(R.string.allOrder), getString(R.string.tobepay), getString(R.string.tobesend), getString(R.string.tobereceied), getString(R.string.tobeeval)};
        tvTitle.setText("我的订单");

        viewPager = findViewById(R.id.viewPager);
        // Each page gets the status string it sends with every order query. The empty string goes
        // with the first label.
        fragments.add(new OrderTypeFragment(""));
        fragments.add(new OrderTypeFragment("100"));
        fragments.add(new OrderTypeFragment("201"));
        fragments.add(new OrderTypeFragment("300"));
        fragments.add(new OrderTypeFragment("400"));
//设置ViewPager适配器
        MyFragmentAdapter adapter = new MyFragmentAdapter(fragments, tabs, getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        //两侧保留的页面数
        viewPager.setOffscreenPageLimit(2);
        // Must follow setAdapter, because setupWithViewPager builds the tabs from the adapter's
        // pages. Otherwise getTabAt would find no tabs to customise.
        initTab();
        initClick();
    }

    private void initTab() {
//使用tabLayout联动ViewPager
        tabLayout.setupWithViewPager(viewPager);
        // Gives each tab the custom layout so its text colour can be set by hand. The loop expects
        // the adapter to yield at least tabs.length tabs.
        for (int i = 0; i < tabs.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.custom_tab_text,null);
            tabLayout.getTabAt(i).setCustomView(view);
            ((TextView)view.findViewById(R.id.tv_tab)).setText(tabs[i]);
        }
        //默认选中第一个的效果
        ((TextView)tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tv_tab)).setTextColor(getResources().getColor(R.color.color_786BEC));
    }

    /**
     * Colours the tab at the selected position with the accent colour and every other tab black,
     * so exactly one label stays highlighted as the selection moves.
     */
    private void setStatus(TabLayout.Tab tab){
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            if(i==tab.getPosition()){
                ((TextView)tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_tab)).setTextColor(getResources().getColor(R.color.color_786BEC));
            }else {
                ((TextView)tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_tab)).setTextColor(getResources().getColor(R.color.black));
            }
        }

    }

    private void initClick() {
        ivRight.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //当按了搜索之后关闭输入法键盘
                hideInputWindow(this);
                // The trimmed text is kept and broadcast. An empty box sends the same empty string
                // that the cancel button sends.
                name = etSearch.getText().toString().trim();
                sendSearchInfo(name);
                return true;
            }
            return false;
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setStatus(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Keeps the tab strip in step with swipes between pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right:
                llSearch.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the title bar's space in the layout while the search bar is
                // shown.
                rlTitle.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_cancel:
                llSearch.setVisibility(View.GONE);
                rlTitle.setVisibility(View.VISIBLE);
                etSearch.setText("");
                name = "";
                // Broadcasting an empty string makes every listening page reset its search text to
                // empty and reload from page one.
                sendSearchInfo("");
                break;

        }
    }

    /**
     * 发送搜索信息
     */
    private void sendSearchInfo(String info) {
        // Code 19 is the code OrderTypeFragment.searchOrderInfo listens for. The payload is the
        // search text.
        Event<String> event = new Event<String>(19);
        event.setData(info);
        EventBusUtils.sendEvent(event);
    }

}

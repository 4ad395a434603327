/*
 * Lists the user's saved real-name identity records page by page in a pull-to-refresh swipe-menu
 * list, where each can be set as default, deleted, opened for editing or added. Every fetch calls
 * the presenter's getIdCardInfo with the user id, page number and page size as strings, and
 * getIdCardInfoSuccess appends each reply to the shared list. Pull-to-refresh, a delete or
 * set-default success, and result code 2 from the edit screen each reset pageNo to 1 and clear the
 * list before fetching again, while load-more moves pageNo up one. initView has to run before
 * initData, which uses the refresh layout that initView looks up last.
 */
package com.app.nightmall.module.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.UserInfoUtils;
import com.app.nightmall.module.mine.adapter.RealNameAdapter;
import com.app.nightmall.module.mine.bean.IdentityBean;
import com.app.nightmall.module.mine.contract.IdentityVerificationContract;
import com.app.nightmall.module.mine.model.IdentityVerificationModel;
import com.app.nightmall.module.mine.presenter.IdentityVerificationPresenter;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.view.ScreenUtils;
import com.app.nightmall.util.weight.SharedPreferencesUtils;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 实名认证、身份验证
 */
public class IdentityVerificationActivity extends BaseActivity implements View.OnClickListener, IdentityVerificationContract.View {

    /**
     * Rows shared with RealNameAdapter; they build up across pages, so any fresh start must clear
     * this list first.
     */
    private final List<IdentityBean.DataDTO> list = new ArrayList<>();
    private ImageView ivBack;
    private SmartRefreshLayout mSwipeRefresh;
    private TextView tvTitle;
    private SwipeMenuListView mSwipeList;
    private TextView tvAddReal;
    private RealNameAdapter adapter;
    private final int pageSize=10;
    /**
     * Page numbers start at 1; load-more raises this, onError lowers it after a failed load-more,
     * and every reload sets it back to 1.
     */
    private int pageNo=1;
    /**
     * Read once when the activity object is constructed, so each request from this instance sends
     * that same user id.
     */
    private final String userId= UserInfoUtils.getUser_Id();
    IdentityVerificationPresenter verificationPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCompatibilityUtil.immersive(this);//设置状态栏透明
        setContentView(R.layout.activity_identiry_verifica);
        initView();
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.rl_title));//解决状态栏和布局重叠问题
        StatusCompatibilityUtil.darkMode(this, true);//设置状态栏文字颜色
        String themeColor = (String) SharedPreferencesUtils.get(ConstantUtils.ThemeColor, "#C1DEF9");
        findViewById(R.id.rl_title).setBackgroundColor(Color.parseColor(themeColor));
        verificationPresenter=new IdentityVerificationPresenter(new IdentityVerificationModel(),this);
        tvTitle.setText("实名认证");
        initData();
    }

    private void initData() {
        showLoadingDialog();
        // First request is for page 1 with size 10, sent as "1" and "10".
        verificationPresenter.getIdCardInfo(userId,pageNo+"",pageSize+"");
        mSwipeList.setAdapter(adapter=new RealNameAdapter(this,list));
        // A tap passes the row's id, name, id card number and default flag to
        // AddIdentityInfoActivity with request code 1, the same code the add button uses.
        mSwipeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle=new Bundle();
                bundle.putString("id",list.get(position).getId());
                bundle.putString("name",list.get(position).getRealName());
                bundle.putString("idCard",list.get(position).getIdCard());
                bundle.putString("defaultType",list.get(position).getDefaultFlag());
                readyGoForResult(AddIdentityInfoActivity.class,1,bundle);
            }
        });

        mSwipeRefresh.setEnableScrollContentWhenRefreshed(false);

        // Each load-more asks for the next page, and its rows are added to the end. For example,
        // page 2 with size 10 adds rows 11 to 20. The loading indicator stays until the reply, so
        // no refresh starts while a page is still to come.
        mSwipeRefresh.setOnLoadMoreListener(refreshLayout -> {
            pageNo++;
            verificationPresenter.getIdCardInfo(userId,pageNo+"",pageSize+"");
        });

        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // resetNoMoreData turns load-more back on if it had been marked finished, and the
                // list is cleared because success appends rather than replaces.
                mSwipeRefresh.resetNoMoreData();
                pageNo=1;
                list.clear();
                adapter.notifyDataSetChanged();
                verificationPresenter.getIdCardInfo(userId,pageNo+"",pageSize+"");
                // The refresh header is closed right after the request is sent, not when the reply
                // arrives.
                mSwipeRefresh.finishRefresh(true);
            }
        });
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        ivBack.setOnClickListener(this);
        mSwipeList = findViewById(R.id.lv_real);
        tvAddReal = findViewById(R.id.tv_add_real);
        tvAddReal.setOnClickListener(this);

        // The cast requires the add button's background in the layout to be a GradientDrawable;
        // only its fill color is changed.
        GradientDrawable background = (GradientDrawable) tvAddReal.getBackground();
        background.setColor(getResources().getColor(R.color.color_786BEC));

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(R.color.color_E0E0E0);
                // set item title font color
                openItem.setTitleColor(Color.BLACK);
                // set item width
                openItem.setWidth(ScreenUtils.dip2px(IdentityVerificationActivity.this, 90));
                // set item title
                openItem.setTitle(R.string.defaultStr);
                // set item title fontsize
                openItem.setTitleSize(15);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(R.color.red);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // set item width
                deleteItem.setWidth(ScreenUtils.dip2px(IdentityVerificationActivity.this, 90));
                // set item title
                deleteItem.setTitle(R.string.delete);
                // set item title fontsize
                deleteItem.setTitleSize(15);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

// set creator
        mSwipeList.setMenuCreator(creator);

        // step 2. listener item click event
        mSwipeList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index follows the order items were added in create: 0 sets default and 1
                // deletes; unlike the address screen, delete is sent with no confirmation.
                switch (index) {
                    case 0: //设置为默认
                        verificationPresenter.defaultIdCardInfo(list.get(position).getId());
                        break;
                    case 1://删除
                        verificationPresenter.deleteIdCardInfo(list.get(position).getId());
                        break;
                }
                return false;
            }
        });
        // Looked up last in initView, so initData, which runs afterwards, finds it set.
        mSwipeRefresh = findViewById(R.id.smart_refresh);
        // Clicks on the refresh layout reach onClick but match neither case, so they do nothing.
        mSwipeRefresh.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add_real:
                readyGoForResult(AddIdentityInfoActivity.class,1);
                break;
        }

    }

    @Override
    public void getIdCardInfoSuccess(IdentityBean data) {
        dismissLoadingDialog();
        list.addAll(data.getData());
        adapter.notifyDataSetChanged();
        mSwipeRefresh.finishLoadMore(true);
    }

    @Override
    public void deleteIdCardInfoSuccess(String msg) {
        if(!TextUtils.isEmpty(msg))
            showTextToastShort(this,msg);
        showLoadingDialog();
        // The list is cleared and pageNo set to 1 so the refetch starts over instead of appending
        // page 1 to the rows already shown.
        list.clear();
        adapter.notifyDataSetChanged();
        pageNo=1;
        verificationPresenter.getIdCardInfo(userId,pageNo+"",pageSize+"");
    }

    @Override
    public void defaultIdCardInfoSuccess(String msg) {
        if(!TextUtils.isEmpty(msg))
            showTextToastShort(this,msg);
        showLoadingDialog();
        list.clear();
        adapter.notifyDataSetChanged();
        pageNo=1;
        verificationPresenter.getIdCardInfo(userId,pageNo+"",pageSize+"");
    }


    @Override
    public void onError(String msg) {
        // Worked example: pageNo is 2 and load-more raises it to 3; if that fails while loading,
        // it drops back to 2, and the next load-more asks for 3 again.
        dismissLoadingDialog();
        // A page that failed to load is asked for again by the next load-more.
        if (mSwipeRefresh.isLoading()) pageNo--;
        mSwipeRefresh.finishLoadMore(false);
        showTextToastShort(this,msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 from AddIdentityInfoActivity, whether opened from a tap or from the add
        // button, restarts the list from page 1.
        if (resultCode==2){
            showLoadingDialog();
            list.clear();
            adapter.notifyDataSetChanged();
            pageNo=1;
            verificationPresenter.getIdCardInfo(userId,pageNo+"",pageSize+"");
        }
    }

    /**
     * Required by IdentityVerificationContract.View; this screen does nothing here and picks up
     * changes through onActivityResult.
     */
    @Override
    public void addIdCardInfoSuccess(String msg) {

    }

    /**
     * Also required by the contract and left empty, for the same reason as addIdCardInfoSuccess.
     */
    @Override
    public void updateIdCardInfoSuccess(String msg) {

    }

}

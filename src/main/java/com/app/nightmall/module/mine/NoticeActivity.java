/*
 * Shows a paged list of announcements in a pull-to-refresh list. onCreate styles the title bar
 * from a stored theme color and builds the presenter. initView then attaches the adapter and wires
 * refresh and load-more, and both ask the presenter for the page numbered by pageNo. The presenter
 * answers through getNoticeInfoSuccess, getNoticeInfoError or netErro, which replace or extend the
 * rows and keep pageNo matched to the last page loaded. Tapping a row opens InstructionsActivity
 * with that notice's id.
 */
package com.app.nightmall.module.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.module.home.InstructionsActivity;
import com.app.nightmall.module.home.bean.NoticeBean;
import com.app.nightmall.module.home.contract.NoticeContract;
import com.app.nightmall.module.home.model.NoticeModel;
import com.app.nightmall.module.home.presenter.NoticePresenter;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.weight.DateUtils;
import com.app.nightmall.util.weight.SharedPreferencesUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity implements View.OnClickListener, NoticeContract.View {

    private ImageView ivBack;
    private TextView tvTitle;
    private RecyclerView recyclerView;


    private NoticeAdapter mNoticeAdapter;
    private SmartRefreshLayout smartRefresh;
    private final List<NoticeBean.DataDTO> noticeList=new ArrayList<>();
    /**
     * Sent as text with every request. Paging ends only when a later page comes back empty, not
     * when it comes back short.
     */
    private final int pageSize=10;



    /**
     * The page last asked for, starting at 1. Refresh sets it back to 1 and load-more raises it.
     */
    private int pageNo=1;
    NoticePresenter presenter;//传递公告
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCompatibilityUtil.immersive(this);
        setContentView(R.layout.activity_notice);
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.rl_title));
        StatusCompatibilityUtil.darkMode(this);
        // The stored string goes to Color.parseColor, so it must be a color string in a form such
        // as the default "#C1DEF9".
        String themeColor = (String) SharedPreferencesUtils.get(ConstantUtils.ThemeColor, "#C1DEF9");
        findViewById(R.id.rl_title).setBackgroundColor(Color.parseColor(themeColor));
        // Built before initView because initClick starts the first refresh, and that refresh calls
        // the presenter.
        presenter=new NoticePresenter(new NoticeModel(),this);
        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recyclerView);
        tvTitle.setText("公告");
        smartRefresh = findViewById(R.id.smart_refresh);

        // The adapter is attached before initClick starts any request, so every reply finds an
        // adapter to fill.
        initData();
        initClick();
    }

    private void initClick() {
        ivBack.setOnClickListener(this);
        // The first page is loaded by the refresh listener set below, which autoRefresh triggers.
        smartRefresh.autoRefresh();
        // pageNo is advanced before the request so that getNoticeInfoSuccess sees it as a later
        // page. The loading indicator stays until the reply, so no refresh starts while a page is
        // still to come.
        smartRefresh.setOnLoadMoreListener(layout -> {
            pageNo++;
            presenter.getNoticeInfo(pageNo+"",pageSize+"","");
        });
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                smartRefresh.resetNoMoreData();
                pageNo = 1;
                presenter.getNoticeInfo(pageNo+"", pageSize+"","");
                // The refresh spinner is closed at once, before the reply arrives, so only
                // load-more waits for getNoticeInfoSuccess.
                smartRefresh.finishRefresh(true);
            }
        });
    }

    private void initData() {
        LinearLayoutManager manager =new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        mNoticeAdapter =new NoticeAdapter(noticeList);
        recyclerView.setAdapter(mNoticeAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
        }
    }

    @Override
    public void getNoticeInfoSuccess(NoticeBean bean) {
        smartRefresh.finishLoadMore(true);
        // Page 1 replaces all rows. For a later page, an empty list marks the end, and any other
        // list is appended. Example: after a refresh returns 10 rows, load-mores returning 10 and
        // then 0 items leave 20 rows, with pageNo at 3 and no-more-data set until the next refresh
        // resets both.
        if (pageNo==1){
            smartRefresh.resetNoMoreData();
            mNoticeAdapter.setNewData(bean.getData());
        }else {
            if (bean.getData().size()==0){
                smartRefresh.setNoMoreData(true);
            }else{

                mNoticeAdapter.addData(bean.getData());
            }

        }

    }

    @Override
    public void getNoticeInfoError(String err) {
        // A page that failed to load is asked for again by the next load-more.
        if (smartRefresh.isLoading()) pageNo--;
        smartRefresh.finishLoadMore(false);
        showTextToastShort(this,err);
    }

    @Override
    public void netErro(String err) {
        // Same rollback as getNoticeInfoError, but the toast shows the app's netError text rather
        // than the message passed in.
        if (smartRefresh.isLoading()) pageNo--;
        smartRefresh.finishLoadMore(false);
        showTextToastShort(this,getString(R.string.netError));
    }

    /**
     * Binds each notice to item_notice through ItemHolder, whose views are looked up once when the
     * holder is made.
     */
    private static class NoticeAdapter extends BaseQuickAdapter<NoticeBean.DataDTO, NoticeAdapter.ItemHolder> {


        public NoticeAdapter(List<NoticeBean.DataDTO> data) {
            super(R.layout.item_notice, data);
        }


        @Override
        protected void convert(ItemHolder helper, NoticeBean.DataDTO item) {
            // updateTime holds a number as text. It is parsed with Long.parseLong and shown as
            // yyyy-MM-dd HH:mm.
            String date=item.getUpdateTime();
            try {
                helper.tvDate.setText(DateUtils.longToString(Long.parseLong(date),"yyyy-MM-dd HH:mm"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // White is shown both while the image loads and if loading fails.
            Glide.with(mContext).load(item.getImageUrl()).placeholder(R.color.white).error(R.color.white).into(helper.ivMain);
            helper.tvDesc.setText(item.getAnnouncementTitle());
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle=new Bundle();
                    // InstructionsActivity receives only this id, under the key "id".
                    bundle.putString("id",item.getId());
                    Intent intent =new Intent(mContext, InstructionsActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);

                }
            });

        }

        public class ItemHolder extends BaseViewHolder {
            public TextView tvDate;
            public ImageView ivMain;
            public TextView tvDesc;

            public ItemHolder(View view) {
                super(view);
                this.tvDate = view.findViewById(R.id.tv_date);
                this.ivMain = view.findViewById(R.id.iv_main);
                this.tvDesc = view.findViewById(R.id.tv_desc);
            }
        }


    }
}

/*
 * Shows the tracking steps of one order. onCreate sets up the title bar, prints the express number
 * from the launching intent and binds an empty list to a RecyclerView through LogisticsAdapter. It
 * then opens a loading dialog and asks a new LogisticsInfoPresenter for the tracking of the
 * orderCode extra. The answer comes back through one of the three View callbacks. Each callback
 * closes the dialog; only the success path replaces the rows, and the two failure paths show a
 * toast instead.
 */
package com.app.nightmall.module.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.module.mine.bean.LogisticsBean;
import com.app.nightmall.module.mine.model.LogisticsInfoModel;
import com.app.nightmall.module.mine.presenter.LogisticsInfoPresenter;
import com.app.nightmall.module.order.contract.LogisticsInfoContract;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流跟踪: the express number and every tracking line of one order (extras orderCode and
 * expressCode).
 */
public class LogisticsInfoActivity extends BaseActivity implements LogisticsInfoContract.View {

    /**
     * Starts empty, so the screen shows no rows until the request succeeds.
     */
    private final List<LogisticsBean.DataDTO> list = new ArrayList<>();
    private LogisticsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCompatibilityUtil.immersive(this);
        setContentView(R.layout.activity_logistics_info);
        // The padding call runs after setContentView because rl_title only exists once the layout
        // is inflated; immersive comes first so the title bar is padded below the status bar it
        // now draws under.
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.rl_title));
        StatusCompatibilityUtil.darkMode(this, true);
        ((TextView) findViewById(R.id.tv_title)).setText("物流跟踪");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_express_code)).setText("快递单号：" + getIntent().getStringExtra("expressCode"));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is kept in a field because getLogisticsInfoSuccess later pushes the answer
        // into it.
        recyclerView.setAdapter(adapter = new LogisticsAdapter(list));

        // All three callbacks below close this dialog, whichever way the request ends.
        showLoadingDialog();
        // The presenter is not kept in a field; it reaches this screen through the View argument,
        // which is this activity.
        new LogisticsInfoPresenter(new LogisticsInfoModel(), this).getLogisticsInfo(getIntent().getStringExtra("orderCode"));
    }

    @Override
    public void getLogisticsInfoSuccess(LogisticsBean bean) {
        dismissLoadingDialog();
        // getData() gives an empty list when the server sent none, so an empty answer clears the
        // rows instead of throwing.
        adapter.setNewData(bean.getData());
    }

    @Override
    public void getLogisticsInfoError(String msg) {
        dismissLoadingDialog();
        showTextToastShort(this, msg);
    }

    @Override
    public void netError() {
        dismissLoadingDialog();
        // On a transport failure there is no server message, so a fixed string resource is shown
        // instead.
        showTextToastShort(this, getString(R.string.netError));
    }

    /**
     * Static, so it holds no reference to the activity. Each row uses item_logistics, and convert
     * fills an ItemHolder for it.
     */
    private static class LogisticsAdapter extends BaseQuickAdapter<LogisticsBean.DataDTO, LogisticsAdapter.ItemHolder> {

        LogisticsAdapter(List<LogisticsBean.DataDTO> data) {
            super(R.layout.item_logistics, data);
        }

        @Override
        protected void convert(ItemHolder helper, LogisticsBean.DataDTO item) {
            // The getters turn a null field into "", so a missing value blanks the view rather
            // than leaving the text of a recycled row.
            helper.tvOpName.setText(item.getOpName());
            helper.tvOpTime.setText(item.getOpTime());
            helper.tvRemark.setText(item.getRemark());
        }

        public class ItemHolder extends BaseViewHolder {
            public TextView tvOpName;
            public TextView tvOpTime;
            public TextView tvRemark;

            /**
             * Looks up the three views once per created row, so convert does not search the view
             * tree on each bind.
             */
            public ItemHolder(View view) {
                super(view);
                tvOpName = view.findViewById(R.id.tv_op_name);
                tvOpTime = view.findViewById(R.id.tv_op_time);
                tvRemark = view.findViewById(R.id.tv_remark);
            }
        }
    }
}

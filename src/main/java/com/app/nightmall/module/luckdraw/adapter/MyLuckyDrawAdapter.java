/*
 * Lists the member's draws with picture, name, prices, a state label and a live countdown to each
 * draw's end. Each row's deadline is fixed on the elapsed-time clock when its page is handed to
 * setNewData or addData, so rebinding a row later shows the true remaining time. convert then runs
 * a CountDownTimer per visible time view and cancels whatever timer that recycled view held. The
 * owning screen must call cancelAllTimers when it closes, or the running timers keep updating
 * views.
 */
package com.app.nightmall.module.luckdraw.adapter;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.nightmall.R;
import com.app.nightmall.module.luckdraw.LuckDrawDetailActivity;
import com.app.nightmall.module.luckdraw.bean.MyLuckDrawBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The member's draws with their state. A draw whose endTimeCount (seconds, from when the page was
 * loaded) has not run out counts down in its row; a tap opens the draw detail.
 */
public class MyLuckyDrawAdapter extends BaseQuickAdapter<MyLuckDrawBean.DataDTO, BaseViewHolder> {

    /** The countdown running in each row's time view; a recycled row's old one is cancelled. */
    private final Map<TextView, CountDownTimer> timers = new HashMap<>();
    /** When each draw ends, on the elapsed-time clock, fixed when its page arrives. */
    private final Map<MyLuckDrawBean.DataDTO, Long> deadlines = new HashMap<>();

    public MyLuckyDrawAdapter() {
        super(R.layout.item_my_luck_draw);
        setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(view.getContext(), LuckDrawDetailActivity.class);
            intent.putExtra("goodsId", getItem(position).getId());
            view.getContext().startActivity(intent);
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, MyLuckDrawBean.DataDTO item) {
        Glide.with(mContext).load(item.getGoodsPicture()).placeholder(R.color.white).error(R.color.white)
                .into((ImageView) helper.getView(R.id.iv_goods));
        helper.setText(R.id.tv_name, item.getDrawName());
        helper.setText(R.id.tv_price, mContext.getString(R.string.cny, item.getPriceRmbDraw()));
        helper.setText(R.id.tv_price_yen, mContext.getString(R.string.JPN, item.getPriceJpyDraw()));
        helper.setText(R.id.tv_state, stateText(item.getMemberState()));

        TextView tvTime = helper.getView(R.id.tv_count_down);
        // The time view may be recycled from another row. Its old timer must stop, or two timers
        // would write alternately into the same view.
        CountDownTimer old = timers.remove(tvTime);
        if (old != null) {
            old.cancel();
        }
        // Remaining ms from the stored deadline: a deadline of 1,090,000 and now 1,030,000 give
        // 60,000 ms, a one-minute countdown.
        long rest = deadlines.get(item) - SystemClock.elapsedRealtime();
        // Ended draws hide the time view and start no timer.
        if (rest <= 0) {
            tvTime.setVisibility(View.GONE);
            return;
        }
        tvTime.setVisibility(View.VISIBLE);
        CountDownTimer timer = new CountDownTimer(rest, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long secondsLeft = millisUntilFinished / 1000;
                // Hours are not wrapped at 24: 3725 s shows as 剩余 01:02:05, and 90000 s as 剩余
                // 25:00:00.
                tvTime.setText(String.format("剩余 %02d:%02d:%02d", secondsLeft / 3600, secondsLeft / 60 % 60, secondsLeft % 60));
            }

            @Override
            public void onFinish() {
                tvTime.setVisibility(View.GONE);
            }
        };
        timers.put(tvTime, timer);
        timer.start();
    }

    @Override
    public void setNewData(List<MyLuckDrawBean.DataDTO> data) {
        // A new first page replaces the old deadlines, so entries for dropped items do not pile
        // up.
        deadlines.clear();
        fixDeadlines(data);
        super.setNewData(data);
    }

    @Override
    public void addData(Collection<? extends MyLuckDrawBean.DataDTO> newData) {
        fixDeadlines(newData);
        super.addData(newData);
    }

    /**
     * One "now" serves the whole page, so items that arrived together share the same base.
     * endTimeCount seconds become ms: 90 s at now 1,000,000 ms gives a deadline of 1,090,000.
     */
    private void fixDeadlines(Collection<? extends MyLuckDrawBean.DataDTO> page) {
        long now = SystemClock.elapsedRealtime();
        if (page == null) {
            return;
        }
        for (MyLuckDrawBean.DataDTO item : page) {
            deadlines.put(item, now + item.getEndTimeCount() * 1000L);
        }
    }

    private static String stateText(String state) {
        // Codes 4 and 5 share one label; an unknown code shows no text.
        switch (state) {
            case "1":
                return "已中奖";
            case "2":
                return "待助力";
            case "3":
                return "待开奖";
            case "4":
            case "5":
                return "已结束";
            case "6":
                return "未中奖";
            case "7":
                return "即将开始";
            default:
                return "";
        }
    }

    /**
     * Stops every row's countdown, for when the screen closes.
     */
    public void cancelAllTimers() {
        // Deadlines are kept, so rows bound again afterwards start fresh timers from the same end
        // times.
        for (CountDownTimer timer : timers.values()) {
            timer.cancel();
        }
        timers.clear();
    }
}

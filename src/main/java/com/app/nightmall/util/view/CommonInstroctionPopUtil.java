/*
 * Builds and shows a new bottom pop-up on each call; nothing is kept between calls. The HTML part
 * and the list part are each shown only when supplied, so a caller can pass either or both, and
 * the pop-up closes through its close button or a touch outside.
 */
package com.app.nightmall.util.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.R;
import com.app.nightmall.module.home.ActivitiesInstroctionAdapter;
import com.app.nightmall.module.home.adapter.GoodsParamsAdapter;
import com.app.nightmall.module.home.bean.InstroctionBean;
import com.app.nightmall.util.weight.StringUtils;

import java.util.List;

/**
 * An explanation pop-up at the bottom of the screen: a title, then an HTML text and/or a list of
 * named texts (promotions in their colours, or plain parameters), and a close button.
 */
public class CommonInstroctionPopUtil {

    public static void showInstruction(Activity activity, String title, String html, List<InstroctionBean> list) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_instruction, null);
        // Focusable, so the pop-up takes key input and the back key closes it.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable lets the PopupWindow handle outside touches; it is transparent so
        // the layout's own background shows.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) contentView.findViewById(R.id.tv_title)).setText(title);
        contentView.findViewById(R.id.tv_close).setOnClickListener(v -> popupWindow.dismiss());
        if (!TextUtils.isEmpty(html)) {
            WebView wbContent = contentView.findViewById(R.id.wb_content);
            wbContent.setVisibility(View.VISIBLE);
            // Loaded with no base URL, after the HTML has passed through
            // StringUtils.setWebViewWithImageFit.
            wbContent.loadDataWithBaseURL(null, StringUtils.setWebViewWithImageFit(html), "text/html", "UTF-8", null);
        }
        if (list != null) {
            RecyclerView rvList = contentView.findViewById(R.id.rv_list);
            rvList.setVisibility(View.VISIBLE);
            rvList.setLayoutManager(new LinearLayoutManager(activity));
            // The adapter is chosen from the first item alone: an empty list, or a first item with
            // no colour, uses GoodsParamsAdapter; otherwise ActivitiesInstroctionAdapter takes
            // every item. E.g. a first item with colour "" and a second with "#FF0000" still gets
            // GoodsParamsAdapter.
            if (list.isEmpty() || TextUtils.isEmpty(list.get(0).getColor())) {
                GoodsParamsAdapter adapter = new GoodsParamsAdapter();
                rvList.setAdapter(adapter);
                adapter.setNewData(list);
            } else {
                ActivitiesInstroctionAdapter adapter = new ActivitiesInstroctionAdapter(R.layout.item_goods_params);
                rvList.setAdapter(adapter);
                adapter.setNewData(list);
            }
        }
        // Anchored to the activity's decor view at the bottom with no offset.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}

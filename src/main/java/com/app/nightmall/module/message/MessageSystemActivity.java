/*
 * A list screen whose four hooks (title, listUrl, readUrl, contentKey) are the only things a
 * subclass changes. onCreate builds the title bar and an adapter on the shared list, then calls
 * getList. getList fills that list from the server. read posts one message's id, then flips its
 * isRead flag locally and redraws once the server confirms.
 */
package com.app.nightmall.module.message;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.util.event.Event;
import com.app.nightmall.util.event.EventBusUtils;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.weight.DateUtils;
import com.app.nightmall.util.weight.SharedPreferencesUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息: the member's system messages, newest first. Tapping an unread one marks it read and
 * tells the message centre (event 7) to refresh its row. MessageLogisticsActivity shows the
 * logistics messages the same way.
 */
public class MessageSystemActivity extends BaseActivity {

    /**
     * The rows as raw JSON objects; the adapter is built on this same list, and getList refills it
     * in place before notifying.
     */
    private final List<JSONObject> list = new ArrayList<>();
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;

    protected String title() {
        return "系统消息";
    }

    protected String listUrl() {
        return ConstantUtils.SystemMessageInfo;
    }

    protected String readUrl() {
        return ConstantUtils.SystemMessageRead;
    }

    /**
     * The JSON key holding a message's body text, which differs between message types.
     */
    protected String contentKey() {
        return "messageContent";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCompatibilityUtil.immersive(this);
        setContentView(R.layout.activity_message_list);
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.rl_title));
        StatusCompatibilityUtil.darkMode(this, true);
        // The saved theme colour, or #C1DEF9 if none is stored; it must be a string
        // Color.parseColor accepts, or onCreate throws.
        String themeColor = (String) SharedPreferencesUtils.get(ConstantUtils.ThemeColor, "#C1DEF9");
        findViewById(R.id.rl_title).setBackgroundColor(Color.parseColor(themeColor));
        ((TextView) findViewById(R.id.tv_title)).setText(title());
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_message_list, list) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                helper.setText(R.id.tv_title, item.optString("messageTitle"));
                helper.setText(R.id.tv_content, item.optString(contentKey()));
                String time = "";
                try {
                    // A missing createTime reads as 0 through optLong and is formatted like any
                    // other value; a ParseException leaves the time blank.
                    time = DateUtils.longToString(item.optLong("createTime"), "yyyy-MM-dd HH:mm");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                helper.setText(R.id.tv_time, time);
                // The dot shows for unread rows; a missing isRead reads as false, so such a
                // message counts as unread.
                helper.setVisible(R.id.tv_dot, !item.optBoolean("isRead"));
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Only unread rows send a request; tapping a read one does nothing.
            if (!list.get(position).optBoolean("isRead")) {
                read(position);
            }
        });
        getList();
    }

    private void getList() {
        showLoadingDialog();
        OkGo.<String>get(listUrl()).execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response, String message) {
                // Dismissed before parsing so the dialog closes on every success path, including a
                // body that isn't JSON.
                dismissLoadingDialog();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.body());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject == null) {
                    return;
                }
                if (StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                    // Cleared only on a successful code, so a failed refresh keeps the rows
                    // already shown; a missing data array leaves the list empty.
                    list.clear();
                    JSONArray array = jsonObject.optJSONArray("data");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        list.add(array.optJSONObject(i));
                    }
                    adapter.notifyDataSetChanged();
                } else if (!TextUtils.isEmpty(message)) {
                    showTextToastShort(MessageSystemActivity.this, message);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissLoadingDialog();
                showTextToastShort(MessageSystemActivity.this, getString(R.string.netError));
            }
        });
    }

    private void read(int position) {
        // Captured now so the flag is set on this object when the answer arrives.
        JSONObject item = list.get(position);
        JSONObject object = new JSONObject();
        try {
            // The id is sent as a string, whatever its type in the list response.
            object.put("id", item.optString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<String>post(readUrl()).upJson(object.toString()).execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response, String message) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.body());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null && StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                    try {
                        // Set locally rather than refetching the list, so only this row's dot
                        // disappears after the redraw.
                        item.put("isRead", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                    // Sent only after the server confirms the read, so whatever handles event 7
                    // refreshes after the change has taken effect.
                    EventBusUtils.sendEvent(new Event<>(7));
                } else if (!TextUtils.isEmpty(message)) {
                    showTextToastShort(MessageSystemActivity.this, message);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // No loading dialog was shown for this request, so only the toast is needed.
                showTextToastShort(MessageSystemActivity.this, getString(R.string.netError));
            }
        });
    }
}

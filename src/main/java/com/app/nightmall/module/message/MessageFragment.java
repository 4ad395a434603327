/*
 * Shows a three-row message list. Row 0 is the online service chat, built from fields kept up to
 * date by chat-library callbacks and EventBus events. Rows 1 and 2 hold the latest transaction and
 * system messages, fetched from the server. A refresh comes from an event with code 7 or 15, a new
 * chat message, the chat screen closing, or the fragment being shown again. Each refresh runs
 * getMessageData, which stores the parsed response in jsonObject and then calls the handler
 * callback to rebuild the rows and refresh the adapter.
 */
package com.app.nightmall.module.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.R;
import com.app.nightmall.base.BaseFragment;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.base.UserInfoUtils;
import com.app.nightmall.module.message.adapter.MessageAdapter;
import com.app.nightmall.module.message.bean.LastMsg;
import com.app.nightmall.module.message.bean.MessageBean;
import com.app.nightmall.module.mine.contract.PersonalInfoContract;
import com.app.nightmall.util.event.BindEventBus;
import com.app.nightmall.util.event.Event;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.weight.SharedPreferencesUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.weblibrary.Bean.TitleTheme;
import com.example.weblibrary.Bean.WebProphetMessage;
import com.example.weblibrary.CallBack.ChatActivityCallback;
import com.example.weblibrary.CallBack.MessageCallback;
import com.example.weblibrary.Manager.VP53Manager;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@BindEventBus
public class MessageFragment extends BaseFragment implements MessageCallback, PersonalInfoContract.View {

    /**
     * Unread chat count kept as text. The row's read flag is just whether this equals "0", so "3"
     * marks the service row unread.
     */
    private String msgServiceCount = "0";
    /**
     * Time of the newest chat message, parsed with Long.parseLong from the message's time text.
     */
    private long msgServiceTime;
    private String msgServiceMSG = "";
    /**
     * Backing list of the adapter. The handler clears and refills it, and the click switch in
     * initData relies on its row order.
     */
    private final List<MessageBean> list = new ArrayList<>();
    private MessageAdapter messageAdapter;
    /**
     * Shared between the request callback and the handler. Case 0 reads data from it, so it must
     * hold the response that has just been parsed.
     */
    private JSONObject jsonObject;
    RecyclerView recyclerView;
    private TextView tvTitle;
    private ImageView ivBack;
    /**
     * Hex color read from preferences with a default of "#C1DEF9". It must be a format
     * Color.parseColor accepts, and it tints the title bar here and in the chat screen.
     */
    private String themeColor ;
    private String customerId;

    /**
     * Applies the immersive status bar to the activity before returning the layout.
     */
    @Override
    protected int getLayoutId() {
        StatusCompatibilityUtil.immersive(getActivity());
        return R.layout.frag_message;
    }

    @Override
    protected void initView() {
        // Pads the title bar by the status bar height, because the immersive mode lets the layout
        // draw under the status bar.
        StatusCompatibilityUtil.setPaddingSmart(getContext(), bindViewId(R.id.rl_title));
        StatusCompatibilityUtil.darkMode(getActivity(), true);
        //获取主题色
        themeColor = (String) SharedPreferencesUtils.get(ConstantUtils.ThemeColor, "#C1DEF9");
        bindViewId(R.id.rl_title).setBackgroundColor(Color.parseColor(themeColor));
        ivBack = bindViewId(R.id.iv_back);
        ivBack.setVisibility(View.GONE);
        tvTitle = bindViewId(R.id.tv_title);
        tvTitle.setText(R.string.message);
        recyclerView = bindViewId(R.id.recyclerView);
    }

    /**
     * Runs on a background thread (ASYNC), which is fine here because getMessageData only starts a
     * request. Code 7 only refetches. Code 15 also updates the chat fields from the event's
     * LastMsg before refetching. Any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void refreshMessage(Event<LastMsg> event) {
        if (event.getCode() == 7) {
            getMessageData();
        } else if (event.getCode() == 15) {
            List<LastMsg.MsgListBean> msgListBeans = event.getData().getMsgList();
            if (msgListBeans != null && msgListBeans.size() > 0) {
                // The newest message is the last in the list. For a list of four, index 3 supplies
                // the text and time, and unreadTotalNum 2 becomes "2".
                msgServiceCount = "" + event.getData().getUnreadTotalNum();
                msgServiceMSG = "" + msgListBeans.get(msgListBeans.size() - 1).getMsg();
                msgServiceTime = Long.parseLong(msgListBeans.get(msgListBeans.size() - 1).getTime());
            } else {
                // An empty or missing list clears the text and count but keeps the previous
                // msgServiceTime.
                msgServiceMSG = "";
                msgServiceCount = "0";
            }
            getMessageData();
        }
    }

    /**
     * Sets up a vertical list bound to the list field. Clicks are routed by position, so the order
     * the handler adds rows in decides the screen each click opens.
     */
    @Override
    protected void initData() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());   //创建一个线性布局管理器
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);                        //设置RecyclerView滚动的方向
        recyclerView.setLayoutManager(linearLayoutManager);
        messageAdapter = new MessageAdapter(list);
        recyclerView.setAdapter(messageAdapter);

        messageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // After a failed fetch (handler case 1) only row 0 exists, so positions 1 and 2
                // cannot be clicked until a later fetch succeeds.
                switch (position) {
                    case 0:
                        //跳转在线客服
                        OpenMessageService();
                        break;
                    case 1:
                        //跳转交易物流
                        startActivity(new Intent(getActivity(), MessageLogisticsActivity.class));
                        break;
                    case 2:
                        //跳转系统消息
                        startActivity(new Intent(getActivity(), MessageSystemActivity.class));
                        break;
                }

            }
        });
    }

    /**
     * GETs the message summary. A success code leads to handler case 0. A parsed body with any
     * other code is dropped, so the list keeps its old rows. An unparsable body or a network error
     * leads to case 1.
     */
    private void getMessageData() {
        OkGo.<String>get(ConstantUtils.messageInfo)
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response,String result) {
                         jsonObject = null;
                        String message = "";
                        try {
                            jsonObject = new JSONObject(response.body());
                            message = jsonObject.optString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject != null) {
                            if (StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                                Message msg = new Message();
                                msg.what = 0;
                                // Called directly rather than posted through a Handler, so the
                                // rows are rebuilt at once, on the thread that delivers this
                                // callback.
                                handler.handleMessage(msg);
                            }
                        } else {
                            // Reached only when the body is not valid JSON, so message was never
                            // read and the toast shows it unchanged. This message carries no
                            // bundle, so msg.getData() gives an empty Bundle, its "msg" is null,
                            // and case 1 shows no second toast.
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            Message msg = new Message();
                            msg.what = 1;
                            handler.handleMessage(msg);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Puts the network-error text under "msg" so that case 1 shows it as a
                        // toast after cutting the list down to the service row.
                        Message msg = new Message();
                        msg.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", getString(R.string.netError));
                        msg.setData(bundle);
                        handler.handleMessage(msg);
                    }
                });
    }

    /**
     * Used as a plain callback object and called directly by getMessageData. Its return value is
     * not read anywhere shown.
     */
    private final Handler.Callback handler = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    list.clear();
                    // A missing "data" object, or a missing systemMessage or transactionMessage in
                    // it (no message of that kind), reads as an empty message: its row shows no
                    // text, no time and no unread dot.
                    JSONObject data = jsonObject.optJSONObject("data") != null ? jsonObject.optJSONObject("data") : new JSONObject();
                    JSONObject systemMessage = data.optJSONObject("systemMessage") != null ? data.optJSONObject("systemMessage") : new JSONObject();
                    JSONObject transactionMessage = data.optJSONObject("transactionMessage") != null ? data.optJSONObject("transactionMessage") : new JSONObject();
                    // The service row always comes from the chat fields, not from the response, so
                    // it shows the latest values set by events and chat callbacks.
                    list.add(new MessageBean(R.mipmap.ic_message_service, "在线客服-胖太郎", msgServiceTime, msgServiceCount.equals("0"), msgServiceMSG));
                    // optBoolean defaults isRead to true, so a message without that field counts
                    // as read. optLong gives a createTime of 0 when it is missing.
                    list.add(new MessageBean(R.mipmap.ic_message_logistics, "交易物流", transactionMessage.optLong("createTime"), transactionMessage.optBoolean("isRead", true), transactionMessage.optString("state")));
                    list.add(new MessageBean(R.mipmap.ic_message_system, "系统消息", systemMessage.optLong("createTime"), systemMessage.optBoolean("isRead", true), systemMessage.optString("messageTitle")));
                    messageAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    // Drops the logistics and system rows and keeps only the service row, which
                    // needs no server data.
                    list.clear();
                    list.add(new MessageBean(R.mipmap.ic_message_service, "在线客服-胖太郎", msgServiceTime, msgServiceCount.equals("0"), msgServiceMSG));
                    messageAdapter.notifyDataSetChanged();
                    // TextUtils.isEmpty treats a null "msg" as empty, so only messages that carry
                    // the bundle text raise a toast.
                    if (!TextUtils.isEmpty((CharSequence) msg.getData().get("msg")))
                        Toast.makeText(getActivity(), (CharSequence) msg.getData().get("msg"), Toast.LENGTH_SHORT).show();
                    break;
            }
            return false;
        }
    };

    private void OpenMessageService() {
        //获取客户ID
        customerId = UserInfoUtils.getUser_visitorID();

        //设置用户名
        if (!customerId.isEmpty()) {
            // Runs only when the visitor ID is non-empty, and sets the user's id as the visitor's
            // display name. customerId must not be null here, or isEmpty throws.
            VP53Manager.getInstance().getVisitorConfigManager("YOUR_53KF_APP_ID", customerId)
                    .setCustomName(UserInfoUtils.getUser_Id())
                    .apply();
        }
        // An empty list, so the chat opens with no preset welcome messages.
        List<WebProphetMessage> welcomeMessages = new ArrayList<>();

        //打开聊天室
        VP53Manager.getInstance()
                .startChatActivity("YOUR_53KF_APP_ID", "1", "客服", getActivity(), welcomeMessages, new ChatActivityCallback() {
                    // Closing the chat counts as reading it: the count is reset before the
                    // refetch, so the rebuilt service row shows as read.
                    @Override
                    public void onChatActivityFinished() {
                        //清除未读消息并刷新
                        msgServiceCount = "0";
                        getMessageData();
                    }
                });
        // Styles the chat screen with the same themeColor as this fragment's title bar, as last
        // read in initView or onHiddenChanged.
        VP53Manager.getInstance().getChatConfigManager()
                .setStatusBarColor(Color.parseColor(themeColor))
                .setToolbarVisible(true)
                .setTitleBackImage(R.drawable.ic_arrow_back_20dp)
                .setTitleBackgroundColor(Color.parseColor(themeColor))
                .setTitleTheme(TitleTheme.black)
                .setTitleElevationHeight(1)
                .setSystemTipsBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setSystemTipsTextColor(getResources().getColor(R.color.colorPrimary))
                .setRightChatBubbleBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setRightChatTextColor(0XFF000000)
                .setRightChatBubbleRadius(5)
                .setLeftChatBubbleBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setLeftChatTextColor(0xFF000000)
                .setLeftChatBubbleRadius(5)
                .setRefreshingHeaderText("下拉刷新")
                .setRefreshingNoMoreHeaderText("没有更多消息啦")
                .setWelcomeText("欢迎您的咨询，期待为您服务")
                .setRefreshingHeaderTextColor(getResources().getColor(R.color.colorPrimary))
                .apply();

    }

    /**
     * Gson parses the chat library's JSON payload. An empty message list returns early, so the
     * fields and list stay as they were.
     */
    @Override
    public void onNewMessage(String data) {
        LastMsg lastMsg = new Gson().fromJson(data, LastMsg.class);
        if (lastMsg.getMsgList().size() == 0) return;
        msgServiceTime = Long.parseLong(lastMsg.getMsgList().get(lastMsg.getMsgList().size() - 1).getTime());
        msgServiceMSG = "" + lastMsg.getMsgList().get(lastMsg.getMsgList().size() - 1).getMsg();
        // Any unread total of 0 or below is stored as "0", so the row shows as read.
        if (lastMsg.getUnreadTotalNum() > 0) {
            msgServiceCount = "" + lastMsg.getUnreadTotalNum();
        } else {
            msgServiceCount = "0";
        }
        getMessageData();
    }

    /**
     * Only resets the count. The row updates at the next fetch, because this method does not
     * refetch.
     */
    @Override
    public void onUnreadMessageClear(String clear) {
        msgServiceCount = "0";
    }

    /**
     * 当在父容器对这个fragment进行隐藏或显示操作时，此方法会被调用
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible refetches the list and reads the theme again, so the title bar uses
        // whatever color was saved while the fragment was hidden.
        if (!hidden) {
            //fragment显示时加载解析
            getMessageData();
            //获取主题色
            themeColor = (String) SharedPreferencesUtils.get(ConstantUtils.ThemeColor, "#C1DEF9");
            bindViewId(R.id.rl_title).setBackgroundColor(Color.parseColor(themeColor));
        }
    }

    /**
     * Left empty: this fragment takes no action on user-info results.
     */
    @Override
    public void changeUserInfoSuccess(String message) {

    }

    @Override
    public void changeUserInfoError(String message) {

    }

    /**
     * On a network error this fragment only dismisses the loading dialog.
     */
    @Override
    public void netError() {
        dismissLoadingDialog();
    }
}

// Stand-in for the 53KF customer-service chat SDK (com.example.weblibrary): a chat service is not
// rebuilt here, so this opens none. Opening the chat marks its messages read and reports at once
// that it was left, leaving the service always succeeds, and the configuration calls are accepted
// and dropped. It keeps the MessageCallback the app registers and hands it the messages given to
// newMessage.
package com.example.weblibrary.Manager;

import android.app.Activity;
import android.app.Application;

import com.example.weblibrary.Bean.TitleTheme;
import com.example.weblibrary.Bean.WebProphetMessage;
import com.example.weblibrary.CallBack.ChatActivityCallback;
import com.example.weblibrary.CallBack.MessageCallback;
import com.example.weblibrary.CallBack.ServiceCallback;

import java.util.List;

public class VP53Manager {
    private static final VP53Manager INSTANCE = new VP53Manager();

    private MessageCallback messageCallback;

    public static VP53Manager getInstance() {
        return INSTANCE;
    }

    /** The SDK's start-up with the app's 53KF id and its paired arg: nothing to connect here. */
    public void init(Application application, String appId, String arg) {
    }

    public void setMessageCallback(MessageCallback callback) {
        messageCallback = callback;
    }

    /** Hands a message summary (JSON text) to the registered MessageCallback, if any. */
    public void newMessage(String json) {
        if (messageCallback != null) messageCallback.onNewMessage(json);
    }

    public void quitService(ServiceCallback callback) {
        callback.onQuitSuccess();
    }

    public void startChatActivity(String appId, String type, String title, Activity activity,
                                  List<WebProphetMessage> welcomeMessages, ChatActivityCallback callback) {
        // The chat shows the messages held for the visitor: they are read.
        if (messageCallback != null) messageCallback.onUnreadMessageClear("{\"unreadTotalNum\":0}");
        callback.onChatActivityFinished();
    }

    public VisitorConfigManager getVisitorConfigManager(String appId, String visitorId) {
        return new VisitorConfigManager();
    }

    public ChatConfigManager getChatConfigManager() {
        return new ChatConfigManager();
    }

    public static class VisitorConfigManager {
        public VisitorConfigManager setCustomName(String name) {
            return this;
        }

        public void apply() {
        }
    }

    public static class ChatConfigManager {
        public ChatConfigManager setStatusBarColor(int color) {
            return this;
        }

        public ChatConfigManager setToolbarVisible(boolean visible) {
            return this;
        }

        public ChatConfigManager setTitleBackImage(int resId) {
            return this;
        }

        public ChatConfigManager setTitleBackgroundColor(int color) {
            return this;
        }

        public ChatConfigManager setTitleTheme(TitleTheme theme) {
            return this;
        }

        public ChatConfigManager setTitleElevationHeight(int height) {
            return this;
        }

        public ChatConfigManager setSystemTipsBackgroundColor(int color) {
            return this;
        }

        public ChatConfigManager setSystemTipsTextColor(int color) {
            return this;
        }

        public ChatConfigManager setRightChatBubbleBackgroundColor(int color) {
            return this;
        }

        public ChatConfigManager setRightChatTextColor(int color) {
            return this;
        }

        public ChatConfigManager setRightChatBubbleRadius(int radius) {
            return this;
        }

        public ChatConfigManager setLeftChatBubbleBackgroundColor(int color) {
            return this;
        }

        public ChatConfigManager setLeftChatTextColor(int color) {
            return this;
        }

        public ChatConfigManager setLeftChatBubbleRadius(int radius) {
            return this;
        }

        public ChatConfigManager setRefreshingHeaderText(String text) {
            return this;
        }

        public ChatConfigManager setRefreshingNoMoreHeaderText(String text) {
            return this;
        }

        public ChatConfigManager setWelcomeText(String text) {
            return this;
        }

        public ChatConfigManager setRefreshingHeaderTextColor(int color) {
            return this;
        }

        public void apply() {
        }
    }
}

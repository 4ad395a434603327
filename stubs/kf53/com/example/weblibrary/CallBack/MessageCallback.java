// Stand-in for the 53KF customer-service chat SDK (com.example.weblibrary): receives the chat's
// message summaries (JSON text) and the clearing of its unread count.
package com.example.weblibrary.CallBack;

public interface MessageCallback {
    void onNewMessage(String json);

    void onUnreadMessageClear(String json);
}

// Stand-in for the 53KF customer-service chat SDK (com.example.weblibrary): told when the chat
// screen has closed.
package com.example.weblibrary.CallBack;

public interface ChatActivityCallback {
    void onChatActivityFinished();
}

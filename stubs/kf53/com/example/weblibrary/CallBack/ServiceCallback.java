// Stand-in for the 53KF customer-service chat SDK (com.example.weblibrary): told how leaving the
// chat service went.
package com.example.weblibrary.CallBack;

public interface ServiceCallback {
    void onQuitSuccess();

    void onQuitFailed();
}

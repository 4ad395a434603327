package com.app.nightmall.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.nightmall.R;
import com.app.nightmall.util.event.BindEventBus;
import com.app.nightmall.util.event.EventBusUtils;
import com.example.weblibrary.Bean.WebProphetMessage;
import com.example.weblibrary.CallBack.ChatActivityCallback;
import com.example.weblibrary.Manager.VP53Manager;

import java.util.ArrayList;

/**
 * The base of every screen: joins ActivityCollector, registers on the event bus when the class
 * carries @BindEventBus, and offers the loading dialog, toasts, navigation, the soft keyboard and
 * the customer-service chat.
 */
public class BaseActivity extends AppCompatActivity {

    private static Toast toast;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusUtils.register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusUtils.unregister(this);
        }
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    /**
     * Shows the one loading dialog of this screen; may be called from any thread.
     */
    public void showLoadingDialog() {
        runOnUiThread(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (loadingDialog == null) {
                loadingDialog = new Dialog(this, R.style.LoadingDialog);
                loadingDialog.setContentView(R.layout.layout_loading_dialog);
                loadingDialog.setCanceledOnTouchOutside(false);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        });
    }

    /**
     * Closes the loading dialog if it shows; may be called from any thread.
     */
    public void dismissLoadingDialog() {
        runOnUiThread(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * A short toast that replaces the one showing; empty text shows nothing.
     */
    public void showTextToastShort(Context context, String content) {
        if (context == null || TextUtils.isEmpty(content)) {
            return;
        }
        runOnUiThread(() -> {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
            toast.show();
        });
    }

    public void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void readyGoForResult(Class<?> clazz, int requestCode) {
        readyGoForResult(clazz, requestCode, null);
    }

    public void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void hideInputWindow(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Opens the soft keyboard for the view that has the focus once the current click is handled,
     * so a caller may ask for focus just after.
     */
    public void showInputWindow(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        activity.getWindow().getDecorView().post(() -> {
            View view = activity.getCurrentFocus();
            if (view != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * Opens the customer-service chat, named with the user id when a visitor id is stored.
     */
    public void OpenMessageService(Activity activity) {
        String customerId = UserInfoUtils.getUser_visitorID();
        if (!customerId.isEmpty()) {
            VP53Manager.getInstance().getVisitorConfigManager(ConstantUtils.appId53, customerId)
                    .setCustomName(UserInfoUtils.getUser_Id())
                    .apply();
        }
        VP53Manager.getInstance().startChatActivity(ConstantUtils.appId53, "1", "客服", activity,
                new ArrayList<WebProphetMessage>(), new ChatActivityCallback() {
                    @Override
                    public void onChatActivityFinished() {
                    }
                });
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

package com.app.nightmall;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.module.cart.ShoppingCartFragment;
import com.app.nightmall.module.home.HomeFragment;
import com.app.nightmall.module.message.MessageFragment;
import com.app.nightmall.module.mine.MineFragment;
import com.app.nightmall.util.event.BindEventBus;
import com.app.nightmall.util.event.Event;
import com.app.nightmall.util.weight.SharedPreferencesUtils;
import com.example.weblibrary.Manager.VP53Manager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: the tabs Home, Cart, Message and Mine, added once and switched by hide and show
 * (the tabs load when they are shown again). Event 12 shows the cart; event 1, the forced logout,
 * shows the server's message and goes back to the home tab; a login (events 6, 11) reloads the tab shown. It stores the theme colour that the
 * screens read.
 */
@BindEventBus
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private final Fragment[] fragments = new Fragment[4];
    private int current = 0;
    private RadioGroup rgMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // A restored activity finds its tabs again instead of adding them twice.
            fragments[i] = manager.findFragmentByTag("tab" + i);
            if (fragments[i] == null) {
                fragments[i] = newTab(i);
                transaction.add(R.id.fl_content, fragments[i], "tab" + i);
            }
            if (i == current) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commitAllowingStateLoss();
        // The chat hands its new messages to the message tab.
        VP53Manager.getInstance().setMessageCallback((MessageFragment) fragments[2]);

        rgMain = findViewById(R.id.rg_main);
        rgMain.setOnCheckedChangeListener(this);
        getThemeColor();
    }

    private static Fragment newTab(int index) {
        switch (index) {
            case 1:
                return new ShoppingCartFragment();
            case 2:
                return new MessageFragment();
            case 3:
                return new MineFragment();
            default:
                return new HomeFragment();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_cart) {
            showTab(1);
        } else if (checkedId == R.id.rb_message) {
            showTab(2);
        } else if (checkedId == R.id.rb_mine) {
            showTab(3);
        } else {
            showTab(0);
        }
    }

    private void showTab(int index) {
        if (index == current) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .hide(fragments[current]).show(fragments[index]).commitAllowingStateLoss();
        current = index;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(Event event) {
        switch (event.getCode()) {
            case 12:
                rgMain.check(R.id.rb_cart);
                break;
            case 1:
                // The user is already logged out (StringCallBack); the tabs that need one are left.
                showTextToastShort(this, event.getData() == null ? "" : event.getData().toString());
                rgMain.check(R.id.rb_home);
                break;
            case 6:
            case 11:
                // A login closed its screens: the tab that asked for it (the cart) loads again.
                fragments[current].onHiddenChanged(false);
                break;
        }
    }

    /**
     * Stores the theme colour ("#RRGGBB" in data) when it is one that Color.parseColor reads.
     */
    private void getThemeColor() {
        OkGo.<String>get(ConstantUtils.theme).execute(new StringCallBack() {
            @Override
            public void onSuccess(Response<String> response, String message) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                        String color = jsonObject.optString("data");
                        Color.parseColor(color);
                        SharedPreferencesUtils.put(ConstantUtils.ThemeColor, color);
                    }
                } catch (JSONException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

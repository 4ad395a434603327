/*
 * Confirming posts the trimmed code to the invitation endpoint as JSON and, once the server's code
 * equals StatusCode.REQUEST_SUCCESS, fetches the user; skipping fetches the user at once. A
 * loading dialog is shown before either request and dismissed in each view callback that ends the
 * flow. Fetching the user through UserInfoPresenter is the shared last step: getUserInfoSuccess
 * saves the bean, posts eventCode and closes the screen.
 */
package com.app.nightmall.module.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.StatusCode;
import com.app.nightmall.base.StringCallBack;
import com.app.nightmall.base.UserInfoUtils;
import com.app.nightmall.module.login.bean.UserInfoBean;
import com.app.nightmall.module.login.contract.UserInfoContract;
import com.app.nightmall.module.login.model.UserInfoModel;
import com.app.nightmall.module.login.presenter.UserInfoPresenter;
import com.app.nightmall.util.event.Event;
import com.app.nightmall.util.event.EventBusUtils;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请码: a new user enters the invitation code of the member who invited them, or skips it. Either
 * way the user is then fetched and saved, which logs them in, and the event given as "EventCode"
 * (6 after an SMS login, 11 after WeChat or QQ) is posted.
 */
public class InvitationCodeActivity extends BaseActivity implements View.OnClickListener, UserInfoContract.View {

    private EditText etCode;
    /**
     * Read once in onCreate; defaults to 6 when the caller sets no EventCode, so only callers that
     * pass another value, such as 11, change which event is posted.
     */
    private int eventCode;
    private UserInfoPresenter infoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCompatibilityUtil.immersive(this);
        setContentView(R.layout.activity_invitation_code);
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.frameLayout));
        StatusCompatibilityUtil.darkMode(this, true);
        eventCode = getIntent().getIntExtra("EventCode", 6);
        infoPresenter = new UserInfoPresenter(new UserInfoModel(), this);
        etCode = findViewById(R.id.et_code);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_skip).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                // Trimming first means a code of only spaces counts as empty and is refused with a
                // toast before any request.
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showTextToastShort(this, "请输入邀请码");
                    return;
                }
                hideInputWindow(this);
                showLoadingDialog();
                inputInvitationCode(code);
                break;
            case R.id.tv_skip:
                showLoadingDialog();
                // Skipping sends no code; the same user fetch as after a confirmed code then
                // decides the outcome.
                infoPresenter.getUserInfo();
                break;
        }
    }

    private void inputInvitationCode(String code) {
        JSONObject object = new JSONObject();
        try {
            // put only throws on a null key or a non-finite number, neither possible here, so the
            // catch just logs.
            object.put("invitationCode", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<String>post(ConstantUtils.inputInvitationCode)
                .upJson(object.toString())
                .execute(new StringCallBack() {
                    @Override
                    public void onSuccess(Response<String> response, String message) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject == null) {
                            return;
                        }
                        // A missing "code" reads as 0 through optInt; any value other than
                        // REQUEST_SUCCESS shows the message handed to onSuccess and ends the flow.
                        if (StatusCode.REQUEST_SUCCESS == jsonObject.optInt("code")) {
                            // The loading dialog stays up across this second request and is closed
                            // by whichever user callback answers.
                            infoPresenter.getUserInfo();
                        } else {
                            dismissLoadingDialog();
                            showTextToastShort(InvitationCodeActivity.this, message);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // After the base callback runs, the failure is shown through the same
                        // netError the presenter uses.
                        super.onError(response);
                        netError();
                    }
                });
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean bean) {
        dismissLoadingDialog();
        // Order is save, post, finish; the event goes out only after the user is stored.
        UserInfoUtils.saveData(bean);
        EventBusUtils.sendEvent(new Event<>(eventCode));
        finish();
    }

    @Override
    public void getUserInfoError(String msg) {
        dismissLoadingDialog();
        // The screen stays open on failure, so the user can confirm again or skip.
        showTextToastShort(this, msg);
    }

    @Override
    public void netError() {
        dismissLoadingDialog();
        showTextToastShort(this, getString(R.string.netError));
    }
}

/*
 * Lets the user edit their nickname. The field is prefilled from the "nickName" intent extra, and
 * on save the trimmed text goes to PersonalInfoPresenter as the only non-blank field. Success
 * shows the server message, sets result code 2 and closes the screen. An error or network failure
 * only shows a toast and leaves the screen open for another try.
 */
package com.app.nightmall.module.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.module.mine.contract.PersonalInfoContract;
import com.app.nightmall.module.mine.model.PersonalInfoModel;
import com.app.nightmall.module.mine.presenter.PersonalInfoPresenter;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.weight.SharedPreferencesUtils;

public class ChangeNickNameActivity extends BaseActivity implements View.OnClickListener, PersonalInfoContract.View {

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvRight;
    private EditText etNickName;

    PersonalInfoPresenter personalInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCompatibilityUtil.immersive(this);

        setContentView(R.layout.activity_change_nick_name);
        initView();
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.rl_title));
        StatusCompatibilityUtil.darkMode(this);
        // The stored theme string goes straight into Color.parseColor, and "#C1DEF9" is used when
        // no theme has been saved.
        String themeColor = (String) SharedPreferencesUtils.get(ConstantUtils.ThemeColor, "#C1DEF9");
        findViewById(R.id.rl_title).setBackgroundColor(Color.parseColor(themeColor));
        tvTitle.setText("修改昵称");
        tvRight.setText("保存");
        initData();
    }

    private void initData() {
        etNickName.setText(getIntent().getStringExtra("nickName"));
        // The presenter is built in onCreate after the views are bound, so it exists before the
        // save click in onClick can reach it.
        personalInfoPresenter = new PersonalInfoPresenter(new PersonalInfoModel(), this);
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_right);
        etNickName = findViewById(R.id.et_nick_name);

        // The right-hand title text is made visible here because it serves as the save button.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("保存");
        ivBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_right:
                // Trimming makes a whitespace-only entry count as empty, so it is rejected with a
                // toast before any request is sent.
                String nickName = etNickName.getText().toString().trim();
                if (TextUtils.isEmpty(nickName)) {
                    showTextToastShort(this,"昵称不能为空");
                    return;
                }
                // The nickname is the fifth argument, and every other argument is an empty string.
                personalInfoPresenter.changeUserInfo("", "", "", "", nickName, "", "", "");
                break;
        }
    }

    @Override
    public void changeUserInfoSuccess(String msg) {
        showTextToastShort(this,msg);
        // Result code 2 lets the launching screen see that the nickname was saved.
        setResult(2);
        finish();
    }

    @Override
    public void changeUserInfoError(String msg) {
        showTextToastShort(this,msg);
    }

    @Override
    public void netError() {
        // Only this callback dismisses the loading dialog, and it shows the shared network-error
        // string.
        dismissLoadingDialog();
        showTextToastShort(this,getString(R.string.netError));
    }
}

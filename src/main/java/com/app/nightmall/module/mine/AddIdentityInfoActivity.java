/*
 * Validates a name and an ID number and sends them to the presenter, with the default checkbox as
 * "1" or "0". They go as a new card when no "id" extra came in, and otherwise as an update of that
 * id. Both success replies go through saved, which closes the screen with result 2. A failure only
 * shows a toast and keeps the screen open.
 */
package com.app.nightmall.module.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.module.mine.bean.IdentityBean;
import com.app.nightmall.module.mine.contract.IdentityVerificationContract;
import com.app.nightmall.module.mine.model.IdentityVerificationModel;
import com.app.nightmall.module.mine.presenter.IdentityVerificationPresenter;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.weight.SharedPreferencesUtils;

/**
 * 添加/编辑购买人: a buyer's real name and ID number, and whether it is the default. Opened with the
 * extras id, name, idCard and defaultType it edits that card, without them it adds one. A saved
 * card returns result 2.
 */
public class AddIdentityInfoActivity extends BaseActivity implements IdentityVerificationContract.View {

    private EditText etName, etIdCard;
    private CheckBox cbDefault;
    private String id;
    private IdentityVerificationPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCompatibilityUtil.immersive(this);
        setContentView(R.layout.activity_add_identity_info);
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.rl_title));
        StatusCompatibilityUtil.darkMode(this, true);
        String themeColor = (String) SharedPreferencesUtils.get(ConstantUtils.ThemeColor, "#C1DEF9");
        findViewById(R.id.rl_title).setBackgroundColor(Color.parseColor(themeColor));
        etName = findViewById(R.id.et_name);
        etIdCard = findViewById(R.id.et_id_card);
        cbDefault = findViewById(R.id.cb_default);
        id = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(id) ? "添加购买人" : "编辑购买人");
        // Missing extras give null, which a TextView shows as empty text, so add mode starts with
        // blank fields.
        etName.setText(getIntent().getStringExtra("name"));
        etIdCard.setText(getIntent().getStringExtra("idCard"));
        // Only exactly "1" checks the box; null or any other value leaves it unchecked.
        cbDefault.setChecked("1".equals(getIntent().getStringExtra("defaultType")));
        presenter = new IdentityVerificationPresenter(new IdentityVerificationModel(), this);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_save).setOnClickListener(this::save);
    }

    private void save(View v) {
        String name = etName.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        // A name of only spaces counts as empty because it was trimmed.
        if (TextUtils.isEmpty(name)) {
            showTextToastShort(this, "请输入真实姓名");
            return;
        }
        // Eighteen characters: seventeen digits, then a digit or an X in either case.
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            showTextToastShort(this, "请输入正确的身份证号");
            return;
        }
        hideInputWindow(this);
        // The loading dialog opened here is closed by saved on success or by onError on failure.
        showLoadingDialog();
        String defaultFlag = cbDefault.isChecked() ? "1" : "0";
        if (TextUtils.isEmpty(id)) {
            presenter.addIdCardInfo(name, idCard, defaultFlag);
        } else {
            presenter.updateIdCardInfo(id, name, idCard, defaultFlag);
        }
    }

    private void saved(String msg) {
        dismissLoadingDialog();
        showTextToastShort(this, msg);
        setResult(2);
        finish();
    }

    @Override
    public void addIdCardInfoSuccess(String msg) {
        saved(msg);
    }

    @Override
    public void updateIdCardInfoSuccess(String msg) {
        saved(msg);
    }

    @Override
    public void onError(String msg) {
        dismissLoadingDialog();
        showTextToastShort(this, msg);
    }

    /**
     * This screen sends only add and update requests, so the contract's other callbacks do nothing
     * here.
     */
    @Override
    public void getIdCardInfoSuccess(IdentityBean data) {
    }

    @Override
    public void deleteIdCardInfoSuccess(String msg) {
    }

    @Override
    public void defaultIdCardInfoSuccess(String msg) {
    }
}

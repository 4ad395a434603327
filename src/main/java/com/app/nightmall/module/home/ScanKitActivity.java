/*
 * Lets the user enter a goods barcode, runs the goods search for it and opens the detail page of
 * the first hit. The keyboard's search action and the confirm button both call findGoods, which
 * checks the input, hides the keyboard, shows a loading dialog and sends the query; each presenter
 * callback then closes the dialog.
 */
package com.app.nightmall.module.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.module.home.bean.GoodsBean;
import com.app.nightmall.module.home.contract.GoodsContract;
import com.app.nightmall.module.home.model.GoodsModel;
import com.app.nightmall.module.home.presenter.GoodsPresenter;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;

/**
 * Finds goods by their barcode and opens the first match's detail. Stand-in for the camera
 * scanner, which is a device: the barcode it would read is typed into the code box instead.
 */
public class ScanKitActivity extends BaseActivity implements GoodsContract.View {
    private EditText etCode;
    private GoodsPresenter goodsPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCompatibilityUtil.immersive(this);
        setContentView(R.layout.activity_scan_kit);
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.rl_title));
        StatusCompatibilityUtil.darkMode(this, true);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("扫码找商品");
        goodsPresenter = new GoodsPresenter(new GoodsModel(), this);
        etCode = findViewById(R.id.et_code);
        // Only the search action is handled and consumed; returning false for other actions leaves
        // them to the default handling.
        etCode.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                findGoods();
                return true;
            }
            return false;
        });
        findViewById(R.id.tv_confirm).setOnClickListener(v -> findGoods());
    }

    private void findGoods() {
        // Trimmed first, so input of only spaces counts as empty and sends no request.
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showTextToastShort(this, "请输入商品条码");
            return;
        }
        hideInputWindow(this);
        showLoadingDialog();
        // The code goes in the fifth argument with the other text filters blank; the remaining
        // values are passed as given.
        goodsPresenter.getGoodsInfo("", "", "", "", code, "", "", 1, 10, "", "", "1");
    }

    @Override
    public void getGoodsInfoSuccess(GoodsBean goodsBean) {
        dismissLoadingDialog();
        // With no match the screen stays open, so the user can correct the code and search again.
        if (goodsBean.getData().isEmpty()) {
            showTextToastShort(this, "未找到该商品");
            return;
        }
        Bundle bundle = new Bundle();
        // Only the first result is used, even when the search returns several.
        bundle.putString("id", goodsBean.getData().get(0).getId());
        readyGo(GoodsDetailActivity.class, bundle);
        // Finishing here means going back from the detail page skips this screen.
        finish();
    }

    @Override
    public void getGoodsInfoError(String error) {
        dismissLoadingDialog();
        showTextToastShort(this, error);
    }

    @Override
    public void netError() {
        dismissLoadingDialog();
        showTextToastShort(this, getString(R.string.netError));
    }
}

/*
 * Loads one rich-text page from the server and shows it in a WebView under a title bar. onCreate
 * picks the request from the launching intent, the presenter answers through one of four
 * callbacks, and both success callbacks go through show. A loading dialog covers the wait, and
 * each callback closes it.
 */
package com.app.nightmall.module.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.module.home.bean.InstructionBean;
import com.app.nightmall.module.home.contract.InstructionContract;
import com.app.nightmall.module.home.model.InstructionModel;
import com.app.nightmall.module.home.presenter.InstructionPresenter;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.weight.StringUtils;

/**
 * Shows one explanation text (extra "type", e.g. "1" VIP, "2" guarantee, "13" draw rules) or one
 * announcement (extra "id") as a title over its HTML.
 */
public class InstructionsActivity extends BaseActivity implements InstructionContract.View {
    private TextView tvTitle;
    private WebView wbContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Immersive mode is set before the layout; the title padding comes after setContentView,
        // because rl_title exists only once the layout is inflated.
        StatusCompatibilityUtil.immersive(this);
        setContentView(R.layout.activity_common_web);
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.rl_title));
        StatusCompatibilityUtil.darkMode(this, true);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tvTitle = findViewById(R.id.tv_title);
        wbContent = findViewById(R.id.wb_content);
        // The presenter is kept only in this local; its answers arrive on this activity as the
        // view.
        InstructionPresenter presenter = new InstructionPresenter(new InstructionModel(), this);
        showLoadingDialog();
        String id = getIntent().getStringExtra("id");
        // A non-empty id wins over type; with neither extra, getInstructionInfo receives null.
        if (!TextUtils.isEmpty(id)) {
            presenter.announceDetailInfo(id);
        } else {
            presenter.getInstructionInfo(getIntent().getStringExtra("type"));
        }
    }

    private void show(String title, String html) {
        dismissLoadingDialog();
        tvTitle.setText(title);
        // With a null base URL, relative links and images have no base to resolve against; the
        // HTML passes through setWebViewWithImageFit first.
        wbContent.loadDataWithBaseURL(null, StringUtils.setWebViewWithImageFit(html), "text/html", "UTF-8", null);
    }

    @Override
    public void getInstructionSuccess(InstructionBean bean) {
        InstructionBean.DataDTO data = bean.data == null ? new InstructionBean.DataDTO() : bean.data;
        // The four texts are joined in this fixed order into one HTML body.
        show(data.getTitle(), data.getDetail() + data.getContent() + data.getDrawRule() + data.getCreditsRule());
    }

    @Override
    public void announceDetailInfoSuccess(InstructionBean bean) {
        InstructionBean.DataDTO data = bean.data == null ? new InstructionBean.DataDTO() : bean.data;
        // Announcements use their own title field, not getTitle.
        show(data.getAnnouncementTitle(), data.getContent());
    }

    @Override
    public void getInstructionError(String error) {
        dismissLoadingDialog();
        showTextToastShort(this, error);
    }

    @Override
    public void netError() {
        dismissLoadingDialog();
        showTextToastShort(this, getString(R.string.netError));
    }
}

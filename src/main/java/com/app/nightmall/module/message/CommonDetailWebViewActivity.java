package com.app.nightmall.module.message;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.app.nightmall.R;
import com.app.nightmall.base.BaseActivity;
import com.app.nightmall.util.screemutils.StatusCompatibilityUtil;
import com.app.nightmall.util.weight.StringUtils;

/**
 * A web page under a title bar: extra "title" is the title, extra "content" a URL to open or
 * HTML to show.
 */
public class CommonDetailWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusCompatibilityUtil.immersive(this);
        setContentView(R.layout.activity_common_web);
        // Runs after setContentView, since the title bar must exist to be found.
        StatusCompatibilityUtil.setPaddingSmart(this, findViewById(R.id.rl_title));
        StatusCompatibilityUtil.darkMode(this, true);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        WebView wbContent = findViewById(R.id.wb_content);
        wbContent.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser app.
        wbContent.setWebViewClient(new WebViewClient());
        String content = getIntent().getStringExtra("content");
        if (content != null && (content.startsWith("http://") || content.startsWith("https://"))) {
            wbContent.loadUrl(content);
        } else {
            wbContent.loadDataWithBaseURL(null, StringUtils.setWebViewWithImageFit(content), "text/html", "UTF-8", null);
        }
    }
}

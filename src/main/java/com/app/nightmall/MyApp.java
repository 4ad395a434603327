package com.app.nightmall;

import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import com.app.nightmall.base.ConstantUtils;
import com.bumptech.glide.Glide;
import com.example.weblibrary.Manager.VP53Manager;
import com.lzy.okgo.OkGo;
import com.previewlibrary.ZoomMediaLoader;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

/**
 * The application: keeps itself for getInstance(), and at start registers the app with WeChat,
 * creates the QQ instance, sets up the HTTP client and the customer-service chat, and gives the
 * image preview a Glide loader.
 */
public class MyApp extends Application {

    private static MyApp instance;
    public static IWXAPI mWXapi;
    public static Tencent mTencent;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mWXapi = WXAPIFactory.createWXAPI(this, ConstantUtils.wxAppId, false);
        mWXapi.registerApp(ConstantUtils.wxAppId);
        mTencent = Tencent.createInstance(ConstantUtils.tencentAppId, this, ConstantUtils.APP_AUTHORITIES);
        OkGo.getInstance().init(this);
        VP53Manager.getInstance().init(this, ConstantUtils.appId53, ConstantUtils.arg);
        ZoomMediaLoader.getInstance().init(new IZoomMediaLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }

            @Override
            public void clearMemory(Context context) {
                Glide.get(context).clearMemory();
            }
        });
    }
}

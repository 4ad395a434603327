package com.app.nightmall.util.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import com.app.nightmall.MyApp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * Shares a link to WeChat (a chat or the timeline, or as a mini-program card) through MyApp.mWXapi,
 * and to QQ or QZone through MyApp.mTencent. The callers check first that the app is installed.
 */
public class SharedUtil {

    /**
     * Shares a web page; scene 0 is a WeChat chat, 1 the timeline. The picture at img becomes the
     * card's thumbnail when it loads.
     */
    public static void wxShareWebPage(int scene, String img, String url, String title, String desc) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = desc;
        sendToWx(message, img, scene);
    }

    /**
     * Shares a page of the mini-program originalId to a WeChat chat; webpageUrl opens where
     * mini-programs are not supported.
     */
    public static void wxShareMiniProgram(String thumb, String webpageUrl, String originalId, String path, String title, String desc) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = webpageUrl;
        miniProgram.userName = originalId;
        miniProgram.path = path;
        WXMediaMessage message = new WXMediaMessage(miniProgram);
        message.title = title;
        message.description = desc;
        sendToWx(message, thumb, SendMessageToWX.Req.WXSceneSession);
    }

    private static void sendToWx(WXMediaMessage message, String thumbUrl, int scene) {
        Glide.with(MyApp.getInstance()).asBitmap().load(thumbUrl).override(120, 120)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        message.setThumbImage(resource);
                        send(message, scene);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        send(message, scene);
                    }
                });
    }

    private static void send(WXMediaMessage message, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        MyApp.mWXapi.sendReq(req);
    }

    /**
     * Shares a link with a picture, a title and a summary to a QQ chat.
     */
    public static void qqShare(String img, String title, String summary, String url, Activity activity) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, img);
        MyApp.mTencent.shareToQQ(activity, params, new ShareListener(activity));
    }

    /**
     * Shares a link with pictures, a title and a summary to QZone.
     */
    public static void shareQQZone(ArrayList<String> images, String title, String summary, String url, Activity activity) {
        Bundle params = new Bundle();
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, images);
        MyApp.mTencent.shareToQzone(activity, params, new ShareListener(activity));
    }

    /**
     * Tells the user how a QQ share ended.
     */
    private static class ShareListener implements IUiListener {
        private final Activity activity;

        ShareListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onComplete(Object o) {
            Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onWarning(int code) {
        }
    }
}

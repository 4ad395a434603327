/*
 * Adapts one SKU to the IThumbViewInfo form the preview takes, with specValueExcludePlace as the
 * caption and the SKU's goods picture as the image. Only a picture is offered: there is no video
 * URL and the bounds are empty. The three strings are parcelled in constructor order.
 */
package com.app.nightmall.module.cart.bean;

import android.graphics.Rect;
import android.os.Parcel;

import com.app.nightmall.base.IThumbViewInfo;

/**
 * A SKU picture for the full-screen preview of the spec picker: the SKU id, its spec text as the
 * caption, and its picture.
 */
public class SkuPreviewPicBean implements IThumbViewInfo {
    private final String id;
    private final String desc;
    private final String url;

    public SkuPreviewPicBean(String id, String specValueExcludePlace, String goodsUrl) {
        this.id = id;
        this.desc = specValueExcludePlace;
        this.url = goodsUrl;
    }

    @Override
    public String getUrl() {
        if (url == null) return "";
        return url;
    }

    @Override
    public String getVideoUrl() {
        // Always null, since a SKU preview is a still picture.
        return null;
    }

    @Override
    public Rect getBounds() {
        // A new empty Rect, with all sides 0, on each call; no on-screen position is recorded.
        return new Rect();
    }

    @Override
    public String getId() {
        if (id == null) return "";
        return id;
    }

    @Override
    public String getDesc() {
        if (desc == null) return "";
        return desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, desc, url matches the constructor's (id, specValueExcludePlace, goodsUrl),
        // which createFromParcel relies on.
        dest.writeString(id);
        dest.writeString(desc);
        dest.writeString(url);
    }

    public static final Creator<SkuPreviewPicBean> CREATOR = new Creator<SkuPreviewPicBean>() {
        @Override
        public SkuPreviewPicBean createFromParcel(Parcel in) {
            return new SkuPreviewPicBean(in.readString(), in.readString(), in.readString());
        }

        @Override
        public SkuPreviewPicBean[] newArray(int size) {
            return new SkuPreviewPicBean[size];
        }
    };
}

/*
 * Holds one review as displayed, plus its pictures as IThumbViewInfo items that the preview
 * library opens full screen. Each picture carries its url and the screen Rect of its thumbnail,
 * which setBounds fills in before the preview opens. A picture is written to a Parcel and rebuilt
 * from it in the same order, url then bounds, so it can pass between components.
 */
package com.app.nightmall.module.home.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.List;

/**
 * One review as the comment list shows it, with its pictures.
 */
public class CommentBean {
    public String nickname;
    /**
     * avator has no getter and is read through the public field, so unlike the fields with getters
     * it can be null.
     */
    public String avator;
    public String createTime;
    public String evaluate;
    public String starCount;
    public List<CommentImgBean> list;

    public CommentBean(String nickname, String avator, String createTime, String evaluate, String starCount, List<CommentImgBean> list) {
        this.nickname = nickname;
        this.avator = avator;
        this.createTime = createTime;
        this.evaluate = evaluate;
        this.starCount = starCount;
        this.list = list;
    }

    public String getNickname() {
        if (nickname == null) return "";
        return nickname;
    }

    public String getCreateTime() {
        if (createTime == null) return "";
        return createTime;
    }

    public String getEvaluate() {
        if (evaluate == null) return "";
        return evaluate;
    }

    public String getStarCount() {
        if (starCount == null) return "";
        return starCount;
    }

    /**
     * Returns the list as given to the constructor, which can be null, unlike the other getters.
     */
    public List<CommentImgBean> getList() {
        return list;
    }

    /**
     * A review picture for the full-screen preview: its url and where its thumbnail sits on screen.
     */
    public static class CommentImgBean implements IThumbViewInfo {
        private final String url;
        /**
         * Stays null until setBounds is called; writeParcelable writes a null bounds, and
         * readParcelable reads it back as null.
         */
        private Rect bounds;

        public CommentImgBean(String url) {
            this.url = url;
        }

        @Override
        public String getUrl() {
            if (url == null) return "";
            return url;
        }

        @Override
        public Rect getBounds() {
            return bounds;
        }

        public void setBounds(Rect bounds) {
            this.bounds = bounds;
        }

        @Override
        public String getVideoUrl() {
            // Pictures only, so there is no video url.
            return null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The read order in createFromParcel must match this order: url first, then bounds. If
            // the two orders differ, the fields come back swapped or unreadable.
            dest.writeString(url);
            dest.writeParcelable(bounds, flags);
        }

        public static final Parcelable.Creator<CommentImgBean> CREATOR = new Parcelable.Creator<CommentImgBean>() {
            @Override
            public CommentImgBean createFromParcel(Parcel source) {
                CommentImgBean bean = new CommentImgBean(source.readString());
                // Rect's class loader is passed so the Parcelable can be rebuilt. bounds is set
                // directly because the constructor takes only the url.
                bean.bounds = source.readParcelable(Rect.class.getClassLoader());
                return bean;
            }

            @Override
            public CommentImgBean[] newArray(int size) {
                return new CommentImgBean[size];
            }
        };
    }
}

package com.app.nightmall.module.message.bean;

/**
 * One row of the message centre: its icon, title, the time (ms, 0 when none) and text of its last
 * message, and whether that was read.
 */
public class MessageBean {

    private final int iconRes;
    private final String title;
    private final long time;
    private final boolean isRead;
    private final String content;

    public MessageBean(int iconRes, String title, long time, boolean isRead, String content) {
        this.iconRes = iconRes;
        this.title = title;
        this.time = time;
        this.isRead = isRead;
        this.content = content;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public long getTime() {
        return time;
    }

    public boolean isRead() {
        return isRead;
    }

    public String getContent() {
        return content == null ? "" : content;
    }
}

package com.app.nightmall.module.mine.bean;

/**
 * One order-status entry of the mine tab: its icon, its title and the count shown on its badge.
 */
public class MenuBean {

    private final int img;
    private final String title;
    private final String count;

    public MenuBean(int img, String title, String count) {
        this.img = img;
        this.title = title;
        this.count = count;
    }

    public int getImg() {
        return img;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getCount() {
        return count == null ? "" : count;
    }
}

/*
 * An immutable chip value: the picture url, name and id are fixed at construction, and each getter
 * returns "" for null. SortTopAdapter relies on that when it calls getId().equals without a null
 * check.
 */
package com.app.nightmall.module.home.bean;

/**
 * A sub-category chip at the top of the category goods screen.
 */
public class SortTopBean {
    private final String picUrl;
    private final String name;
    private final String id;

    /**
     * The arguments come in the order picture url, name, id.
     */
    public SortTopBean(String picUrl, String name, String id) {
        this.picUrl = picUrl;
        this.name = name;
        this.id = id;
    }

    public String getPicUrl() {
        if (picUrl == null) return "";
        return picUrl;
    }

    public String getName() {
        if (name == null) return "";
        return name;
    }

    public String getId() {
        if (id == null) return "";
        return id;
    }
}

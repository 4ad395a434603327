package com.app.nightmall.module.home.bean;

/**
 * A named text shown in the explanation pop-ups and tags: a goods parameter (name and value) or a
 * promotion (name, content and its #RRGGBB colour).
 */
public class InstroctionBean {
    private final String name;
    private final String content;
    private final String color;

    public InstroctionBean(String name, String content, String color) {
        this.name = name;
        this.content = content;
        this.color = color;
    }

    public String getName() {
        if (name == null) return "";
        return name;
    }

    public String getContent() {
        if (content == null) return "";
        return content;
    }

    public String getColor() {
        if (color == null) return "";
        return color;
    }
}

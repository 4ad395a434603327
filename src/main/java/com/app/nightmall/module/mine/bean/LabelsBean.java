/*
 * Pairs a label's display name with its color for TagTextView; CollectionAdapter builds one per
 * goods label, and the getters return an empty string in place of null.
 */
package com.app.nightmall.module.mine.bean;

public class LabelsBean {
    String name;
    String color;

    public String getName() {
        if (name == null) return "";
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        if (color == null) return "";
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public LabelsBean(String name, String color) {
        this.name = name;
        this.color = color;
    }
}

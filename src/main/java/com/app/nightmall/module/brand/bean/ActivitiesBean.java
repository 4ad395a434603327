package com.app.nightmall.module.brand.bean;

/**
 * A promotion of the promotion filter (an item of appApi/creditsActivity's data). check is the
 * filter's own tick and is never sent.
 */
public class ActivitiesBean {
    public String id;
    public String name;
    private boolean check;

    public String getId() {
        if (id == null) return "";
        return id;
    }

    public String getName() {
        if (name == null) return "";
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}

package com.app.nightmall.module.brand.bean;

/**
 * A brand of the brand filter (an item of appApi/goodsBrand's data). check is the filter's own
 * tick and is never sent.
 */
public class BrandBean {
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

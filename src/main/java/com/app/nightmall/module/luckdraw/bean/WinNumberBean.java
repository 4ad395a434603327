/*
 * Holds a value, a key and a status as text, all set together through the only constructor;
 * getters return "" for null while the fields keep null.
 */
package com.app.nightmall.module.luckdraw.bean;

public class WinNumberBean {

    public String value;
    public String key;
    public String status;

    /**
     * There is no no-arg constructor, so every instance must be given all three strings, any of
     * which may be null.
     */
    public WinNumberBean(String value, String key, String status) {
        this.value = value;
        this.key = key;
        this.status = status;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key == null ? "" : key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

package com.app.nightmall.module.sort;

/**
 * One value of a spec row in the spec picker: its text, the row's name, whether it is picked, and
 * whether some SKU with stock still has it.
 */
public class ParameterEntity {
    public String name;
    public String headName;
    public boolean selected;
    public boolean enable;

    public ParameterEntity(String name, String headName) {
        this.name = name;
        this.headName = headName;
    }
}

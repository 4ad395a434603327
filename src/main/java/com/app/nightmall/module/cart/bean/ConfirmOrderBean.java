/*
 * Packs one order line so it can travel to order confirmation as a Parcelable, whether it comes
 * from a cart row or from buy now. All nine values are fixed at construction and read through
 * getters that turn null into "". writeToParcel and CREATOR must list the fields in the same
 * order, because a Parcel is read back by position, not by name.
 */
package com.app.nightmall.module.cart.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One goods row handed to order confirmation, from the cart (with its cart row id) or from the
 * goods detail's buy now (cart id ""). Prices are the SKU's yuan and yen prices as text.
 */
public class ConfirmOrderBean implements Parcelable {
    private final String id;
    private final String goodsId;
    private final String goodsSpecificationId;
    private final String name;
    private final int count;
    private final String specText;
    private final String imageUrl;
    private final String priceRmb;
    private final String salePriceJpy;

    /**
     * The first parameter, cartId, is stored as id and comes back through getId.
     */
    public ConfirmOrderBean(String cartId, String goodsId, String goodsSpecificationId, String name, int count,
                            String specText, String imageUrl, String priceRmb, String salePriceJpy) {
        this.id = cartId;
        this.goodsId = goodsId;
        this.goodsSpecificationId = goodsSpecificationId;
        this.name = name;
        this.count = count;
        this.specText = specText;
        this.imageUrl = imageUrl;
        this.priceRmb = priceRmb;
        this.salePriceJpy = salePriceJpy;
    }

    public String getId() {
        if (id == null) return "";
        return id;
    }

    public String getGoodsId() {
        if (goodsId == null) return "";
        return goodsId;
    }

    public String getGoodsSpecificationId() {
        if (goodsSpecificationId == null) return "";
        return goodsSpecificationId;
    }

    public String getName() {
        if (name == null) return "";
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getSpecText() {
        if (specText == null) return "";
        return specText;
    }

    public String getImageUrl() {
        if (imageUrl == null) return "";
        return imageUrl;
    }

    public String getPriceRmb() {
        if (priceRmb == null) return "";
        return priceRmb;
    }

    public String getsalePriceJpy() {
        if (salePriceJpy == null) return "";
        return salePriceJpy;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives null back, so a null field survives the
        // round trip and the getters still report it as "".
        dest.writeString(id);
        dest.writeString(goodsId);
        dest.writeString(goodsSpecificationId);
        dest.writeString(name);
        // count is the one int, written fifth; createFromParcel must read it with readInt at the
        // same position or every later string shifts.
        dest.writeInt(count);
        dest.writeString(specText);
        dest.writeString(imageUrl);
        dest.writeString(priceRmb);
        dest.writeString(salePriceJpy);
    }

    public static final Creator<ConfirmOrderBean> CREATOR = new Creator<ConfirmOrderBean>() {
        @Override
        public ConfirmOrderBean createFromParcel(Parcel in) {
            // Reads in write order: id, goodsId, goodsSpecificationId, name, count, specText,
            // imageUrl, priceRmb, salePriceJpy, which is also the constructor's order.
            return new ConfirmOrderBean(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readInt(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public ConfirmOrderBean[] newArray(int size) {
            return new ConfirmOrderBean[size];
        }
    };
}

/*
 * Callbacks a brand model reports to: a list or info result, a server error message, or a network
 * failure.
 */
package com.app.nightmall.module.brand.listener;

import com.app.nightmall.module.brand.bean.BrandBean;

public interface BrandListener {
    //品牌对应商品列表
    void getBrandListSuccessful(BrandBean bean);
    //品牌信息
    void getBrandSuccessful(String type,String bean);
    void Error(String error);
    void netError();
}

package com.app.nightmall.module.cart.bean;

/**
 * The buyer-id check's success carries no data, so the model hands over null of this type.
 */
public class AuthBean {
}

/*
 * Holds no fields; its type is the entire message.
 */
package com.talranex.data.event;

/**
 * 会员VIP商品更新事件
 */
public class VipProductEvent {
    public VipProductEvent() {

    }
}

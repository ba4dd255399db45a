/*
 * Holds no data, so a receiver learns nothing beyond its type.
 */
package com.talranex.data.event;

/**
 * 邮箱验证成功事件
 */
public class VerifyEmailSuccessEvent {
    public VerifyEmailSuccessEvent() {
    }
}

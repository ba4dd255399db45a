/*
 * Holds no data; its type alone tells receivers what happened.
 */
package com.talranex.data.event;

/**
 * 更新我的模板列表事件
 */
public class TemplateDIYListUpdateEvent {

    public TemplateDIYListUpdateEvent() {
    }
}

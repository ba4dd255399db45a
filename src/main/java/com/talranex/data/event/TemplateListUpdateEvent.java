/*
 * Carries no fields, so all instances are interchangeable signals.
 */
package com.talranex.data.event;

/**
 * 更新模板列表事件
 */
public class TemplateListUpdateEvent {
    public TemplateListUpdateEvent() {
    }
}

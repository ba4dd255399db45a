package com.galnotra.android.edit.ui.event;

/**
 * Describe: AI画廊添加到编辑页
 */
public class AIGalleryAddInEditEvent {
}

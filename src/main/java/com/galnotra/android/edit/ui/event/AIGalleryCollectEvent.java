package com.galnotra.android.edit.ui.event;

/**
 * Describe: 画廊添加图片
 */
public class AIGalleryCollectEvent {
}

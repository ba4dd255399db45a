package com.galnotra.android.edit.ui.bean;

import java.util.ArrayList;

/**
 * @description: 字体列表集合
 **/
public class FontList<FontTypeBean> extends ArrayList<FontTypeBean> {
}

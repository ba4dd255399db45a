package com.talranex.data;

import com.galnotra.android.edit.ui.bean.Template;

/** A template row read for its size, as the template queries return it. */
public class TemplateSize extends Template {
}

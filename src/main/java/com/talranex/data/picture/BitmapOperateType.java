package com.talranex.data.picture;

import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;

/**
 * The operations of the picture editor's bottom bar: each has a title and an icon. OPERATE_NONE
 * means no operation is open.
 */
public enum BitmapOperateType {
    OPERATE_NONE(0, 0),
    OPERATE_GRAFFITI(R.string.str_graffiti, R.mipmap.ic_edit_menu_brush),
    OPERATE_LOGO(R.string.str_logo_icon, R.mipmap.ic_edit_menu_material),
    OPERATE_FRAME(R.string.str_frame, R.mipmap.ic_edit_menu_frame),
    OPERATE_TEXT(R.string.str_text, R.mipmap.ic_edit_menu_texts),
    OPERATE_CROP(R.string.str_crop, R.mipmap.icon_picture_crop),
    OPERATE_ROTATE(R.string.str_rotate, R.mipmap.icon_picture_rotate),
    OPERATE_ADJUSTMENT(R.string.str_adjustment, R.mipmap.icon_picture_adjustment),
    OPERATE_FILTER(R.string.str_filter, R.mipmap.icon_edit_filter);

    private final int operateNameResId;
    private final int operateResId;

    BitmapOperateType(int operateNameResId, int operateResId) {
        this.operateNameResId = operateNameResId;
        this.operateResId = operateResId;
    }

    public String getOperateName() {
        return operateNameResId == 0 ? "" : ContextUtils.getString(operateNameResId);
    }

    public int getOperateResId() {
        return operateResId;
    }
}

/*
 * A LinearLayout that builds an icon, a spacer and a text view from NormalButton XML attributes
 * and arranges them by content type and icon direction. Content type 1 adds only the text and 2
 * adds only the icon. Otherwise all three are added, with the icon above the text (the default),
 * below it, to its left or to its right, and a square spacer between them. Enabled and selected
 * state are passed to the icon and the text so their state lists follow the button, and showIcon
 * hides the icon together with its spacer.
 */
package com.galnotra.android.edit.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.talranex.resources.R;
import com.talranex.uitils.DensityUtils;

/**
 * 功能介绍: 带图标的按钮
 */
public class NormalButton extends LinearLayout {
    /**
     * Compared with the integers read from btn_content_type and btn_icon_direction;
     * CONTENT_TYPE_NORMAL and ICON_DIRECTION_TOP are the fallbacks when those attributes are
     * absent.
     */
    private static final int CONTENT_TYPE_NORMAL = 0;
    private static final int ICON_DIRECTION_TOP = 0;
    private static final int ICON_DIRECTION_BOTTOM = 1;
    private static final int ICON_DIRECTION_LEFT = 2;
    private static final int ICON_DIRECTION_RIGHT = 3;
    private static final int CONTENT_TYPE_TEXT = 1;
    private static final int CONTENT_TYPE_ICON = 2;


    private ImageView iconView;
    private TextView textView;
    private Context mContext;
    /**
     * Its width and height both equal the icon-text margin, so it spaces correctly in either
     * orientation.
     */
    private View mMarginView;

    public NormalButton(Context context) {
        // Null attrs reach obtainStyledAttributes, so every attribute takes its default: icon on
        // top, 18 dp icon, 10 sp text.
        this(context, null);
    }

    public NormalButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(attrs);
        this.setGravity(Gravity.CENTER);
    }

    private void initView(AttributeSet attrs) {
        setWillNotDraw(false);
        iconView = new ImageView(mContext);
        textView = new TextView(mContext);
        mMarginView = new View(mContext);

        //图标
        float pxImgWidth = DensityUtils.dp2px(18f);
        // The default height is the default width, not btn_icon_width, so setting only
        // btn_icon_width to 24 dp leaves the height at 18 dp.
        float pxImgHeight = pxImgWidth;

        //图标间距
        float pxMargin = DensityUtils.dp2px(6f);
        //字体
        int pxTextSize = DensityUtils.sp2px(10f);
        //最大宽度
        float pxTextMaxWidth = DensityUtils.dp2px(50f);

        mContext.getResources().getColor(R.color.color_282828);

        TypedArray tArray = mContext.obtainStyledAttributes(attrs, com.talranex.app.common.R.styleable.NormalButton);

        Drawable iconDrawable = tArray.getDrawable(com.talranex.app.common.R.styleable.NormalButton_btn_icon);
        Drawable bgDrawable = tArray.getDrawable(com.talranex.app.common.R.styleable.NormalButton_btn_background);
        float ipxImgWidth = tArray.getDimension(com.talranex.app.common.R.styleable.NormalButton_btn_icon_width, pxImgWidth);
        float ipxImgHeight = tArray.getDimension(com.talranex.app.common.R.styleable.NormalButton_btn_icon_height, pxImgHeight);
        float ipxMargin = tArray.getDimension(com.talranex.app.common.R.styleable.NormalButton_btn_icon_text_margin, pxMargin);
        int contentType = tArray.getInt(com.talranex.app.common.R.styleable.NormalButton_btn_content_type, CONTENT_TYPE_NORMAL);
        int iconDirection = tArray.getInt(com.talranex.app.common.R.styleable.NormalButton_btn_icon_direction, ICON_DIRECTION_TOP);

        String textContent = tArray.getString(com.talranex.app.common.R.styleable.NormalButton_btn_text);
        // getDimensionPixelSize gives pixels, which is why the size is applied with
        // COMPLEX_UNIT_PX below instead of being scaled again.
        int textSize = tArray.getDimensionPixelSize(com.talranex.app.common.R.styleable.NormalButton_btn_text_size, pxTextSize);
        // getLayoutDimension also accepts match_parent and wrap_content; both width and height
        // default to wrap_content.
        int textWidth = tArray.getLayoutDimension(com.talranex.app.common.R.styleable.NormalButton_btn_text_width, ViewGroup.LayoutParams.WRAP_CONTENT);
        int textHeight = tArray.getLayoutDimension(com.talranex.app.common.R.styleable.NormalButton_btn_text_height, ViewGroup.LayoutParams.WRAP_CONTENT);
        float textMaxwidth = tArray.getDimension(com.talranex.app.common.R.styleable.NormalButton_btn_text_max_width, pxTextMaxWidth);
        ColorStateList textColor = tArray.getColorStateList(com.talranex.app.common.R.styleable.NormalButton_btn_text_color);
        boolean isTextBold = tArray.getBoolean(com.talranex.app.common.R.styleable.NormalButton_btn_text_bold, false);
        tArray.recycle();

        // Casting truncates the float pixel sizes, e.g. 49.5f becomes 49.
        LayoutParams iconLayoutParams = new LayoutParams((int) ipxImgWidth, (int) ipxImgHeight);
        iconView.setLayoutParams(iconLayoutParams);
        iconView.setImageDrawable(iconDrawable);

        LayoutParams marginParams = new LayoutParams((int) ipxMargin, (int) ipxMargin);
        mMarginView.setLayoutParams(marginParams);

        LayoutParams textLayoutParams = new LayoutParams(textWidth, textHeight);
        // With one line, end ellipsis and the max width below (50 dp by default), longer text is
        // cut with an ellipsis.
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setLayoutParams(textLayoutParams);
        //取消字体顶部的额外留白
        textView.setIncludeFontPadding(false);
        textView.setText(textContent);
        textView.setIncludeFontPadding(false);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // With no btn_text_color, one fixed color is used for every state; a supplied
        // ColorStateList lets the text follow the enabled and selected states pushed down later.
        if (textColor == null) {
            textColor = ColorStateList.valueOf(0xFF282828);
        }
        textView.setTextColor(textColor);
        textView.setMaxWidth((int) textMaxwidth);
        // Fake bold is applied through the paint, so the current typeface is kept.
        if (isTextBold && textView.getPaint() != null) {
            textView.getPaint().setFakeBoldText(true);
        }
        // The existing background is replaced only when btn_background is given.
        if (bgDrawable != null) {
            this.setBackground(bgDrawable);
        }
        if (contentType == CONTENT_TYPE_TEXT) {
            this.setOrientation(VERTICAL);
            this.setGravity(Gravity.CENTER);
            this.addView(textView);
            textView.setGravity(Gravity.CENTER);
        } else if (contentType == CONTENT_TYPE_ICON) {
            this.setOrientation(VERTICAL);
            this.setGravity(Gravity.CENTER);
            this.addView(iconView);
        } else {
            // Children are laid out in the order they are added, so here the text comes first,
            // then the spacer, then the icon below it.
            if (iconDirection == ICON_DIRECTION_BOTTOM) {
                this.setOrientation(VERTICAL);
                this.setGravity(Gravity.CENTER_HORIZONTAL);
                this.addView(textView);
                this.addView(mMarginView);
                this.addView(iconView);
                textView.setGravity(Gravity.CENTER);
            } else if (iconDirection == ICON_DIRECTION_LEFT) {
                this.setOrientation(HORIZONTAL);
                this.setGravity(Gravity.CENTER_VERTICAL);
                this.addView(iconView);
                this.addView(mMarginView);
                this.addView(textView);
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            } else if (iconDirection == ICON_DIRECTION_RIGHT) {
                this.setOrientation(HORIZONTAL);
                // Both the group and the text are right-aligned, so the text-and-icon pair hugs
                // the right edge.
                this.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                this.addView(textView);
                this.addView(mMarginView);
                this.addView(iconView);
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            } else {
                this.setOrientation(VERTICAL);
                this.setGravity(Gravity.CENTER_HORIZONTAL);
                this.addView(iconView);
                this.addView(mMarginView);
                this.addView(textView);
                textView.setGravity(Gravity.CENTER);
            }
        }
    }


    @Override
    public void setEnabled(boolean enabled) {
        // Children are updated so their own drawable and color state lists reflect the button's
        // enabled state.
        textView.setEnabled(enabled);
        iconView.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    public void setIconDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public void setIconResource(@DrawableRes int iconResourceId) {
        iconView.setImageResource(iconResourceId);
    }

    @Override
    public void setSelected(boolean selected) {
        textView.setSelected(selected);
        iconView.setSelected(selected);
        super.setSelected(selected);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }


    /**
     * The spacer is hidden with the icon so the text is not offset by the margin; GONE removes
     * both from layout.
     */
    public void showIcon(boolean isShow) {
        if (isShow) {
            iconView.setVisibility(View.VISIBLE);
            mMarginView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
            mMarginView.setVisibility(GONE);
        }
    }
}

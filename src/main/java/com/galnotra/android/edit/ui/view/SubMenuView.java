/*
 * SubMenuView is a menu item that inflates an icon and a label into itself and switches the icon
 * drawable, label text and label colour between a normal look and a checked look. The constructor
 * reads the Menu styleable attributes first and then builds the children, so init() already sees
 * those values. In edit mode no children are built, so icon and name stay null. Touch events drive
 * the checked state and then call the stored click listener. Any setter that touches icon or name
 * needs init() to have run.
 */
package com.galnotra.android.edit.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talranex.app.common.R;
import com.galnotra.android.edit.ui.utils.FontManager2;

import log.Logger;

/**
 * The behaviour on release depends on type: 0 only shows a press highlight, 2 only checks, and any
 * other value toggles.
 */
public class SubMenuView extends LinearLayout {
    /**
     * Read from Menu_type. It is tested against 0 and 2 in onTouchEvent, and every other value
     * takes the toggle path.
     */
    private int type;
    private String text;             //文本
    private String textChecked;      //选中后的文本
    private float textSize;          //文本大小
    private Drawable drawableNormal; //正常drawable
    private Drawable drawableChecked;//选中后的drawable
    private float drawableWidth;     //drawable宽
    private float drawableHeight;    //drawable高
    private float scale = 1.0f;      //缩放值
    private int textColorNormal;     //文字颜色正常
    private int textColorChecked;    //文字选中后的颜色
    /**
     * When true and the item is already checked, a release does nothing, and the click listener is
     * not called either.
     */
    private boolean checkedSingle;   //单选
    private boolean hideText;        //是否隐藏text
    /**
     * Changed only through setChecked. A type-0 item never changes it from touch.
     */
    private boolean isChecked;       //是否选中

    private ImageView icon;
    private TextView name;
    private View.OnClickListener onClickListener;

    public SubMenuView(Context context) {
        this(context, null);
    }

    public SubMenuView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttribute(attrs, defStyleAttr);
        // Layout previews stop here, so icon and name are left null.
        if (isInEditMode()) return;
        init();
    }

    /**
     * Changes only the visuals and leaves isChecked as it is. The icon is swapped only when a
     * checked drawable exists, so an item without one keeps its current icon in both states.
     */
    private void background(boolean isChecked) {
        if (isChecked) {
            if (drawableChecked != null) {
                icon.setImageDrawable(drawableChecked);
            }
            name.setTextColor(textColorChecked);
        } else {
            if (drawableChecked != null) {
                icon.setImageDrawable(drawableNormal);
            }
            name.setTextColor(textColorNormal);
        }
    }

    private void init() {
        // Because there is no parent, the layout params of the inflated root are dropped, and
        // addView gives it this LinearLayout's default params.
        ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.submenu, null);
        icon = view.findViewById(R.id.iv_icon);
        icon.setScaleY(scale);
        icon.setScaleX(scale);

        if (drawableNormal != null) {
            icon.setImageDrawable(drawableNormal);
        }
        // The size is applied only when both dimensions are non-zero. The (int) cast truncates, so
        // 24.7 px becomes 24.
        if (drawableHeight != 0 && drawableWidth != 0) {
            ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
            layoutParams.width = (int) drawableWidth;
            layoutParams.height = (int) drawableHeight;
            icon.setLayoutParams(layoutParams);
        }

        name = view.findViewById(R.id.tv_name);
        name.setTypeface(FontManager2.getInstance().getDefaultFont());
        if (hideText) {
            name.setVisibility(GONE);
        } else {
            name.setTextColor(textColorNormal);
            name.setText(text);
            if (textSize != 0) {
                // The size is set on the Paint in raw pixels, which matches the pixel value that
                // initAttribute read. TextView.setTextSize(float) would read the same number as
                // sp.
                name.getPaint().setTextSize(textSize);
            }
        }

        this.addView(view);
    }

    private void initAttribute(final AttributeSet attrs, final int defStyle) {
        // Values from defStyle fill in whatever attrs leaves unset.
        final TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.Menu, defStyle, 0);
        final int n = typedArray.getIndexCount();

        // Only attributes that are actually present are visited. An unset one keeps its field
        // default: 0, null or false, and scale stays 1.0. An unset colour therefore stays 0.
        for (int i = 0; i < n; i++) {
            final int attr = typedArray.getIndex(i);
            if (attr == R.styleable.Menu_type) {
                type = typedArray.getInt(R.styleable.Menu_type, 0);
            } else if (attr == R.styleable.Menu_text) {
                text = typedArray.getString(R.styleable.Menu_text);
            } else if (attr == R.styleable.Menu_textChecked) {
                textChecked = typedArray.getString(R.styleable.Menu_textChecked);
            } else if (attr == R.styleable.Menu_textSize) {
                // The value is rounded to whole pixels. The 6sp fallback is used only if the
                // present attribute cannot be resolved.
                textSize = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.Menu_drawableNormal) {
                drawableNormal = typedArray.getDrawable(R.styleable.Menu_drawableNormal);
            } else if (attr == R.styleable.Menu_drawableChecked) {
                drawableChecked = typedArray.getDrawable(R.styleable.Menu_drawableChecked);
            } else if (attr == R.styleable.Menu_drawableWidth) {
                drawableWidth = typedArray.getDimension(R.styleable.Menu_drawableWidth, 0);
            } else if (attr == R.styleable.Menu_drawableHeight) {
                drawableHeight = typedArray.getDimension(R.styleable.Menu_drawableHeight, 0);
            } else if (attr == R.styleable.Menu_textColorNormal) {
                textColorNormal = typedArray.getColor(R.styleable.Menu_textColorNormal, Color.DKGRAY);
            } else if (attr == R.styleable.Menu_textColorChecked) {
                textColorChecked = typedArray.getColor(R.styleable.Menu_textColorChecked, Color.DKGRAY);
            } else if (attr == R.styleable.Menu_checkedSingle) {
                checkedSingle = typedArray.getBoolean(R.styleable.Menu_checkedSingle, false);
            } else if (attr == R.styleable.Menu_scale) {
                scale = typedArray.getFloat(R.styleable.Menu_scale, 1);
            } else if (attr == R.styleable.Menu_hideText) {
                hideText = typedArray.getBoolean(R.styleable.Menu_hideText, false);
            }
        }
        // The TypedArray goes back to the pool, so it must not be read after this.
        typedArray.recycle();
    }


    public float getDrawableHeight() {
        return drawableHeight;
    }

    public float getDrawableWidth() {
        return drawableWidth;
    }

    public float getScale() {
        return scale;
    }

    public String getText() {
        return text;
    }

    public String getTextChecked() {
        return textChecked;
    }

    public int getTextColorChecked() {
        return textColorChecked;
    }

    public int getTextColorNormal() {
        return textColorNormal;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isCheckedSingle() {
        return checkedSingle;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps this view as the target after ACTION_DOWN, which
        // is how ACTION_UP and ACTION_CANCEL reach it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (type == 0)
                    background(true);
                break;
            case MotionEvent.ACTION_UP:
                // Example with checkedSingle true and isChecked true: the method returns here, so
                // there is no toggle and no listener call.
                if (checkedSingle) {
                    if (isChecked) {
                        return true;
                    }
                }
                if (type == 0) {
                    background(false);
                } else if (type == 2) {
                    if (!isChecked) {
                        setChecked(!isChecked);
                    }
                } else {
                    setChecked(!isChecked);
                }
                // The listener is called on every handled release, with no check that the finger
                // is still inside the view.
                if (onClickListener != null) {
                    this.onClickListener.onClick(this);
                }
                break;
            // A cancelled gesture drops the type-0 press highlight and restores the look that
            // matches the current state.
            case MotionEvent.ACTION_CANCEL:
                background(isChecked);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The checked text replaces the label only when textChecked is non-empty. Unchecking always
     * writes text back, even if it is null.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        Logger.d("SubMenuView", "is checked >>> " + isChecked);

        if (isChecked) {
            if (drawableChecked != null) {
                icon.setImageDrawable(drawableChecked);
            }
            if (null != textChecked && textChecked.length() > 0) {
                name.setText(textChecked);
            }
            name.setTextColor(textColorChecked);
        } else {
            // The icon is restored only when a checked drawable exists, which mirrors
            // background().
            if (drawableChecked != null) {
                icon.setImageDrawable(drawableNormal);
            }
            name.setText(text);
            name.setTextColor(textColorNormal);
        }
    }

    public void setCheckedSingle(boolean checkedSingle) {
        this.checkedSingle = checkedSingle;
    }

    public void setDrawableChecked(Drawable drawableChecked) {
        this.drawableChecked = drawableChecked;
    }

    public void setDrawableHeight(float drawableHeight) {
        this.drawableHeight = drawableHeight;
    }

    /**
     * Unlike most of the setters, this one updates the icon straight away, so icon must already
     * exist.
     */
    public void setDrawableNormal(Drawable drawableNormal) {
        this.drawableNormal = drawableNormal;
        icon.setImageDrawable(drawableNormal);
    }

    public void setDrawableWidth(float drawableWidth) {
        this.drawableWidth = drawableWidth;
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        this.onClickListener = l;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setText(String text) {
        this.text = text;
        name.setText(text);
    }

    /**
     * The CharSequence is stored as a String, so a null argument throws from toString().
     */
    public void setText(CharSequence charSequence) {
        this.text = charSequence.toString();
        name.setText(text);
    }

    public void setTextChecked(String textChecked) {
        this.textChecked = textChecked;
    }

    public void setTextColorChecked(int textColorChecked) {
        this.textColorChecked = textColorChecked;
    }

    public void setTextColorNormal(int textColorNormal) {
        this.textColorNormal = textColorNormal;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}

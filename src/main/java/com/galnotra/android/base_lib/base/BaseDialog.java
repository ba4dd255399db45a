/*
 * Abstract base for dialogs that fill the screen over a transparent window. Each constructor path
 * ends in the two-argument constructor, which sets centered gravity, match-parent size, zero
 * dimming and clear backgrounds. Subclasses must implement setMessage to show text. The int
 * constants are shared codes for subclasses or callers, and nothing in this class reads them.
 */
package com.galnotra.android.base_lib.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.galnotra.android.base_lib.R;

public abstract class BaseDialog extends Dialog {

    public static final int LOADING = 0;
    public static final int FAIL = 1;
    public static final int SUCCESS = 2;

    public static final int DEFAULT = 16;
    public static final int SHAKE = 17;
    public static final int PROGRESS = 32;

    public BaseDialog(@NonNull Context context) {
        // Theme id 0 lets Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        // FLAG_DIM_BEHIND is set, but dimAmount 0 below makes the dim invisible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.dimAmount = 0f;                   //背景透明
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The window background and the decor view are both cleared, so no default dialog frame
        // color shows around the content.
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(),R.drawable.bg_transparent));
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        // The edited attributes only take effect once they are written back here.
        getWindow().setAttributes(layoutParams);
    }

    public abstract void setMessage(CharSequence message);
}

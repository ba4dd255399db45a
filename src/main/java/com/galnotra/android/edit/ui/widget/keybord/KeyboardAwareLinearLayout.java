package com.galnotra.android.edit.ui.widget.keybord;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A LinearLayout that tells whether the soft keyboard is open, from how much of the window the
 * keyboard hides, and remembers the keyboard's height for panels shown in its place.
 */
public class KeyboardAwareLinearLayout extends LinearLayout {

    public interface OnKeyboardShownListener {
        void onKeyboardShown();
    }

    private final Rect rect = new Rect();
    private final Set<OnKeyboardShownListener> shownListeners = new HashSet<>();
    private final List<Runnable> onOpen = new ArrayList<>();
    private final List<Runnable> onClose = new ArrayList<>();
    private final int minKeyboardSize;
    private int keyboardHeight;
    private boolean keyboardOpen;

    public KeyboardAwareLinearLayout(Context context) {
        this(context, null);
    }

    public KeyboardAwareLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardAwareLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        minKeyboardSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
        keyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        updateKeyboardState();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateKeyboardState() {
        getWindowVisibleDisplayFrame(rect);
        int hidden = getRootView().getHeight() - rect.bottom;
        if (hidden > minKeyboardSize) {
            keyboardHeight = hidden;
            if (!keyboardOpen) {
                keyboardOpen = true;
                for (OnKeyboardShownListener listener : new ArrayList<>(shownListeners)) {
                    listener.onKeyboardShown();
                }
                runAll(onOpen);
            }
        } else if (keyboardOpen) {
            keyboardOpen = false;
            runAll(onClose);
        }
    }

    private static void runAll(List<Runnable> runnables) {
        List<Runnable> copy = new ArrayList<>(runnables);
        runnables.clear();
        for (Runnable r : copy) {
            r.run();
        }
    }

    public boolean isKeyboardOpen() {
        return keyboardOpen;
    }

    /** The last keyboard height seen, or a default before the keyboard was first shown. */
    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public void addOnKeyboardShownListener(OnKeyboardShownListener listener) {
        shownListeners.add(listener);
    }

    public void removeOnKeyboardShownListener(OnKeyboardShownListener listener) {
        shownListeners.remove(listener);
    }

    /** Runs now if the keyboard is open, else once it opens. */
    public void postOnKeyboardOpen(Runnable runnable) {
        if (keyboardOpen) {
            runnable.run();
        } else {
            onOpen.add(runnable);
        }
    }

    /** Runs now if the keyboard is closed, else once it closes. */
    public void postOnKeyboardClose(Runnable runnable) {
        if (!keyboardOpen) {
            runnable.run();
        } else {
            onClose.add(runnable);
        }
    }
}

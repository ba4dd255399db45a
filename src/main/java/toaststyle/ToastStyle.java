package toaststyle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import toast.ToastLayoutDefaults;
import toast.ToastViewProvider;

/**
 * A toast look made from a layout resource; the layout's text view with id android:id/message
 * receives the toast text.
 */
public class ToastStyle implements ToastViewProvider<View> {

    private final int mLayoutId;

    public ToastStyle(@LayoutRes int layoutId) {
        mLayoutId = layoutId;
    }

    @NonNull
    @Override
    public View createView(@NonNull Context context) {
        return LayoutInflater.from(context).inflate(mLayoutId, null);
    }

    @Override
    public int getGravity() {
        return ToastLayoutDefaults.defaultGravity(this);
    }

    @Override
    public int getXOffset() {
        return ToastLayoutDefaults.defaultXOffset(this);
    }

    @Override
    public int getYOffset() {
        return ToastLayoutDefaults.defaultYOffset(this);
    }

    @Override
    public float getHorizontalMargin() {
        return ToastLayoutDefaults.defaultHorizontalMargin(this);
    }

    @Override
    public float getVerticalMargin() {
        return ToastLayoutDefaults.defaultVerticalMargin(this);
    }
}

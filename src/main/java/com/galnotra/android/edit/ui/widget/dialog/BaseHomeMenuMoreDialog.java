/*
 * Base bottom-sheet fragment for a "more" menu; subclasses supply a layout and an initView step.
 * onCreateView inflates the layout, lets initView bind the views, and then initData pushes the
 * stored listener and menu list into mMenuLayout. setData and setOnMenuClickListener only take
 * effect if called before the view is created, because initData reads those fields just once.
 */
package com.galnotra.android.edit.ui.widget.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talranex.app.common.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuBean;
import com.galnotra.android.widget.homemenu.HomePageMenuLayout;
import com.galnotra.android.widget.homemenu.MenuClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHomeMenuMoreDialog extends BottomSheetDialogFragment {
    protected HomePageMenuLayout mMenuLayout;
    /**
     * Starts empty so that initData still has a list when setData was never called.
     */
    protected List<HomeMenuBean> mHomeClickMenuList = new ArrayList<>();
    protected MenuClickListener mListener;
    @LayoutRes
    public abstract int getLayoutResId();
    /**
     * Must assign mMenuLayout, or initData fails with a NullPointerException on its first line.
     */
    public abstract void initView(View view);
    /**
     * True only while the fragment is added, visible and not being removed, and its dialog exists
     * and is showing.
     */
    public boolean isDialogShowing(){
        return this != null && this.isVisible() && this.isAdded() && this.getDialog() != null && this.getDialog().isShowing() && !this.isRemoving();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the dialog is built, so the BottomSheetDialog style applies to it.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog);
    }
    @Override
    @SuppressLint("NewApi")
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are not resolved against a
        // container.
        View rootView = inflater.inflate(getLayoutResId(), null);
        initView(rootView);
        initData();
        return rootView;
    }

    private void initData(){
        mMenuLayout.setHandleClickOutside(true);
        mMenuLayout.setShowMoreMenu(false);
        mMenuLayout.setOnMenuClickListener(mListener);
        mMenuLayout.setData(true, mHomeClickMenuList);
    }

    /**
     * Keeps the caller's list reference; calling this after the view exists does not refresh the
     * menu.
     */
    public void setData(List<HomeMenuBean> data){
        this.mHomeClickMenuList = data;
    }

    public void setOnMenuClickListener(MenuClickListener onMenuClickListener){
        this.mListener = onMenuClickListener;
    }
}

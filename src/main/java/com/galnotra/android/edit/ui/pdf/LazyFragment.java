package com.galnotra.android.edit.ui.pdf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galnotra.android.zhprint.app.BaseFragment;

/**
 * A fragment whose view is built when it first becomes visible to the user (argument
 * "intent_boolean_lazyLoad", true by default), not when its pager creates it. Subclasses build their view in
 * onCreateViewLazy with setContentView, and get onResumeLazy / onPauseLazy / onFragmentStartLazy /
 * onFragmentStopLazy while they are shown.
 */
public class LazyFragment extends BaseFragment {

    public static final String INTENT_BOOLEAN_LAZYLOAD = "intent_boolean_lazyLoad";
    /** Posts the subclasses' work to the main thread. */
    protected static final Handler HANDLER = new Handler(Looper.getMainLooper());

    protected LayoutInflater inflater;
    private ViewGroup container;
    private FrameLayout layout;
    private View contentView;
    private Bundle savedInstanceState;
    private boolean isLazyLoad = true;
    private boolean isInit;
    private boolean isStart;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        this.savedInstanceState = savedInstanceState;
        Bundle args = getArguments();
        if (args != null) {
            isLazyLoad = args.getBoolean(INTENT_BOOLEAN_LAZYLOAD, isLazyLoad);
        }
        layout = new FrameLayout(inflater.getContext());
        if (!isLazyLoad || getUserVisibleHint() || isResumed()) {
            createLazy();
        }
        return layout;
    }

    private void createLazy() {
        if (isInit) {
            return;
        }
        isInit = true;
        onCreateViewLazy(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (layout == null) {
            return;
        }
        if (isVisibleToUser) {
            createLazy();
            if (!isStart) {
                isStart = true;
                onFragmentStartLazy();
            }
        } else if (isStart) {
            isStart = false;
            onFragmentStopLazy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isLazyLoad || getUserVisibleHint()) {
            createLazy();
            if (!isStart) {
                isStart = true;
                onFragmentStartLazy();
            }
        }
        if (isInit) {
            onResumeLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isInit) {
            onPauseLazy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isStart) {
            isStart = false;
            onFragmentStopLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isInit) {
            onDestroyViewLazy();
        }
        isInit = false;
        contentView = null;
        layout = null;
    }

    public void setContentView(int layoutResID) {
        setContentView(inflater.inflate(layoutResID, layout, false));
    }

    public void setContentView(View view) {
        layout.removeAllViews();
        layout.addView(view);
        contentView = view;
    }

    public View getContentView() {
        return contentView;
    }

    public <T extends View> T findViewById(int id) {
        return contentView != null ? contentView.findViewById(id) : null;
    }

    /** Changes the text of the loading dialog while it shows, such as the pages decoded so far. */
    public void updateMessageDialog(String msg) {
        runOnUiThread(() -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.updateMessage(msg);
            }
        });
    }

    /** Opens the guide to uploading a document, from the upload tips of the file lists. */
    protected void openHelperUI() {
        startActivity(new Intent(getActivity(), PDFUploadCurseActivity.class));
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }

    protected void onFragmentStartLazy() {
    }

    protected void onFragmentStopLazy() {
    }

    protected void onDestroyViewLazy() {
    }

    /** Whether the page's controls take clicks now; subclasses enable or disable theirs. */
    public void showClickFlag(boolean clickFlag) {
    }
}

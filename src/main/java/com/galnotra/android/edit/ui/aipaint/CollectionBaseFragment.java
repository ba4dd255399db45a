/*
 * Base for the favorites pages. It keeps a pending-refresh flag that markNeedRefresh sets and
 * onPageVisible consumes. When the host implements MainRightIconListener, it also drives the
 * host's top-right icon from the subclass's item count.
 */
package com.galnotra.android.edit.ui.aipaint;

import android.content.Context;

import androidx.annotation.NonNull;

import com.talranex.resources.R;
import com.galnotra.android.edit.ui.pdf.BaseFragment;

import app.material.MainRightIconListener;

public abstract class CollectionBaseFragment extends BaseFragment {
    /**
     * Cleared before refreshData runs, so one mark yields exactly one refresh on the next visible
     * call.
     */
    protected boolean needRefreshOnVisible = false;
    protected MainRightIconListener mainRightIconController;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof MainRightIconListener) {
            // Stays null when the host does not implement the listener, which makes
            // updateRightIcon return without doing anything.
            mainRightIconController = (MainRightIconListener) context;
        }
    }

    /**
     * 标记需要刷新，下次 onPageVisible 时生效
     */
    public void markNeedRefresh() {
        this.needRefreshOnVisible = true;
    }

    /**
     * 页面可见时调用，如果标记需要刷新则执行刷新
     */
    public void onPageVisible() {
        if (needRefreshOnVisible) {
            needRefreshOnVisible = false;
            refreshData();
        }
    }

    public abstract void refreshData();

    public abstract int getItemCount();

    public void refreshDataAfter() {
        // Plain delegation, so subclasses overriding refreshData change both entry points.
        refreshData();
    }

    /**
     * 当主 Activity 切换多选模式时，Fragment 可覆盖此方法响应
     */
    public void onMultipleModeChanged(boolean enabled) {
    }

    /**
     * 重置多选模式（切换 Fragment 时调用）
     */
    public void resetMultipleMode() {
        // Routes through the overridable hook with false, so subclasses only need to implement
        // onMultipleModeChanged.
        onMultipleModeChanged(false);
    }

    /**
     * 根据当前数据量，更新右上角按钮
     */
    public void updateRightIcon() {
        if (mainRightIconController == null)
            return;

        boolean hasData = getItemCount() > 0;

        if (hasData) {
            mainRightIconController.setMainRightImageIcon(R.mipmap.icon_mult_select);
        } else {
            // Passes 0 rather than a resource id when the page has no items.
            mainRightIconController.setMainRightImageIcon(0);
        }
    }

}

/*
 * Keeps snapshots of edit state as FilterConfig objects in two LinkedLists used as stacks, with
 * the head as the top. save pushes a snapshot onto the undo stack unless it matches the top, then
 * trims the oldest entries beyond maxSize. undo and redo pop from one stack, push the caller's
 * current snapshot onto the other, then hand the popped snapshot's parts to whichever appliers are
 * set. dirtyAfterUndo links them: after an undo, the next save that is not a duplicate clears the
 * redo stack.
 */
package com.galnotra.android.edit.ui.gallery;

import android.graphics.Bitmap;

import com.galnotra.android.edit.ui.bean.filter.base.GPUImageFilterType;
import com.galnotra.android.edit.ui.bean.filter.group.GPUImageAdjustFilterGroup;

import model.filter.AdjustItem;
import model.filter.FilterConfig;

import java.util.LinkedList;
import java.util.List;

public class UndoRedoManager {
    /**
     * Index 0 holds the newest snapshot, since addFirst, peekFirst and removeFirst all work at the
     * head.
     */
    public final LinkedList<FilterConfig> undoStack = new LinkedList<>();
    public final LinkedList<FilterConfig> redoStack = new LinkedList<>();
    /**
     * Only save trims to this size. redo can push the undo stack past it, and the redo stack has
     * no limit.
     */
    public int maxSize = 10;
    public BitmapApplier bitmapApplier;
    public FilterTypeApplier filterTypeApplier;
    public AdjustListApplier adjustListApplier;
    public AdjustFilterGroupApplier adjustFilterGroupApplier;

    // —— 标记 Undo 之后是否有“新的保存”，用于第一次“二次编辑”清空 redo ——
    public boolean dirtyAfterUndo = false;

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public void clear() {
        undoStack.clear();
        redoStack.clear();
        // dirtyAfterUndo 不影响清空动作，此处不重置
    }

    /**
     * The popped snapshot becomes the applied state while current moves onto the undo stack. With
     * a null current nothing is pushed, so there is no step back to that state.
     */
    public void redo(FilterConfig current) {
        if (!canRedo()) return;
        FilterConfig config = redoStack.removeFirst();
        if (current != null) {
            undoStack.addFirst(current);
        }

        // Filter type and bitmaps are passed on even when null, while a null adjust list or group
        // list means that applier is not called at all.
        if (filterTypeApplier != null) {
            filterTypeApplier.applyFilterType(config.filterType);
        }
        if (bitmapApplier != null) {
            bitmapApplier.applyBitmaps(config.bitmaps);
        }
        if (adjustListApplier != null && config.adjustList != null) {
            adjustListApplier.applyAdjustList(config.adjustList);
        }
        if (adjustFilterGroupApplier != null && config.adjustFilterGroups != null) {
            adjustFilterGroupApplier.applyAdjustFilterGroups(config.adjustFilterGroups);
        }
        // 这里不改 dirtyAfterUndo
    }

    public void save(FilterConfig config) {
        if (config == null || config.bitmaps == null) {
            return;
        }

        // A save equal to the newest snapshot is dropped: the filter type is compared with ==,
        // bitmaps by pixels, and adjustments field by field. Every comparator returns false when
        // either list is null, so a config whose adjustList or adjustFilterGroups is null is never
        // treated as a duplicate.
        if (!undoStack.isEmpty()) {
            FilterConfig last = undoStack.peekFirst();
            if (last.filterType == config.filterType
                    && isBitmapListSame(last.bitmaps, config.bitmaps)
                    && isAdjustListSame(last.adjustList, config.adjustList)
                    && isAdjustFilterGroupsSame(last.adjustFilterGroups, config.adjustFilterGroups)) {
                return;
            }
        }

        undoStack.addFirst(config);
        // 限制最大可撤销步数
        while (undoStack.size() > maxSize) {
            undoStack.removeLast();
        }

        // ✅ 若之前发生过 Undo，本次保存清空 redo 分支
        if (dirtyAfterUndo) {
            redoStack.clear();
            dirtyAfterUndo = false;
        }
    }

    public void setAdjustFilterGroupApplier(AdjustFilterGroupApplier adjustFilterGroupApplier) {
        this.adjustFilterGroupApplier = adjustFilterGroupApplier;
    }

    public void setAdjustListApplier(AdjustListApplier adjustListApplier) {
        this.adjustListApplier = adjustListApplier;
    }

    public void setBitmapApplier(BitmapApplier bitmapApplier) {
        this.bitmapApplier = bitmapApplier;
    }

    public void setFilterTypeApplier(FilterTypeApplier filterTypeApplier) {
        this.filterTypeApplier = filterTypeApplier;
    }

    /**
     * Mirror of redo: current goes onto the redo stack, and the popped snapshot is applied in the
     * same order, filter type first.
     */
    public void undo(FilterConfig current) {
        if (!canUndo()) return;
        FilterConfig config = undoStack.removeFirst();
        if (current != null) {
            redoStack.addFirst(current);
        }

        if (filterTypeApplier != null) {
            filterTypeApplier.applyFilterType(config.filterType);
        }
        if (bitmapApplier != null) {
            bitmapApplier.applyBitmaps(config.bitmaps);
        }
        if (adjustListApplier != null && config.adjustList != null) {
            adjustListApplier.applyAdjustList(config.adjustList);
        }
        if (adjustFilterGroupApplier != null && config.adjustFilterGroups != null) {
            adjustFilterGroupApplier.applyAdjustFilterGroups(config.adjustFilterGroups);
        }

        // ✅ 标记：发生 Undo 之后，下一次保存算“第一次二次编辑”
        dirtyAfterUndo = true;
    }

    /**
     * Lists match only when both are non-null, equal in size, and equal at each position in type
     * and progress. Two null lists count as different.
     */
    public final boolean isAdjustListSame(List<AdjustItem> a, List<AdjustItem> b) {
        if (a == null || b == null) return false;
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) {
            AdjustItem x = a.get(i);
            AdjustItem y = b.get(i);
            if (x.getType() != y.getType() || x.getProgress() != y.getProgress()) {
                return false;
            }
        }
        return true;
    }

    public final boolean isAdjustFilterGroupsSame(List<GPUImageAdjustFilterGroup> a, List<GPUImageAdjustFilterGroup> b) {
        if (a == null || b == null) return false;
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) {
            GPUImageAdjustFilterGroup x = a.get(i);
            GPUImageAdjustFilterGroup y = b.get(i);
            // A null group on either side counts as a difference. Otherwise all six progress
            // values must be equal.
            if (x == null || y == null) return false;
            if (x.getContrastProgress() != y.getContrastProgress()) return false;
            if (x.getSaturationProgress() != y.getSaturationProgress()) return false;
            if (x.getExposureProgress() != y.getExposureProgress()) return false;
            if (x.getSharpnessProgress() != y.getSharpnessProgress()) return false;
            if (x.getBrightnessProgress() != y.getBrightnessProgress()) return false;
            if (x.getHueProgress() != y.getHueProgress()) return false;
        }
        return true;
    }

    public final boolean isBitmapListSame(List<Bitmap> a, List<Bitmap> b) {
        if (a == null || b == null) return false;
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) {
            // Bitmap.sameAs compares dimensions, configuration and pixel data, so the cost grows
            // with image size and page count.
            if (!a.get(i).sameAs(b.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each applier receives one part of a popped snapshot, and undo and redo skip any applier left
     * unset.
     */
    public interface BitmapApplier {
        void applyBitmaps(List<Bitmap> bitmaps);
    }

    public interface FilterTypeApplier {
        void applyFilterType(GPUImageFilterType type);
    }

    public interface AdjustListApplier {
        void applyAdjustList(List<AdjustItem> adjustItems);
    }

    public interface AdjustFilterGroupApplier {
        void applyAdjustFilterGroups(List<GPUImageAdjustFilterGroup> adjustFilterGroups);
    }
}

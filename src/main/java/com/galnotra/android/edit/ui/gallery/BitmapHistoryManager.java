/*
 * Keeps two stacks of deep-copied bitmap lists so an editor can step back and forth between
 * picture states. save pushes a copy onto the front of undoStack and empties redoStack. undo and
 * redo each pop the front of one stack, push a copy of the caller's current state onto the other,
 * and return a fresh copy, so each list returned from a stored state is a new one the caller owns.
 * Bitmaps are recycled when save, trimToMemoryLimit, clear or clearStack drop an entry, and an
 * out-of-memory during copying clears both stacks.
 */
package com.galnotra.android.edit.ui.gallery;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 简单的历史记录管理器，用于保存处理过的bitmap数组并支持撤销/重做。
 */
public class BitmapHistoryManager {

    public static final String TAG = "HistoryManager";

    /**
     * The newest state is at the front (addFirst/removeFirst) and the oldest is at the back, which
     * is the end that save and trimToMemoryLimit evict from.
     */
    public final LinkedList<List<Bitmap>> undoStack = new LinkedList<>();

    public final LinkedList<List<Bitmap>> redoStack = new LinkedList<>();
    /**
     * 最大保存步骤数
     */
    public int maxSteps = 10;
    /**
     * 最大内存占用（字节）
     */
    public long maxMemoryBytes = 100 * 1024 * 1024; // 100MB 可根据需要调整

    public BitmapHistoryManager() {

    }

    /**
     * maxSteps should be at least 1: with 0, save sees size 0 >= 0 and calls removeLast on an
     * empty LinkedList, which throws NoSuchElementException.
     */
    public BitmapHistoryManager(int maxSteps, long maxMemoryBytes) {
        this.maxSteps = maxSteps;
        this.maxMemoryBytes = maxMemoryBytes;
    }

    /**
     * 保存当前图片数组状态（深拷贝）并清空 redo 栈
     */
    public void save(List<Bitmap> bitmaps) {
        if (bitmaps == null || bitmaps.isEmpty()) return;
        // 深拷贝
        List<Bitmap> copy = copyBitmaps(bitmaps);
        // The copy comes back empty when every source bitmap is null or recycled, or after an
        // out-of-memory that has already cleared the history; nothing is pushed then.
        if (copy.isEmpty()) return;

        // 控制大小：先检查数量
        if (undoStack.size() >= maxSteps) {
            // Evicting before the push keeps the stack at maxSteps or fewer: with maxSteps 10 and
            // 10 entries, the oldest is recycled and the new copy brings it back to 10.
            List<Bitmap> removed = undoStack.removeLast();
            recycleBitmaps(removed);
        }

        undoStack.addFirst(copy);

        // 新修改产生时，清空 redo 栈
        clearStack(redoStack);
    }

    /**
     * 撤销：如果 undo 栈非空，返回上一状态（并把当前状态放到 redo 栈）。
     * 无可撤销时返回传入的当前状态。
     */
    public List<Bitmap> undo(List<Bitmap> currentBitmaps) {
        if (!canUndo()) return currentBitmaps;
        // pop last saved state
        List<Bitmap> previous = undoStack.removeFirst();

        // save current to redo stack (deep copy)
        if (currentBitmaps != null && !currentBitmaps.isEmpty()) {
            // A null or empty current state is not recorded, so a later redo cannot come back to
            // it.
            redoStack.addFirst(copyBitmaps(currentBitmaps));
        }

        return copyBitmaps(previous); // 返回上一状态的副本
    }

    /**
     * 恢复（redo）：如果 redo 栈非空，返回下一个状态（并把当前状态放入 undo 栈）。
     * 无可重做时返回传入的当前状态。
     */
    public List<Bitmap> redo(List<Bitmap> currentBitmaps) {
        if (!canRedo()) return currentBitmaps;
        // pop last redo state
        List<Bitmap> next = redoStack.removeFirst();

        // save current to undo stack (deep copy)
        if (currentBitmaps != null && !currentBitmaps.isEmpty()) {
            undoStack.addFirst(copyBitmaps(currentBitmaps));
        }

        return copyBitmaps(next);
    }

    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    /**
     * 清空并回收所有位图资源
     */
    public void clear() {
        clearStack(undoStack);
        clearStack(redoStack);
    }

    /* ---------------- 内部工具 ---------------- */

    /**
     * 深拷贝 bitmap 列表（每个 Bitmap 调用 copy），
     * 若遇到空或已回收则略过。发生 OOM 时会清理历史并返回空列表。
     */
    public final List<Bitmap> copyBitmaps(List<Bitmap> src) {
        List<Bitmap> out = new ArrayList<>();
        for (Bitmap b : src) {
            if (b == null || b.isRecycled()) continue;
            try {
                // getConfig can return null, so ARGB_8888 is the fallback; the copy is made
                // mutable.
                Bitmap.Config cfg = b.getConfig() != null ? b.getConfig() : Bitmap.Config.ARGB_8888;
                Bitmap c = b.copy(cfg, true);
                out.add(c);
            } catch (OutOfMemoryError oom) {
                Log.e(TAG, "OOM during bitmap copy", oom);
                // 尝试回收并退出
                recycleBitmaps(out);
                // clear() recycles every bitmap in both stacks, and recycleBitmaps has already
                // emptied out, so the caller gets an empty list.
                clear();
                break;
            }
        }
        return out;
    }

    /**
     * 计算已保存栈的大概总字节数（undo + redo）
     */
    public final long totalMemory() {
        long sum = 0;
        sum += stackMemory(undoStack);
        sum += stackMemory(redoStack);
        return sum;
    }

    public final long stackMemory(LinkedList<List<Bitmap>> stack) {
        long sum = 0;
        for (List<Bitmap> list : stack) {
            for (Bitmap b : list) {
                if (b != null && !b.isRecycled()) {
                    sum += b.getByteCount();
                }
            }
        }
        return sum;
    }

    /**
     * Only undo entries are dropped, oldest first; if redoStack alone exceeds maxMemoryBytes the
     * loop stops once undoStack is empty. Sizes come from getByteCount, so a 1000x1000 ARGB_8888
     * bitmap counts 4,000,000 bytes against the 104,857,600-byte default.
     */
    public final void trimToMemoryLimit() {
        // 控制 undoStack 内存大小，若超出则从最旧项开始回收
        while (totalMemory() > maxMemoryBytes && !undoStack.isEmpty()) {
            List<Bitmap> removed = undoStack.removeLast();
            recycleBitmaps(removed);
        }
    }

    public final void recycleBitmaps(List<Bitmap> list) {
        if (list == null) return;
        for (Bitmap b : list) {
            if (b != null && !b.isRecycled()) {
                // 如果 Bitmap 是复制出来并准备只被当前列表拥有，回收
                b.recycle();
            }
        }
        // The list is emptied after recycling, so any other holder of the same list sees it empty.
        list.clear();
    }

    public final void clearStack(LinkedList<List<Bitmap>> stack) {
        Iterator<List<Bitmap>> iterator = stack.iterator();
        while (iterator.hasNext()) recycleBitmaps(iterator.next());
        stack.clear();
    }
}

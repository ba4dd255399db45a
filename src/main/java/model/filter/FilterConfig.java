/*
 * Captures a snapshot of a filter setup: the filter type, bitmaps, adjustment items and adjustment
 * filter groups. The constructor copies each list, so later changes to the caller's lists or items
 * don't reach the snapshot. Each group is copied through its clone method. The filter type
 * reference is kept as given.
 */
package model.filter;

import android.graphics.Bitmap;

import com.galnotra.android.edit.ui.bean.filter.base.GPUImageFilterType;
import com.galnotra.android.edit.ui.bean.filter.group.GPUImageAdjustFilterGroup;

import java.util.ArrayList;
import java.util.List;

public class FilterConfig {

    public GPUImageFilterType filterType;
    public List<Bitmap> bitmaps;
    public List<AdjustItem> adjustList;
    public List<GPUImageAdjustFilterGroup> adjustFilterGroups;

    public FilterConfig(GPUImageFilterType filterType, List<Bitmap> bitmaps,
                        List<AdjustItem> adjustList, List<GPUImageAdjustFilterGroup> adjustGroups) {
        this.filterType = filterType;
        // A null bitmap list becomes an empty list. Bitmaps whose getConfig returns null are
        // skipped, so the copy may hold fewer bitmaps than were passed in.
        this.bitmaps = copyBitmaps(bitmaps);
        // adjustList must not be null here, because copyAdjustList iterates over it directly.
        this.adjustList = copyAdjustList(adjustList);
        // A null group list stays null, unlike the bitmap list, which becomes empty.
        this.adjustFilterGroups = adjustGroups != null ? deepCloneGroupList(adjustGroups) : null;
    }


    /**
     * Deep clone copy a List group<GPUImageAdjustFilterGroup>,Keep clean, no loss of original parameters
     *
     * @param original Original List group
     * @return A List group that is completely independent of the original list
     */
    public static List<GPUImageAdjustFilterGroup> deepCloneGroupList(List<GPUImageAdjustFilterGroup> original) {
        List<GPUImageAdjustFilterGroup> cloned = new ArrayList<>();
        for (GPUImageAdjustFilterGroup group : original) {

            cloned.add(group.clone());
        }
        return cloned;
    }

    public final List<Bitmap> copyBitmaps(List<Bitmap> original) {
        if (original == null) return new ArrayList<>();
        List<Bitmap> copy = new ArrayList<>();
        for (Bitmap b : original) {

            if (b.getConfig() != null) {
                // copy with isMutable true makes a new mutable bitmap with the same config, so the
                // snapshot has its own pixel data.
                copy.add(b.copy(b.getConfig(), true));
            }

        }
        return copy;
    }

    public final List<AdjustItem> copyAdjustList(List<AdjustItem> original) {
        List<AdjustItem> copy = new ArrayList<>();
        for (AdjustItem item : original) {
            // Each item goes through the copy constructor, so changing progress on the copy leaves
            // the caller's item unchanged.
            copy.add(new AdjustItem(item));
        }
        return copy;
    }
}

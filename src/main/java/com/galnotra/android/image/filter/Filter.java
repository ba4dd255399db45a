package com.galnotra.android.image.filter;

import com.galnotra.android.image.internal.entity.Item;

/**
 * Leaves pictures out of the picker's list.
 */
public abstract class Filter {

    /** Whether the item may be listed and chosen. */
    public abstract boolean accept(Item item);
}

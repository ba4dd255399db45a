/*
 * Base type for a selectable list entry: subclasses supply the item string, and the base holds the
 * selection flag. Equality, hashing and toString all combine getItem() with isSelected. Flipping
 * the flag therefore changes both equals and hashCode. An entry must be removed from a hash-based
 * collection before setSelected and re-added after, or lookups miss it.
 */
package com.galnotra.android.edit.ui.bean;

import androidx.annotation.DrawableRes;

import java.io.Serializable;
import java.util.Objects;

public abstract class Selected implements Serializable {


    public boolean isSelected;


    public Selected() {
    }

    public abstract String getItem();

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean checked) {
        isSelected = checked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison means two different subclasses never compare equal, even with
        // the same item and flag.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Selected selectedItem = (Selected) o;
        return isSelected == selectedItem.isSelected &&
                Objects.equals(getItem(), selectedItem.getItem());
    }


    @Override
    public int hashCode() {
        return Objects.hash(getItem(), isSelected);
    }


    @DrawableRes
    public int getLabelIconRes() {
        return 0;
    }

    /**
     * The base returns 0, so this is false unless a subclass overrides getLabelIconRes with a
     * positive resource id.
     */
    public boolean isShowLabelIcon() {
        return getLabelIconRes() > 0;
    }

    @Override
    public String toString() {
        return "SelectedItem{" +
                "item='" + getItem() + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}

/*
 * Base for list entries that can be marked selected; subclasses supply the item string and
 * optionally a label drawable. equals and hashCode combine the item with isSelected, so calling
 * setSelected changes an instance's hash, and an instance already held in a HashSet or as a
 * HashMap key can no longer be found.
 */
package com.talranex.data;

import androidx.annotation.DrawableRes;

import java.io.Serializable;
import java.util.Objects;

/**
 * @Description 可选中实体对象
 */
public abstract class Selected implements Serializable {
    protected boolean isSelected;

    /**
     * @return 实体对象
     */
    public abstract String getItem();

    /**
     * @return 标签图标资源ID
     */
    @DrawableRes
    public int getLabelIconRes() {
        return 0;
    }

    public boolean isShowLabelIcon() {
        // Only a positive resource id shows a label; the default 0 hides it.
        return getLabelIconRes() > 0;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Selected that = (Selected) o;
        return isSelected == that.isSelected &&
                Objects.equals(getItem(), that.getItem());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getItem(), isSelected);
    }

    @Override
    public String toString() {
        return "SelectedItem{" +
                "item='" + getItem() + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}

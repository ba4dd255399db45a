/*
 * Holds one selectable date or time format entry and supplies its name as the text shown by a
 * wheel picker. An entry is identified by a type code of zero or above, or else by its name.
 * Equality and hashing follow the same rule: when this entry's type is zero or above, only types
 * are compared; otherwise a non-empty name is compared.
 */
package com.galnotra.android.edit.ui.edit.time;

import androidx.annotation.Nullable;

import com.galnotra.picker.wheelView.contract.TextProvider;

public class DateAndTimeBean implements TextProvider {

    /**
     * Defaults to -1, so a bean built from a name alone is matched by name in equals and hashCode.
     */
    private int type = -1;

    private String name;

    public DateAndTimeBean(int type) {
        this.type = type;
    }

    public DateAndTimeBean(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public DateAndTimeBean(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String provideText() {
        return getName();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DateAndTimeBean)) {
            return false;
        }
        DateAndTimeBean dateAndTimeBean = (DateAndTimeBean) obj;
        if (getType() >= 0) {
            return getType() == dateAndTimeBean.getType();
        } else {
            if (getName() != null && getName().length() > 0) {
                return getName().equals(dateAndTimeBean.getName());
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (getType() >= 0) {
            return getType();
        }
        return getName() == null ? 0 : getName().hashCode();
    }
}

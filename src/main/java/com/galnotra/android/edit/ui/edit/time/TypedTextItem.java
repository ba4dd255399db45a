package com.galnotra.android.edit.ui.edit.time;

import androidx.annotation.Nullable;

import com.galnotra.picker.wheelView.contract.TextProvider;

public class TypedTextItem implements TextProvider {
    /* -1是自由文本，此时按名称比较 */
    public int type = -1;
    public String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TypedTextItem(int type) {
        this.type = type;
    }

    public TypedTextItem(String txt) {
        this.name = txt;
    }

    public TypedTextItem(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String provideText() {
        return getName();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Null or an object of another class is never equal.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TypedTextItem)) {
            return false;
        }
        TypedTextItem compare = (TypedTextItem) obj;
        // When type is 0 or more, only the types are compared and names are ignored. hashCode
        // follows the same rule.
        if (getType() >= 0) {
            return this.getType() == compare.getType();
        }
        if (getName() != null && getName().length() > 0) {
            return getName().equals(compare.getName());
        }
        // A free-text item with a null or empty name is equal only to itself.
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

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
        // Casts without an instanceof check, so comparing with another class throws
        // ClassCastException. If compare is null, a type of 0 or more or a non-empty name throws
        // NullPointerException.
        TypedTextItem compare = (TypedTextItem) obj;
        // When type is 0 or more, only the types are compared and names are ignored. hashCode is
        // not overridden.
        if (getType() >= 0) {
            return this.getType() == compare.getType();
        }
        if (getName() != null && getName().length() > 0) {
            return getName().equals(compare.getName());
        }
        // A free-text item with a null or empty name is never equal to anything, including itself.
        return false;
    }
}

package com.galnotra.android.edit.ui.widget.radio;

/** One choice of an ImageRadioGroup: its type value and its selected and normal icons. */
public class ImageRadioEntity {
    private final int radioType;
    private final int selectedIcon;
    private final int normalIcon;

    public ImageRadioEntity(int radioType, int selectedIcon, int normalIcon) {
        this.radioType = radioType;
        this.selectedIcon = selectedIcon;
        this.normalIcon = normalIcon;
    }

    public ImageRadioEntity(int selectedIcon, int normalIcon) {
        this(0, selectedIcon, normalIcon);
    }

    public int getRadioType() {
        return radioType;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public int getNormalIcon() {
        return normalIcon;
    }
}

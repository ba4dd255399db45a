package com.galnotra.android.edit.ui.gallery.item;

/**
 * The actions of the picture preview's bottom bar.
 */
public enum BottomActionType {
    HD, MULTIPLE, ROTATE, EDIT, PUZZLE, RESET, DOWNLOAD, DELETE, SHARE, ADD
}

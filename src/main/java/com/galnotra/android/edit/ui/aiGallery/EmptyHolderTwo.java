/*
 * Final class with no fields or methods, so it holds no state.
 */
package com.galnotra.android.edit.ui.aiGallery;

public final class EmptyHolderTwo {

}

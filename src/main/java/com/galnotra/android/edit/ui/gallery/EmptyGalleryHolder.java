/*
 * Declares an empty final class with no members or behavior.
 */
package com.galnotra.android.edit.ui.gallery;

public final class EmptyGalleryHolder {}

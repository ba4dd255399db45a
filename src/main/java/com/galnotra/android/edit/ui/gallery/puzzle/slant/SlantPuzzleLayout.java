package com.galnotra.android.edit.ui.gallery.puzzle.slant;

import com.galnotra.android.edit.ui.gallery.puzzle.PuzzleLayout;

/**
 * A collage layout whose cuts may be slanted: start and end ratios of {@link #addLine(int, boolean, float, float)} differ.
 */
public abstract class SlantPuzzleLayout extends PuzzleLayout {
}

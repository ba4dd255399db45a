package app.mask.edit;

import android.graphics.Path;

/**
 * Holds a cutout path and its matting path.
 */
public class CutoutPair {

    /**
     * Cutout path.
     */
    public Path cutout;

    /**
     * Matting path.
     */
    public Path matting;

    /**
     * Create a CutoutPair with copies of given paths.
     *
     * @param cutout  Path for the cutout.
     * @param matting Path for the matting.
     */
    public CutoutPair(Path cutout, Path matting) {
        // The caller's paths are copied here, so later edits to them do not change this pair, and
        // edits to this pair's paths do not reach the caller.
        this.cutout = new Path(cutout);
        this.matting = new Path(matting);
    }
}

/*
 * Pairs a flag for whether to scale with the factor to use, both set once in the constructor.
 */
package com.galnotra.android.base_lib.bean;

public class ScaleDecision {
    public boolean needScale;
    public float scale;

    public ScaleDecision(boolean needScale, float scale) {
        this.needScale = needScale;
        this.scale = scale;
    }
}

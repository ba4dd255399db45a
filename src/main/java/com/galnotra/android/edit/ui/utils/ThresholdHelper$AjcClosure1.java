/*
 * Around closure that stores the bitmap and join point in its state array and, when run, passes
 * them to THRESH_OTSU_aroundBody0, ignoring run's own arguments.
 */
package com.galnotra.android.edit.ui.utils;

import android.graphics.Bitmap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ThresholdHelper$AjcClosure1 extends AroundClosure {
    public ThresholdHelper$AjcClosure1(Object[] state){
        super(state);
    }

    @Override
    public Object run(Object[] args){
        Object[] state = this.state;
        return ThresholdHelper.THRESH_OTSU_aroundBody0((Bitmap)state[0], (JoinPoint)state[1]);
    }
}

package com.alsarel.printer;

import android.graphics.drawable.TransitionDrawable;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host part (robolectric.properties): a cross-fade (TransitionDrawable, with which the image library fades a loaded
 * picture in over its placeholder) runs from the moment it is started, on the main looper's clock, as on a phone,
 * whose next frames draw it on to its end. Robolectric draws no frames, so the fade began only when the screen was
 * first drawn, and a picture drawn then showed only its placeholder.
 */
@Implements(TransitionDrawable.class)
public class ShadowRunningTransition extends ShadowDrawable {

    @RealObject
    private TransitionDrawable realDrawable;

    @Implementation
    protected void startTransition(int durationMillis) {
        Shadow.directlyOn(realDrawable, TransitionDrawable.class, "startTransition", ClassParameter.from(int.class, durationMillis));
        ReflectionHelpers.setField(realDrawable, "mTransitionState", 1); // running
        ReflectionHelpers.setField(realDrawable, "mStartTimeMillis", SystemClock.uptimeMillis());
    }
}

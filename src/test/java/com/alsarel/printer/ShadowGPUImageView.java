package com.alsarel.printer;

import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host part (robolectric.properties): GPUImage draws its pictures with OpenGL ES 2.0, which the host has not.
 * The host's ActivityManager reports GL ES 2.0 as a phone does, so that GPUImage's views inflate (their GL
 * thread waits for a surface that the host never makes), and a view's capture hands back its picture as set,
 * plain: the host draws no filter.
 */
@Implements(GPUImageView.class)
public class ShadowGPUImageView extends ShadowViewGroup {

    @RealObject
    private GPUImageView realView;

    /** A copy of the view's picture, unfiltered; null while it has none. */
    @Implementation
    protected Bitmap capture() {
        Bitmap picture = ReflectionHelpers.getField(realView.getGPUImage(), "currentBitmap");
        return picture == null ? null : picture.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** The phone's ActivityManager as Robolectric's, reporting OpenGL ES 2.0. */
    @Implements(ActivityManager.class)
    public static class GlEs2ActivityManager extends ShadowActivityManager {

        @Implementation
        @Override
        protected ConfigurationInfo getDeviceConfigurationInfo() {
            ConfigurationInfo info = super.getDeviceConfigurationInfo();
            info.reqGlEsVersion = Math.max(info.reqGlEsVersion, 0x20000);
            return info;
        }
    }
}

package com.alsarel.printer;

import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

/**
 * Host part (robolectric.properties): GPUImage draws its pictures with OpenGL ES 2.0, which the host has not.
 * The host's ActivityManager reports GL ES 2.0 as a phone does, so that GPUImage's views inflate (their GL
 * thread waits for a surface that the host never makes), and a view's capture hands back its picture as set,
 * plain: the host draws no filter. The view shows that picture as its GL surface would, inside its bounds (centred,
 * whole), drawn over it, so that a screen shows the picture that the app set.
 */
@Implements(GPUImageView.class)
public class ShadowGPUImageView extends ShadowViewGroup {

    @RealObject
    private GPUImageView realView;

    /** Sets the picture as GPUImage does, and shows it. */
    @Implementation
    protected void setImage(Bitmap bitmap) {
        Reflector.reflector(Real.class, realView).setImage(bitmap);
        if (!(realView.getForeground() instanceof Shown)) realView.setForeground(new Shown());
    }

    @ForType(GPUImageView.class)
    interface Real {
        @Direct
        void setImage(Bitmap bitmap);
    }

    /** The view's current picture, scaled to fit its bounds and centred. */
    private final class Shown extends Drawable {
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        @Override
        public void draw(Canvas canvas) {
            Bitmap picture = ReflectionHelpers.getField(realView.getGPUImage(), "currentBitmap");
            if (picture == null || picture.isRecycled() || getBounds().isEmpty()) return;
            Matrix fit = new Matrix();
            fit.setRectToRect(new RectF(0, 0, picture.getWidth(), picture.getHeight()), new RectF(getBounds()), Matrix.ScaleToFit.CENTER);
            canvas.drawBitmap(picture, fit, paint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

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

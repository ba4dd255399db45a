package net.center.blurview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for ShapeBlurView (net.center.blurview, not served). Plain stand-in: it does not blur
 * what lies behind it (that takes a renderer of the window); it draws a frosted, translucent panel
 * with the configured corner radii, which is what the screens show through it.
 */
public class ShapeBlurView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float[] radii = new float[8];

    public ShapeBlurView(Context context) {
        this(context, null);
    }

    public ShapeBlurView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeBlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xB3FFFFFF);
    }

    public static Builder build(Context context) {
        return new Builder(context);
    }

    /** Takes the builder's corner radii and redraws. */
    public void refreshView(Builder builder) {
        if (builder.cornerRadiusDimen != 0) {
            float radius = builder.context.getResources().getDimension(builder.cornerRadiusDimen);
            radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        } else {
            radii = builder.radii.clone();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    /** The settings of a ShapeBlurView, handed to refreshView. */
    public static class Builder {
        final Context context;
        final float[] radii = new float[8];
        int cornerRadiusDimen;
        int blurMode;
        float blurRadius;
        float downSampleFactor = 1f;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setBlurMode(int blurMode) {
            this.blurMode = blurMode;
            return this;
        }

        /** Radii of the top-left, top-right, bottom-right and bottom-left corners, in pixels. */
        public Builder setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
            float[] corners = {topLeft, topRight, bottomRight, bottomLeft};
            for (int i = 0; i < 4; i++) {
                radii[2 * i] = corners[i];
                radii[2 * i + 1] = corners[i];
            }
            return this;
        }

        /** One radius for every corner, from a dimension resource; wins over setCornerRadius. */
        public Builder setCornerRadiusDimen(int dimenRes) {
            this.cornerRadiusDimen = dimenRes;
            return this;
        }

        public Builder setBlurRadius(float blurRadius) {
            this.blurRadius = blurRadius;
            return this;
        }

        public Builder setDownSampleFactor(float downSampleFactor) {
            this.downSampleFactor = downSampleFactor;
            return this;
        }
    }
}

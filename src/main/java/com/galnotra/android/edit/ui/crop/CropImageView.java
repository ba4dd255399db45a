package com.galnotra.android.edit.ui.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a picture with a crop frame over it. The frame is dragged by its corners, edges or middle and stays on the
 * picture; with a fixed aspect ratio it keeps its shape. The cropped part is taken from the picture at full size.
 */
public class CropImageView extends AppCompatImageView {

    /** Guidelines: never, while the frame is touched, always. */
    public static final int GUIDELINES_OFF = 0;
    public static final int GUIDELINES_ON_TOUCH = 1;
    public static final int GUIDELINES_ON = 2;

    private static final float MIN_SIZE = 40;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private RectF cropRect;
    private boolean fixedAspectRatio;
    private float aspectRatio = 1f;
    private int guidelines = GUIDELINES_ON_TOUCH;
    private boolean touching;
    private int dragEdges;
    private float lastX, lastY;
    private final float touchSlop;

    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * density);
        guidelinePaint.setColor(0x99FFFFFF);
        guidelinePaint.setStrokeWidth(density);
        shadePaint.setColor(0x99000000);
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        if (fixedAspectRatio && cropRect != null) setRatioCropRect(getBitmapRect(), aspectRatio);
        invalidate();
    }

    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        cropRect = null;
        invalidate();
    }

    /** Where the picture is drawn in the view. */
    public RectF getBitmapRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) return new RectF();
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    /** The crop frame in view coordinates; the whole picture until the frame is set or moved. */
    public RectF getCropRect() {
        if (cropRect == null) cropRect = getBitmapRect();
        return new RectF(cropRect);
    }

    public void setCropRect(RectF rect) {
        cropRect = new RectF(rect);
        cropRect.intersect(getBitmapRect());
        invalidate();
    }

    /**
     * Sets the frame to the largest one of the ratio (width / height) centred in the given rectangle; a ratio of
     * zero or less frees the frame to the whole rectangle.
     */
    public void setRatioCropRect(RectF rect, float ratio) {
        if (ratio <= 0) {
            fixedAspectRatio = false;
            setCropRect(rect);
            return;
        }
        aspectRatio = ratio;
        float width = rect.width(), height = rect.height();
        if (width / height > ratio) width = height * ratio; else height = width / ratio;
        setCropRect(new RectF(rect.centerX() - width / 2, rect.centerY() - height / 2,
                rect.centerX() + width / 2, rect.centerY() + height / 2));
    }

    /** The part of the picture under the frame, at the picture's own size. */
    public Bitmap getCroppedImage() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof android.graphics.drawable.BitmapDrawable)) return null;
        return cropFrom(((android.graphics.drawable.BitmapDrawable) drawable).getBitmap());
    }

    /** The same part of another copy of the picture, which may be larger or smaller than the one shown. */
    public Bitmap getCropShadowImage(Bitmap source) {
        return cropFrom(source);
    }

    private Bitmap cropFrom(Bitmap source) {
        RectF bitmapRect = getBitmapRect();
        if (source == null || bitmapRect.isEmpty()) return source;
        RectF crop = getCropRect();
        float scaleX = source.getWidth() / bitmapRect.width(), scaleY = source.getHeight() / bitmapRect.height();
        int left = clamp(Math.round((crop.left - bitmapRect.left) * scaleX), source.getWidth() - 1);
        int top = clamp(Math.round((crop.top - bitmapRect.top) * scaleY), source.getHeight() - 1);
        int width = Math.max(1, Math.min(Math.round(crop.width() * scaleX), source.getWidth() - left));
        int height = Math.max(1, Math.min(Math.round(crop.height() * scaleY), source.getHeight() - top));
        return Bitmap.createBitmap(source, left, top, width, height);
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) return;
        RectF crop = getCropRect();
        RectF bitmapRect = getBitmapRect();
        canvas.drawRect(bitmapRect.left, bitmapRect.top, bitmapRect.right, crop.top, shadePaint);
        canvas.drawRect(bitmapRect.left, crop.bottom, bitmapRect.right, bitmapRect.bottom, shadePaint);
        canvas.drawRect(bitmapRect.left, crop.top, crop.left, crop.bottom, shadePaint);
        canvas.drawRect(crop.right, crop.top, bitmapRect.right, crop.bottom, shadePaint);
        if (guidelines == GUIDELINES_ON || (guidelines == GUIDELINES_ON_TOUCH && touching)) {
            for (int i = 1; i < 3; i++) {
                float x = crop.left + crop.width() * i / 3, y = crop.top + crop.height() * i / 3;
                canvas.drawLine(x, crop.top, x, crop.bottom, guidelinePaint);
                canvas.drawLine(crop.left, y, crop.right, y, guidelinePaint);
            }
        }
        canvas.drawRect(crop, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF crop = getCropRect();
                dragEdges = 0;
                if (Math.abs(x - crop.left) < touchSlop) dragEdges |= LEFT;
                if (Math.abs(x - crop.right) < touchSlop) dragEdges |= RIGHT;
                if (Math.abs(y - crop.top) < touchSlop) dragEdges |= TOP;
                if (Math.abs(y - crop.bottom) < touchSlop) dragEdges |= BOTTOM;
                if (dragEdges == 0 && crop.contains(x, y)) dragEdges = MOVE;
                touching = dragEdges != 0;
                lastX = x;
                lastY = y;
                invalidate();
                return touching;
            case MotionEvent.ACTION_MOVE:
                if (dragEdges != 0) drag(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                dragEdges = 0;
                invalidate();
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Moves the dragged edges by the given amounts, keeping the frame on the picture and, if fixed, its ratio. */
    void drag(float dx, float dy) {
        RectF bounds = getBitmapRect();
        RectF crop = getCropRect();
        if (dragEdges == MOVE) {
            dx = Math.max(bounds.left - crop.left, Math.min(dx, bounds.right - crop.right));
            dy = Math.max(bounds.top - crop.top, Math.min(dy, bounds.bottom - crop.bottom));
            crop.offset(dx, dy);
        } else {
            if ((dragEdges & LEFT) != 0) crop.left = Math.max(bounds.left, Math.min(crop.left + dx, crop.right - MIN_SIZE));
            if ((dragEdges & RIGHT) != 0) crop.right = Math.min(bounds.right, Math.max(crop.right + dx, crop.left + MIN_SIZE));
            if ((dragEdges & TOP) != 0) crop.top = Math.max(bounds.top, Math.min(crop.top + dy, crop.bottom - MIN_SIZE));
            if ((dragEdges & BOTTOM) != 0) crop.bottom = Math.min(bounds.bottom, Math.max(crop.bottom + dy, crop.top + MIN_SIZE));
            if (fixedAspectRatio) {
                float height = crop.width() / aspectRatio;
                if ((dragEdges & (LEFT | RIGHT)) == 0) crop.right = crop.left + crop.height() * aspectRatio;
                else if ((dragEdges & TOP) != 0) crop.top = crop.bottom - height; else crop.bottom = crop.top + height;
                if (!bounds.contains(crop)) return;
            }
        }
        cropRect = crop;
        invalidate();
    }
}

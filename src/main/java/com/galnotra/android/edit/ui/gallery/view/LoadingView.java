/*
 * Draws a small loading indicator in which a blue and an orange dot slide horizontally past each
 * other across a square whose side is size, trading colours each half cycle. All drawing geometry
 * is derived from size in init or setSize, and onMeasure adds padding and stores the offset used
 * to translate the canvas. A Handler loop drives the animation: onDraw posts a delayed step, the
 * handler advances progress through 1 to 40 and invalidates, and the next draw posts again. pause,
 * stop and detaching cancel pending steps, and resume resets progress and redraws to restart the
 * loop.
 */
package com.galnotra.android.edit.ui.gallery.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.talranex.resources.R;
import com.galnotra.android.edit.ui.utils.CropUtils;

public class LoadingView extends View {
	public static final int MSG_UPDATE_PHASE = 100;
	public static final int DEFAULT_DURATION = 800;
	public static final int DEFAULT_SIZE = 70;
	public static final int HALF_PHASE = 20;
	public static final int PHASE_STEPS = 20;
	public static final int MAX_PHASE = 40;
	/**
	 * Animation phase: resume sets it to 0, and the handler keeps it within 1 to 40 after that.
	 */
	public int progress;
	public Paint paint;
	public int size = DEFAULT_SIZE;
	/**
	 * These initial values follow DEFAULT_SIZE, but every constructor runs init, which recomputes
	 * them from the actual size.
	 */
	public int halfSize = size / 2;
	public int radius = halfSize;
	public int centerX;
	public int centerY;
	public float dotRadius = radius / 2.0f;
	public float startX = dotRadius;
	public float endX = size * 3 / 4.0f;
	public float span = radius * 1.0f;
	public Handler handler;

	public int colorOrange;
	public int colorBlue;
	
	public LoadingView(Context context) {
		// Passing 0 makes init fall back to its 26 dp default.
		this(context, 0);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, com.talranex.app.common.R.styleable.load_attr);
		// Yields -1 when the attribute is absent, so init chooses the default size.
		int size = a.getDimensionPixelSize(com.talranex.app.common.R.styleable.load_attr_lsize, -1);
		a.recycle();
		init(size);
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, com.talranex.app.common.R.styleable.load_attr);
		int size = a.getDimensionPixelSize(com.talranex.app.common.R.styleable.load_attr_lsize, -1);
		a.recycle();
		init(size);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public LoadingView(Context context, AttributeSet attrs, int defStyle, int defRes) {
		super(context, attrs, defStyle, defRes);
		TypedArray a = context.obtainStyledAttributes(attrs, com.talranex.app.common.R.styleable.load_attr);
		int size = a.getDimensionPixelSize(com.talranex.app.common.R.styleable.load_attr_lsize, -1);
		a.recycle();
		init(size);
	}
	
	public LoadingView(Context context, int size) {
		super(context);
		init(size);
	}

	public final void init(int size) {
		if (size <= 0) {
			this.size = CropUtils.dpToPixel(getContext(), 26);
		} else {
			this.size = size;
		}
		this.halfSize = this.size / 2;
		this.radius = this.size / 2;
		// With size 70 this gives dotRadius 17.5, startX 17.5, endX 52.5 and span 35, so dot
		// centres travel between the quarter points.
		this.dotRadius = this.size / 4.0f;
		this.span = this.size / 2.0f;
		this.startX = this.size / 4.0f;
		this.endX = this.size * 3 / 4.0f;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeJoin(Join.ROUND);
		paint.setStrokeCap(Cap.ROUND);
		paint.setStyle(Style.FILL);
		colorOrange = getResources().getColor(R.color.loading_orange);
		colorBlue = getResources().getColor(R.color.loading_blue);

		initHandler();
	}

	public final void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_UPDATE_PHASE:
					progress++;
					// Step 41 wraps to 1, so progress 0 occurs only right after resume.
					if (progress > MAX_PHASE) {
						progress = 1;
					}
					postInvalidate();
					break;
				}
			}
		};
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (handler != null) {
			// Drops pending steps and the handler; a later onDraw creates a new one.
			handler.removeMessages(MSG_UPDATE_PHASE);
			handler = null;
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(centerX, centerY);
		// The two dots move towards each other and swap colours every half cycle
		if (progress <= HALF_PHASE) {
			// With size 70 and progress 10 both x and y equal 35, so the dots meet at the centre.
			// At progress 20 blue sits at 52.5 and orange at 17.5; at 21 orange is drawn from the
			// left at 19.25, so each colour continues from where it was.
			float x = startX + span * (progress / (float) PHASE_STEPS);
			drawDot(canvas, x, colorBlue);
			float y = endX - span * (progress / (float) PHASE_STEPS);
			drawDot(canvas, y, colorOrange);
		} else if (progress > HALF_PHASE) {
			float x = startX + span * ((progress - PHASE_STEPS) / (float) PHASE_STEPS);
			drawDot(canvas, x, colorOrange);
			float y = endX - span * ((progress - PHASE_STEPS) / (float) PHASE_STEPS);
			drawDot(canvas, y, colorBlue);
		}
		canvas.restore();
		// stop and detach null the handler, so any later redraw recreates it and restarts the
		// loop.
		if (handler == null) {
			initHandler();
		}
		// Each frame schedules the next one unless a step is already pending, so an extra redraw
		// starts no second loop: 800 / 40 = 20 ms per step, so a full 40-step cycle takes 800 ms.
		// The handler increments progress and invalidates, which brings drawing back here.
		if (!handler.hasMessages(MSG_UPDATE_PHASE)) {
			handler.sendEmptyMessageDelayed(MSG_UPDATE_PHASE, DEFAULT_DURATION / MAX_PHASE);
		}
	}

	public final void drawDot(Canvas canvas, float x, int color) {
		// Centres the dots vertically within the size square.
		float y = size / 2.0f;
		paint.setColor(color);
		canvas.drawCircle(x, y, dotRadius, paint);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = size + getPaddingLeft() + getPaddingRight();
		int h = size + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(w, h);
		// The offset equals half the total padding on each axis.
		this.centerX = (w - size) / 2;
		this.centerY = (h - size) / 2;
	}

	public void pause() {
		if (handler != null) {
			// Clears every message and callback and hides the view, leaving the loop idle until
			// resume.
			handler.removeCallbacksAndMessages(null);
			setVisibility(View.GONE);
		}
	}

	public void resume() {
		// Restarting from phase 0; invalidate leads to onDraw, which posts the first step.
		progress = 0;
		setVisibility(View.VISIBLE);
		invalidate();
	}
	
	public void stop() {
		if (handler != null) {
			// Unlike pause, this leaves the view visible.
			handler.removeMessages(MSG_UPDATE_PHASE);
			handler = null;
		}
	}

	public void setSize(int size) {
		if (size <= 0) {
			// The fallback here is 35 dp, whereas init uses 26 dp.
			this.size = CropUtils.dpToPixel(getContext(), DEFAULT_SIZE / 2);
		} else {
			this.size = size;
		}
		this.halfSize = this.size / 2;
		this.radius = this.size / 2;
		this.dotRadius = this.size / 4.0f;
		this.span = this.size / 2.0f;
		this.startX = this.size / 4.0f;
		this.endX = this.size * 3 / 4.0f;
		// requestLayout makes onMeasure recompute the measured size and the centre offset for the
		// new size.
		requestLayout();
		invalidate();
	}
}

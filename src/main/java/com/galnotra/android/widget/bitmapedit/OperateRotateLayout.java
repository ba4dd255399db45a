/*
 * Rotation panel whose angle slider turns a separate rotate view live. getBitmap produces a new
 * ARGB_8888 bitmap sized to that view's rotated rect, with the source drawn at its center and
 * turned by the view's angle.
 */
package com.galnotra.android.widget.bitmapedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;

import com.talranex.app.common.R;
import com.talranex.imageeditor.view.RotateImageView;
import com.talranex.imageeditor.view.imagezoom.ImageViewTouch;
import com.galnotra.android.base_lib.widget.rangseekbar.RangeSeekBar;
import com.galnotra.android.edit.ui.view.SeekBarLayout;

/**
 * 		旋转布局
 */
public class OperateRotateLayout extends OperateBaseLayout{


	private RotateImageView mRotateImageView;
	private SeekBarLayout mSeekBarLayout;

	public OperateRotateLayout(Context context, ImageViewTouch imageView, RotateImageView rotateImageView) {
		super(context, imageView);

		mRotateImageView = rotateImageView;

		initView();
	}

	private void initView() {
		setWillNotDraw(false);

		View rootView = LayoutInflater.from(mContext).inflate(R.layout.view_bitmap_operate_rotate, this);

		mSeekBarLayout = rootView.findViewById(R.id.vbor_angle_sb);

		mSeekBarLayout.setOnValueChangeListener(new SeekBarLayout.OnValueChangeListener() {
			@Override
			public void onValueChange(float currentValue, boolean isFromUser) {
				// Angles reach the rotate view as whole degrees, so 89.7 becomes 89.
				mRotateImageView.rotateImage((int)currentValue);
			}

			@Override
			public void onStartTrackingTouch(RangeSeekBar seekBar) {

			}
		});

	}

	/**
	 * 获取到旋转后的Bitmap
	 */
	public Bitmap getBitmap(Bitmap oldBitmap) {

		RectF newRectF = mRotateImageView.getImageNewRect();

		// Width and height are truncated from floats and must each be at least 1, or createBitmap
		// throws IllegalArgumentException.
		Bitmap mainBitmap = Bitmap.createBitmap((int) (newRectF.width()), (int) (newRectF.height()), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(mainBitmap);

		int halfWidth = (oldBitmap.getWidth() >> 1);

		int halfHeight = (oldBitmap.getHeight() >> 1);

		float newHalfWidth = newRectF.width() / 2;

		float newHalfHeight = newRectF.height() / 2;

		// Centering offset: a 400x300 source in a 500x500 rect gives left 250 - 200 = 50 and top
		// 250 - 150 = 100.
		float left = newHalfWidth - halfWidth;

		float top = newHalfHeight - halfHeight;

		RectF srcRectF = new RectF(left, top, left + oldBitmap.getWidth(), top + oldBitmap.getHeight());

		canvas.save();

		// Rotating about the output's center keeps the centered source centered, and save and
		// restore bracket the transform.
		canvas.rotate(mRotateImageView.getRotateAngle(), newRectF.width() / 2, newRectF.height() / 2);

		canvas.drawBitmap(oldBitmap, new Rect(0, 0, oldBitmap.getWidth(), oldBitmap.getHeight()), srcRectF, null);

		canvas.restore();

		return mainBitmap;
	}

	@Override
	public boolean hadOperate() {
		int progress = (int) mSeekBarLayout.getProgress();
		// Only angles 1 to 359 after truncation count as an edit, since turns of 0 and 360 degrees
		// leave the image as it was.
		return progress > 0 && progress < 360;
	}

}

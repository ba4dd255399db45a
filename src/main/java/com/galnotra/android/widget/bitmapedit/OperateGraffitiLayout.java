/*
 * Drawing panel that drives a separate paint view. Its radio buttons switch between pen and
 * eraser, and the size and color pickers push their values into the paint view. getBitmap copies
 * the source into a mutable bitmap and builds a matrix from the main image's view matrix through
 * OrientationUtils. It then draws the paint view's bitmap onto the copy, applying only that
 * matrix's scale and translation.
 */
package com.galnotra.android.widget.bitmapedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.talranex.app.common.R;
import com.talranex.imageeditor.view.CustomPaintView;
import com.talranex.imageeditor.view.imagezoom.ImageViewTouch;
import com.galnotra.android.edit.ui.view.TextSelectColorLayout;
import com.galnotra.android.edit.ui.widget.whiteboard.utils.WhiteBoardVariable;
import com.galnotra.android.edit.ui.widget.whiteboard.widget.PainSizeLayout;

import util.OrientationUtils;

import callback.TextColorListener;

/**
 * 		涂鸦布局
 */
public class OperateGraffitiLayout extends OperateBaseLayout {

	private RadioButton mEditBtn, mEraserBtn;

	private CustomPaintView mPaintView;

	//Draw
	private boolean isEraser = false;

	/**
	 * Starts as red and is also pushed into the color picker, so the picker and the paint view
	 * agree.
	 */
	private int mCurrentColor = Color.RED;

	private PainSizeLayout mPaintSizeLayout;
	private TextSelectColorLayout mPaintColorLayout;


	//画笔默认尺寸
	public int mCurrentPenSize = WhiteBoardVariable.PenSize.MIDDLE_2;

	public OperateGraffitiLayout(Context context, ImageViewTouch imageView, CustomPaintView paintView) {
		super(context, imageView);
		mPaintView = paintView;
		initView();
	}

	private void initView() {
		setWillNotDraw(false);
		View rootView = LayoutInflater.from(mContext).inflate(R.layout.view_bitmap_operate_graffiti, this);
		mEditBtn = rootView.findViewById(R.id.vbog_edit_btn);
		mEraserBtn = rootView.findViewById(R.id.vbog_eraser_btn);

		mPaintSizeLayout = rootView.findViewById(R.id.vbog_pain_size_layout);
		mPaintColorLayout = rootView.findViewById(R.id.vbog_color_layout);

		// Runs before the listeners are attached, so it checks the pen button without reaching
		// onCheckedChanged; isEraser keeps its initial false.
		mEditBtn.performClick();

		mPaintColorLayout.setCurrentColor(mCurrentColor);

		// Applies the starting color and pen size before any picker has fired.
		updatePaintView();

		mEditBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// Only the newly checked button acts, and the uncheck event of the other radio is
				// ignored, so each switch updates the eraser once.
				if (b) {
					isEraser = false;
					updateEraserView();
					return;
				}
			}
		});
		mEraserBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					isEraser = true;
					updateEraserView();
					return;
				}
			}
		});

		mPaintSizeLayout.setCallBack(new PainSizeLayout.OnPainSizeSelectCallBack() {
			@Override
			public void onSelected(int size) {
				mCurrentPenSize = size;
				updatePaintView();
			}
		});

		mPaintColorLayout.setCallBack(new TextColorListener() {
			@Override
			public void onTextColorChange(String textColor) {
				// Color.parseColor throws IllegalArgumentException for a string it cannot parse,
				// so the picker must supply a valid color string.
				mCurrentColor = Color.parseColor(textColor);
				updatePaintView();
			}
		});
	}


	private void handleImage(Canvas canvas, Matrix matrix) {

		float[] values = new float[9];
		matrix.getValues(values);

		// Only the scale and translation entries are read, and translation is truncated toward
		// zero, so -12.7 becomes -12. With scale 0.5 and translation -40, paint pixel (100, 100)
		// lands at (10, 10) on the copy.
		int translateX = (int) values[2];
		int translateY = (int) values[5];
		float scaleX = values[0];
		float scaleY = values[4];

		canvas.save();
		canvas.translate(translateX, translateY);
		canvas.scale(scaleX, scaleY);

		if (null != mPaintView.getPaintBit()){
			//绘制涂鸦
			canvas.drawBitmap(mPaintView.getPaintBit(), 0, 0, null);
		}

		canvas.restore();

	}

	/**
	 * 		更新画笔视图属性
	 *
	 */
	private void updatePaintView() {

		//设置画笔颜色
		mPaintView.setColor(mCurrentColor);

		//画笔大小
		mPaintView.setWidth(mCurrentPenSize);

	}

	/**
	 * 		橡皮擦视图属性
	 */
	private void updateEraserView() {

		mPaintView.setEraser(isEraser);

	}

	/**
	 * 		获取编辑后的Bitmap
	 */
	public Bitmap getBitmap(Bitmap oldBitmap) {

		Matrix zoomMatrix = mMainImageView.getImageViewMatrix();

		Bitmap modifiedBitmap = Bitmap.createBitmap(oldBitmap);
		// A Canvas needs a mutable bitmap, which copy with true provides, and the drawing goes
		// onto this new bitmap rather than oldBitmap.
		modifiedBitmap = modifiedBitmap.copy(Bitmap.Config.ARGB_8888, true);

		Canvas canvas = new Canvas(modifiedBitmap);

		float[] zoomMatrixValues = new float[9];

		zoomMatrix.getValues(zoomMatrixValues);

		OrientationUtils zoomOrientationUtils = new OrientationUtils(zoomMatrixValues);

		OrientationUtils inversZoomOrientationUtils = zoomOrientationUtils.inverseMatrix();

		Matrix inverseMatrix = new Matrix();

		inverseMatrix.setValues(inversZoomOrientationUtils.getValues());

		handleImage(canvas,  inverseMatrix);

		return modifiedBitmap;

	}

	@Override
	public boolean hadOperate() {
		// Always reported as an edit, even if nothing was drawn.
		return true;
	}


}

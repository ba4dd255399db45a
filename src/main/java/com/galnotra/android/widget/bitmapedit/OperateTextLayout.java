/*
 * Text panel in which an input field and a color picker feed a separate text sticker view. That
 * view holds the text, color, position, scale and angle. getBitmap hides the soft keyboard, copies
 * the source into a mutable bitmap and builds a matrix from the main image's view matrix through
 * OrientationUtils. The sticker view then draws its text onto the copy under that matrix's scale
 * and translation.
 */
package com.galnotra.android.widget.bitmapedit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.talranex.app.common.R;
import com.talranex.imageeditor.view.TextStickerView;
import com.talranex.imageeditor.view.imagezoom.ImageViewTouch;
import com.galnotra.android.edit.ui.view.TextSelectColorLayout;

import util.OrientationUtils;

import callback.TextColorListener;

/**
 * 		添加文字布局
 */
public class OperateTextLayout extends OperateBaseLayout{

	private EditText mInputEdt;

	private InputMethodManager imm;

	//Text
	private TextSelectColorLayout mTextColorLayout;
	private TextStickerView mTextStickerView;

	private int mCurrentColor = Color.RED;

	public OperateTextLayout(Context context, ImageViewTouch imageView, TextStickerView stickerView) {
		super(context, imageView);
		mTextStickerView = stickerView;

		initView();

		// It is set after initView, which works because only hideInput uses it, and hideInput is
		// called from getBitmap.
		imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

	}

	private void handleImage(Canvas canvas, Matrix matrix) {

		float[] values = new float[9];
		matrix.getValues(values);

		// Rotation and skew entries are not read, and translation is cut to whole pixels, so 7.9
		// becomes 7. The sticker's own position, scale and angle are passed on to drawText.
		int translateX = (int) values[2];
		int translateY = (int) values[5];
		float scaleX = values[0];
		float scaleY = values[4];

		canvas.save();
		canvas.translate(translateX, translateY);
		canvas.scale(scaleX, scaleY);

		//Draw Text
		mTextStickerView.drawText(canvas, mTextStickerView.layout_x, mTextStickerView.layout_y, mTextStickerView.mScale, mTextStickerView.mRotateAngle);

		canvas.restore();

	}

	/**
	 * 		隐藏软键盘
	 */
	private void hideInput() {
		// Only an Activity exposes the focused view whose window token the keyboard needs, so
		// other contexts skip hiding.
		if(mContext instanceof Activity) {
            Activity activity = (Activity) this.mContext;
            if (activity.getCurrentFocus() != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
		}
	}

	private void initView() {
		setWillNotDraw(false);
		View rootView = LayoutInflater.from(mContext).inflate(R.layout.view_bitmap_operate_text, this);

		mInputEdt = rootView.findViewById(R.id.vbot_text_input_edt);

		mTextColorLayout = rootView.findViewById(R.id.vbot_text_color_layout);

		mTextColorLayout.setCurrentColor(mCurrentColor);

		// Links the sticker view to this field, and clearFocus below keeps the field from starting
		// focused.
		mTextStickerView.setEditText(mInputEdt);

		updateTextColor();

		mInputEdt.clearFocus();

		mTextColorLayout.setCallBack(new TextColorListener() {
			@Override
			public void onTextColorChange(String color) {
				mCurrentColor = Color.parseColor(color);
				updateTextColor();
			}
		});

		mInputEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence text, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Leading and trailing spaces are dropped, so "  hi " reaches the sticker as "hi"
				// and a blank entry arrives as an empty string.
				String content = editable.toString().trim();
				mTextStickerView.setText(content);
			}
		});

	}

	private void updateTextColor() {
		mTextStickerView.setTextColor(mCurrentColor);
	}

	/**
	 * 		获取编辑后的Bitmap
	 */
	public Bitmap getBitmap(Bitmap oldBitmap) {

		hideInput();

		Matrix zoomMatrix = mMainImageView.getImageViewMatrix();

		Bitmap modifiedBitmap = Bitmap.createBitmap(oldBitmap);
		// A Canvas requires a mutable bitmap, and copy with true gives a new one, so the text is
		// drawn there rather than on oldBitmap.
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
		// Always reported as an edit, even when the text is empty.
		return true;
	}

}

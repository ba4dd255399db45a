/*
 * Compound view that shows a single title line. The attribute-driven constructor inflates the
 * functitle layout into itself and reads the title from XML, and onFinishInflate then looks up
 * item_title and pushes that title into it.
 */
package com.galnotra.android.edit.ui.umeng;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talranex.app.common.R;

public class FuncTitle extends RelativeLayout {

	public String title;
	public TextView titleView;

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.item_title);
		titleView.setText(title);
	}

	/**
	 * Before onFinishInflate has found the TextView, the text is only stored and shown later;
	 * afterwards it is also shown at once.
	 */
	public void setName(String text) {
		if (titleView != null)
			titleView.setText(text);
		title = text;
	}

	public FuncTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.functitle, this, true);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FunctionTitle);
		if (TextUtils.isEmpty(title)) {
			title = a.getString(R.styleable.FunctionTitle_umfunctitle);
		}
		// The TypedArray is recycled right after the single read; a missing attribute leaves title
		// null.
		a.recycle();
	}

	/**
	 * This constructor inflates no layout and reads no attributes.
	 */
	public FuncTitle(Context context) {
		super(context);
	}

}

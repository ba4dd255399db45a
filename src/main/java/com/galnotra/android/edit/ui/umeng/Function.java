/*
 * Compound view showing a name and a description. The attribute-driven constructor inflates the
 * function layout into itself and reads umfuncname and umfuncdesc from XML. onFinishInflate then
 * looks up func_name and func_desc and shows the stored text.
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

public class Function extends RelativeLayout {

	public String name;
	public String desc;
	public TextView nameView;
	public TextView descView;

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		nameView = (TextView) findViewById( R.id.func_name);
		descView = (TextView) findViewById( R.id.func_desc);
		nameView.setText(name);
		descView.setText(desc);
	}

	/**
	 * As with setName, text set before onFinishInflate is stored and applied there; later calls
	 * update the view directly.
	 */
	public void setDesc(String text) {
		if (descView != null)
			descView.setText(text);
		desc = text;
	}

	public void setName(String text) {
		if (nameView != null)
			nameView.setText(text);
		name = text;
	}

	public Function(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.function, this, true);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Function);
		if (TextUtils.isEmpty(name)) {
			name = a.getString(R.styleable.Function_umfuncname);
		}
		if (TextUtils.isEmpty(desc)) {
			desc = a.getString(R.styleable.Function_umfuncdesc);
		}
		// Recycled only after both attributes are read. A missing attribute leaves its field null,
		// which the TextView shows as empty text.
		a.recycle();
	}

	/**
	 * This constructor inflates no layout and reads no attributes, so both views start out unset.
	 */
	public Function(Context context) {
		super(context);
	}

}

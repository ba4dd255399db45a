package com.galnotra.android.edit.ui.widget.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The search bar of the Excel row picker: an input, a clear button and a button that searches
 * for the text typed or, with nothing typed, cancels the search.
 */
public class ExcelSearchLayout extends LinearLayout {

    public interface OnSearchListener {
        void onClick(String s, boolean isSearchMode);
    }

    public interface OnEditorActionListener {
        boolean onEditorAction(TextView v, int actionId, KeyEvent event);
    }

    public interface OnInputTextListener {
        void afterTextChanged(Editable inputText);

        void beforeTextChanged(CharSequence s, int start, int count, int after);
    }

    public interface OnClearInputTextListener {
        void onClearClick();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    private final EditText editText;
    private final TextView clearView;
    private final TextView actionView;
    private OnSearchListener onSearchListener;
    private OnInputTextListener onInputTextListener;
    private OnClearInputTextListener onClearInputTextListener;
    private OnCancelListener onCancelListener;

    public ExcelSearchLayout(Context context) {
        this(context, null);
    }

    public ExcelSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        clearView = new TextView(context);
        clearView.setText("\u00d7");
        actionView = new TextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        clearView.setPadding(padding, padding, padding, padding);
        actionView.setPadding(padding, padding, padding, padding);
        addView(editText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addView(clearView);
        addView(actionView);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (onInputTextListener != null) {
                    onInputTextListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshButtons();
                if (onInputTextListener != null) {
                    onInputTextListener.afterTextChanged(s);
                }
            }
        });
        clearView.setOnClickListener(v -> {
            editText.setText("");
            if (onClearInputTextListener != null) {
                onClearInputTextListener.onClearClick();
            }
        });
        actionView.setOnClickListener(v -> {
            boolean search = isSearchMode();
            if (onSearchListener != null) {
                onSearchListener.onClick(editText.getText().toString().trim(), search);
            }
            if (!search && onCancelListener != null) {
                onCancelListener.onCancel();
            }
        });
        refreshButtons();
    }

    private void refreshButtons() {
        boolean search = isSearchMode();
        clearView.setVisibility(search ? VISIBLE : GONE);
        actionView.setText(search ? android.R.string.search_go : android.R.string.cancel);
    }

    /** True while there is something to search for. */
    public boolean isSearchMode() {
        return editText.getText().toString().trim().length() > 0;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setImeOptions(int imeOptions) {
        editText.setImeOptions(imeOptions);
    }

    public void setOnSearchListener(OnSearchListener listener) {
        onSearchListener = listener;
    }

    public void setOnEditorActionListener(OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener == null ? null : listener::onEditorAction);
    }

    public void setOnInputTextListener(OnInputTextListener listener) {
        onInputTextListener = listener;
    }

    public void setOnClearInputTextListener(OnClearInputTextListener listener) {
        onClearInputTextListener = listener;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
    }
}

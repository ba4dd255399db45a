package com.galnotra.android.edit.ui.widget.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A one-line search box: tells of each change of its text, and of the keyboard's search key.
 */
public class SearchLayout extends LinearLayout {

    private final EditText searchEdit;

    public SearchLayout(Context context) {
        this(context, null);
    }

    public SearchLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        searchEdit = new EditText(context);
        searchEdit.setSingleLine(true);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(searchEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getSearchEdit() {
        return searchEdit;
    }

    public void clearEditInput() {
        searchEdit.setText("");
    }

    public void setOnTextSearchListener(OnTextSearchListener listener) {
        setOnTextSearchListener(content -> {
            listener.textChanged(content);
            return Unit.INSTANCE;
        }, content -> {
            listener.clickSearch(content);
            return Unit.INSTANCE;
        });
    }

    /** textChanged gets the text after each change; clickSearch the text when search is pressed. */
    public void setOnTextSearchListener(Function1<String, Unit> textChanged, Function1<String, Unit> clickSearch) {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                textChanged.invoke(s.toString());
            }
        });
        searchEdit.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            clickSearch.invoke(searchEdit.getText().toString());
            return true;
        });
    }
}

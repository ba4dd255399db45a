package com.galnotra.android.edit.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * An e-mail field that offers the common mail domains once an address is being typed.
 */
public class EmailAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    static final String[] DOMAINS = {"gmail.com", "outlook.com", "hotmail.com", "yahoo.com", "icloud.com", "qq.com", "163.com"};

    public EmailAutoCompleteTextView(Context context) {
        this(context, null);
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setThreshold(1);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isPerformingCompletion()) {
                    setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, suggestions(s.toString())));
                }
            }
        });
    }

    /** The typed name joined with each domain that starts with what follows its '@'. */
    static List<String> suggestions(String input) {
        List<String> list = new ArrayList<>();
        int at = input.indexOf('@');
        String name = at < 0 ? input : input.substring(0, at);
        String typed = at < 0 ? "" : input.substring(at + 1);
        if (name.isEmpty()) return list;
        for (String domain : DOMAINS) {
            if (domain.startsWith(typed) && !domain.equals(typed)) {
                list.add(name + "@" + domain);
            }
        }
        return list;
    }
}

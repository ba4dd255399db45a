package com.galnotra.android.edit.ui.widget.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists under a search box: the hot entries it is given, and the history of searched texts,
 * newest first, kept in the app's preferences.
 */
public class SearchList extends LinearLayout {

    private static final String PREFS = "search_history";
    private static final String KEY = "history";
    private static final String SEPARATOR = "\n";

    private final LinearLayout hotLayout;
    private final LinearLayout historyLayout;
    private final List<SearchBean> hotList = new ArrayList<>();
    private OnItemClickListener onHotItemClickListener;
    private OnItemClickListener onHistoryItemClickListener;

    public SearchList(Context context) {
        this(context, null);
    }

    public SearchList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        historyLayout = new LinearLayout(context);
        historyLayout.setOrientation(VERTICAL);
        hotLayout = new LinearLayout(context);
        hotLayout.setOrientation(VERTICAL);
        addView(historyLayout);
        addView(hotLayout);
        showHistory();
    }

    public void setHotList(List<SearchBean> list) {
        hotList.clear();
        hotList.addAll(list);
        hotLayout.removeAllViews();
        for (int i = 0; i < hotList.size(); i++) {
            SearchBean bean = hotList.get(i);
            TextView item = newItem(bean.getContent(), i, true);
            if (bean.getTextColor() != 0) {
                item.setTextColor(ContextCompat.getColor(getContext(), bean.getTextColor()));
            }
            if (bean.isShowLeftIcon() && bean.getLeftIcon() != null) {
                bean.getLeftIcon().setBounds(0, 0, 24, 24);
                item.setCompoundDrawables(bean.getLeftIcon(), null, null, null);
            }
            hotLayout.addView(item);
        }
    }

    public void setOnHotItemClickListener(OnItemClickListener listener) {
        onHotItemClickListener = listener;
    }

    public void setOnHistoryItemClickListener(OnItemClickListener listener) {
        onHistoryItemClickListener = listener;
    }

    /** Puts the searched text first in the history, once. */
    public void doSearchContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        List<String> history = getCurrentHistoryList();
        history.remove(content);
        history.add(0, content);
        prefs().edit().putString(KEY, TextUtils.join(SEPARATOR, history)).apply();
        showHistory();
    }

    public List<String> getCurrentHistoryList() {
        String saved = prefs().getString(KEY, "");
        List<String> history = new ArrayList<>();
        for (String s : saved.split(SEPARATOR)) {
            if (!s.isEmpty()) {
                history.add(s);
            }
        }
        return history;
    }

    private void showHistory() {
        historyLayout.removeAllViews();
        List<String> history = getCurrentHistoryList();
        for (int i = 0; i < history.size(); i++) {
            historyLayout.addView(newItem(history.get(i), i, false));
        }
    }

    private TextView newItem(String text, int position, boolean hot) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setOnClickListener(v -> {
            OnItemClickListener listener = hot ? onHotItemClickListener : onHistoryItemClickListener;
            if (listener != null) {
                listener.itemClick(text, position);
            }
        });
        return item;
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

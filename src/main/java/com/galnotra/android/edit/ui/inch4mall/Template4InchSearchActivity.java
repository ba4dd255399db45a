/*
 * Search screen that connects a SearchLayout input to a SearchList result view. Text changes are
 * only logged. Pressing search on the soft keyboard passes the text to searchList.doSearchContent.
 * Before any search, the list shows hot entries that getHostList builds from a fixed array, with
 * an icon chosen by each entry's position.
 */
package com.galnotra.android.edit.ui.inch4mall;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.alsarel.printer.R;
import log.Logger;
import com.galnotra.android.edit.ui.widget.search.OnItemClickListener;
import com.galnotra.android.edit.ui.widget.search.OnTextSearchListener;
import com.galnotra.android.edit.ui.widget.search.SearchBean;
import com.galnotra.android.edit.ui.widget.search.SearchLayout;
import com.galnotra.android.edit.ui.widget.search.SearchList;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class Template4InchSearchActivity extends BaseActivity {
    private SearchList searchList;
    private SearchLayout searchLayout;
    /**
     * Fixed hot-search entries. Their order matters because getHostList picks each entry's left
     * icon by its index.
     */
    private final String[] mTestHotList = {"二流小码农", "三流小可爱", "Android", "Kotlin",
            "iOS", "Python", "Php是世界上最好的语言", "倒数第一iOS", "倒数第二小Android"};

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_template4_inch_search;
    }

    @Override
    public void initView() {
        searchLayout = (SearchLayout) findViewById(R.id.search_layout);
        searchList = (SearchList) findViewById(R.id.search_list);

        searchLayout.setOnTextSearchListener(new OnTextSearchListener() {
            @Override
            public void textChanged(@NotNull String content) {
                Logger.d("搜索内容改变 content:" + content);
            }

            @Override
            public void clickSearch(@NotNull String content) {
                Logger.d("软键盘点击了搜索 content:" + content);
                searchList.doSearchContent(content);
            }
        });

        searchList.setHotList(getHostList());

        searchList.setOnHotItemClickListener(new OnItemClickListener() {
            @Override
            public void itemClick(@NotNull String s, int position) {

            }
        });

        searchList.setOnHotItemClickListener(new OnItemClickListener() {
            @Override
            public void itemClick(@NotNull String s, int position) {
                Logger.d("s:" + s, "position:" + position);
            }
        });
    }

    /**
     * Builds one SearchBean per array entry, in array order. Indices 0 and 1 get the select
     * circle, index 2 gets the ordinary circle, and the rest get the normal circle. With the nine
     * entries here, that gives 2 select, 1 ordinary and 6 normal icons.
     */
    private ArrayList<SearchBean> getHostList() {
        ArrayList<SearchBean> dataList = new ArrayList<SearchBean>();
        for (int i = 0; i < mTestHotList.length; i++) {
            String s = mTestHotList[i];
            SearchBean bean = new SearchBean();
            bean.setContent(s);
            // Stores the color resource id itself, not a resolved color value.
            bean.setTextColor(R.color.color_202020);
            bean.setShowLeftIcon(true);
            Drawable drawable;
            if (i < 2)
                drawable = ContextCompat.getDrawable(mContext, R.drawable.shape_circle_select);
            else if (i == 2)
                drawable = ContextCompat.getDrawable(mContext, R.drawable.shape_circle_ordinary);
            else
                drawable = ContextCompat.getDrawable(mContext, R.drawable.shape_circle_normal);
            bean.setLeftIcon(drawable);

            dataList.add(bean);
        }
        return dataList;
    }

}

/*
 * Template search screen that shows hot and history lists under a search box and, on a submitted
 * query, opens a results activity chosen by the caller's intent_from extra. A query comes either
 * from the keyboard's search action or from a tap on a history item. Both go through searchFinish,
 * which records the query in the history list and launches the result screen through
 * mSearchResultLauncher. When that screen returns RESULT_OK with data, the template and result
 * type are copied into this activity's own result and it finishes, so the caller receives what the
 * results screen chose. Touches outside a focused EditText hide the keyboard.
 */
package com.galnotra.android.edit.ui.temp.local;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.talranex.data.enums.TemplateFilterType;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.temp.online.OnLineTempSystemResultActivity;
import com.galnotra.android.edit.ui.widget.search.OnItemClickListener;
import com.galnotra.android.edit.ui.widget.search.SearchBean;
import com.galnotra.android.edit.ui.widget.search.SearchLayout;
import com.galnotra.android.edit.ui.widget.search.SearchList;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

import log.Logger;
import toast.ToastUtils;

public class TemplateSearchActivity extends BaseActivity {

    private SearchLayout searchLayout;
    private SearchList searchList;

    /**
     * The caller tag from intent_from, read in initView. searchFinish reads the tag again from the
     * intent instead of using this field.
     */
    private String from;

    /**
     * Registered at the end of initView. searchFinish launches through it, so it stays null until
     * initView has run.
     */
    private ActivityResultLauncher<Intent> mSearchResultLauncher;

    /**
     * Fixed words shown as hot searches. getHostList turns each one into a SearchBean.
     */
    private final String[] mTestHotList = {"路人甲", "Swift", "Android", "Kotlin", "iOS", "Python", "Php是世界上最好的语言", "倒数第一iOS", "倒数第二小Android"};

    /**
     * Builds one SearchBean per hot word in array order, each with the same text colour and a
     * shown left icon.
     */
    private ArrayList<SearchBean> getHostList() {
        ArrayList<SearchBean> list = new ArrayList<>();
        for (int i = 0; i < mTestHotList.length; i++) {
            String text = mTestHotList[i];
            SearchBean bean = new SearchBean();
            bean.setContent(text);
            bean.setTextColor(com.talranex.resources.R.color.color_202020);
            bean.setShowLeftIcon(true);
            // Indices 0 and 1 get the select circle, index 2 gets the ordinary circle, and every
            // later index gets the normal circle. For example, nine words give 2, 1 and 6 icons of
            // each kind.
            Drawable leftIcon = i < 2 ? ContextCompat.getDrawable(mContext, com.talranex.app.common.R.drawable.shape_circle_select) : i == 2 ? ContextCompat.getDrawable(mContext, com.talranex.app.common.R.drawable.shape_circle_ordinary) : ContextCompat.getDrawable(mContext, com.talranex.app.common.R.drawable.shape_circle_normal);
            bean.setLeftIcon(leftIcon);
            list.add(bean);
        }
        return list;
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_template_search;
    }

    @Override
    public int getStatusBarColor() {
        return com.talranex.resources.R.color.color_F8F8F8;
    }


    @SuppressLint("NewApi")
    @Override
    public void initView() {
        from = getIntent().getStringExtra("intent_from");
        Logger.d("from:" + from);
        searchLayout = findViewById(com.talranex.app.common.R.id.search_layout);
        searchList = findViewById(com.talranex.app.common.R.id.search_list);
        // 是否有搜索的历史记录
        if (searchList.getCurrentHistoryList().isEmpty()) {
            searchList.setVisibility(View.GONE);
        } else {
            searchList.setVisibility(View.VISIBLE);
        }
        // The first listener only logs text changes. The second handles the keyboard's search
        // action, where blank input shows a toast instead of searching.
        searchLayout.setOnTextSearchListener(content -> {
            Logger.d("搜索内容改变 content:" + content);
            return null;
        }, content -> {
            Logger.d("软键盘点击了搜索 content:" + content);
            // True for null, empty or whitespace-only text. For example, "   " shows the toast and
            // never reaches searchFinish.
            if (StringUtils.isAllBlank(content)) {
                ToastUtils.show(getString(com.talranex.resources.R.string.str_input_search_content));
            } else {
                searchFinish(content);
            }
            return null;
        });
        // Queued on the view's message queue, so focus and the soft keyboard are requested after
        // the current setup has finished.
        searchLayout.post(() -> {
            View searchEdit = searchLayout.getSearchEdit();
            if (searchEdit != null) {
                // 输入框获取焦点
                searchEdit.requestFocus();
                // 设置输入框为可编辑状态
                searchEdit.setFocusableInTouchMode(true);
                // 显示软键盘
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        searchList.setHotList(getHostList());
        // Hot items only log the tap; unlike history items, they do not start a search.
        searchList.setOnHotItemClickListener(new OnItemClickListener() {
            @Override
            public void itemClick(@NotNull String text, int position) {
                Logger.d("热门搜索条目点击事件 itemClick:" + text + "position:" + position);
            }
        });
        searchList.setOnHistoryItemClickListener(new OnItemClickListener() {
            @Override
            public void itemClick(@NotNull String text, int position) {
                Logger.d("历史搜索条目点击事件 itemClick:" + text + "position:" + position);
                searchFinish(text);
            }
        });

        // Handles what the results screen returns. On RESULT_OK, an intent_search_clear flag
        // empties the search box. With any data, the template (if present) and the result type
        // (default -1) are passed back to this screen's caller before it finishes. Other result
        // codes leave this screen open.
        mSearchResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == AppCompatActivity.RESULT_OK) {
                Intent data = result.getData();
                if (data != null && data.getBooleanExtra("intent_search_clear", false)) {
                    searchLayout.clearEditInput();
                }
                if (data != null) {
                    int extraResultType = data.getIntExtra("extra_result_type", -1);
                    Template template = (Template) data.getSerializableExtra("extra_details_template");
                    Intent intent = new Intent();
                    if (template != null) {
                        intent.putExtra("extra_details_template", template);
                    }
                    intent.putExtra("extra_result_type", extraResultType);
                    setResult(AppCompatActivity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("NewApi")
    private void searchFinish(String content) {
        // Records the query in the history list before the results screen opens.
        searchList.doSearchContent(content);
        Intent intent = getIntent();
        // Also stores the query on this activity's own intent, under intent_search_name.
        intent.putExtra("intent_search_name", content);
        String from = intent.getStringExtra("intent_from");
        Intent newIntent = new Intent();
        // intent_from must be non-null here, because a switch on a null String throws
        // NullPointerException.
        switch (from) {
            // From MyTempActivity, this opens TemplateSearchResultActivity and forwards the order
            // and the system and local counts, each defaulting to 0.
            case "MyTempActivity":
                newIntent = new Intent(mContext, TemplateSearchResultActivity.class);
                newIntent.putExtra("intent_search_order", getIntent().getIntExtra("intent_search_order", 0));
                newIntent.putExtra("intent_system_count", getIntent().getIntExtra("intent_system_count", 0));
                newIntent.putExtra("intent_local_count", getIntent().getIntExtra("intent_local_count", 0));
                break;
            // From OnLineTempNewActivity, this opens OnLineTempSystemResultActivity with the
            // filter type (default ALL), the size array, the paper code and the category id
            // (default 0).
            case "OnLineTempNewActivity":
                newIntent = new Intent(mContext, OnLineTempSystemResultActivity.class);
                newIntent.putExtra("intent_search_filter_type", getIntent().getIntExtra("intent_search_filter_type", TemplateFilterType.ALL.getTemplateFilterType()));
                newIntent.putExtra("intent_search_filter_size", getIntent().getStringArrayExtra("intent_search_filter_size"));
                newIntent.putExtra("intent_search_paperCode", getIntent().getStringExtra("intent_search_paperCode"));
                newIntent.putExtra("arg_resource_category_id", getIntent().getIntExtra("arg_resource_category_id", 0));
                break;
            // Any other caller keeps the empty Intent with no target component and only logs an
            // error before the launch below.
            default:
                Logger.e("翻车了");
                break;
        }
        // These two extras are added on every branch, including the default one.
        newIntent.putExtra("intent_from", from);
        newIntent.putExtra("intent_search_name", content);
        mSearchResultLauncher.launch(newIntent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only on ACTION_DOWN: if the focused view is an EditText and the touch falls outside its
        // on-screen rectangle, the keyboard is hidden and focus is cleared. For example, a field
        // at left 0, top 100, size 1080x120 has its bottom at 220, so a tap at y 300 counts as
        // outside.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                int[] l = {0, 0};
                v.getLocationOnScreen(l);
                int left = l[0];
                int top = l[1];
                int bottom = top + v.getHeight();
                int right = left + v.getWidth();
                int x = (int) ev.getRawX();
                int y = (int) ev.getRawY();
                // Touches on the edges count as inside, because every comparison is inclusive.
                if (!(x >= left && x <= right && y >= top && y <= bottom)) {
                    // 获取输入法管理类
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        // 根据当前输入框的 token 隐藏软键盘
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    // 清除输入框焦点
                    v.clearFocus();
                }
            }
        }
        // The event is always passed on, so the touch still reaches its target after the keyboard
        // is hidden.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Closes the screen without calling setResult, so the caller gets the default canceled result.
     */
    public void onCancel(View view) {
        finish();
    }
}

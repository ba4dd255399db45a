/*
 * Shows document history in six tabs (all, Word, PPT, PDF, Excel, TXT) inside a ViewPager, and
 * filters the visible tab by a typed keyword. The header's right icon opens a search bar and sets
 * the search flag. Each text change is stored and passed on to the fragment at currentPosition.
 * Switching tabs updates currentPosition and re-sends the stored text, so the newly shown tab
 * picks up the active filter. Closing the bar clears the text, hides the keyboard, then drops the
 * flag.
 */
package com.galnotra.android.edit.ui.pdf;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galnotra.android.edit.ui.adapter.FileViewPagerAdapter;
import com.galnotra.android.edit.ui.umeng.UmengDocumentPrintReportUtils;
import com.galnotra.android.edit.ui.utils.ClickConstants;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.annotation.TypeId;

/**
 * The activity's search state lives in isSearch and searchText, and both UI callbacks and tab
 * changes read it.
 */
@TypeId(ClickConstants.DOCUMENT_MAIN_ACTIVITY_STATISTIC_KEY)
public class PDFHistoryActivity extends BaseActivity {

    private ConstraintLayout constraintSearch;

    private EditText etSearch;//搜索框
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<String> strings;
    /**
     * Index order must match the tab titles in strings and the case numbers in keywordSearch,
     * because positions are used directly as indexes into this list.
     */
    private List<Fragment> fragments;//每个tab页面对应的fragment
    private ViewPager.OnPageChangeListener onPageChangeListener;

    /**
     * Tracks the selected ViewPager page and starts at 0. It is only changed in onPageSelected.
     */
    private int currentPosition = 0;
    private Fragment currentFragment;

    /**
     * Holds the raw, not lowercased, latest input so it can be re-applied when the user switches
     * tabs. Lowercasing happens later, in keywordSearch.
     */
    private String searchText = "";// 搜索关键字
    /**
     * Passed to each fragment with the key, so a fragment can tell an active search from a closed
     * one.
     */
    private boolean isSearch;//是否在搜索

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_pdf_history;
    }

    @Override
    public void initView() {
        initUI();
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_my_pdf);
    }

    @DrawableRes
    @Override
    public int initRightImageIconRes() {
        return com.talranex.resources.R.mipmap.icon_document_search;
    }

    @Override
    public boolean isCanShowRightImageView() {
        return true;
    }

    @Override
    public void onHandleRightEvent() {
        //开启搜索
        UmengDocumentPrintReportUtils.getInstance().setSearchFile(1);
        // Showing the bar does not trigger a search by itself. Filtering starts with the first
        // text change.
        constraintSearch.setVisibility(View.VISIBLE);
        isSearch = true;
    }

    private void initUI() {
        constraintSearch = findViewById(com.talranex.app.common.R.id.constraint_search);

        TextView tvClose = findViewById(com.talranex.app.common.R.id.tv_close);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭搜索
                constraintSearch.setVisibility(View.GONE);
                // Clearing the text fires onTextChanged while isSearch is still true, so the
                // current fragment first receives an empty key with the flag set. The flag is
                // dropped only afterwards.
                etSearch.setText("");
                hideKeyboard(mContext.getWindow().getDecorView());
                isSearch = false;
            }
        });

        etSearch = findViewById(com.talranex.app.common.R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String msg = s.toString();
                searchText = msg;
                // Searches only the current tab. Other tabs get the text when they are selected,
                // through onPageSelected.
                performSearch(isSearch, msg);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //各个分页
        viewPager = findViewById(com.talranex.app.common.R.id.viewPager);
        tabLayout = findViewById(com.talranex.app.common.R.id.tabLayout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        strings = new ArrayList<>();
        strings.add(getString(com.talranex.resources.R.string.str_title_all));
        strings.add(getString(com.talranex.resources.R.string.str_title_word));
        strings.add(getString(com.talranex.resources.R.string.str_title_ppt));
        strings.add(getString(com.talranex.resources.R.string.str_title_PDF));
        strings.add(getString(com.talranex.resources.R.string.str_title_excel));
        strings.add(getString(com.talranex.resources.R.string.str_title_txt));

        fragments = new ArrayList<>();
        fragments.add(new AllHistoryFragment());
        fragments.add(new WordHistoryFragment());
        fragments.add(new PPTHistoryFragment());
        fragments.add(new PDFHistoryFragment());
        fragments.add(new ExcelHistoryFragment());
        fragments.add(new TXTHistoryFragment());
        // Tab i shows title strings.get(i) and fragment fragments.get(i), so both lists must stay
        // the same length and order.
        viewPager.setAdapter(new FileViewPagerAdapter(getSupportFragmentManager(), fragments, strings));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                currentFragment = fragments.get(position);
                // Re-applies the existing keyword, for example "Report" becomes "report", to the
                // newly selected tab, together with the current flag.
                keywordSearch(isSearch, searchText);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(onPageChangeListener);
        // ViewPager does not report a selection for the page shown at first. Posting runs the
        // callback once after layout, so currentFragment is set and the initial tab gets the
        // current search state.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                int position = viewPager.getCurrentItem();
                onPageChangeListener.onPageSelected(position);
            }
        });
    }

    /**
     * 搜索关键字
     */
    private void performSearch(boolean isSearch, String searchText) {
        // Lowercases once here. keywordSearch lowercases again, so callers that reach it directly,
        // like onPageSelected, are also case-normalised.
        String key = searchText.toLowerCase();
        keywordSearch(isSearch, key);
    }

    /**
     * 搜索关键字 判断属于哪类文件搜索,当在搜索时，切换viewPager
     */
    public void keywordSearch(boolean isSearch, String key) {
        // Re-reads the fragment from the list instead of trusting the field, so it always matches
        // currentPosition even before the first onPageSelected.
        currentFragment = fragments.get(currentPosition);
        // Each case checks the expected fragment type before casting. If the list order changed,
        // the cast is skipped and nothing is searched, rather than failing.
        switch (currentPosition) {
            case 0:
                if (currentFragment instanceof AllHistoryFragment) {
                    ((AllHistoryFragment) currentFragment).keywordSearch(isSearch, key.toLowerCase());
                }
                break;
            case 1:
                if (currentFragment instanceof WordHistoryFragment) {
                    ((WordHistoryFragment) currentFragment).keywordSearch(isSearch, key.toLowerCase());
                }
                break;
            case 2:
                if (currentFragment instanceof PPTHistoryFragment) {
                    ((PPTHistoryFragment) currentFragment).keywordSearch(isSearch, key.toLowerCase());
                }
                break;
            case 3:
                if (currentFragment instanceof PDFHistoryFragment) {
                    ((PDFHistoryFragment) currentFragment).keywordSearch(isSearch, key.toLowerCase());
                }
                break;
            case 4:
                if (currentFragment instanceof ExcelHistoryFragment) {
                    ((ExcelHistoryFragment) currentFragment).keywordSearch(isSearch, key.toLowerCase());
                }
                break;
            case 5:
                if (currentFragment instanceof TXTHistoryFragment) {
                    ((TXTHistoryFragment) currentFragment).keywordSearch(isSearch, key.toLowerCase());
                }
                break;
            // Positions outside 0 to 5 are ignored. A seventh tab would need its own case here.
            default:
                break;
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param view 当前视图
     */
    private void hideKeyboard(View view) {
        if (etSearch != null) {
            // Removing focus first stops the field from reopening the keyboard right after it is
            // hidden.
            etSearch.clearFocus();
        }
        // 软键盘管理类
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Any view in the window works here, since only its window token is used. The caller
            // passes the decor view.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}

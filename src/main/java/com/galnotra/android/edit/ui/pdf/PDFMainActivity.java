/*
 * Hosts a six-tab document browser (all, Word, PPT, PDF, Excel, TXT), a search bar, a
 * print-history shortcut and a one-time guide overlay. initView builds the UI first. Then, if the
 * launch intent carries a non-blank "pdf_path" extra, it passes that path to receiveActionSend,
 * which runs updateFragmentList through an AopJoinPoint. That path shows dialogs on the UI thread
 * and finally puts the file at the top of the all-files fragment. The text watcher, the page
 * listener and keywordSearch share isSearch, searchText and currentPosition, so changing page
 * reapplies the current keyword to the fragment now shown.
 */
package com.galnotra.android.edit.ui.pdf;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talranex.app.common.R;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.ScreenUtils;
import com.flyjingfish.android_aop_core.annotations.Delay;
import aop.AopJoinPoint;
import com.google.android.material.tabs.TabLayout;
import com.galnotra.android.edit.ui.adapter.FileViewPagerAdapter;
import com.galnotra.android.edit.ui.temp.local.PrintHistoryActivity;
import com.galnotra.android.edit.ui.umeng.UmengDocumentPrintReportUtils;
import com.galnotra.android.edit.ui.utils.ClickConstants;
import com.galnotra.android.edit.ui.utils.oss.OssFileManager;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import app.annotation.TypeId;

import com.galnotra.android.edit.ui.utils.LogUtils;

import util.StringUtils2;

import printer.PrinterManager;

/**
 * The search bar is hidden until the second right icon is tapped, and then sends each edit to the
 * fragment of the selected tab.
 */
@TypeId(ClickConstants.DOCUMENT_MAIN_ACTIVITY_STATISTIC_KEY)
public class PDFMainActivity extends BaseActivity {
    private ViewPager viewPager;
    /**
     * Index-aligned with strings and with the tabs: index 0 is always the AllFileFragment, which
     * addFirst relies on.
     */
    private List<Fragment> fragments;
    private List<String> strings;
    private Fragment currentFragment;
    /**
     * Kept in step with the ViewPager by onPageSelected, and read by keywordSearch to pick the
     * fragment to filter.
     */
    private int currentPosition = 0;
    /**
     * True only while the search bar is open; passed through to each fragment's keywordSearch
     * together with the keyword.
     */
    private boolean isSearch;
    private ConstraintLayout constraintSearch;
    private EditText etSearch;
    /**
     * Last raw text typed, stored so that a tab switch can re-filter the new fragment with the
     * same keyword.
     */
    private String searchText = "";

    private ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * Public and shared by the guide helpers, which add views to it at runtime and hide it when
     * the user confirms.
     */
    public ConstraintLayout mConstraintGuidePage;
    private TabLayout tabLayout;

    @Override
    public void initView() {
        // Must run before receiveActionSend, because addFirst reads the fragments list that initUI
        // creates.
        initUI();
        LogUtils.d("initView  getIntent() != null:" + (getIntent() != null));
        if (getIntent() != null) {
            String filePath = getIntent().getStringExtra("pdf_path");
            LogUtils.d("我的文件分享 进入filePath filePath:" + filePath);
            // Blank or whitespace-only paths are dropped here, so receiveActionSend's empty-path
            // failure dialog is reached only from other callers.
            if (filePath != null && !StringUtils.isBlank(filePath)) {
                receiveActionSend(filePath);
            }
        }
        PrinterManager.getInstance(mContext).beginGetPrinterInfoAsync(null);
        OssFileManager.loginSucceeded(this, null);
        isShowDisplayGuidePage();
    }

    public void isShowDisplayGuidePage() {
        // The guide is shown only while this stored flag is not true; the guide's OK button is the
        // only place in this class that sets it.
        if (!PreferenceStore.getInstance().getBoolean("guide_page_Print_history")) {
            showGuide(() -> guidePaperSettingImg());
        }
    }

    private void initUI() {
        mConstraintGuidePage = findViewById(R.id.constraint_guide_page);
        // Returning true swallows every touch, so while the guide is visible nothing beneath it
        // can be tapped.
        mConstraintGuidePage.setOnTouchListener((v, event) -> true);
        constraintSearch = findViewById(R.id.constraint_search);
        TextView tvClose = findViewById(R.id.tv_close);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                constraintSearch.setVisibility(View.GONE);
                // setText fires onTextChanged at once, while isSearch is still true, so the
                // fragment gets keywordSearch(true, "") before searching is switched off on the
                // next lines.
                etSearch.setText("");
                hideKeyboard(mContext.getWindow().getDecorView());
                isSearch = false;
            }
        });
        etSearch = findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyword = s.toString();
                searchText = keyword;
                performSearch(isSearch, keyword);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        fragments = new ArrayList<>();
        fragments.add(new AllFileFragment());
        fragments.add(new WordFileFragment());
        fragments.add(new PPTFileFragment());
        fragments.add(new PDFFileFragment());
        fragments.add(new ExcelFileFragment());
        fragments.add(new TXTFileFragment());

        strings = new ArrayList<>();
        strings.add(getString(com.talranex.resources.R.string.str_title_all));
        strings.add(getString(com.talranex.resources.R.string.str_title_word));
        strings.add(getString(com.talranex.resources.R.string.str_title_ppt));
        strings.add(getString(com.talranex.resources.R.string.str_title_PDF));
        strings.add(getString(com.talranex.resources.R.string.str_title_excel));
        strings.add(getString(com.talranex.resources.R.string.str_title_txt));

        // The adapter takes the fragments and titles in the same order, so tab i shows
        // fragments.get(i) with strings.get(i).
        FileViewPagerAdapter viewPagerAdapter = new FileViewPagerAdapter(getSupportFragmentManager(), fragments, strings);
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                currentFragment = fragments.get(position);
                // Each fragment type is cast on its own, because no shared interface is shown; the
                // instanceof guard makes a mismatched index do nothing instead of throwing.
                switch (position) {
                    case 0:
                        if (currentFragment instanceof AllFileFragment) {
                            ((AllFileFragment) currentFragment).onPageSelected();
                        }
                        break;
                    case 1:
                        if (currentFragment instanceof WordFileFragment) {
                            ((WordFileFragment) currentFragment).onPageSelected();
                        }
                        break;
                    case 2:
                        if (currentFragment instanceof PPTFileFragment) {
                            ((PPTFileFragment) currentFragment).onPageSelected();
                        }
                        break;
                    case 3:
                        if (currentFragment instanceof PDFFileFragment) {
                            ((PDFFileFragment) currentFragment).onPageSelected();
                        }

                        break;
                    case 4:
                        if (currentFragment instanceof ExcelFileFragment) {
                            ((ExcelFileFragment) currentFragment).onPageSelected();
                        }
                        break;
                    case 5:
                        if (currentFragment instanceof TXTFileFragment) {
                            ((TXTFileFragment) currentFragment).onPageSelected();
                        }
                        break;
                }
                // Passes the raw searchText; keywordSearch lowercases it, so switching tabs during
                // a search filters the new tab the same way the text watcher did.
                keywordSearch(isSearch, searchText);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(onPageChangeListener);

        // The listener is attached after the adapter, so nothing has reported the starting page;
        // posting replays onPageSelected for the current item once the view has been attached.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                int currentItem = viewPager.getCurrentItem();
                onPageChangeListener.onPageSelected(currentItem);
            }
        });
    }

    private void hideKeyboard(View view) {
        if (etSearch != null) {
            etSearch.clearFocus();
        }
        // clearFocus runs first so the field gives up input focus; the keyboard is then hidden
        // through the token of the view passed in, here the decor view.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Built lazily on the first call to updateFragmentList and then reused; volatile lets the
     * double-checked lock below see a fully set-up join point.
     */
    private volatile AopJoinPoint updateFragmentList$$4d4d755a86f9c22476dfc2cec757a0d5$$AndroidAOPField;

    /**
     * 设置Fragment列表
     */
    @Delay(delay = 1500, id = "updateFragmentList")
    @annotations.AopAnnotation(keepName = "updateFragmentList")
    public void updateFragmentList(String filePath) {
        // Double-checked locking on this activity: only the first caller builds the join point,
        // later calls skip the synchronized block.
        if (updateFragmentList$$4d4d755a86f9c22476dfc2cec757a0d5$$AndroidAOPField == null) {
            synchronized (this) {
                if (updateFragmentList$$4d4d755a86f9c22476dfc2cec757a0d5$$AndroidAOPField == null) {
                    AopJoinPoint joinPoint = new AopJoinPoint("com.galnotra.android.edit.ui.pdf.UpdateFragmentListInvoker", PDFMainActivity.class, "updateFragmentList", "updateFragmentList$$4d4d755a86f9c22476dfc2cec757a0d5$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{String.class});
                    joinPoint.setParamNames(new String[]{"filePath"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.pdf.UpdateFragmentListInvoker(), false);
                    updateFragmentList$$4d4d755a86f9c22476dfc2cec757a0d5$$AndroidAOPField = joinPoint;
                }
            }
        }
        // Each call goes through the join point with filePath as its only argument; the @Delay
        // annotation asks for a 1500 ms delay under the id updateFragmentList.
        updateFragmentList$$4d4d755a86f9c22476dfc2cec757a0d5$$AndroidAOPField.joinPointExecute(new Object[]{filePath}, null);
    }

    @annotations.AopAnnotation(keepName = "updateFragmentList$$4d4d755a86f9c22476dfc2cec757a0d5$$AndroidAOP")
    public void updateFragmentList$$4d4d755a86f9c22476dfc2cec757a0d5$$AndroidAOP(String filePath) {
        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise, so the dialogs and the list update always touch views on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessageDialog();
                showSuccessMessageDialog(getString(com.talranex.resources.R.string.str_save_success));
                // Reports page_file 3 for a file received this way; switchTab reports 1 to 6 for
                // tabs instead.
                UmengDocumentPrintReportUtils.getInstance().setPage_file(3);
                //更新Fragment列表，用于展示新的文件
                addFirst(filePath);
            }
        });
    }

    /**
     * 接收ActionSend数据
     *
     * @param filePath 文件路径
     */
    public void receiveActionSend(String filePath) {
        LogUtils.d("receiveActionSend filePath:" + filePath);
        LogUtils.d("filePath:" + filePath);
        // Empty means null or zero length; the user sees a failure dialog and no join point is
        // run.
        if (TextUtils.isEmpty(filePath)) {
            LogUtils.e("addFirst filePath 为空 从 我的文件打开方式为App 无法引入连接");
            //addFirst filePath 为空
            showMessageDialog();
            showFailMessageDialog(getString(com.talranex.resources.R.string.str_save_failure));
            return;
        }
        showMessageDialog();
        // Through its join point, as the woven call ran it, so that @Delay lets the tabs attach first.
        AopJoinPoint joinPoint = new AopJoinPoint(null, PDFMainActivity.class, "updateFragmentList", "updateFragmentList", false, this);
        joinPoint.setArgClasses(new Class[]{String.class});
        joinPoint.setInvokeMethod(new UpdateFragmentListInvoker(), false);
        try {
            joinPoint.joinPointExecute(new Object[]{filePath}, null);
        } catch (Throwable throwable) {
            throw new IllegalStateException(throwable);
        }
    }

    @Override
    public boolean isCanShowRightImageView() {
        return true;
    }

    @Override
    public boolean isCanShowRightSecondImageView() {
        return true;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_my_pdf);
    }

    @DrawableRes
    @Override
    public int initRightImageIconRes() {
        return com.talranex.resources.R.mipmap.icon_print_history;
    }

    @DrawableRes
    @Override
    public int initRightImageIconSecondRes() {
        return com.talranex.resources.R.mipmap.icon_document_search;
    }

    @Override
    public void onHandleRightEvent() {
        Intent intent = new Intent(this, PrintHistoryActivity.class);
        startActivity(intent);
    }

    /**
     * The second right icon opens search: it counts a search click for reporting, shows the bar
     * and turns isSearch on, so the next edits are sent to the fragments.
     */
    @Override
    public void onHandleRightSecondEvent() {
        super.onHandleRightSecondEvent();
        UmengDocumentPrintReportUtils.getInstance().setSearchFile(1);//点击/搜索文档 次数
        constraintSearch.setVisibility(View.VISIBLE);
        isSearch = true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only logs; getIntent() still returns the launch intent because setIntent is not called,
        // and the new intent's path is not passed to receiveActionSend.
        super.onNewIntent(intent);
        LogUtils.d("onNewIntent  getIntent() != null:" + (getIntent() != null));
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_pdfmain;
    }

    /**
     * Picks the fragment from currentPosition rather than from a parameter and lowercases the
     * keyword; for example "PDF" on tab 3 becomes PDFFileFragment.keywordSearch(isSearch, "pdf").
     */
    public void keywordSearch(boolean isSearch, String s) {
        currentFragment = fragments.get(currentPosition);
        switch (currentPosition) {
            case 0:
                if (currentFragment instanceof AllFileFragment) {
                    ((AllFileFragment) currentFragment).keywordSearch(isSearch, s.toLowerCase());
                }
                break;
            case 1:
                if (currentFragment instanceof WordFileFragment) {
                    ((WordFileFragment) currentFragment).keywordSearch(isSearch, s.toLowerCase());
                }
                break;
            case 2:
                if (currentFragment instanceof PPTFileFragment) {
                    ((PPTFileFragment) currentFragment).keywordSearch(isSearch, s.toLowerCase());
                }
                break;
            case 3:
                if (currentFragment instanceof PDFFileFragment) {
                    ((PDFFileFragment) currentFragment).keywordSearch(isSearch, s.toLowerCase());
                }
                break;
            case 4:
                if (currentFragment instanceof ExcelFileFragment) {
                    ((ExcelFileFragment) currentFragment).keywordSearch(isSearch, s.toLowerCase());
                }
                break;
            case 5:
                if (currentFragment instanceof TXTFileFragment) {
                    ((TXTFileFragment) currentFragment).keywordSearch(isSearch, s.toLowerCase());
                }
                break;
        }
    }

    /**
     * The keyword is lowercased here and again in keywordSearch; lowercasing twice gives the same
     * text.
     */
    private void performSearch(boolean isSearch, String keyword) {
        String lowerCaseKeyword = keyword.toLowerCase();
        keywordSearch(isSearch, lowerCaseKeyword);
    }

    /**
     * Ignores empty paths and an empty list; otherwise it casts index 0 to AllFileFragment, which
     * holds while initUI's order is kept.
     */
    public void addFirst(String filePath) {
        if (StringUtils2.isEmpty(filePath)) {
            return;
        }
        List<Fragment> fragmentList = fragments;
        if (fragmentList == null || fragmentList.isEmpty()) {
            return;
        }

        ((AllFileFragment) fragmentList.get(0)).addFirst(filePath);
    }

    /**
     * The overlay is made visible before the action runs, so the views the action adds show at
     * once.
     */
    private void showGuide(Runnable guideAction) {
        mConstraintGuidePage.setVisibility(View.VISIBLE);

        guideAction.run();
    }

    private void guidePaperSettingImg() {
        // The icon has no position or size until it is laid out; waiting for a global layout gives
        // real values, and removing the listener first makes it fire only once.
        mRightImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRightImg.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (mRightImg != null) {
                    int[] location = new int[2];
                    mRightImg.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];

                    int width = mRightImg.getWidth();
                    int height = mRightImg.getHeight();
                    addImagePageSettingView(x, y, width, height);
                }
            }
        });
    }


    /**
     * Places the history marker 14dp right of the icon's left edge and 19dp below its top. The
     * status bar height is taken off the screen y so the position is measured in the overlay. For
     * example, with y=200, a status bar of 60 and 19dp=57, centerY is 197.
     */
    public void addImagePageSettingView(float x, float y, int width, int height) {
        int statusHeight = ScreenUtils.getStatusBarHeight();
        float centerX = x + DensityUtils.dp2px(14);
        float centerY = y - statusHeight + DensityUtils.dp2px(19);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View historyView = inflater.inflate(R.layout.custom_guide_page_history_view, null);
        int historyViewId = View.generateViewId();
        historyView.setId(historyViewId);
        mConstraintGuidePage.addView(historyView);
        historyView.setX(centerX);
        historyView.setY(centerY);
        // The hint bubble gets its own generated id, and its button is the only way to dismiss the
        // guide and store the flag that stops it showing again.
        View customView = inflater.inflate(R.layout.hint_custom_image_template_view, null);
        int customViewId = View.generateViewId();
        customView.setId(customViewId);

        AppCompatButton btnOk = customView.findViewById(R.id.hint_more_btn_ok);
        TextView textView = customView.findViewById(R.id.text_view);
        btnOk.setText(com.talranex.resources.R.string.str_i_got_it);
        textView.setText(com.talranex.resources.R.string.str_print_history);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceStore.getInstance().put("guide_page_Print_history", true);
                historyView.setVisibility(View.GONE);
                customView.setVisibility(View.GONE);
                mConstraintGuidePage.setVisibility(View.GONE);
            }
        });

        mConstraintGuidePage.addView(customView);

        float customViewWidth = DensityUtils.dp2px(190);
        float customViewHeight = DensityUtils.dp2px(20);
        // The bubble sits 190dp left of the marker and 20dp below it; at density 2 that is
        // centerX-380 and centerY+40 pixels.
        customView.setX(centerX - customViewWidth);
        customView.setY(centerY + customViewHeight);
    }

    private void switchTab(int tabIndex) {
        // Tab indexes start at 0 but report values start at 1, so tab 0 reports 1 and tab 5
        // reports 6.
        int pageFile = tabIndex + 1;
        UmengDocumentPrintReportUtils.getInstance().setPage_file(pageFile);
    }
}

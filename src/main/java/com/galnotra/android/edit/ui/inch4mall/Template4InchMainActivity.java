/*
 * Shows three lazily loaded template pages in a ViewPager, with a row of three title tabs above
 * them and a search entry. Tapping a title calls switchTab with that page's index. Swiping the
 * pager fires onPageSelected, which also calls switchTab, so both paths end in the same tab
 * styling. switchTab puts an underline indicator under the selected title, gives it the accent
 * color and greys the other two, and shows the manager button only on the second page. The search
 * area opens Template4InchSearchActivity.
 */
package com.galnotra.android.edit.ui.inch4mall;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alsarel.printer.R;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.pdf.LazyFragment;
import com.galnotra.android.edit.ui.pdf.MyFragmentPagerAdapter;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class Template4InchMainActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private List<LazyFragment> fragmentList;
    private LinearLayout titleTab;
    /**
     * Underline drawables for the selected and unselected titles; initView gives both the same
     * bounds before they are used as bottom compound drawables.
     */
    private Drawable indicatorSelected;
    private Drawable indicatorUnSelected;

    /**
     * Shown only while page 1 is selected; switchTab hides it on every other page.
     */
    private BaseTextView textManager;
    private BaseTextView textSystem;
    private BaseTextView textMyFile;
    private BaseTextView textHistory;

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_template4_inch_main;
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        titleTab = (LinearLayout) findViewById(R.id.title_tab);

        textManager = (BaseTextView) findViewById(R.id.view_iv_manager);
        textManager.setOnClickListener(this);

        // setCompoundDrawables draws with the bounds already set on a drawable, so these bounds
        // must be set first or nothing visible is drawn.
        indicatorSelected = getResources().getDrawable(R.drawable.shape_indicator);
        indicatorSelected.setBounds(0, 0, indicatorSelected.getMinimumWidth(), indicatorSelected.getMinimumHeight());
        indicatorUnSelected = getResources().getDrawable(R.drawable.shape_indicator_transparent);
        // The transparent drawable uses the selected drawable's minimum size, so every title
        // reserves the same space below its text and the titles do not shift when the selection
        // changes.
        indicatorUnSelected.setBounds(0, 0, indicatorSelected.getMinimumWidth(), indicatorSelected.getMinimumHeight());

        textSystem = (BaseTextView) findViewById(R.id.title_public);
        textMyFile = (BaseTextView) findViewById(R.id.title_my);
        textHistory = (BaseTextView) findViewById(R.id.title_history);

        findViewById(R.id.layout_search).setOnClickListener(this);
        textSystem.setOnClickListener(this);
        textMyFile.setOnClickListener(this);
        textHistory.setOnClickListener(this);

        // List order fixes the page indices that switchTab and onClick use: 0 is the system
        // templates, 1 is my files and 2 is history, which is a second TemplateSystemFragment.
        fragmentList = new ArrayList<>();
        fragmentList.add(TemplateSystemFragment.newInstance(0, true));
        fragmentList.add(TemplateMyFileFragment.newInstance(1, true));
        fragmentList.add(TemplateSystemFragment.newInstance(2, true));

        FragmentManager fm = getSupportFragmentManager();
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(fm, fragmentList);
        viewPager.setAdapter(adapter);
        // A limit of 3 is at least the two neighbours a three-page pager can have, so all pages
        // stay alive once they are created.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switchTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Any position other than 0 or 1 is styled as the history tab. For example, 2 underlines
     * textHistory and greys the other two titles.
     */
    private void switchTab(int position) {
        viewPager.setCurrentItem(position);
        if (position == 0) {
            textSystem.setCompoundDrawables(null, null, null, indicatorSelected);
            textMyFile.setCompoundDrawables(null, null, null, indicatorUnSelected);
            textHistory.setCompoundDrawables(null, null, null, indicatorUnSelected);

            textSystem.setTextColor(getResources().getColor(com.baidu.ocr.sdk.R.color.colorAccent));
            textHistory.setTextColor(getResources().getColor(R.color.color_B5B5B5));
            textMyFile.setTextColor(getResources().getColor(R.color.color_B5B5B5));

            textManager.setVisibility(View.GONE);
        } else if (position == 1) {
            textSystem.setCompoundDrawables(null, null, null, indicatorUnSelected);
            textMyFile.setCompoundDrawables(null, null, null, indicatorSelected);
            textHistory.setCompoundDrawables(null, null, null, indicatorUnSelected);

            textSystem.setTextColor(getResources().getColor(R.color.color_B5B5B5));
            textMyFile.setTextColor(getResources().getColor(com.baidu.ocr.sdk.R.color.colorAccent));
            textHistory.setTextColor(getResources().getColor(R.color.color_B5B5B5));

            textManager.setVisibility(View.VISIBLE);
        } else {
            textSystem.setCompoundDrawables(null, null, null, indicatorUnSelected);
            textMyFile.setCompoundDrawables(null, null, null, indicatorUnSelected);
            textHistory.setCompoundDrawables(null, null, null, indicatorSelected);

            textSystem.setTextColor(getResources().getColor(R.color.color_B5B5B5));
            textMyFile.setTextColor(getResources().getColor(R.color.color_B5B5B5));
            textHistory.setTextColor(getResources().getColor(com.baidu.ocr.sdk.R.color.colorAccent));

            textManager.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Each title id maps to the page index that its pager position uses, so tapping a title
        // and swiping to its page give the same result.
        switch (view.getId()) {
            case R.id.title_public:
                switchTab(0);
                break;
            case R.id.title_my:
                switchTab(1);
                break;
            case R.id.title_history:
                switchTab(2);
                break;
            case R.id.layout_search:
                startActivity(new Intent(mContext, Template4InchSearchActivity.class));
                break;
        }
    }
}

/*
 * Builds a tabbed file browser in which six list fragments sit in a ViewPager: one for all files
 * and five filtered by document type. Each page's tab is titled from a string resource in the same
 * order. The view is built lazily. onCreateViewLazy sets the layout before initView looks up the
 * pager and tabs. A page-change listener records the selected page and tells that page's fragment
 * it was selected. A posted runnable fires the listener once for the starting page, because the
 * listener is attached after the adapter has already shown that page. addFirst forwards a new path
 * to the all-files page.
 */
package com.galnotra.android.edit.ui.pdf;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talranex.app.common.R;
import com.google.android.material.tabs.TabLayout;
import com.galnotra.android.edit.ui.adapter.FileViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import util.StringUtils2;

public class MyFilesFragment extends LazyFragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Page fragments indexed by tab position. Index 0 must stay the AllFileFragment, because
     * addFirst casts it without checking.
     */
    private List<Fragment> fragments;
    /**
     * Both fields are set only by onPageSelected and hold the last page the listener reported.
     */
    private Fragment currentFragment;
    private int currentPosition = 0;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    /**
     * Tab titles parallel to fragments: entry i labels page i.
     */
    private List<String> strings;

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The order added here fixes each type's tab position, and the switch in onPageSelected
        // expects exactly this order: all, Word, PPT, PDF, Excel, TXT.
        fragments = new ArrayList<>();
        AllFileFragment allFileFragment = new AllFileFragment();
        fragments.add(allFileFragment);
        WordFileFragment wordFileFragment = new WordFileFragment();
        fragments.add(wordFileFragment);
        PPTFileFragment pptFileFragment = new PPTFileFragment();
        fragments.add(pptFileFragment);
        PDFFileFragment pdfFileFragment = new PDFFileFragment();
        fragments.add(pdfFileFragment);
        ExcelFileFragment excelFileFragment = new ExcelFileFragment();
        fragments.add(excelFileFragment);
        TXTFileFragment txtFileFragment = new TXTFileFragment();
        fragments.add(txtFileFragment);


        // Titles must follow the same order as the fragments above, or tabs would be mislabelled.
        strings = new ArrayList<>();
        strings.add(getString(com.talranex.resources.R.string.str_title_all));
        strings.add(getString(com.talranex.resources.R.string.str_title_word));
        strings.add(getString(com.talranex.resources.R.string.str_title_ppt));
        strings.add(getString(com.talranex.resources.R.string.str_title_PDF));
        strings.add(getString(com.talranex.resources.R.string.str_title_excel));
        strings.add(getString(com.talranex.resources.R.string.str_title_txt));

        // The child fragment manager ties the pages to this fragment rather than to the hosting
        // activity.
        FileViewPagerAdapter adapter = new FileViewPagerAdapter(getChildFragmentManager(), fragments, strings);

        viewPager.setAdapter(adapter);
        // Builds the tabs from the pager's adapter, so the pager must already have its adapter
        // when this runs.
        tabLayout.setupWithViewPager(viewPager);

        onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                currentFragment = fragments.get(position);
                // Each case checks the expected type before casting, so a page that does not match
                // its index is skipped without error. There is no default case, so the switch
                // calls nothing for any position not listed.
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
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager.addOnPageChangeListener(onPageChangeListener);

        // Posting waits until the pager has been attached and laid out, then reports the current
        // item to the listener. On first build that is page 0, so the all-files page gets its
        // onPageSelected call.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                int position = viewPager.getCurrentItem();
                onPageChangeListener.onPageSelected(position);
            }
        });
    }

    /**
     * Does nothing when the path is empty or when initView has not yet created the fragment list.
     * Otherwise the path goes to page 0 only.
     */
    public void addFirst(String path) {
        if (!StringUtils2.isEmpty(path) && fragments != null && !fragments.isEmpty()) {
            AllFileFragment fragment = (AllFileFragment) fragments.get(0);
            fragment.addFirst(path);
        }
    }


    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be set before initView, whose findViewById calls look inside it.
        setContentView(R.layout.fragment_my_file);
        initView();
    }

}

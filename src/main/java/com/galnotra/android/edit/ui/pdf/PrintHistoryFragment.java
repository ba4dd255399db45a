/*
 * Hosts the print history screen as six tabbed pages (all, Word, PPT, PDF, Excel, text), each a
 * separate history fragment, with the tab strip linked to a ViewPager. A page change listener
 * records the selected index. keywordSearch uses that index to forward a lowercased query to the
 * matching page. The views and lists are built in onCreateViewLazy, so keywordSearch can only be
 * called after it has run.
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

public class PrintHistoryFragment extends LazyFragment {
    /**
     * Tab titles, added in the same order as fragments.
     */
    private List<String> strings;
    private List<Fragment> fragments;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Page at currentPosition; refreshed on every page selection and again at the start of
     * keywordSearch.
     */
    private Fragment currentFragment;
    private int currentPosition = 0;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        strings = new ArrayList<>();
        strings.add(getString(com.talranex.resources.R.string.str_title_all));
        strings.add(getString(com.talranex.resources.R.string.str_title_word));
        strings.add(getString(com.talranex.resources.R.string.str_title_ppt));
        strings.add(getString(com.talranex.resources.R.string.str_title_PDF));
        strings.add(getString(com.talranex.resources.R.string.str_title_excel));
        strings.add(getString(com.talranex.resources.R.string.str_title_txt));
        fragments = new ArrayList<>();
        // This order fixes each page's index, and keywordSearch's cases 0 to 5 expect exactly this
        // order.
        fragments.add(new AllHistoryFragment());
        fragments.add(new WordHistoryFragment());
        fragments.add(new PPTHistoryFragment());
        fragments.add(new PDFHistoryFragment());
        fragments.add(new ExcelHistoryFragment());
        fragments.add(new TXTHistoryFragment());
        FileViewPagerAdapter adapter = new FileViewPagerAdapter(getChildFragmentManager(), fragments, strings);
        viewPager.setAdapter(adapter);
        // 把TabLayout和ViewPager关联起来，形成联动效果
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stores the index that keywordSearch reads; the posted call below also routes the
                // starting page through here.
                currentPosition = position;
                currentFragment = fragments.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(onPageChangeListener);
        // 初始页面不会触发onPageSelected，因此在这里手动回调一次以初始化当前页面
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                int currentItem = viewPager.getCurrentItem();
                onPageChangeListener.onPageSelected(currentItem);
            }
        });
    }

    /**
     * The query is lowercased before forwarding, so text must not be null. Each case checks the
     * page type before casting, so a page at an unexpected index is skipped without error. Only
     * the page at currentPosition receives the search.
     */
    public void keywordSearch(boolean isSearch, String text) {
        currentFragment = fragments.get(currentPosition);
        switch (currentPosition) {
            case 0:
                if (currentFragment instanceof AllHistoryFragment) {
                    AllHistoryFragment fragment = (AllHistoryFragment) currentFragment;
                    fragment.keywordSearch(isSearch, text.toLowerCase());
                }
                break;
            case 1:
                if (currentFragment instanceof WordHistoryFragment) {
                    WordHistoryFragment fragment = (WordHistoryFragment) currentFragment;
                    fragment.keywordSearch(isSearch, text.toLowerCase());
                }
                break;
            case 2:
                if (currentFragment instanceof PPTHistoryFragment) {
                    PPTHistoryFragment fragment = (PPTHistoryFragment) currentFragment;
                    fragment.keywordSearch(isSearch, text.toLowerCase());
                }
                break;
            case 3:
                if (currentFragment instanceof PDFHistoryFragment) {
                    PDFHistoryFragment fragment = (PDFHistoryFragment) currentFragment;
                    fragment.keywordSearch(isSearch, text.toLowerCase());
                }
                break;
            case 4:
                if (currentFragment instanceof ExcelHistoryFragment) {
                    ExcelHistoryFragment fragment = (ExcelHistoryFragment) currentFragment;
                    fragment.keywordSearch(isSearch, text.toLowerCase());
                }
                break;
            case 5:
                if (currentFragment instanceof TXTHistoryFragment) {
                    TXTHistoryFragment fragment = (TXTHistoryFragment) currentFragment;
                    fragment.keywordSearch(isSearch, text.toLowerCase());
                }
                break;
        }
    }

    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_print_history);
        initView();
    }
}

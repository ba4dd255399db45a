/*
 * Shows prompt-word categories as tabs over a swipeable pager and forwards any word the user taps
 * to one host listener. The constructor runs initView first, which inflates the layout, finds and
 * styles the tab strip and pager, and attaches the page listeners. It then runs initData, whose
 * success callback reads mTabLayout and mViewPager, so the two calls must stay in that order. Each
 * category becomes an image or a text fragment. Its title goes into mTitles and the fragment into
 * mFragments at the same index, and MyPagerAdapter reads both arrays, so they must always have the
 * same length.
 */
package com.galnotra.android.edit.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talranex.app.common.R;
import com.talranex.data.NewAigcCueWordDTO;
import com.talranex.data.NewAigcCueWordTypeDTO;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.galnotra.android.edit.ui.aipaint.AIPaintingImageFragment;
import com.galnotra.android.edit.ui.aipaint.AIPaintingTextFragment;
import com.galnotra.android.edit.ui.utils.AigcRequestHelper;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import callback.CueWordClickListener;

public class PromptLayout extends LinearLayout {
    private Context mContext;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Starts empty so the adapter reports zero pages until categories arrive.
     */
    private String[] mTitles = {};
    /**
     * Parallel to mTitles: entry i is the page for tab i, and the adapter hands out these exact
     * instances.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * May be null; every forwarding path reads it at click time, so it can be set before or after
     * the fragments exist.
     */
    private CueWordClickListener onCueWordClickListener;

    private void initView() {
        // 启用自身绘制
        setWillNotDraw(false);

        // 加载布局
        View view = LayoutInflater.from(mContext)
            .inflate(R.layout.layout_ai_prompt, this);

        mTabLayout = view.findViewById(R.id.prompt_type_tab);
        mViewPager = view.findViewById(R.id.prompt_viewpager);

        // The selected indicator and the selected text share the app color, while unselected text
        // is grey.
        mTabLayout.setIndicatorColor(getContext().getResources().getColor(com.talranex.resources.R.color.app_color));
        mTabLayout.setTextSelectColor(getContext().getResources().getColor(com.talranex.resources.R.color.app_color));
        mTabLayout.setTextUnselectColor(getContext().getResources().getColor(com.talranex.resources.R.color.color_B5B5B5));

        // 初始化点击事件
        initViewPager();
    }

    private void initData() {
        // Fills the tabs from the category list. Empty or null data leaves the layout untouched,
        // and an error hides the tab strip.
        AigcRequestHelper.getInstance().listCueWordType(new AigcRequestHelper.CueWordTypeCallback() {
            @Override
            public void onSuccess(List<NewAigcCueWordTypeDTO> cueWordDTOS) {
                // A null or empty list changes nothing: no adapter is set and the tab strip keeps
                // its current visibility.
                if (null != cueWordDTOS && !cueWordDTOS.isEmpty()) {
                    mTabLayout.setVisibility(VISIBLE);
                    mTitles = new String[cueWordDTOS.size()];
                    // Clearing first means a repeated success replaces the pages rather than
                    // appending to them.
                    mFragments.clear();

                    for (int i = 0; i < cueWordDTOS.size(); i++) {
                        NewAigcCueWordTypeDTO cueWordDTO = cueWordDTOS.get(i);
                        mTitles[i] = cueWordDTO.getName();
                        // Style 1 gets an image fragment; any other style value, including 0, gets
                        // a text fragment.
                        if (cueWordDTO.getStyle() == 1) {
                            AIPaintingImageFragment fragment = AIPaintingImageFragment.newInstance(cueWordDTO.getId());
                            fragment.setOnCueWordClickListener(new CueWordClickListener() {
                                @Override
                                public void onCueWordClick(NewAigcCueWordDTO cueWordDTO) {
                                    // Reads the outer field when the click happens, not when the
                                    // fragment is built.
                                    if (null != onCueWordClickListener) {
                                        onCueWordClickListener.onCueWordClick(cueWordDTO);
                                    }
                                }
                            });
                            mFragments.add(fragment);
                        } else {
                            AIPaintingTextFragment fragment = AIPaintingTextFragment.newInstance(cueWordDTO.getId());
                            fragment.setOnCueWordClickListener(new CueWordClickListener() {
                                @Override
                                public void onCueWordClick(NewAigcCueWordDTO cueWordDTO) {
                                    if (null != onCueWordClickListener) {
                                        onCueWordClickListener.onCueWordClick(cueWordDTO);
                                    }
                                }
                            });
                            mFragments.add(fragment);
                        }
                    }

                    // A new adapter is created on each success. The context is cast to
                    // BaseActivity to reach its support fragment manager, so the layout expects to
                    // be hosted in one.
                    mViewPager.setAdapter(new MyPagerAdapter(((BaseActivity) mContext).getSupportFragmentManager()));
                    // Passing mTitles makes the strip show one tab per title in the same order as
                    // the pages.
                    mTabLayout.setViewPager(mViewPager, mTitles);
                    // Jumps straight to the first category without a scroll animation.
                    mViewPager.setCurrentItem(0, false);
                }
            }

            @Override
            public void onError(String message) {
                // Only the tab strip is hidden; the pager keeps whatever adapter it had, if any.
                mTabLayout.setVisibility(GONE);
            }
        });
    }

    private void getTypeList() {
    }

    /**
     * The tab listener is empty, and the pager keeps three pages on each side of the current one
     * in memory.
     */
    private void initViewPager() {
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // 添加页面切换的监听器
        mViewPager.setOffscreenPageLimit(3);
        // Only onPageSelected does anything, and it only logs the new index.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.d("onPageSelected position:" + position);
            }
        });
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Ignores visibility changes that come from an ancestor and logs only changes to this view
        // itself.
        if (changedView == PromptLayout.this) {
            if (visibility == View.VISIBLE) {
                Logger.d("显示事件回调 onShow()");
            } else {
                Logger.d("隐藏事件回调 onHide()");
            }
        }
    }

    /**
     * Serves the prebuilt fragments and titles from the outer class, so getCount and getPageTitle
     * depend on mTitles.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            // With this behaviour, only the visible page's fragment is resumed and the others stop
            // at started.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        /**
         * A single shared forwarder, reattached to every page the adapter instantiates.
         */
        private final CueWordClickListener mForwardListener = new CueWordClickListener() {
            @Override
            public void onCueWordClick(NewAigcCueWordDTO cueWordDTO) {
                if (null != onCueWordClickListener) {
                    onCueWordClickListener.onCueWordClick(cueWordDTO);
                }
            }
        };

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its fragment manager has no fragment
            // tagged for the position.
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Fragments restored by the fragment manager are reused by tag and carry no listener.
            Object item = super.instantiateItem(container, position);
            // Both fragment classes are rewired whether the instance is new or restored; any other
            // fragment type is returned unchanged.
            if (item instanceof AIPaintingImageFragment) {
                ((AIPaintingImageFragment) item).setOnCueWordClickListener(mForwardListener);
            } else if (item instanceof AIPaintingTextFragment) {
                ((AIPaintingTextFragment) item).setOnCueWordClickListener(mForwardListener);
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position must be below mTitles.length, which matches mFragments after each
            // successful load.
            return mTitles[position];
        }
    }

    public PromptLayout(Context context) {
        this(context, null);
    }

    public PromptLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end up here, so the layout and the category request are always started at
     * construction.
     */
    public PromptLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        initView();

        initData();

        Logger.d("PromptLayout");
    }

    /**
     * Returns the live list itself, so callers see it cleared and refilled by a later load.
     */
    public List<Fragment> getFragments() {
        return mFragments;
    }

    public void setOnCueWordClickListener(CueWordClickListener onCueWordClickListener) {
        this.onCueWordClickListener = onCueWordClickListener;
    }
}

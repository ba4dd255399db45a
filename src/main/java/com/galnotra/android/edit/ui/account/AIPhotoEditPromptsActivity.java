/*
 * Shows a screen of photo-edit prompt categories, fetched once the state layout enters loading,
 * with one tab title and one AIPhotoCollectionFragment page for each category. A tab strip built
 * by hand inside a HorizontalScrollView is kept in step with a ViewPager2. Tab clicks change the
 * page, and page callbacks recolour the titles, centre the chosen tab and slide an indicator under
 * its title. mTabEntities, fragments and customTabViews are parallel lists indexed by tab
 * position. collectionFragment follows the selected page and receives the "no use" action and the
 * compressed path of a picked image.
 */
package com.galnotra.android.edit.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.talranex.app.common.R;
import com.talranex.uitils.NetworkUtils;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.aipaint.AIPhotoCollectionFragment;
import com.galnotra.android.edit.ui.bean.PhotoEditTemplateType;
import com.galnotra.android.edit.ui.bean.TabEntity;
import com.galnotra.android.edit.ui.utils.AigcRequestHelper;
import com.galnotra.android.edit.ui.utils.BatchImageCompressor;
import com.galnotra.android.edit.ui.utils.ImageHelper;
import com.galnotra.android.image.ImagePickResults;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.click.NoDoubleClickListener;

public class AIPhotoEditPromptsActivity extends BaseActivity {
    private StateLayout mStateLayout;
    private ViewPager2 viewPager;
    private HorizontalScrollView tabScrollView;
    private LinearLayout tabStrip;
    private View indicator;
    private FragmentStateAdapter pagerAdapter;
    /**
     * Tab titles, in the same order as fragments and customTabViews; onTabDataLoaded clears and
     * refills all three together.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private final List<View> customTabViews = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private int indicatorWidth;
    /**
     * True between a scrollTabToVisible call and the first scroll-change event it causes, so that
     * event does not reposition the indicator.
     */
    private boolean isProgrammaticScroll = false;
    /**
     * The fragment of the selected page, assigned in setCurrentTab; it stays null until a
     * non-empty category list has loaded, so the callers check it first.
     */
    private AIPhotoCollectionFragment collectionFragment;

    public static void start(Context activity) {
        Intent intent = new Intent(activity, AIPhotoEditPromptsActivity.class);
        activity.startActivity(intent);
    }


    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_ai_photo_edit_prompts;
    }

    /**
     * Rounds half up to whole pixels, e.g. 10dp at density 2.75 gives 27.5 + 0.5 = 28px.
     */
    private int dp2px(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void initView() {
        mStateLayout = findViewById(R.id.state_layout);
        BaseTextView btnNoUse = findViewById(R.id.btn_no_use);
        btnNoUse.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
              if (collectionFragment!=null){
                  collectionFragment.noUsePrompt();
              }
            }
        });
        tabScrollView = findViewById(R.id.tab_scroll_view);
        // On a user scroll the indicator is redrawn, because its position subtracts the current
        // scrollX; a programmatic scroll instead clears the flag on the next frame.
        tabScrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            if (!isProgrammaticScroll) {
                moveIndicatorTo(viewPager.getCurrentItem(), false);
            } else {
                tabScrollView.post(() -> isProgrammaticScroll = false);
            }
        });
        tabStrip = findViewById(R.id.tab_strip);
        indicator = findViewById(R.id.tab_indicator);

        AppCompatImageView imgClose = findViewById(R.id.img_close);
        imgClose.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Registers loadData as the loading-state callback, so the category request starts only
        // when the layout is put into loading, as happens below when a network is connected.
        mStateLayout.onLoading((v, o) -> {
            loadData();
            return null;
        });
        if (NetworkUtils.isNetworkConnected()) {
            mStateLayout.showLoading();
        } else {
            // Offline, no request is made and the error text is shown in place of content.
            dismissMessageDialog();
            mStateLayout.showEmpty();
            mStateLayout.showError(getString(com.talranex.resources.R.string.xb_FailToConnect));
        }
    }

    /**
     * Rebuilds the strip from mTabEntities. The first tab gets a 10dp outer margin on its left and
     * the last one on its right, and neighbours are 20dp apart because each inner side gets half
     * the spacing. At density 2 that is a 20px edge and 20px on each inner side. With a single tab
     * only the first-tab branch runs. Titles start grey; setCurrentTab applies the highlight
     * colour.
     */
    private void initCustomTabs() {
        customTabViews.clear();
        tabStrip.removeAllViews();

        int padding = dp2px(10);
        int spacing = dp2px(20); // 间距
        for (int i = 0; i < mTabEntities.size(); i++) {
            View tabView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_tab_custom, tabStrip, false);
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
            if (i == 0) {
                lp.setMargins(padding, 0, spacing / 2, 0);
            } else if (i == mTabEntities.size() - 1) {
                lp.setMargins(spacing / 2, 0, padding, 0);
            } else {
                lp.setMargins(spacing / 2, 0, spacing / 2, 0);
            }
            tabView.setLayoutParams(lp);
            TextView tvTitle = tabView.findViewById(R.id.tv_tab_title);
            tvTitle.setText(mTabEntities.get(i).getTabTitle());
            tvTitle.setTextColor(getResources().getColor(com.talranex.resources.R.color.color_999999));

            final int index = i;
            tabView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Changing the page fires onPageSelected, which calls setCurrentTab, so tab
                    // clicks need no extra highlighting here.
                    viewPager.setCurrentItem(index, true);
                }
            });
            tabStrip.addView(tabView);
            customTabViews.add(tabView);
        }
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.view_pager);
        // createFragment hands back the prebuilt instance at that position rather than making a
        // new one, and the item count reads the live fragments list.
        pagerAdapter = new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // Keeps as many pages offscreen as there are categories when the pager is created, so a
        // page once built stays alive while swiping.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Slides the indicator between the title centres of the current and next tab by
                // the scroll fraction. For example, centres 100 and 260 at offset 0.25 give 140,
                // minus half the indicator width and scrollX. The last tab has no right neighbour
                // and is skipped.
                if (position < customTabViews.size() - 1) {
                    TextView leftText = customTabViews.get(position).findViewById(R.id.tv_tab_title);
                    TextView rightText = customTabViews.get(position + 1).findViewById(R.id.tv_tab_title);
                    float leftCenterX = customTabViews.get(position).getLeft() + leftText.getLeft() + leftText.getWidth() / 2f;
                    float rightCenterX = customTabViews.get(position + 1).getLeft() + rightText.getLeft() + rightText.getWidth() / 2f;
                    float indicatorStart = leftCenterX + (rightCenterX - leftCenterX) * positionOffset;
                    indicator.setTranslationX(indicatorStart - indicator.getWidth() / 2f - tabScrollView.getScrollX());
                }
            }

            @Override
            public void onPageSelected(int position) {
                setCurrentTab(position);
            }
        });
    }

    private void loadData() {
        AigcRequestHelper.getTemplateTypeList(new AigcRequestHelper.TemplateTypeCallback() {

            @Override
            public void onFailure(String message) {
                mStateLayout.showError(message);
                mStateLayout.showEmpty();
            }

            @Override
            public void onSuccess(List<PhotoEditTemplateType> creationTemplateList) {
                // A null or empty list shows the empty state and leaves the tabs and pages
                // unchanged.
                if (creationTemplateList == null || creationTemplateList.isEmpty()) {
                    mStateLayout.showEmpty();
                } else {
                    mStateLayout.showContent();
                    onTabDataLoaded(creationTemplateList);
                }
            }
        });
    }

    /**
     * The lists must be filled before the adapter is created or notified, so that it reports the
     * new count. initCustomTabs must run before setCurrentTab(0), which indexes customTabViews and
     * fragments at position 0.
     */
    private void onTabDataLoaded(List<PhotoEditTemplateType> tabList) {
        mTabEntities.clear();
        fragments.clear();
        customTabViews.clear();

        for (PhotoEditTemplateType tabBean : tabList) {
            mTabEntities.add(new TabEntity(tabBean.getTypeName(), 0, 0));
            fragments.add(AIPhotoCollectionFragment.newInstance(tabBean.getTphotoEditTemplateTypeId()));
        }

        if (pagerAdapter == null) {
            initViewPager();
        } else {
            pagerAdapter.notifyDataSetChanged();
        }

        initCustomTabs();
        setCurrentTab(0);
    }

    /**
     * Aims to centre the tab, e.g. left 400, width 100 and viewport 300 give 400 - 100 = 300.
     * Targets below zero for early tabs are clamped by HorizontalScrollView.
     */
    private void scrollTabToVisible(int position) {
        if (customTabViews.isEmpty()) {
            return;
        }
        View tabView = customTabViews.get(position);
        int targetScrollX = tabView.getLeft() - (tabScrollView.getWidth() - tabView.getWidth()) / 2;
        // Set before scrolling so the scroll listener skips the indicator move for this scroll.
        isProgrammaticScroll = true;
        tabScrollView.smoothScrollTo(targetScrollX, 0);
    }

    /**
     * Highlights the title at position and greys every other one, centres and marks the tab, then
     * makes that page's fragment current and calls switchType with the fragment's own type id.
     */
    private void setCurrentTab(int position) {
        for (int i = 0; i < customTabViews.size(); i++) {
            TextView tv = customTabViews.get(i).findViewById(R.id.tv_tab_title);
            tv.setTextColor(i == position ?
                    getResources().getColor(com.talranex.resources.R.color.app_color) :
                    getResources().getColor(com.talranex.resources.R.color.color_999999));
        }
        scrollTabToVisible(position);
        moveIndicatorTo(position, false);
        Fragment currentFragment = fragments.get(position);
        if (currentFragment instanceof AIPhotoCollectionFragment) {
            collectionFragment = ((AIPhotoCollectionFragment) currentFragment);
            long tabTypeId = collectionFragment.getTypeId();
            collectionFragment.switchType(tabTypeId);
        }
    }

    /**
     * The centre is the tab's left plus the title's left inside the tab plus half the title width.
     * For example, 300 + 16 + 30 = 346, minus half of a 20px indicator gives 336, and at scrollX
     * 100 the translation is 236. Every call in this class passes animate as false; true would
     * give a 200 ms eased slide.
     */
    private void moveIndicatorTo(int position, boolean animate) {
        TextView textView = customTabViews.get(position).findViewById(R.id.tv_tab_title);
        float centerX = customTabViews.get(position).getLeft() + textView.getLeft() + textView.getWidth() / 2f;
        float targetX = centerX - indicator.getWidth() / 2f - tabScrollView.getScrollX();
        if (animate) {
            indicator.animate()
                    .translationX(targetX)
                    .setDuration(200)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
        } else {
            indicator.setTranslationX(targetX);
        }
    }

    /**
     * onActivityResult passes its requestCode as the type, so only a pick started with request
     * code 1 reaches the replace branch.
     */
    public static final int ALBUM_REPLACE = 1; // 照片替换

    private void handleReplaceBitmap(String path) {
        if (collectionFragment != null) {
            collectionFragment.openAIPhotoEditActivity(this, path);
        }
    }


    /**
     * The join point for processPicture, built once and then reused; volatile so the
     * double-checked null test below sees a fully assigned value.
     */
    private volatile aop.AopJoinPoint processPicture$$e2479d0001d05cdfb57a3c6838baae27$$AndroidAOPField;

    /**
     * Builds the join point under a lock on first use, describing the argument classes, parameter
     * names, void return and the invoker class. It then hands type and pathList to
     * joinPointExecute, which leads to the suffixed method below, named in the join point
     * constructor.
     */
    @IOThread
    @annotations.AopAnnotation(keepName = "processPicture")
    void processPicture(int type, List<String> pathList) {
        if (processPicture$$e2479d0001d05cdfb57a3c6838baae27$$AndroidAOPField == null) {
            synchronized (this) {
                if (processPicture$$e2479d0001d05cdfb57a3c6838baae27$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.account.AIPhotoEditPromptsProcessInvoker", AIPhotoEditPromptsActivity.class, "processPicture", "processPicture$$e2479d0001d05cdfb57a3c6838baae27$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{int.class, List.class});
                    joinPoint.setParamNames(new String[]{"type", "pathList"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.account.AIPhotoEditPromptsProcessInvoker(), false);
                    processPicture$$e2479d0001d05cdfb57a3c6838baae27$$AndroidAOPField = joinPoint;
                }
            }
        }
        processPicture$$e2479d0001d05cdfb57a3c6838baae27$$AndroidAOPField.joinPointExecute(new Object[]{type, pathList}, null);
    }

    @annotations.AopAnnotation(keepName = "processPicture$$e2479d0001d05cdfb57a3c6838baae27$$AndroidAOP")
    void processPicture$$e2479d0001d05cdfb57a3c6838baae27$$AndroidAOP(int type, List<String> pathList) {
        // Compresses the picked files against bounds of 1920 by 1280 before anything else.
        ImageHelper imageHelper = ImageHelper.getDefault(this.mContext);
        List<String> photoPaths = imageHelper.compressOriginal(pathList, 1920f, 1280f);
        // When compression yields nothing it dismisses the loading dialog and returns.
        if (photoPaths.isEmpty()) { // 判空
            dismissMessageDialog();
            return;
        }
        // Only the replace type goes on. Its callback forwards the first output path when
        // compression succeeds, and dismisses the loading dialog either way.
        if (type == ALBUM_REPLACE) { // 照片替换
            BatchImageCompressor.compressAndFixImages(this, pathList, true, new BatchImageCompressor.BatchCompressCallback() {
                @Override
                public void onResult(boolean isSuccess, ArrayList<String> resultFilePaths) {
                    if (isSuccess && !resultFilePaths.isEmpty()) {
                        String outputPathStr = resultFilePaths.get(0);
                        handleReplaceBitmap(outputPathStr);
                    }
                    dismissMessageDialog();
                }
            });
        } else {
            dismissMessageDialog();
        }
    }

    /**
     * Results that are not OK, have no data or have no selected paths return before the loading
     * dialog is shown; each branch of processPicture's body dismisses it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        List<String> imagePaths = ImagePickResults.obtainSelectPathResult(data);
        if (imagePaths == null || imagePaths.isEmpty()) return;
        showMessageDialog(com.talranex.resources.R.string.loading);
        processPicture(requestCode, ImagePickResults.obtainSelectPathResult(data));
    }

    @Override
    public void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it instead of the launch
        // intent.
        setIntent(intent);
    }

}

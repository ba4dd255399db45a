/*
 * Hosts three favorites pages (all, material, AI picture) in a ViewPager2 with a custom tab strip
 * and a sliding indicator, and owns the multi-select toggle on the top-right button. Each page
 * change updates tab selection, resets multi-select, and lets the new page set the icon and load
 * any pending data. Fragments are found by the adapter's "f"+position tags, so multi-select
 * changes, detail-screen results and login refreshes reach the current or first page. Results from
 * the material detail screen, the select-picture flow and finishWithRefreshMaterial go back to
 * this activity's caller through setResult.
 */
package com.galnotra.android.edit.ui.aipaint;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.talranex.app.common.R;
import com.talranex.data.AppUser;
import com.talranex.data.SelectPictureListItem;
import com.talranex.data.SelectPictureProvider;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.galnotra.android.edit.ui.bean.TabEntity;
import com.galnotra.android.edit.ui.picture.SelectPictureActivity;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.locale.LoggerUtils;

import app.material.AiPictureDeleteListener;
import app.material.MaterialResultListener;
import app.material.MainRightIconListener;
import app.material.MultipleModeListener;

public class CollectionMainActivity extends BaseActivity implements MainRightIconListener {
    private CommonTabLayout tabLayout;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private View indicator;
    private final List<View> customTabViews = new ArrayList<>();
    private ViewPager2 viewPager;
    private int indicatorWidth;
    /**
     * Created once with the activity and handed out by createFragment; the order must match the
     * tab titles added in initTabData.
     */
    private final List<Fragment> fragments = Arrays.asList(new CollectionAllFragment(), new CollectionMaterialFragment(), new CollectionAIPictureFragment());
    /**
     * Activity-side multi-select flag, toggled by the right button and forced to false on every
     * page change.
     */
    private boolean isMultiple = false;
    /**
     * Caller identity from the intent_from extra; returnSelectPictureResult compares it with
     * SelectPictureActivity's simple name.
     */
    private String mIntentFrom;
    /**
     * Set by finishWithRefreshMaterial and echoed as extra_collection_refresh in later material
     * detail results, so a later setResult does not drop the refresh signal.
     */
    private boolean needRefreshMaterial = false;
    private ActivityResultLauncher<Intent> materialDetailLauncher;
    private ActivityResultLauncher<Intent> aiPictureDetailLauncher;

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_favorites);
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_collection;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("intent_from")) {
            mIntentFrom = intent.getStringExtra("intent_from");
        }

        tabLayout = findViewById(R.id.collection_tab);
        // Tab data must exist before initCustomTabs, which inflates one view per entry and fills
        // customTabViews for the page callbacks.
        initTabData();
        initViewPager();
        initCustomTabs();
        bindTabAndViewPager();
        indicator = findViewById(R.id.tab_indicator);
        // Posted so it runs after layout; before that the indicator and tabs report zero widths
        // and the indicator would sit in the wrong place.
        indicator.post(() -> {
            indicatorWidth = indicator.getWidth();
            moveIndicatorTo(0, false);
        });

        // 初始化 ActivityResultLauncher
        materialDetailLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                int position = result.getData().getIntExtra("position", -1);
                int isfavorite = result.getData().getIntExtra("is_favorite", -1);
                int materialId = result.getData().getIntExtra("Material_ID", -1);
                dispatchMaterialResult(position, isfavorite);
                Intent data = new Intent();
                data.putExtra("Material_ID", materialId);
                data.putExtra("extra_collection_refresh", needRefreshMaterial);
                // Passes the material id and the pending-refresh flag to this activity's caller
                // without finishing, replacing any earlier result.
                setResult(Activity.RESULT_OK, data);
            }
        });

        aiPictureDetailLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                // Only signals a deletion; nothing from the returned data is read.
                dispatchAIPictureResult();
            }
        });
    }

    private void initTabData() {
        mTabEntities.add(new TabEntity(getResources().getString(com.talranex.resources.R.string.str_all), 0, 0));
        mTabEntities.add(new TabEntity(getResources().getString(com.talranex.resources.R.string.str_material), 0, 0));
        mTabEntities.add(new TabEntity(getResources().getString(com.talranex.resources.R.string.str_ai_picture), 0, 0));
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // After recreation, restored fragments carry the "f"+position tags instead of
                // these instances, so lookups elsewhere use findFragmentByTag.
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The last page has no next tab to move toward. With three tabs, position 2
                // returns here, so getTabCenterX(3) is never called.
                if (position >= customTabViews.size() - 1) return;

                float currentX = getTabCenterX(position);
                float nextX = getTabCenterX(position + 1);
                // Linear interpolation between tab centers: centers 100 and 300 at offset 0.25
                // give 150.
                float offsetX = currentX + (nextX - currentX) * positionOffset;

                indicator.setTranslationX(offsetX - indicator.getWidth() / 2f);
            }

            @Override
            public void onPageSelected(int position) {
                updateTabSelected(position);
                // FragmentStateAdapter tags each page "f" plus its item id, which is the position
                // here. The list instance is the fallback when no fragment has that tag yet.
                Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("f" + position);
                if (currentFragment == null) {
                    currentFragment = fragments.get(position);
                }
                if (currentFragment instanceof CollectionBaseFragment) {
                    CollectionBaseFragment collectionBaseFragment = (CollectionBaseFragment) currentFragment;
                    // 所有页面切换时重置多选状态
                    collectionBaseFragment.resetMultipleMode();
                    isMultiple = false;                         // 同步重置 Activity 层标志位
                    collectionBaseFragment.updateRightIcon();   // 更新右上角按钮
                    // 如果该页面有待刷新的数据，重新拉取
                    collectionBaseFragment.onPageVisible();
                }
            }
        });

        // A limit equal to the page count keeps every page loaded once created, so tag lookups can
        // find pages that are not current.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    private void initCustomTabs() {
        tabLayout = findViewById(R.id.collection_tab);
        tabLayout.setTabData(mTabEntities);

        // The first child of CommonTabLayout is cast to the tab strip, which holds one view per
        // entry after setTabData.
        LinearLayout tabStripLayout = (LinearLayout) tabLayout.getChildAt(0);

        // 5dp in pixels; at density 3.0 this is 15px.
        int margin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                5,
                getResources().getDisplayMetrics()
        );

        for (int i = 0; i < mTabEntities.size(); i++) {
            // Inflated without a parent, so the layout params are set explicitly below.
            View tabView = LayoutInflater.from(this).inflate(R.layout.layout_tab_custom, null);

            // Zero width with weight 1 splits the strip evenly among the tabs.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT, 1f
            );
            // 设置一下各个方向的 margin
            params.setMargins(margin, margin, margin, margin);
            tabView.setLayoutParams(params);

            TextView title = tabView.findViewById(R.id.tv_tab_title);
            title.setText(mTabEntities.get(i).getTabTitle());

            tabView.setBackgroundResource(R.drawable.tab_selector);

            final int index = i;
            // Going through the pager lets the page-change callbacks update tab state and the
            // indicator, with a smooth scroll.
            tabView.setOnClickListener(v -> viewPager.setCurrentItem(index, true));

            // Replaces the library's tab view at the same index, keeping the strip's child order
            // aligned with customTabViews and the pages.
            tabStripLayout.removeViewAt(i);
            tabStripLayout.addView(tabView, i);
            customTabViews.add(tabView);
        }
    }

    private void bindTabAndViewPager() {
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Marks only the tab at the selected position as selected.
                for (int i = 0; i < customTabViews.size(); i++) {
                    customTabViews.get(i).setSelected(i == position);
                }
            }
        });
    }

    private void updateTabSelected(int position) {
        for (int i = 0; i < customTabViews.size(); i++) {
            customTabViews.get(i).setSelected(i == position);
        }
    }

    private void moveIndicatorTo(int index, boolean animate) {
        // Centers the indicator under the tab title using the width cached in initView: a center
        // of 80 and a width of 20 give translationX 70.
        float targetX = getTabCenterX(index) - indicatorWidth / 2f;

        if (animate) {
            // Eases over 200 ms; initView uses the immediate path instead.
            indicator.animate()
                    .translationX(targetX)
                    .setDuration(200)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
        } else {
            indicator.setTranslationX(targetX);
        }
    }

    private float getTabCenterX(int index) {
        View tabView = customTabViews.get(index);
        TextView title = tabView.findViewById(R.id.tv_tab_title);
        // Tab x within the strip, plus title x within the tab, plus half the title width: 0 + 40 +
        // 80/2 = 80.
        return tabView.getX() + title.getX() + title.getWidth() / 2f;
    }

    @Override
    public void setMainRightImageIcon(int iconRes) {
        // Lets fragments set the shared top-right icon through MainRightIconListener;
        // CollectionBaseFragment passes either the multi-select icon or 0.
        setRightImageIcon(iconRes);
    }

    @Override
    public boolean isCanShowRightImageView() {
        return true;
    }

    @Override
    public int initRightImageIconRes() {
        // Starting icon; updateRightIcon may replace it once a page knows its item count.
        return com.talranex.resources.R.mipmap.icon_mult_select;
    }

    @Override
    public void onHandleRightEvent() {
        super.onHandleRightEvent();
        LoggerUtils.d("onHandleRightEvent");
        // 切换多选模式
        setMultipleMode(!isMultiple);
    }

    public void setMultipleMode(boolean multiple) {
        // Keeps repeated calls from resetting the icon or notifying the fragment again.
        if (isMultiple == multiple) {
            return; // 未改变，直接返回
        }
        isMultiple = multiple;

        // While multi-select is on, the same button shows the cancel icon.
        if (isMultiple) {
            setRightImageIcon(com.talranex.resources.R.mipmap.icon_cancel);
        } else {
            setRightImageIcon(com.talranex.resources.R.mipmap.icon_mult_select);
        }

        // 立即通知当前 Fragment 切换多选状态
        notifyCurrentFragmentMultipleMode(isMultiple);
    }

    private void notifyCurrentFragmentMultipleMode(boolean isMultiple) {
        // Only the visible page is told. Other pages get reset to non-multiple in onPageSelected
        // when they become current.
        int currentItem = viewPager.getCurrentItem();
        String tag = "f" + currentItem;
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(tag);

        // Skips pages that do not implement MultipleModeListener, and pages not yet added under
        // their tag.
        if (currentFragment instanceof MultipleModeListener) {
            ((MultipleModeListener) currentFragment).onMultipleModeChanged(isMultiple);
        }
    }

    /**
     * 返回选择图片返回图片Id
     */
    public boolean returnSelectPictureResult(SelectPictureProvider selectPictureProvider) {
        // Only when opened from the picture selector: the chosen image becomes a one-item list
        // result and this screen finishes. Otherwise it returns false and does nothing.
        if (!StringUtils.isEmpty(mIntentFrom) && mIntentFrom.equals(SelectPictureActivity.class.getSimpleName())) {
            // Reuses the launching intent as the result, so its original extras go back with the
            // selection.
            Intent newIntent = getIntent();
            ArrayList<SelectPictureListItem> selectItemList = new ArrayList<>();
            SelectPictureListItem item = new SelectPictureListItem(selectPictureProvider.getSelectImage(), selectPictureProvider.getSelectId(), selectPictureProvider.isSelectVip());
            selectItemList.add(item);
            newIntent.putParcelableArrayListExtra("select_picture_data_list", selectItemList);
            setResult(Activity.RESULT_OK, newIntent);
            finish();
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(AppUser userBean) {
        refreshFirstFragmentAfterLogin();
    }

    private void refreshFirstFragmentAfterLogin() {
        // 用户登录成功后刷新 CollectionAllFragment（第一个 Tab）
        Fragment targetFragment = getSupportFragmentManager().findFragmentByTag("f" + 0);
        // Skipped when the first page has not yet been created under its tag.
        if (targetFragment instanceof CollectionAllFragment) {
            ((CollectionAllFragment) targetFragment).refreshData();
        }
    }

    private void dispatchMaterialResult(int position, int isfavorite) {
        // Targets whichever page is current when the result arrives; a page without
        // MaterialResultListener ignores it.
        String tag = "f" + viewPager.getCurrentItem();
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (currentFragment instanceof MaterialResultListener) {
            ((MaterialResultListener) currentFragment).onMaterialResult(position, isfavorite == 1);
        }
    }

    private void dispatchAIPictureResult() {
        String tag = "f" + viewPager.getCurrentItem();
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(tag);
        // Same routing as material results, for pages implementing AiPictureDeleteListener.
        if (currentFragment instanceof AiPictureDeleteListener) {
            ((AiPictureDeleteListener) currentFragment).onAIPictureDeleted();
        }
    }

    public void finishWithRefreshMaterial() {
        // Records the flag so later material detail results keep sending extra_collection_refresh
        // true, then sets the result now while the screen stays open.
        needRefreshMaterial = true;
        Intent data = new Intent();
        data.putExtra("extra_collection_refresh", true);
        setResult(RESULT_OK, data);
        // 不要 finish()
    }

    public void launchMaterialDetail(Intent intent) {
        // The result returns through the launcher registered in initView and is routed to the
        // current page.
        materialDetailLauncher.launch(intent);
    }

    public void launchAIPictureDetail(Intent intent) {
        aiPictureDetailLauncher.launch(intent);
    }

    /**
     * 通知所有 Fragment 需要刷新
     */
    public void notifyAllCollectionNeedRefresh() {
        // Only marks fragments; each one reloads when onPageSelected next reaches it, so the page
        // already on screen waits until it is selected again.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CollectionBaseFragment) {
                ((CollectionBaseFragment) fragment).markNeedRefresh();
            }
        }
    }
}

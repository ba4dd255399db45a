/*
 * Shows a tabbed font picker: one ViewPager page per font category, each page a single-column
 * grid, with a first "recent" tab (id -1) built from the locally cached font list. Categories come
 * from a FontManager2 cache or a listFontCategory request. Each page's rows load the first time
 * the page is selected, from a cached FontListDto or a listFont request, and further pages are
 * appended as the user scrolls down. Tapping a downloaded font selects it; tapping one not yet
 * downloaded starts a download whose progress is drawn on the row and which, on success, moves the
 * row to the top and selects it. The selected name lives in mSelectFontName, shared by every page,
 * reported through FontSelectListener and pushed back in by the updateLayout overloads, which
 * re-mark all pages.
 */
package com.galnotra.android.edit.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talranex.data.FontListDto;
import com.talranex.data.FontListItem;
import com.talranex.data.FontListItemAdapterModel;
import com.talranex.data.FontTypeBean;
import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.NetworkUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.adapter.SNBaseAdapter;
import com.galnotra.android.base_lib.adapter.SNBaseAdapterWithFooter;
import com.galnotra.android.base_lib.adapter.SNViewHolder;
import com.galnotra.android.base_lib.widget.CircleProgressBar;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.table.SelectTableData;
import com.galnotra.android.edit.ui.bean.table.TableItemData;
import com.galnotra.android.edit.ui.bean.table.TableLayoutData;
import com.galnotra.android.edit.ui.utils.AigcRequestHelper;
import com.galnotra.android.edit.ui.utils.FontManager;
import com.galnotra.android.edit.ui.utils.FontManager2;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.widget.ChrysanthemumView;
import com.galnotra.android.edit.ui.widget.GridSpaceItemDecoration;
import com.galnotra.android.edit.ui.widget.SimpleDividerDecoration;
import com.galnotra.android.edit.ui.widget.dialog.CustomTextFontWhiteDialog;
import com.galnotra.android.edit.ui.widget.recycle.EnableEmptyRecycleView;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import log.Logger;

import toast.ToastUtils;

import callback.FontListCallback;
import callback.FontSelectListener;
import callback.FontTypeCallback;
import callback.TransferCallback;

/**
 * Builds its views and starts the category load from the constructor, so a caller only needs
 * setCallBack to hear selections and an updateLayout overload to push the current font in.
 */
public class TextFontLayout extends LinearLayout {

    /**
     * Rows per listFont request. A page that returns fewer rows than this is taken as the last
     * one, and scroll paging is armed only once a grid holds at least this many items.
     */
    private static final int PAGE_SIZE = 20;

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * One grid per page, in page order: pager position i always shows recyclerViews.get(i), and
     * refreshAllPagesSelection uses the same index as its page number.
     */
    private final List<EnableEmptyRecycleView> recyclerViews = new ArrayList<>();
    private Context mContext;
    private FontManager mFontManager;
    private FontSelectListener mCallBack;
    /**
     * Reset to 1 by initFontList for a category's first request; later pages are counted per
     * category in pageByType.
     */
    private int currentPage = 1;
    /**
     * Written by initFontList and by each loaded page; loadNextPage checks the per-category flag
     * in hasMoreByType, not this one.
     */
    private boolean fontHasMore = true;
    private int currentFontTypeId = -1;
    /**
     * Name of the selected font, shared by every page. Null or blank stands for the built-in
     * system font row, whose own name is blank.
     */
    private String mSelectFontName;
    private List<FontListItemAdapterModel> mShowFontList;
    /**
     * Adapter built most recently by initAdapter, whichever grid it belongs to; the scroll
     * listener only checks it for null.
     */
    private SNBaseAdapterWithFooter<FontListItemAdapterModel> mAdapter;
    /**
     * Category id per grid, recorded when initFontList fills that grid; a grid filled any other
     * way has no entry.
     */
    private final Map<EnableEmptyRecycleView, Integer> gridTypeIds = new HashMap<>();
    /**
     * Last page loaded per category id; loadNextPage reads a missing entry as 1, since the first
     * page comes from initFontList.
     */
    private final SparseIntArray pageByType = new SparseIntArray();
    /**
     * loadNextPage reads a missing entry here as true, so a category is assumed to have more pages
     * until a short page arrives.
     */
    private final SparseBooleanArray hasMoreByType = new SparseBooleanArray();
    /**
     * Set while a next-page request for the category is in flight, so repeated scroll events do
     * not send duplicates; a missing entry reads as false.
     */
    private final SparseBooleanArray loadingByType = new SparseBooleanArray();

    public TextFontLayout(Context context) {
        this(context, null);
    }

    public TextFontLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run first: initFontType can reach initCategory and initViewPager synchronously
     * when category types are cached, and those use the tab strip and pager that initView finds.
     */
    public TextFontLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mFontManager = FontManager.getInstance(context);
        initView();
        initFontType();
    }

    /**
     * Selects the row at position in the given adapter: every flag is cleared, the tapped row is
     * time-stamped and marked, and the previously selected row and the new one are redrawn before
     * the listener hears the font's cache path, name and VIP flag.
     */
    private void checkedItem(SNBaseAdapter<FontListItemAdapterModel> adapter, int position) {
        Logger.d("currentTab:" + tabLayout.getCurrentTab());
        List<FontListItemAdapterModel> fontBeanList = adapter.getLists();
        // Index of the row selected before, or -1 when none was.
        int clearFontSelected = clearFontSelected(fontBeanList);
        final FontListItemAdapterModel fontBean = fontBeanList.get(position);
        fontBean.setAccessFileMills(System.currentTimeMillis());
        mFontManager.setLastModifiedNew(fontBean.getName());

        // Set after clearFontSelected so exactly one row ends up marked, the tapped one.
        fontBean.setSelected(true);
        adapter.notifyItemChanged(clearFontSelected);
        adapter.notifyItemChanged(position);
        final String fontBeanPath = mFontManager.getCacheFontPath(fontBean);
        final String fontBeanName = fontBean.getName();
        mSelectFontName = fontBeanName;

        Logger.d("fontBeanName:" + fontBean.getName(), "fontBeanPath:" + fontBeanPath);
        if (mCallBack != null) {
            mCallBack.onFontSelect(fontBeanPath, fontBeanName, fontBean.isVip());
        }
    }

    /**
     * Clears the selected flag on every row and returns the index of the last row that had it, or
     * -1 if none did. Example: flags set at 2 and 5 give 5, and both end up cleared.
     */
    private int clearFontSelected(List<FontListItemAdapterModel> fontBeanList) {
        int clearFontSelected = -1;
        for (int i = 0; i < fontBeanList.size(); i++) {
            FontListItem fontBean = fontBeanList.get(i);
            if (fontBean.isSelected()) {
                clearFontSelected = i;
            }
            fontBean.setSelected(false);
        }
        return clearFontSelected;
    }

    /**
     * Runs on each page change: sorts the page's rows downloaded-first, then marks selection again
     * from mSelectFontName and redraws the whole grid. Returns at once for a page that has no
     * adapter yet, which is the case before its first load.
     */
    private void compensateCheckedStatus(int currentPosition) {
        EnableEmptyRecycleView mRCV = recyclerViews.get(currentPosition);
        SNBaseAdapter<FontListItemAdapterModel> mAdapter = (SNBaseAdapter<FontListItemAdapterModel>) mRCV.getAdapter();
        if (mAdapter == null || mAdapter.getLists() == null) {
            Logger.e("mAdapter ==null:" + (mAdapter == null));
            return;
        }
        List<FontListItemAdapterModel> fontBeanList = mAdapter.getLists();
        sortFontList(fontBeanList);
        for (FontListItemAdapterModel fontBean : fontBeanList) {
            // No selection: only rows with a blank name, that is the system font row, are marked;
            // every named row falls through to the exact comparison below and comes out
            // unselected.
            if (StringUtils.isBlank(fontBean.getName()) && (mSelectFontName == null || StringUtils.isBlank(mSelectFontName))) {
                fontBean.setSelected(true);
            } else if (StringUtils.equals(mSelectFontName, "system font")) {
                fontBean.setSelected(StringUtils.isBlank(fontBean.getName()) || StringUtils.equalsIgnoreCase(fontBean.getName(), mSelectFontName));
            } else {
                fontBean.setSelected(StringUtils.equals(fontBean.getName(), mSelectFontName));
            }

        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Starts a download of the font and routes every callback to rows of the given adapter by font
     * id, so progress lands on the right row even after the list has been re-sorted or extended by
     * paging.
     */
    private void downloadFile(SNBaseAdapter<FontListItemAdapterModel> adapter, FontListItem fontListItem, int position, EnableEmptyRecycleView mRCV) {
        mFontManager.downloadFontTTF(fontListItem, new TransferCallback() {
            @Override
            public void onSuccess(int id, String ttfPath) {
                Logger.d("onSuccess:id:" + id + "\tttfPath:" + ttfPath);
                updateLocalFont(fontListItem);
                // Marks the row downloaded with progress 100 first, at its current index, before
                // it is moved below.
                updateAdapter(adapter, id, 100, true);
                List<FontListItemAdapterModel> fontBeanList = adapter.getLists();
                // The row is looked up again by id because it may have moved since the download
                // started.
                int index = -1;
                for (int i = 0; i < fontBeanList.size(); i++) {
                    final FontListItemAdapterModel fontBean = fontBeanList.get(i);
                    if (fontBean.getId() == id) {
                        index = i;
                        break;
                    }
                }

                // When the id is no longer in this adapter's list nothing is selected or reported.
                if (index >= 0) {
                    // Only one row stays selected: every flag is cleared, then the downloaded row
                    // is moved to index 0 and marked.
                    for (FontListItemAdapterModel fontBean : fontBeanList) {
                        fontBean.setSelected(false);
                    }

                    final FontListItemAdapterModel fontBean = fontBeanList.remove(index);
                    fontBean.setSelected(true);
                    fontBean.setAccessFileMills(System.currentTimeMillis());
                    mFontManager.setLastModifiedNew(fontBean.getName());
                    // Example: a row downloaded from index 7 ends at 0 while rows 0 to 6 shift to
                    // 1 to 7.
                    fontBeanList.add(0, fontBean);

                    final String fontBeanPath = mFontManager.getCacheFontPath(fontBean);
                    final String fontBeanName = fontBean.getName();
                    mSelectFontName = fontBeanName;
                    // Reported with the same call and arguments that a tap on an already
                    // downloaded row uses.
                    AigcRequestHelper.getInstance().clickNum(fontBean.getId(),3);
                    if (mCallBack != null) {
                        mCallBack.onFontSelect(fontBeanPath, fontBeanName, fontBean.isVip());
                    }

                    // The whole set is redrawn because every row between the old index and 0 has
                    // moved.
                    adapter.notifyDataSetChanged();
                    // Scrolls to the top so the new selection, now first, is in view.
                    mRCV.getRecyclerView().scrollToPosition(0);
                }

            }

            @Override
            public void onProgress(int id, int progress, long totalSize, long currentSize) {
            }

            @Override
            public void onProgress(int id, int progress) {
                Logger.d("onProgress:id:" + id + "\tprogress:" + progress);
                // Each step rewrites the row's progress; values 1 to 99 keep the progress ring
                // shown, while 0 or 100 on this path clear progress and mark the row not
                // downloaded.
                updateAdapter(adapter, id, progress, false);
            }

            @Override
            public void onError(int id, String errorMsg) {
                Logger.e("onError:id" + id + "\terrorMsg:" + errorMsg);
                // Progress -1 goes to the reset branch of updateAdapter, which marks the font as
                // not downloaded so it can be tried again. The row is the tapped font's: the id is
                // -1 when the font's details could not be had.
                updateAdapter(adapter, fontListItem.getId(), -1, false);
                ToastUtils.show("onError\t\tid:" + id + "\terrorMsg:" + errorMsg);
            }
        });
    }

    /**
     * Creates one single-column grid for each category plus one more, then builds the pager over
     * the categories; the grids must exist before initViewPager because its pages index into
     * recyclerViews.
     */
    private void initCategory(ArrayList<FontTypeBean> data) {
        for (int i = 0; i < data.size() + 1; i++) {
            EnableEmptyRecycleView mRCV = initMaterialContent(1);
            recyclerViews.add(mRCV);

        }
        initViewPager(data);
    }

    /**
     * Fills a grid with the first page of a category. Resets the shared first-page state, then
     * takes one of three routes: id -1 reads the local cache, a FontListDto already cached in
     * FontManager2 is shown as is, and anything else is fetched as page currentPage (1) and cached
     * before it is shown.
     */
    private void initFontList(FontTypeBean fontTypeBean, EnableEmptyRecycleView recyclerView) {
        // Recorded before any loading so the scroll listener can later page this grid by its
        // category.
        gridTypeIds.put(recyclerView, fontTypeBean.getId());
        currentFontTypeId = fontTypeBean.getId();
        currentPage = 1;
        fontHasMore = true;
        // The recent tab never goes to the network; its rows are the locally cached fonts.
        if (fontTypeBean.getId() == -1) {
            handleLocalFont(recyclerView);
            return;
        }
        recyclerView.showLoading();
        FontListDto fontListDtoMap = FontManager2.getInstance().getFontListDtoMap(fontTypeBean.getId());
        if (fontListDtoMap != null) {
            handleFont(fontListDtoMap, recyclerView);
        } else {
            mFontManager.listFont(currentPage, PAGE_SIZE, fontTypeBean.getId(), new FontListCallback() {
                @Override
                public void onData(FontListDto data) {
                    // Cached under the category id, so a later initFontList for the same id takes
                    // the cached branch instead of asking again.
                    FontManager2.getInstance().addFontListDtoMap(fontTypeBean.getId(), data);
                    handleFont(data, recyclerView);
                    recyclerView.checkEmptyData(data.getRows());
                }

                @Override
                public void onError(String errorMsg) {
                    ToastUtils.show(errorMsg);
                    // An empty list lets the grid leave its loading state after a failed request;
                    // its adapter stays unset, so the page is loaded again the next time it is
                    // selected.
                    recyclerView.checkEmptyData(new ArrayList<>());
                }
            });
        }
    }

    /**
     * Uses the category list cached in FontManager2 when it has entries; otherwise requests it. On
     * the request paths a "recent" tab with id -1 is put first, and after a failed request it is
     * the only tab, so the local cache can still be shown.
     */
    private void initFontType() {
        ArrayList<FontTypeBean> fontTypeBeans = FontManager2.getInstance().getFontTypeBeans();
        if (fontTypeBeans == null || fontTypeBeans.isEmpty()) {
            mFontManager.listFontCategory(new FontTypeCallback() {
                @Override
                public void onData(ArrayList<FontTypeBean> data) {
                    FontManager2.getInstance().setFontTypeBeans(data);
                    // Stored in FontManager2 first, then the id -1 recent entry is put in front,
                    // so it becomes page 0.
                    data.add(0, FontTypeBean.builder().id(-1).name(getContext().getString(R.string.str_recent)).build());
                    initCategory(data);
                }

                @Override
                public void onError(String errorMsg) {
                    Logger.w(errorMsg+"\t\t网络类型:"+NetworkUtils.getNetType());
                    // Failure still builds the pager, with just the recent tab.
                    ArrayList<FontTypeBean> data = new ArrayList<>();
                    data.add(0, FontTypeBean.builder().id(-1).name(getContext().getString(R.string.str_recent)).build());
                    initCategory(data);
                }
            });
        } else {
            Logger.d("命中字体类型缓存:" + fontTypeBeans.size());
            initCategory(fontTypeBeans);
        }
    }

    private void initView() {
        // A LinearLayout skips onDraw by default; this turns drawing on for this view.
        setWillNotDraw(false);
        // Inflates with this as the root, so the layout's tab strip and pager become children of
        // this view.
        View view = LayoutInflater.from(mContext).inflate(com.talranex.app.common.R.layout.layout_text_font_new, this);
        tabLayout = (SlidingTabLayout) view.findViewById(com.talranex.app.common.R.id.font_type_tab);
        viewPager = (ViewPager) view.findViewById(com.talranex.app.common.R.id.font_viewpager);
        tabLayout.setIndicatorColor(getContext().getResources().getColor(R.color.color_282828));
        tabLayout.setTextSelectColor(getContext().getResources().getColor(R.color.color_282828));
        tabLayout.setTextUnselectColor(getContext().getResources().getColor(R.color.color_B5B5B5));
    }

    /**
     * Builds the pager over the category list: page i shows recyclerViews.get(i) and takes its
     * title from category i. The tab strip is bound after the adapter is set, since it reads page
     * titles from it.
     */
    private void initViewPager(final ArrayList<FontTypeBean> data) {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return data.get(position).getName();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            // Left empty so a page's grid is never removed; instantiateItem hands back the same
            // grid object each time.
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                EnableEmptyRecycleView mRCV = recyclerViews.get(position);
                // A grid already attached to a parent is detached first, since a view cannot be
                // added to a second parent.
                if (mRCV.getParent() != null) {
                    container.removeView(mRCV);
                }
                container.addView(mRCV);

                return mRCV;
            }
        });
        // Keeps every page alive, so loaded grids and their scroll positions survive tab switches.
        viewPager.setOffscreenPageLimit(data.size());
        tabLayout.setViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.d("onPageSelected position:" + position);
                // Selection is re-marked before the load check, so a page visited again shows a
                // font picked on another page.
                compensateCheckedStatus(position);
                EnableEmptyRecycleView recyclerView = recyclerViews.get(position);
                FontTypeBean fontTypeBean = data.get(position);
                // A page is loaded the first time it is seen, or again while its grid has no rows,
                // for example after a failed request.
                if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
                    initFontList(fontTypeBean, recyclerView);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        List<FontListItemAdapterModel> cacheModelList = loadLocalCacheFont();
        // loadLocalCacheFont always puts the system font row in front, so this list holds at least
        // one row and index comes out 0: the recent page is filled directly and opened without
        // animation. Grid 0 filled this way gets no gridTypeIds entry, so its scroll listener
        // passes -1, which loadNextPage ignores.
        int index = cacheModelList == null || cacheModelList.isEmpty() ? 1 : 0;
        if (index == 0)
            initAdapter(cacheModelList, recyclerViews.get(0));
        viewPager.setCurrentItem(index, false);
    }

    /**
     * Row for the built-in system font: blank name, id -1, counted as downloaded so a tap selects
     * it without a download, and selected when no font name is set.
     */
    private FontListItemAdapterModel loadDefaultSystemFont() {
        FontListItemAdapterModel fontListItemAdapterModel = FontListItemAdapterModel.builder()
                .name("")
                .id(-1)
                .isDownloadLocal(true)
                .isLoading(false)
                .build();
        if (mSelectFontName == null || StringUtils.isBlank(mSelectFontName)) {
            fontListItemAdapterModel.setSelected(true);
        }
        return fontListItemAdapterModel;
    }

    /**
     * Reads the locally cached fonts, marks any whose name matches mSelectFontName ignoring case,
     * and puts the system font row in front. Example: a cache of [A, B] with selection "b" gives
     * [system, A, B selected].
     */
    private List<FontListItemAdapterModel> loadLocalCacheFont() {
        List<FontListItemAdapterModel> cacheModelList = mFontManager.readCacheFontList();
        for (FontListItemAdapterModel fontBean : cacheModelList) {
            if (StringUtils.equalsIgnoreCase(fontBean.getName(), mSelectFontName)) {
                fontBean.setSelected(true);
            }
        }
        cacheModelList.add(0, loadDefaultSystemFont());
        Logger.d("cache font list size:" + cacheModelList.size() + " mSelectFontName:" + mSelectFontName);
        for (FontListItemAdapterModel fontBean : cacheModelList) {
        }
        return cacheModelList;
    }

    /**
     * Each category keeps its own page counter, more flag and in-flight flag; the counter moves
     * forward only when a page arrives, and one request per category runs at a time.
     */
    private void loadNextPage(int fontTypeId,RecyclerView recyclerView) {
        // Stops while the category has no more pages or already has a request in flight.
        if (!hasMoreByType.get(fontTypeId, true) || loadingByType.get(fontTypeId)) return;
        // Negative ids never page: the recent tab is -1, and so is a grid with no recorded
        // category.
        if(fontTypeId<0) return;
        SNBaseAdapterWithFooter<FontListItemAdapterModel> found = null;
        // Finds the adapter of the grid whose inner RecyclerView sent the scroll event.
        for (EnableEmptyRecycleView rcv : recyclerViews) {
            if (rcv.getRecyclerView() == recyclerView) {
                found = (SNBaseAdapterWithFooter<FontListItemAdapterModel>) rcv.getAdapter();
            }
        }
        if (found == null) return;
        final SNBaseAdapterWithFooter<FontListItemAdapterModel> adapter = found;
        // Example: with nothing stored yet this asks for page 2, initFontList having loaded page
        // 1; once page 2 arrives the next request is page 3.
        final int page = pageByType.get(fontTypeId, 1) + 1;
        // Set before the request so scroll events during it return at once; both callbacks clear
        // it.
        loadingByType.put(fontTypeId, true);
        mFontManager.listFont(page, PAGE_SIZE, fontTypeId, new FontListCallback() {
            @Override
            public void onData(FontListDto data) {
                loadingByType.put(fontTypeId, false);
                pageByType.put(fontTypeId, page);
                List<FontListItemAdapterModel> newList = mFontManager.convertDto(data);
                for (FontListItemAdapterModel model : newList) {
                    // New rows are marked by exact name match, so a selected font that first
                    // appears on a later page still shows its tick.
                    model.setSelected(model.getName().equals(mSelectFontName));
                }
                // A short page ends paging for the category. Example: 20 rows keep the "loading"
                // footer; 7 rows switch it to "no more data" and later scrolls return at once.
                fontHasMore = newList.size() >= PAGE_SIZE;
                hasMoreByType.put(fontTypeId, fontHasMore);
                // Rows are appended to the adapter of the grid passed in.
                adapter.addLists(newList);
                if (!fontHasMore) {
                    adapter.setFooterText(mContext.getString(R.string.str_no_more_data));
                    adapter.setFooterVisible(true);
                } else  {
                    adapter.setFooterText(mContext.getString(R.string.loading));
                    adapter.setFooterVisible(true);
                }
                adapter.notifyFooterChanged();
            }

            @Override
            public void onError(String errorMsg) {
                // Only the in-flight flag is cleared; the page counter and the more flag are
                // untouched, so the next scroll near the end asks for the same page again.
                loadingByType.put(fontTypeId, false);
                ToastUtils.show(errorMsg);
            }
        });
    }

    /**
     * Re-marks selection on every page that has rows and moves the pager to the page holding it.
     * With no selection only row 0 of page 0 is marked; otherwise every row whose name equals
     * mSelectFontName ignoring case is marked. The target is the last match in page and row order.
     * Example: a font at row 3 of page 0 and row 1 of page 4 marks both rows and opens page 4 at
     * row 1.
     */
    private void refreshAllPagesSelection() {
        if (recyclerViews.isEmpty()) return;
        int targetPage = 0;
        int targetPosition = 0;
        for (int page = 0; page < recyclerViews.size(); page++) {
            EnableEmptyRecycleView mRCV = recyclerViews.get(page);
            SNBaseAdapter<FontListItemAdapterModel> adapter = (SNBaseAdapter<FontListItemAdapterModel>) mRCV.getAdapter();
            // Pages not loaded yet are skipped; they get their marks when their rows are first
            // built.
            if (adapter == null || adapter.getLists() == null || adapter.getLists().isEmpty()) continue;
            List<FontListItemAdapterModel> list = adapter.getLists();
            int oldSelectedIndex = -1;
            int newSelectedIndex = -1;
            for (int i = 0; i < list.size(); i++) {
                FontListItemAdapterModel model = list.get(i);
                if (model.isSelected()) {
                    oldSelectedIndex = i;
                }
                boolean shouldSelect;
                if (mSelectFontName == null || mSelectFontName.trim().isEmpty()) {
                    // With no selection the marked row is row 0 of page 0, where
                    // loadLocalCacheFont puts the system font row.
                    shouldSelect = (page == 0 && i == 0);
                } else {
                    String name = model.getName() == null ? "" : model.getName();
                    shouldSelect = mSelectFontName.equalsIgnoreCase(name);
                }
                model.setSelected(shouldSelect);
                if (shouldSelect) {
                    newSelectedIndex = i;
                    targetPage = page;
                    targetPosition = i;
                }
            }
            // Only the last previously selected row and the last newly selected row are redrawn;
            // when they are the same row it is redrawn once.
            if (oldSelectedIndex != -1) adapter.notifyItemChanged(oldSelectedIndex);
            if (newSelectedIndex != -1 && newSelectedIndex != oldSelectedIndex) adapter.notifyItemChanged(newSelectedIndex);
        }
        // With no match anywhere the target stays page 0, row 0.
        targetPage = Math.min(targetPage, recyclerViews.size() - 1);
        viewPager.setCurrentItem(targetPage, true);
        final int finalTargetPage = targetPage;
        final int finalTargetPosition = targetPosition;
        // Posted so the scroll runs after the pager has switched pages; the bounds are checked
        // again because the grid may have changed by then. Example: a target of 30 in a 12-item
        // grid scrolls to 11.
        viewPager.post(() -> {
            if (finalTargetPage >= recyclerViews.size()) return;
            EnableEmptyRecycleView mRCV = recyclerViews.get(finalTargetPage);
            SNBaseAdapter<FontListItemAdapterModel> adapter = (SNBaseAdapter<FontListItemAdapterModel>) mRCV.getAdapter();
            if (adapter == null || adapter.getItemCount() == 0) return;
            int safePos = Math.min(finalTargetPosition, adapter.getItemCount() - 1);
            mRCV.getRecyclerView().smoothScrollToPosition(safePos);
        });
    }

    /**
     * Adds a listener that asks for the next page of the grid's category when the user scrolls
     * down near the end. Paging is armed only once the grid has at least PAGE_SIZE items.
     */
    private void setupLoadMore(EnableEmptyRecycleView mRCV) {
        mRCV.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(mAdapter==null)return;
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) return;
                // Only the page whose grid is scrolled listens here, and it pages with the
                // category id recorded for that grid.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (dy > 0) {
                    // Example: 20 items with 6 visible from position 12 gives 18 >= 18, so the
                    // next page is asked for; from position 11 it is 17 and nothing happens.
                    if(totalItemCount>= PAGE_SIZE){
                        // 判断是否滑到底部
                        // 总数需要减2，倒数第二个也需要提前加载
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount - 2) {
                            Integer gridTypeId = gridTypeIds.get(mRCV);
                            loadNextPage(gridTypeId == null ? -1 : gridTypeId,recyclerView);
                        }
                    }
                }
            }
        });
    }

    /**
     * Stable sort with downloaded fonts first; order within each group is kept. Example: [A, B*,
     * C, D*] with * downloaded becomes [B*, D*, A, C], and the system font row, counted as
     * downloaded, keeps its place ahead of the others.
     */
    private void sortFontList(List<FontListItemAdapterModel> fontBeanList) {
        Collections.sort(fontBeanList, (o1, o2) -> {
            if (o1.isDownloadLocal() && !o2.isDownloadLocal()) {
                return -1;
            } else if (!o1.isDownloadLocal() && o2.isDownloadLocal()) {
                return 1;
            } else {
                return 0;
            }
        });
    }

    /**
     * Finds the row by font id and updates its download state; an id not in the list is ignored.
     * The loading flag is always cleared. Success sets progress 100 and downloaded; otherwise 1 to
     * 99 is stored as progress, and any other value (0, 100, -1) resets progress to 0 and marks
     * the row not downloaded, which shows the download icon again.
     */
    private void updateAdapter(SNBaseAdapter<FontListItemAdapterModel> mAdapter, int id, int progress, boolean isDownloadLocalSuccess) {
        int index = -1;
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            FontListItemAdapterModel fontBean = mAdapter.getLists().get(i);
            if (fontBean.getId() == id) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        FontListItemAdapterModel fontBean = mAdapter.getLists().get(index);
        Logger.d("index:" + index + "\t更新进度:" + fontBean.getAttachment() + "\t" + fontBean.getAttachmentUrl() + "\t\t" + fontBean.getCode());
        fontBean.setLoading(false);
        if (isDownloadLocalSuccess) {
            fontBean.setProgress(100);
            fontBean.setDownloadLocal(true);
        } else {
            if (progress > 0 && progress < 100) {
                fontBean.setProgress(progress);
            } else {
                fontBean.setProgress(0);
                fontBean.setDownloadLocal(false);
            }
        }

        // Only this row is redrawn; its position in the list does not change here.
        mAdapter.notifyItemChanged(index);
    }


    private static void updateLocalFont(FontListItem fontListItem) {
        Logger.d(fontListItem.getAttachment());
    }

    /**
     * Listener told of each selection with the font's cache path, name and VIP flag; while it is
     * null selections are only kept in this view.
     */
    public void setCallBack(FontSelectListener callBack) {
        mCallBack = callBack;
    }

    /**
     * Sets the selection from the editor's view params but keeps it only if some cached font name
     * contains it as a substring; otherwise it is cleared, which falls back to the system font.
     * Example: selection "Sans" with a cached "Sans Bold" is kept.
     */
    public void updateLayout(ViewParamsBean bean) {
        Logger.d("bean.getFont():" + bean.getFont());
        mSelectFontName = bean.getFont();
        List<FontListItemAdapterModel> cacheModelList = loadLocalCacheFont();
        boolean exists = false;
        for (FontListItemAdapterModel info : cacheModelList) {
            //判断是否存在mSelectFontName
            if (StringUtils.isEmpty(mSelectFontName) || StringUtils.isEmpty(info.getName())) {
                continue;
            }
            if (info.getName().contains(mSelectFontName)) {
                exists = true;
                break;
            }

        }
        if (!exists) {
            mSelectFontName = "";
        }
        refreshAllPagesSelection();
    }

    /**
     * Sets the selection as given, with no check against the cache, and re-marks every page.
     */
    public void updateLayout(String font) {
        Logger.d("bean.getFont():" + font);
        mSelectFontName = font;
        refreshAllPagesSelection();
    }

    /**
     * Takes the font from the first visible selected cell when there is a selection, else from the
     * cell at row 0, column 0; that fallback needs the first row to hold at least one cell.
     */
    public void updateLayout(TableLayoutData bean) {
        Logger.d("bean.getFont():");
        ArrayList<SelectTableData> selectTableData = bean.getAllSelectTableList();

        if (selectTableData.size() > 0) {
            SelectTableData tableData = bean.getFirstVisibleSelectData(selectTableData);
            updateLayout(tableData.getTableItem());

        } else {
            ArrayList<ArrayList<TableItemData>> itemList = bean.getItemList();
            if (itemList.size() > 0) {
                TableItemData tableItemData = itemList.get(0).get(0);
                updateLayout(tableItemData);
            }
        }
    }

    /**
     * Same as updateLayout(String), with the cell's font.
     */
    public void updateLayout(TableItemData bean) {
        mSelectFontName = bean.getFont();
        refreshAllPagesSelection();
    }

    /**
     * Join point for handleFont, built on first use and reused for every later call.
     */
    private volatile aop.AopJoinPoint handleFont$$2e14c79b69575ed84e181df204157084$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "handleFont")
    private void handleFont(FontListDto data,EnableEmptyRecycleView recyclerView) {
        if (handleFont$$2e14c79b69575ed84e181df204157084$$AndroidAOPField == null) {
            synchronized (this) {
                if (handleFont$$2e14c79b69575ed84e181df204157084$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.view.HandleFontInvoker", TextFontLayout.class, "handleFont", "handleFont$$2e14c79b69575ed84e181df204157084$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{FontListDto.class, EnableEmptyRecycleView.class});
                    joinPoint.setParamNames(new String[]{"data", "recyclerView"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.view.HandleFontInvoker(), false);
                    handleFont$$2e14c79b69575ed84e181df204157084$$AndroidAOPField = joinPoint;
                }
            }
        }
        handleFont$$2e14c79b69575ed84e181df204157084$$AndroidAOPField.joinPointExecute(new Object[]{data, recyclerView}, null);
    }

    /**
     * Body of handleFont: converts the DTO to rows, marks the one whose name equals
     * mSelectFontName exactly, and hands them to initAdapter.
     */
    @annotations.AopAnnotation(keepName = "handleFont$$2e14c79b69575ed84e181df204157084$$AndroidAOP")
    public void handleFont$$2e14c79b69575ed84e181df204157084$$AndroidAOP(FontListDto data,EnableEmptyRecycleView recyclerView) {
        List<FontListItemAdapterModel> newList = mFontManager.convertDto(data);
        for (FontListItemAdapterModel model : newList) {
            model.setSelected(model.getName().equals(mSelectFontName));
        }
        initAdapter(newList, recyclerView);
    }

    private volatile aop.AopJoinPoint handleLocalFont$$ef091a1e6541f237e6e59a67f6bf7b44$$AndroidAOPField;

    /**
     * Same join point pattern as handleFont, for the recent tab's grid.
     */
    @IOThread
    @annotations.AopAnnotation(keepName = "handleLocalFont")
    private void handleLocalFont(EnableEmptyRecycleView recyclerView) {
        if (handleLocalFont$$ef091a1e6541f237e6e59a67f6bf7b44$$AndroidAOPField == null) {
            synchronized (this) {
                if (handleLocalFont$$ef091a1e6541f237e6e59a67f6bf7b44$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.view.HandleLocalFontInvoker", TextFontLayout.class, "handleLocalFont", "handleLocalFont$$ef091a1e6541f237e6e59a67f6bf7b44$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{EnableEmptyRecycleView.class});
                    joinPoint.setParamNames(new String[]{"recyclerView"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.view.HandleLocalFontInvoker(), false);
                    handleLocalFont$$ef091a1e6541f237e6e59a67f6bf7b44$$AndroidAOPField = joinPoint;
                }
            }
        }
        handleLocalFont$$ef091a1e6541f237e6e59a67f6bf7b44$$AndroidAOPField.joinPointExecute(new Object[]{recyclerView}, null);
    }

    /**
     * Body of handleLocalFont: builds the recent list from the local cache. This loop replaces the
     * case-insensitive marks made by loadLocalCacheFont with an exact comparison, and marks the
     * blank-named system row when nothing is selected.
     */
    @annotations.AopAnnotation(keepName = "handleLocalFont$$ef091a1e6541f237e6e59a67f6bf7b44$$AndroidAOP")
    public void handleLocalFont$$ef091a1e6541f237e6e59a67f6bf7b44$$AndroidAOP(EnableEmptyRecycleView recyclerView) {
        List<FontListItemAdapterModel> newList = loadLocalCacheFont();
        for (FontListItemAdapterModel model : newList) {
            if (StringUtils.isBlank(model.getName()) && (mSelectFontName == null || StringUtils.isBlank(mSelectFontName))) {
                model.setSelected(true);
            } else {
                model.setSelected(model.getName().equals(mSelectFontName));
            }
        }
        initAdapter(newList, recyclerView);
    }

    private volatile aop.AopJoinPoint initAdapter$$762ac259ddac3e938278bec31955804a$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "initAdapter")
    private void initAdapter(List<FontListItemAdapterModel> fontBeanList,EnableEmptyRecycleView mRCV) {
        if (initAdapter$$762ac259ddac3e938278bec31955804a$$AndroidAOPField == null) {
            synchronized (this) {
                if (initAdapter$$762ac259ddac3e938278bec31955804a$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.view.InitAdapterInvoker", TextFontLayout.class, "initAdapter", "initAdapter$$762ac259ddac3e938278bec31955804a$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{List.class, EnableEmptyRecycleView.class});
                    joinPoint.setParamNames(new String[]{"fontBeanList", "mRCV"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.view.InitAdapterInvoker(), false);
                    initAdapter$$762ac259ddac3e938278bec31955804a$$AndroidAOPField = joinPoint;
                }
            }
        }
        initAdapter$$762ac259ddac3e938278bec31955804a$$AndroidAOPField.joinPointExecute(new Object[]{fontBeanList, mRCV}, null);
    }

    /**
     * Body of initAdapter: builds a footer-capable adapter over the given list, which the adapter
     * and its click handlers share, attaches it, sets the footer and adds the paging listener.
     * mShowFontList and mAdapter end up pointing at the last list and adapter built, whichever
     * page that was.
     */
    @annotations.AopAnnotation(keepName = "initAdapter$$762ac259ddac3e938278bec31955804a$$AndroidAOP")
    public void initAdapter$$762ac259ddac3e938278bec31955804a$$AndroidAOP(List<FontListItemAdapterModel> fontBeanList,EnableEmptyRecycleView mRCV) {
        mShowFontList = fontBeanList;
        mRCV.checkEmptyData(fontBeanList);
        mAdapter = new SNBaseAdapterWithFooter<FontListItemAdapterModel>(mContext, com.talranex.app.common.R.layout.item_font_cloud, fontBeanList) {


                        // Records use of a downloaded font and reports it: stamps the access time,
                        // tells FontManager, stores the name as the selection and calls the
                        // listener. Selection flags are left to the caller.
                        private void updateCheckFonts(FontListItemAdapterModel fontBean, int position, String fontBeanName) {
                            fontBeanList.get(position).setAccessFileMills(System.currentTimeMillis());
                            mFontManager.setLastModifiedNew(fontBean.getName());
                            final String fontBeanPath = mFontManager.getCacheFontPath(fontBean);
                            mSelectFontName = fontBeanName;
                            Logger.d("fontBeanName:" + fontBeanName + " fontBeanPath:" + fontBeanPath + " fontBean.getAttachment():" + fontBean.getAttachment() + " mSelectFontName:" + mSelectFontName);
                            if (mCallBack != null) {
                                mCallBack.onFontSelect(fontBeanPath, fontBeanName, fontBean.isVip());
                            }

                        }

                        @Override
                        public void convertItem(SNViewHolder holder, FontListItemAdapterModel fontBean, int position) {
                            ConstraintLayout flSelect = holder.findViewById(com.talranex.app.common.R.id.fl_select);
                            ImageView ivDownLoad = holder.findViewById(com.talranex.app.common.R.id.iv_download_cloud);
                            ImageView ivSelected = holder.findViewById(com.talranex.app.common.R.id.image_select);
                            CircleProgressBar ivProgress = holder.findViewById(com.talranex.app.common.R.id.iv_download_progressbar);
                            ImageView tvFontName = holder.findViewById(com.talranex.app.common.R.id.btv_font_name);
                            ImageView image_vip = holder.findViewById(com.talranex.app.common.R.id.image_vip);
                            ImageView image_font_details = holder.findViewById(com.talranex.app.common.R.id.image_font_details);
                            ChrysanthemumView loadingProgress = holder.findViewById(com.talranex.app.common.R.id.loading_progress);

                            final String name = fontBean.getName();
                            final String code = fontBean.getCode();
                            final String image = fontBean.getImage();
                            final int id = fontBean.getId();
                            final boolean isSelected = fontBean.isSelected();
                            Logger.d("fontBeanName:" + name + "\t\tcode:" + code + "\t\timage:" + image + "\t\tid:" + id + "\t\tisSelected:" + isSelected + "\t\tprogress:" + fontBean.getProgress() + "\tfontBeanList size:" + fontBeanList.size());
                            // Loading means a download was asked for but no progress has arrived
                            // yet; the spinner takes the download icon's place.
                            if (fontBean.isLoading()) {
                                loadingProgress.setVisibility(View.VISIBLE);
                                loadingProgress.startAnimation();
                                ivDownLoad.setVisibility(View.INVISIBLE);
                            } else {
                                loadingProgress.setVisibility(View.INVISIBLE);
                                // The download icon shows only for a font that is neither
                                // downloaded nor in progress.
                                if(fontBean.isDownloadLocal()||fontBean.getProgress()>0) {
                                    ivDownLoad.setVisibility(View.INVISIBLE);
                                }else {
                                    ivDownLoad.setVisibility(View.VISIBLE);
                                }
                            }

                            if (fontBean.getHasProtocol() == 1) {
                                image_font_details.setVisibility(View.VISIBLE);
                            } else {
                                image_font_details.setVisibility(View.INVISIBLE);
                            }
                            if (fontBean.getIsVip() == 1) {
                                image_vip.setVisibility(View.VISIBLE);
                            } else {
                                image_vip.setVisibility(View.INVISIBLE);
                            }
                            // The ring shows only for partial progress, 1 to 99.
                            ivProgress.setVisibility(fontBean.getProgress() == 0 || fontBean.getProgress() == 100?View.INVISIBLE:View.VISIBLE);
                            if (ivProgress.getVisibility() == View.VISIBLE) {
                                ivProgress.setProgress(fontBean.getProgress());
                            }
                            // A blank preview image falls back to the built-in system font icon,
                            // which is how the system font row gets its picture.
                            String imageNew = image== null || image.trim().isEmpty() ? "" : image;
                            if (imageNew.isEmpty()) {
                                tvFontName.setImageResource(R.mipmap.icon_system_font);
                            } else {
                                ImageLoaderUtils.loadFontImage(mContext, imageNew, tvFontName);
                            }

                            if (name != null && name.equalsIgnoreCase("system font")) {
                                ivSelected.setVisibility(View.VISIBLE);
                            } else {
                                ivSelected.setVisibility(View.INVISIBLE);
                            }
                            // The tick follows the row's selected flag.
                            if (isSelected) {
                                ivSelected.setVisibility(View.VISIBLE);
                            } else {
                                ivSelected.setVisibility(View.INVISIBLE);
                            }
                            image_font_details.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Does nothing for fonts without a protocol, for which the
                                    // button is hidden anyway.
                                    if (fontBean != null && fontBean.getHasProtocol() == 1) {
                                        String message = fontBean.getCopyright();
                                        String secondMessage = fontBean.getProtocolLink();
                                        String secondMessageName = fontBean.getProtocolName();
                                        String fontName = fontBean.getName();

                                        Dialog dialog = new CustomTextFontWhiteDialog.Builder(mContext)
                                                .setMessage(message)
                                                .setSecondMessage(secondMessageName)
                                                .setFontName(fontName)
                                                .setCancel(new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .setSure(new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent intent = new Intent(mContext, WebViewActivity.class);
                                                        intent.putExtra("WIN_TITLE", secondMessageName);
                                                        intent.putExtra("URL", secondMessage);
                                                        mContext.startActivity(intent);
                                                    }
                                                }).build();
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.setCancelable(false);
                                        dialog.show();
                                    }


                                }
                            });
                            // Download icon tap: ignored while a download is starting or running;
                            // otherwise the row shows the spinner and the download starts against
                            // the grid's current adapter.
                            ivDownLoad.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (fontBeanList.get(position).isLoading()) {
                                        Logger.d("准备下载中不进行操作:" + fontBeanList.get(position).getId());
                                        return;
                                    }
                                    if (fontBeanList.get(position).getProgress() > 0 && fontBeanList.get(position).getProgress() < 100) {
                                        Logger.d("正在下载中不进行操作:" + fontBeanList.get(position).getProgress());

                                        return;
                                    }
                                    Logger.d("尚未下载 显示loading:" + fontBean.getAttachment());
                                    // Set before the download starts so a second tap during the
                                    // wait is ignored.
                                    fontBeanList.get(position).setLoading(true);
                                    notifyItemChanged(position);
                                    downloadFile((SNBaseAdapter<FontListItemAdapterModel>) mRCV.getAdapter(), fontBean, position, mRCV);
                                }
                            });

                            // Row tap: an already selected, starting or downloading row is
                            // ignored; a font not yet downloaded is downloaded and gets selected
                            // when that succeeds; a downloaded font is selected at once, with only
                            // the old and new rows redrawn.
                            holder.itemView.setOnClickListener(v -> {
                                if (fontBeanList.get(position).isSelected()) {
                                            Logger.d("已经选中不操作:" + fontBeanList.get(position).getProgress());
                                    return;
                                }
                                if (fontBeanList.get(position).isLoading()) {
                                    Logger.d("准备下载中不进行操作:" + fontBeanList.get(position).getId());
                                    return;
                                }
                                if (fontBeanList.get(position).getProgress() > 0 && fontBeanList.get(position).getProgress() < 100) {
                                            Logger.d("正在下载中不进行操作:" + fontBeanList.get(position).getProgress());

                                    return;
                                }
                                if (!fontBeanList.get(position).isDownloadLocal()) {
                                            Logger.d("尚未下载 显示loading:" + fontBean.getAttachment());
                                    fontBeanList.get(position).setLoading(true);
                                    notifyItemChanged(position);
                                    downloadFile((SNBaseAdapter<FontListItemAdapterModel>) mRCV.getAdapter(), fontBean, position, mRCV);
                                } else {
                                            Logger.d("下载成功直接勾选:" + fontBeanList.get(position).getProgress());
                                    updateCheckFonts(fontBean, position, name);
                                    // Clears every flag in the shared list before marking this
                                    // row, so only one row stays selected on this page.
                                    int old = clearFontSelected(fontBeanList);
                                    fontBeanList.get(position).setSelected(true);
                                    notifyItemChanged(old);
                                    notifyItemChanged(position);
                                    AigcRequestHelper.getInstance().clickNum(fontBean.getId(),3);

                                }


                            });
                        }
                    };
        // The footer follows the size of the first page. Example: 20 or more rows shows "loading",
        // 1 to 19 shows "no more data", and an empty list hides it.
        mRCV.setAdapter(mAdapter);
        if(fontBeanList.size()>= PAGE_SIZE){
            mAdapter.setFooterVisible(true);
            mAdapter.setFooterText(mContext.getString(R.string.loading));
        }else if(fontBeanList.size()>0){
            mAdapter.setFooterVisible(true);
            mAdapter.setFooterText(mContext.getString(R.string.str_no_more_data));
        }else {
            mAdapter.setFooterVisible(false);
        }

        // Paging is wired after the adapter is set, since loadNextPage finds the adapter through
        // the grid.
        setupLoadMore(mRCV);
    }


    /**
     * Builds one page's grid: full size, white background, a vertical GridLayoutManager with
     * spanCount columns, item spacing of 10dp and 2dp, and a divider. initCategory passes 1, so
     * every page is a single column.
     */
    public EnableEmptyRecycleView initMaterialContent(int spanCount) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final EnableEmptyRecycleView mRCV = new EnableEmptyRecycleView(getContext());
        mRCV.setBackgroundColor(ContextUtils.getColor(R.color.white));
        mRCV.setLayoutParams(params);
        mRCV.setLayoutManager(new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false));
        mRCV.addItemDecoration(new GridSpaceItemDecoration(spanCount, DensityUtils.dip2px(mContext, 10), DensityUtils.dip2px(mContext, 2)));
        mRCV.addItemDecoration(new SimpleDividerDecoration(mContext, LinearLayoutManager.VERTICAL, R.color.windowBackground));
        return mRCV;
    }

}

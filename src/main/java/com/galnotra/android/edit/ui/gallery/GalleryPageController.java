/*
 * Shows one bitmap from a page list at a time in a PhotoView, and switches pages when the
 * ViewPagerIndexComponent reports a new index. Call setPageList before initUI, recycle or
 * animatePageSwitch, because they dereference the list directly. On a switch, the image loaded
 * through ImageLoaderUtils comes from the component's previous position, not from the reported
 * index. A rectangle from ActionUpListener marks the edit state, and recycle frees the bitmaps,
 * which refreshPage then skips.
 */
package com.galnotra.android.edit.ui.gallery;

import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talranex.app.common.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.galnotra.android.edit.ui.crop.ActionUpListener;
import com.galnotra.android.edit.ui.pdf.ViewPagerIndexComponent;
import com.galnotra.android.edit.ui.utils.ImageLoader;

import java.util.List;

import log.Logger;

/**
 * 控制 PhotoView 与 ViewPagerIndexComponent 的交互控制器
 * 封装页面切换、动画显示与编辑状态管理
 */
public class GalleryPageController implements ActionUpListener {

    public final PhotoView photoView;       // 图片展示控件
    public final Context context;           // 上下文
    public List<Bitmap> pageList;           // 图片列表
    /**
     * Stays null until the first onActionUp, and nothing here resets it, so once it is set isEdit
     * keeps returning true.
     */
    public Rect rect;                       // 记录用户框选编辑区域
    /**
     * Starting at -1 makes any first index of 0 or more count as a forward move.
     */
    public int lastPageIndex = -1;          // 上一页索引
    public ViewPagerIndexComponent indexComponent;

    /**
     * 构造函数，绑定视图与上下文
     */
    public GalleryPageController(ViewPagerIndexComponent viewPagerIndexComponent, Context context, PhotoView photoView) {
        this.indexComponent = viewPagerIndexComponent;
        this.context = context;
        this.photoView = photoView;
    }

    /**
     * 设置图片列表
     */
    public void setPageList(List<Bitmap> pageList) {
        // The list is stored by reference and not copied, so recycle acts on the caller's bitmaps.
        this.pageList = pageList;
    }

    /**
     * 判断当前是否有编辑区域
     */
    public boolean isEdit() {
        return rect != null;
    }

    /**
     * 初始化界面与绑定页面切换监听
     */
    public void initUI() {
        // The lambda reads the pageList field on each call, so a later setPageList changes what it
        // sees. With more than one page, the direction comes from comparing with lastPageIndex:
        // going from 2 to 1 gives false, a backward slide.
        indexComponent.bindDataListAndListener(pageList, index -> {
            if (pageList.size() > 1) {
                // 判断前进或后退方向，启动动画
                animatePageSwitch(index > lastPageIndex);
                lastPageIndex = index;
            } else if (pageList.size() > indexComponent.getPreviousPos()) {
                // 单页时直接更新图片
                Bitmap bitmap = pageList.get(indexComponent.getPreviousPos());
                // With a single page no animation runs, and the bitmap at the component's previous
                // position is loaded only if that position is inside the list.
                ImageLoaderUtils.loadBitmapAutoScale(context, bitmap, photoView);
            }
        });
    }

    /**
     * 抬起手指时回调，记录编辑区域
     */
    @Override
    public void onActionUp(Rect rect) {
        this.rect = rect;
        Logger.d("onActionUp:" + rect.toString());
    }

    /**
     * 回收所有图片，释放内存
     */
    public void recycle() {
        // Bitmaps that are already recycled are skipped, so a second call does nothing more. The
        // list itself is kept, and refreshPage then ignores the recycled entries.
        if (!getPageList().isEmpty()) {
            for (Bitmap bitmap : getPageList()) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * 获取图片列表
     */
    public List<Bitmap> getPageList() {
        return pageList;
    }

    /**
     * 刷新当前页并更新数据列表
     */
    public void refreshAllPages() {
        if (pageList == null || pageList.isEmpty()) return;
        // The current page is taken from the component's previous position, and refreshPage drops
        // it if it is out of range.
        int prev = indexComponent.getPreviousPos();
        refreshPage(prev);
        indexComponent.updateDataList(pageList);
    }

    /**
     * 刷新指定页
     */
    public void refreshPage(int pos) {
        if (pageList == null || pageList.isEmpty() || pos < 0 || pos >= pageList.size()) {
            return;
        }
        Bitmap bitmap = pageList.get(pos);
        if (bitmap != null && !bitmap.isRecycled()) {
            // Null or recycled entries are skipped, so refreshing stays usable after recycle.
            ImageLoaderUtils.loadBitmapAutoScale(context, bitmap, photoView);
        }
    }

    /**
     * 启动页面切换动画
     * @param isAdd true 表示前进，false 表示后退
     */
    public final void animatePageSwitch(boolean isAdd) {
        // Only the upper bound is checked: with four pages a previous position of 3 passes, and 4
        // does nothing.
        if (pageList.size() > indexComponent.getPreviousPos()) {
            Bitmap bitmap = pageList.get(indexComponent.getPreviousPos());
            photoView.setVisibility(View.GONE);

            Animation outAnimation = AnimationUtils.loadAnimation(
                    context, isAdd ? R.anim.window_left_out : R.anim.window_right_out);
            // Both animations are forced to 300 ms, whatever duration the resource declares.
            outAnimation.setDuration(300);
            // Each setAnimation call replaces the view's animation, so the view ends up holding
            // the in animation. Forward pairs left-out with right-in, and backward does the
            // reverse.
            photoView.setAnimation(outAnimation);
            ImageLoaderUtils.loadBitmapAutoScale(context, bitmap, photoView);
            photoView.setVisibility(View.VISIBLE);

            Animation inAnimation = AnimationUtils.loadAnimation(
                    context, isAdd ? R.anim.window_right_in : R.anim.window_left_in);
            inAnimation.setDuration(300);
            photoView.setAnimation(inAnimation);
        }
    }
}

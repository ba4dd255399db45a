package com.galnotra.android.edit.ui.widget.edit;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import com.talranex.data.enums.Ribbon;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.KeyboardUtils;
import com.galnotra.android.edit.ui.bean.EditLayoutElementBorder;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.utils.BitmapUtils;
import com.galnotra.android.edit.ui.widget.DragLayout;
import com.galnotra.android.widget.tableview.TableViewLayout;
import com.galnotra.android.zhprint.manager.ViewContentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import logger.LogUtil;

/**
 * 编辑界面的view
 */
public class EditMainLayout extends RelativeLayout {
    private static final int FACTOR_COE = 10;
    /**
     * 当前被点击的外层容器
     */
    public DragLayout checkView;
    /**
     * 所有元素数据的集合
     */
    public ArrayList<ViewParamsBean> mViewParamList;

    /**
     * 所有元素视图的集合，和mViewParamList一一对应
     */
    public List<View> mViewList;

    /**
     * 绑定类似document 根布局的那一层布局  以上布局便是在这一层中创建的
     */
    public RelativeLayout mEditLayout;

    /**
     * 批量选择时，选中的视图与其外围容器的对应关系
     */
    protected HashMap<View, DragLayout> mCheckViewMap = new HashMap<>();

    /**
     * 用于画选中元素的边框
     */
    private EditLayoutElementBorder mElementBorder;

    /**
     * 编辑的纸张属性
     */
    private PaperInfo mPaperInfo;

    /**
     * 是否为多选的类型
     */
    private boolean isMultipleChoiceType;
    private Context mContext;
    public OnEditRecordListener onEditRecordListener;
    public OnVipResourceChangeListener onVipResourceCallback;

    /**
     * 锁定元素边界判断时上一次记录的时间
     */
    private static long lastMoveTime;
    /**
     * 连续纸长度改变的监听
     */
    private OnContinuousSizeChangeListener onContinuousSizeChangeListener;

    /**
     * 是否拥有VIP资源
     */
    private boolean hasVipResource = false;

    /**
     * 编辑界面一些公共逻辑层
     */
    private ViewContentManager mEditViewHelper;

    public float mPaperW, mPaperH;
    public float mPrintW, mPrintH;
    public float mPaperX, mPaperY;
    public float mPrintX, mPrintY;
    public float mPaperMaxLength, mPaperMinLength;

    private OnCancelMultiMode onCancelMultiMode;

    public interface OnCancelMultiMode {
        void onCancelMulti();
    }

    /**
     * 连续纸时初始长度改变的监听
     */
    public interface OnContinuousSizeChangeListener {
        void onSizeChange(float newLength);
    }

    /**
     * 数据发生变化，且有变化的元素为VIP资源时
     */
    public void checkVipData() {

        boolean hasVip = false;

        if (mViewParamList != null && mViewParamList.size() > 0) {
            for (ViewParamsBean bean : mViewParamList) {
                if (bean.isVip()) {
                    hasVip = true;
                    break;
                }
            }
        }

        if (hasVip != hasVipResource) {
            hasVipResource = hasVip;
            if (onVipResourceCallback != null) {
                onVipResourceCallback.onVipResourceChange(hasVip);
            }
        }
    }

    public interface OnVipResourceChangeListener {
        void onVipResourceChange(boolean isVip);
    }

    /**
     * 连续纸模式下根据元素边界调整纸张长度
     */
    public void checkViewInParentEdge() {

        // Continues when mPaperInfo is null, so the later mPaperInfo.isHorizontalDirection() and
        // getContinuousMinPrintLength() calls assume it has been set before continuous mode is
        // checked.
        if (mPaperInfo != null && !mPaperInfo.isEditOnContinuousMode()) {
            return;
        }

        // In multi-select mode the length is never adjusted here; only a single current element or
        // the no-selection pass below can change it.
        if (isMultipleChoiceType) {
            return;
        }

        if (isNowView()) {
            // 锁定的元素不参与边界判断
            if (getNowParams().isLock()) {
                long nowTime = System.currentTimeMillis();
                // The 3000 ms window only refreshes lastMoveTime; a locked element never changes
                // the paper length. lastMoveTime is static, so every instance shares it.
                if (nowTime - lastMoveTime > 3000) {
                    lastMoveTime = nowTime;
                }
                return;
            }
            ViewParamsBean nowParams = getNowParams();
            // 移动后的x和y
            float e_x = nowParams.getX();
            float e_y = nowParams.getY();
            float e_width = nowParams.getWidth();
            float e_height = nowParams.getHeight();

            float e_endX = FloatMath.add(e_x, e_width);
            float e_endY = FloatMath.add(e_y, e_height);

            EditShowLayout editShowLayout = getEditShowLayout();

            // 纸张起点加上最小长度和最大长度得到的边界
            float paperMinEndX = FloatMath.add(mPaperX, mPaperMinLength);
            float paperMaxEndX = FloatMath.add(mPaperX, mPaperMaxLength);

            float paperMinEndY = FloatMath.add(mPaperY, mPaperMinLength);
            float paperMaxEndY = FloatMath.add(mPaperY, mPaperMaxLength);

            LogUtil.d("EditMainLayout 判断前各参数：  paramsY:" + e_y + " paramsEndY:" + e_endY + " mPaperY:" + mPaperY
                    + " paperMinEndY:" + paperMinEndY + " paperMaxEndY:" + paperMaxEndY);
            // The right and bottom edge of every element except the one being moved, so the moved
            // element only grows the paper when it sticks out past all others.
            Pair<Float, Float> bottomRight = getBorderRightAndBottomWithoutNowParams(nowParams);

            float widthRight = bottomRight.first;
            float heightRight = bottomRight.second;

            boolean isHorizontal = mPaperInfo.isHorizontalDirection();
            if (isHorizontal) {
                // Half the paper-minus-print width is added to the growth so the margin on the far
                // side matches the near side. Example: paper 60, print 50, margin 5, so growing by
                // 20 asks the ruler for 25.
                float differHeight = FloatMath.subtract(mPaperW, mPrintW);  //纸张与打印区域的宽度差
                float surplusDistance = 0; //宽度差的一半
                if (differHeight > 0) {
                    surplusDistance = FloatMath.divide(differHeight, 2.0F);
                }

                // 要判断 最右侧边界是否在节点外 需移动
                if (e_endX > paperMinEndX) {
                    LogUtil.d("EditMainLayout 判断条件1：");
                    float increaseWidth = 0f;
                    // Past the maximum end the growth is capped at max minus min length, so the
                    // paper never exceeds mPaperMaxLength however far the element is dragged.
                    if (e_endX > paperMaxEndX) {
                        // 右侧边界超过最大边界   计算增加的宽度
                        increaseWidth = FloatMath.subtract(paperMaxEndX, paperMinEndX);
                    } else if (e_endX > widthRight) {
                        // 右侧边界在可用范围内且超过其他元素的边界  计算增加的宽度
                        increaseWidth = FloatMath.subtract(e_endX, paperMinEndX);
                    }
                    // Zero growth means the element is inside the max bound but not past the other
                    // elements, so the others already set the length and nothing is sent.
                    if (increaseWidth > 0) {
                        //处理加长的宽度
                        Pair pair = editShowLayout.calculateWidthByRuler(increaseWidth + surplusDistance);
                        Float newWidth = (Float) pair.first;
                        // The listener gets the ruler's integer value, not newWidth; the view and
                        // the listener may therefore use different units.
                        Integer maxValue = (Integer) pair.second;
                        if (newWidth > 0) {
                            LogUtil.d("EditMainLayout 需要扩展的宽度是：" + newWidth);
                            handleWidthIncrease(newWidth);
                        }
                        if (onContinuousSizeChangeListener != null) {
                            onContinuousSizeChangeListener.onSizeChange(maxValue);
                        }
                    }
                } else {
                    LogUtil.d("EditMainLayout 判断条件2：");
                    // 判断最右边是否在打印区域的边界值内
                    if (paperMinEndX <= widthRight) {
                        LogUtil.d("EditMainLayout 判断条件2：无需变动");
                    } else {
                        float minPrintLength = mPaperInfo.getContinuousMinPrintLength();
                        ViewContentManager editViewHelper = ViewContentManager.getInstance(mContext);
                        float minMMWidth = editViewHelper.calculateMMValue(minPrintLength);
                        // Here the element is inside the minimum length and nothing else sticks
                        // out, so the paper shrinks back: to the minimum print length, or to the
                        // element size plus the margin difference when that is larger.
                        float minCorrectWidth = e_width + differHeight;
                        if (minMMWidth < minCorrectWidth) {
                            // Rounded up so the converted length is never shorter than the element
                            // plus margins.
                            float maxValue = (int) Math.ceil(editViewHelper.calculatePxValue(minCorrectWidth));
                            changeViewFormSize(maxValue);
                            if (onContinuousSizeChangeListener != null) {
                                onContinuousSizeChangeListener.onSizeChange(maxValue);
                            }
                        } else {
                            changeViewFormSize(minPrintLength);
                            if (onContinuousSizeChangeListener != null) {
                                onContinuousSizeChangeListener.onSizeChange(minPrintLength);
                            }
                        }
                        LogUtil.d("EditMainLayout 判断条件2：改动-->" + minPrintLength);
                    }
                }
            } else {
                // 判断底部边界  纸张长度使用
                float differWidth = FloatMath.subtract(mPaperH, mPrintH);  //纸张与打印区域的高度差
                float surplusDistance = 0; //高度差的一半
                if (differWidth > 0) {
                    surplusDistance = FloatMath.divide(differWidth, 2.0F);
                }
                if (e_endY > paperMinEndY) {
                    LogUtil.d("EditMainLayout 判断条件1：视图y大于纸张的最小y，准备开始增长高度");
                    float increaseHeight = 0f;
                    // Same as the horizontal branch, but on the paper's height, for vertical
                    // paper.
                    if (e_endY > paperMaxEndY) {
                        // 底边超过最大边界   直接获取最大高度
                        increaseHeight = FloatMath.subtract(paperMaxEndY, paperMinEndY);
                    } else if (e_endY > heightRight) {
                        // 底边在可用范围内且超过其他元素的边界  计算增加的高度
                        increaseHeight = FloatMath.subtract(e_endY, paperMinEndY);
                    }
                    if (increaseHeight > 0) {
                        //处理加长的高度
                        Pair pair = editShowLayout.calculateHeightByRuler(increaseHeight + surplusDistance);
                        Float newHeight = (Float) pair.first;
                        Integer maxValue = (Integer) pair.second;
                        if (newHeight > 0) {
                            LogUtil.d("EditMainLayout 需要扩展的高度是：" + newHeight);
                            handleHeightIncrease(newHeight);
                        }
                        if (onContinuousSizeChangeListener != null) {
                            onContinuousSizeChangeListener.onSizeChange(maxValue);
                        }
                    }
                } else {
                    LogUtil.d("EditMainLayout 判断条件2：视图y小于等于纸张的最小y");
                    // 判断最底边是否在打印区域的边界值内
                    if (paperMinEndY <= heightRight) {
                        LogUtil.d("EditMainLayout 判断条件2：无需变动");
                    } else {
                        float minPrintLength = mPaperInfo.getContinuousMinPrintLength();
                        ViewContentManager editViewHelper = ViewContentManager.getInstance(mContext);
                        float minMMHeight = editViewHelper.calculateMMValue(minPrintLength);
                        // The vertical counterpart of the horizontal shrink back to the minimum
                        // print length or to the element height plus the margin difference.
                        float minCorrectHeight = e_height + differWidth;
                        if (minMMHeight < minCorrectHeight) {
                            float maxValue = (int) Math.ceil(editViewHelper.calculatePxValue(minCorrectHeight));
                            changeViewFormSize(maxValue);
                            if (onContinuousSizeChangeListener != null) {
                                onContinuousSizeChangeListener.onSizeChange(maxValue);
                            }
                        } else {
                            changeViewFormSize(minPrintLength);
                            if (onContinuousSizeChangeListener != null) {
                                onContinuousSizeChangeListener.onSizeChange(minPrintLength);
                            }
                        }
                        LogUtil.d("EditMainLayout 判断条件2：小于最小高度时设置为最小高度-->" + minPrintLength);
                    }
                }
            }
        } else {
            getCheckViewIndex();
            ArrayList<ViewParamsBean> checkDataList = getListViewParams();
            // A size is never negative, so this return never happens; an empty list falls through
            // to the minimum-length reset below.
            if (checkDataList.size() < 0) {
                return;
            }

            // 没有元素时恢复为最小打印长度
            if (checkDataList.size() == 0) {
                float minPrintLength = mPaperInfo.getContinuousMinPrintLength();
                changeViewFormSize(minPrintLength);
                if (onContinuousSizeChangeListener != null) {
                    onContinuousSizeChangeListener.onSizeChange(minPrintLength);
                }
            } else {
                Pair<Float, Float> bottomRight = getBorderRightAndBottom();
                // 所有元素的最右侧和最底部边界
                float bladeX = bottomRight.first;
                float bladeY = bottomRight.second;

                ViewContentManager editViewHelper = ViewContentManager.getInstance(mContext);
                float paperX = mPrintX;
                float paperY = mPrintY;
                float paperWidth = mPrintW;
                float paperHeight = mPrintH;
                // 打印区域的结束位置
                float paperLastX = FloatMath.add(paperX, paperWidth);
                float paperLastY = FloatMath.add(paperY, paperHeight);

                boolean isHorizontal = mPaperInfo.isHorizontalDirection();
                if (isHorizontal) {
                    // 纸张x轴方向
                    if (Math.abs(FloatMath.subtract(paperLastX, bladeX)) > FACTOR_COE) {
                        // 元素最右侧边界加上纸张与打印区域宽度差的一半
                        float differHeight = FloatMath.subtract(mPaperW, mPrintW);  //纸张与打印区域的宽度差
                        float surplusDistance = 0; //宽度差的一半
                        if (differHeight > 0) {
                            surplusDistance = FloatMath.divide(differHeight, 2.0F);
                        }
                        bladeX = FloatMath.add(bladeX, surplusDistance);
                        // The new length is measured from the paper origin, not the print origin,
                        // because bladeX already includes the far-side margin.
                        float bitPx4 = editViewHelper.calculatePxValue(FloatMath.subtract(bladeX, mPaperX));
                        // 这里也需要 向上取整
                        bitPx4 = (int) Math.ceil(bitPx4);
                        changeViewFormSize(bitPx4);
                        if (onContinuousSizeChangeListener != null) {
                            onContinuousSizeChangeListener.onSizeChange((bitPx4));
                        }
                    }
                } else {
                    // 纸张y轴方向
                    if (Math.abs(FloatMath.subtract(paperLastY, bladeY)) > FACTOR_COE) {
                        // 元素最底部边界加上纸张与打印区域高度差的一半
                        float differHeight = FloatMath.subtract(mPaperH, mPrintH);  //纸张与打印区域的高度差
                        float surplusDistance = 0; //高度差的一半
                        if (differHeight > 0) {
                            surplusDistance = FloatMath.divide(differHeight, 2.0F);
                        }
                        bladeY = FloatMath.add(bladeY, surplusDistance);
                        float bitPx4Height = editViewHelper.calculatePxValue(FloatMath.subtract(bladeY, mPaperY));
                        // 这里也需要 向上取整
                        bitPx4Height = (int) Math.ceil(bitPx4Height);
                        changeViewFormSize(bitPx4Height);
                        if (onContinuousSizeChangeListener != null) {
                            onContinuousSizeChangeListener.onSizeChange((bitPx4Height));
                        }
                    }
                }
            }
        }
    }

    /**
     * 清空所有选中的状态
     */
    public void clearAllChoiceView() {
        unNowView();
        // Assumes mViewParamList is non-null; only the choice flags are reset here, the elements
        // stay in the list.
        for (int i = 0; i < mViewParamList.size(); i++) {
            mViewParamList.get(i).setChoice(false);
        }
        clearMultChooseViewList();
    }

    /**
     * 清空选择元素
     */
    public void clearChoseView() {
        if (null != checkView) {
            mEditLayout.removeView(checkView);
        }
        LogUtil.d("EditMainLayout clearChoseView");

        // 去除掉选中的索引值
        this.setCheckViewIndex(-1);
        // The iterator's remove is used so chosen items can be dropped while the list is being
        // walked without a ConcurrentModificationException.
        if (mViewParamList != null && mViewParamList.size() > 0) {
            Iterator<ViewParamsBean> iterator = mViewParamList.iterator();
            while (iterator.hasNext()) {
                ViewParamsBean paramsBean = iterator.next();
                if (paramsBean.isChoice()) {
                    iterator.remove();
                }
            }
        }
        // 同时清空选中元素遮罩
        if (mCheckViewMap.size() > 0) {
            Iterator<Map.Entry<View, DragLayout>> iterator1 = mCheckViewMap.entrySet().iterator();
            while (iterator1.hasNext()) {
                Map.Entry<View, DragLayout> next = iterator1.next();
                View key = next.getKey();
                DragLayout value = next.getValue();
                // mViewList and mViewParamList are kept index for index, so the view is removed
                // through removeViewFormList before its entry is dropped from the map.
                if (mViewList.contains(key)) {
                    removeViewFormList(key);
                }
                // The entry is removed through the iterator before the other removals for the same
                // reason, keeping the walk over mCheckViewMap valid.
                iterator1.remove();
                removeViewFromChooseList(key);
                mEditLayout.removeView(key);
                mEditLayout.removeView(value);
            }
        }
        // 记录一下用户操作
        onEditRecordListener.onEdit();

    }

    /**
     * 清空界面所有的布局
     */
    public void clearView() {
        // 清空所有的数据  ，所有添加的view，清空记录
        if (null != checkView) {
            mEditLayout.removeView(checkView);
        }
        removeAllDragView();
        clearMultChooseViewList();

        // 清空之前保存的数据
        mViewParamList.clear();
        // The lists are replaced, not only cleared, so outside code still holding the old lists
        // keeps its own copies.
        mViewParamList = null;
        mViewParamList = new ArrayList<>();
        // 布局
        mViewList.clear();
        mViewList = null;
        mViewList = new ArrayList<>();
        mEditLayout.removeAllViews();
        setCheckViewIndex(-1);
        // Run last so the VIP state is compared against the empty list and a change to "no VIP" is
        // reported.
        checkVipData();
    }

    /**
     * 清空一切，等同于点空白处
     */
    public void clearAllStatus() {
        unNowView();
        // 外部清空一下当前的选择了
        if (isMultipleChoiceType()) {
            if (onCancelMultiMode != null) {
                onCancelMultiMode.onCancelMulti();
            }
        }
        setMultipleChoiceType(false);
        // 去除掉所有的拖动框
        removeAllDragView();
        resetMenuComponent();
        KeyboardUtils.hideSoftInput(mEditLayout);
        // 同时清除掉多选集合的数据
        clearMultChooseViewList();
    }

    /**
     * 清空所有的边框
     */
    public void clearBorder() {
        mElementBorder.clear();
    }

    // 是否包含时间控件
    public boolean containsTime() {
        boolean result = false;
        for (int i = 0; i < mViewParamList.size(); i++) {
            ViewParamsBean paramsBean = mViewParamList.get(i);
            int viewType = paramsBean.getViewType();
            if (viewType == Ribbon.Time.getValue()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 复制选中的元素
     */
    public void copyCheckView() {
        if (mCheckViewMap.size() > 0) {
            // Working on a filtered copy lets mCheckViewMap and the multi-select list be cleared
            // before the new copies are made and selected.
            Map<View, DragLayout> clone = BitmapUtils.filterAndCollect(mCheckViewMap, mViewList);
            mCheckViewMap.clear();
            clearMultChooseViewList();
            DragLayout checkView;
            int size = clone.size();
            // The concurrent map allows iterator.remove while createViewWithParams and the
            // selection calls run during the walk.
            ConcurrentHashMap<View, DragLayout> viewDragLayoutConcurrentHashMap = new ConcurrentHashMap<>(clone);

            Iterator<Map.Entry<View, DragLayout>> iterator = viewDragLayoutConcurrentHashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<View, DragLayout> next = iterator.next();
                View child = next.getKey();
                checkView = next.getValue();
                int index = mViewList.indexOf(child);
                LogUtil.d("copyCheckView 选中的视图在旧数组的角标：" + index);
                // The index comes from mViewList and is used on mViewParamList, which only works
                // while the two lists stay aligned; filterAndCollect is expected to keep only
                // children found in mViewList.
                ViewParamsBean checkViewParams = (ViewParamsBean) mViewParamList.get(index);

                ViewParamsBean newViewParams = copyViewParmasBean(checkViewParams);
                // 设置viewTag 为新的主键ID
                newViewParams.setViewTag(getTag());
                createViewWithParams(newViewParams);
                mEditLayout.removeView(checkView);
                // 将原来的取消默认选中
                checkViewParams.setChoice(false);
                iterator.remove();
                // 将选中状态改为新的元素
                int viewType = newViewParams.getViewType();
                // Frame elements are selected as the first view and all others as the last, which
                // suggests new frames are placed at the start of the list.
                if (viewType == Ribbon.Frame.getValue()) {
                    setCheckFirstView();
                } else {
                    setCheckLastView();
                }
                if (child instanceof TableViewLayout) {
                    ((TableViewLayout) child).onItemSelected(false);
                    dismissTableTextInputDialog();
                }
                // The menu is shown only when one element was copied; in a multi-copy no single
                // element's menu applies.
                if (size == 1) {
                    showMenuFormViewType(viewType);
                }
            }
        }
    }

    public ViewParamsBean createViewParamsFromViewType(int viewType, String imagePath, boolean isVip) {
        // An empty string is sent as the content, so elements created by type alone start with no
        // text.
        return createViewParamsFromViewTypeWithContent(viewType, "", imagePath, isVip);
    }

    public ViewParamsBean createViewParamsFromViewTypeWithContent(int viewType, String contentText, String imagePath,
            boolean isVip) {
        return mEditViewHelper.createViewParamsFromViewTypeWithContent(viewType, contentText, imagePath, mPrintX,
                mPrintY, mPrintW, mPaperInfo.isEditOnContinuousMode(), isVip);
    }
}

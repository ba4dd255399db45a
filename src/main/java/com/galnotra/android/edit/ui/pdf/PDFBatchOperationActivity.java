/*
 * Lets the user pick one label-sheet layout and cuts the incoming page bitmaps into one bitmap per
 * label for that layout. Pages arrive as binder extras under "pdf_bitmap_key" plus an index, with
 * the count in "pdf_bitmap_size". One selected index picks the row in the string-array list, the
 * preview in resId and the geometry in PaperTableMarginBean.list at once. Confirming splits on a
 * background executor, stopping at 100 pieces. The main thread then saves the index and returns
 * the pieces through the launching intent, keyed the same way.
 */
package com.galnotra.android.edit.ui.pdf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.app.common.R;
import com.talranex.data.BitmapBinder;
import com.talranex.data.PaperTableMarginBean;
import com.talranex.data.SelectedItem;
import com.talranex.uitils.AppExecutors;
import com.talranex.uitils.PreferenceStore;
import com.galnotra.android.base_lib.print.util.DisplayUnits;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.umeng.UmengDocumentPrintReportUtils;
import com.galnotra.android.edit.ui.utils.ClickConstants;
import com.galnotra.android.edit.ui.utils.BitmapUtils;
import com.galnotra.android.edit.ui.utils.ImageSplitUtils;
import com.galnotra.android.edit.ui.view.RatioImageView;
import com.galnotra.android.edit.ui.widget.RecycleViewDivider;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.annotation.TypeId;

import com.galnotra.android.edit.ui.utils.LogUtils;

@TypeId(ClickConstants.DOCUMENT_BATCH_ACTIVITY_STATISTIC_KEY)
public class PDFBatchOperationActivity extends BaseActivity {

    /**
     * Rows behind the adapter, one per layout name; after initView exactly one row is checked.
     */
    private final List<SelectedItem> list = new ArrayList<>();
    /**
     * Page bitmaps taken from the intent; missing or recycled ones are skipped, so this can be
     * shorter than "pdf_bitmap_size".
     */
    private List<Bitmap> bitmapList;
    /**
     * Layout geometry read at selectedPosition, so its order has to line up with list and resId.
     */
    List<PaperTableMarginBean> listPaper;

    RecyclerView recyclerView;
    RatioImageView preview;

    private BaseQuickAdapter<SelectedItem, BaseViewHolder> adapter;
    /**
     * Shared index into list, resId and listPaper; it is restored from preferences in initView but
     * written back only after a split finishes.
     */
    private int selectedPosition = 0;

    private final AppExecutors appExecutors = new AppExecutors();

    /**
     * Preview images, one per layout, looked up by the same index as the list rows and the
     * geometry beans.
     */
    public Integer[] resId = {
            com.talranex.resources.R.mipmap.pdf_6_ltl_3inchx1_3inch,
            com.talranex.resources.R.mipmap.pdf_21_63_5x38_1,
            com.talranex.resources.R.mipmap.pdf_24_63_5x33_9,
            com.talranex.resources.R.mipmap.pdf_24_64_6x33_8,
            com.talranex.resources.R.mipmap.pdf_24_66x33_9,
            com.talranex.resources.R.mipmap.pdf_24_66x35,
            com.talranex.resources.R.mipmap.pdf_24_70x36,
            com.talranex.resources.R.mipmap.pdf_24_70x37,
            com.talranex.resources.R.mipmap.pdf_27_63_5x29_6,
            com.talranex.resources.R.mipmap.pdf_30_1inchx2_5_8inch,
            com.talranex.resources.R.mipmap.pdf_40_52_5x29_7,
            com.talranex.resources.R.mipmap.pdf_44_48_5x25_4
    };

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_pdf_split);
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_pdf_batch_operation;
    }

    @Override
    public String initRightText() {
        return getString(com.talranex.resources.R.string.str_sure);
    }

    @Override
    public void initView() {
        // 获取PDF切割的图片
        getData();
        // 初始化控件
        recyclerView = findViewById(R.id.recyclerview);
        preview = findViewById(R.id.iv_preview);
        // 拆分规格名称列表
        String[] items = getResources().getStringArray(com.talranex.resources.R.array.stand_label_batch);
        // 上一次选中的位置
        selectedPosition = PreferenceStore.getInstance().getInt("batch_splite_position", 0);
        // 如果上一次选中的位置大于了碎纸区域列表，则选中最后一项
        while (selectedPosition >= items.length) {
            // Steps back one at a time, so a saved index of 13 with 12 names ends at 11, the last
            // entry.
            LogUtils.w("兼容拆分索引:" + (selectedPosition));
            --selectedPosition;
        }
        for (String item : items) {
            // Every row starts unchecked; the restored row is checked right after.
            list.add(new SelectedItem(item, false));
        }
        list.get(selectedPosition).setChecked(true);

        initAdapter();

        // 初始化碎纸预览视图
        listPaper = PaperTableMarginBean.list;
        // The preview opens on the restored layout, using the same index as the checked row.
        preview.setImageResource(resId[selectedPosition]);
    }

    /**
     * Rebuilds the page list from the count extra and one binder per index, keeping only bitmaps
     * that exist and are not recycled.
     */
    private void getData() {
        final Intent intent = getIntent();
        final int pageSize = intent.getIntExtra("pdf_bitmap_size", 0);
        LogUtils.d("pageSize:" + pageSize);
        bitmapList = new ArrayList<>(pageSize);
        for (int index = 0; index < pageSize; index++) {
            final String key = "pdf_bitmap_key" + index;
            BitmapBinder bitmapBinder = (BitmapBinder) getIntent().getExtras().getBinder(key);
            if (bitmapBinder != null && bitmapBinder.getBitmap() != null
                    && !bitmapBinder.getBitmap().isRecycled()) {
                bitmapList.add(bitmapBinder.getBitmap());
            }
        }
    }

    private void initAdapter() {
        adapter = new BaseQuickAdapter<SelectedItem, BaseViewHolder>(
                R.layout.item_pdf_batch, list) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder,
                                SelectedItem item) {
                BaseTextView tv_text = baseViewHolder.getView(R.id.tv_text);
                tv_text.setText(item.getItem());
                AppCompatImageView label = baseViewHolder.getView(R.id.label_checked);
                // The check mark shows only on the row whose item is checked, so the click handler
                // must clear the others before rebinding.
                label.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
            }
        };
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft);
        adapter.setUseEmpty(false);
        RecycleViewDivider divider = new RecycleViewDivider(mContext,
                0, R.drawable.decoration_divider);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Unchecks all rows, checks the clicked one and rebinds every row, then swaps the preview
        // and moves selectedPosition; the preference is left unchanged until a split completes.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            for (int index = 0; index < list.size(); index++) {
                list.get(index).setChecked(false);
            }
            list.get(position).setChecked(true);
            quickAdapter.notifyDataSetChanged();
            preview.setImageResource(resId[position]);
            selectedPosition = position;
            LogUtils.d(listPaper.get(selectedPosition).toString());
        });
    }

    @Override
    public void onHandleRightEvent() {
        super.onHandleRightEvent();
        splitPDF();
        // The statistic is reported as soon as the split starts, before the background work ends.
        UmengDocumentPrintReportUtils.getInstance().setOperaAreaSplit(selectedPosition);
    }

    private void splitPDF() {
        // 显示保存 dialog
        showMessageDialog();
        // 异步拆分碎纸
        appExecutors.getNetworkIO().execute(() -> {
            // The bean is read on the worker thread, so it uses whatever selectedPosition holds
            // when the task runs.
            final PaperTableMarginBean bean = listPaper.get(selectedPosition);
            LogUtils.d(bean.toString());
            // 返回bitmap
            List<Bitmap> rectList = new ArrayList<>();
            for (Bitmap pdfBitmap : bitmapList) {
                int width = bean.getPaperWidth();
                int height = bean.getPaperHeight();
                // Converts the sheet size from millimetres to pixels, and the page is then
                // stretched to exactly that size so the label rectangles taken from the bean fall
                // on the scaled image.
                float horizontal = DisplayUnits.mmToPx(mContext, width);
                float portrait = DisplayUnits.mmToPx(mContext, height);
                // 按纸张尺寸拉伸bitmap
                Bitmap zoomImage = BitmapUtils.zoomImg(pdfBitmap,
                        (int) horizontal, (int) portrait);

                LogUtils.d("width:" + width, "height:" + height,
                        "horizontal:" + horizontal, "portrait:" + portrait,
                        "原始 width:" + pdfBitmap.getWidth(), "原始 height:" + pdfBitmap.getHeight(),
                        "zoomImage width:" + zoomImage.getWidth(), "zoomImage height:" + zoomImage.getHeight()
                );
                // 切割碎纸，并添加到list
                if (rectList.size() >= 100) {
                    // Stops before cutting another page once 100 pieces are collected.
                    break;
                }// 切图
                // Appends every piece cut from this page, which can push the total past 100.
                rectList.addAll(ImageSplitUtils.getRect(mContext, zoomImage, bean));
                // 数据边界纠正
                if (rectList.size() > 100) {
                    List<Bitmap> toList;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        toList = rectList.stream()
                                .skip(0)
                                .limit(100)
                                .collect(Collectors.toList());
                    } else {
                        toList = new ArrayList<>();
                        for (int index = 0; index < Math.min(100, rectList.size()); index++) {
                            toList.add(rectList.get(index));
                        }
                    }
                    rectList.clear();
                    rectList.addAll(toList);
                    break;
                } else if (rectList.size() == 100) {
                    break;
                }
            }

            // The dialog, the preference write and the result are all posted to the main thread.
            appExecutors.getMainThread().execute(() -> {
                showSuccessMessageDialog(getString(com.talranex.resources.R.string.str_save_success));
                LogUtils.d("裁剪相应PDF  Size:" + rectList.size());
                // 保存选中位置到PreferenceStore
                PreferenceStore.getInstance().put("batch_splite_position", selectedPosition);
                // Reuses the launching intent. The new count replaces the old one and each new
                // index key overwrites its old binder, so readers must go by "pdf_bitmap_size".
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                intent.putExtra("pdf_bitmap_size", rectList.size());
                for (int index = 0; index < rectList.size(); index++) {
                    final String key = "pdf_bitmap_key" + index;
                    bundle.putBinder(key, new BitmapBinder(rectList.get(index)));
                }
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            });

        });

    }
}

/*
 * Builds the bottom adjustment panel for a PDF page image. A tab row switches between a horizontal
 * filter list and a pair of brightness and contrast sliders, each running 0 to 100. The fields
 * brightness, contrast and imageMode are written by the sliders, the step buttons and the filter
 * list. Every change is sent to the single ImageProcessListener as the triple (brightness,
 * contrast, imageMode). Callers that change values through the setters must then call updateViews
 * to bring the widgets in line and notify the listener.
 */
package com.galnotra.android.edit.ui.pdf;

import log.Logger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.app.common.R;
import com.galnotra.android.edit.ui.bean.ThemeBean;
import com.galnotra.android.edit.ui.umeng.UmengDocumentPrintReportUtils;
import com.galnotra.android.edit.ui.view.IndicatorSeekBar;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.galnotra.android.edit.ui.utils.ImageLoader;

public class PdfAdjustPanelComponent implements View.OnClickListener {
    public final LayoutInflater inflater;
    public final ViewGroup container;
    public final Context context;
    public final View rootView;
    public final TextView filterTab;
    public final TextView whirlingTab;

    public final RecyclerView recyclerView;
    public final RelativeLayout whirlingBar;
    public final IndicatorSeekBar contrastSeekBar;
    public final IndicatorSeekBar brightnessSeekBar;
    /**
     * Filter entries in display order; an entry's index is the imageMode it selects, and the
     * adapter shows this same list.
     */
    public List<ThemeBean> themes = new ArrayList<>();
    public PdfAdjustPanelComponent.FilterAdapter filterAdapter;

    // 图像处理参数
    public int imageMode = 0;
    /**
     * Brightness and contrast start at the middle of the 0 to 100 slider range, and imageMode 0
     * selects the first filter.
     */
    public int brightness = 50;
    public int contrast = 50;

    /**
     * 获取图像处理参数
     *
     * @return 亮度、对比度、图像模式
     */
    public int[] getImageProcessingResult() {
        int[] params = new int[3];
        params[0] = brightness;
        params[1] = contrast;
        params[2] = imageMode;
        return params;
    }

    public interface ImageProcessListener {
        void onImageProcess(int brightness, int contrast, int imageMode);
    }

    /**
     * Called without a null check on every notifying path, so it has to be set before the user can
     * touch any control or updateViews runs.
     */
    public PdfAdjustPanelComponent.ImageProcessListener listener;

    public void setListener(PdfAdjustPanelComponent.ImageProcessListener listener) {
        this.listener = listener;
    }

    public PdfAdjustPanelComponent.ImageProcessListener getListener() {
        return listener;
    }

    public View getComponent() {
        return rootView;
    }

    /**
     * Order matters here: views are looked up, the four step buttons are routed to onClick, and
     * the root is added to container. Only then are the sliders and the filter list initialised
     * from the current field values.
     */
    public PdfAdjustPanelComponent(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        this.inflater = LayoutInflater.from(context);

        rootView = inflater.inflate(R.layout.item_crop_pdf_bottom, null);
        recyclerView = rootView.findViewById(R.id.recyclerView_theme_filter);
        whirlingBar = rootView.findViewById(R.id.menu_bar_item_whirling);
        filterTab = rootView.findViewById(R.id.crop_filter);
        whirlingTab = rootView.findViewById(R.id.crop_whirling);
        contrastSeekBar = rootView.findViewById(R.id.contrastRatioSeekBar);
        brightnessSeekBar = rootView.findViewById(R.id.brightnessSeekBar);

        rootView.findViewById(R.id.iv_brightness_space_sub).setOnClickListener(this);
        rootView.findViewById(R.id.iv_brightness_space_add).setOnClickListener(this);
        rootView.findViewById(R.id.iv_ratio_space_sub).setOnClickListener(this);
        rootView.findViewById(R.id.iv_ratio_space_add).setOnClickListener(this);

        container.addView(rootView);

        initControls();
        initFilterList();
    }

    /**
     * Stores the value only; the slider keeps its old position until updateViews runs.
     */
    public void setContrastValue(int mContrastValue) {
        this.contrast = mContrastValue;
    }

    public void setBrightnessValue(int mBrightnessValue) {
        this.brightness = mBrightnessValue;
    }

    /**
     * The panel starts with the filter tab selected, and tab clicks swap which section is shown.
     */
    public final void initControls() {
        filterTab.setSelected(true);
        whirlingTab.setSelected(false);
        filterTab.setOnClickListener(this::showFilterPanel);
        whirlingTab.setOnClickListener(this::showWhirlingPanel);
        // 对比度滑块
        contrastSeekBar.setMax(100);
        contrastSeekBar.setMinValue(0);
        // The progress is set before the change listener is attached, so this initial value is not
        // reported to the listener.
        contrastSeekBar.setProgress(contrast);
        contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                contrast = progress;
                // Equivalent to !fromUser || imageMode == 0. Programmatic changes from the step
                // buttons or updateViews always notify, while a drag notifies on every step only
                // in mode 0. In any other mode a drag is reported once, on release, in
                // onStopTrackingTouch. For example, dragging contrast from 50 to 60 in mode 2
                // gives a single listener call with contrast 60.
                if ((fromUser & imageMode == 0) | !fromUser) {
                    listener.onImageProcess(brightness, contrast, imageMode);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Logger.d("onStopTrackingTouch progress:" + seekBar.getProgress());
                // Mode 0 drags were already reported step by step, so only other modes notify
                // here.
                if (imageMode > 0) {
                    listener.onImageProcess(brightness, contrast, imageMode);
                }
                // Sends both final slider positions to the report utility, whichever slider was
                // released.
                UmengDocumentPrintReportUtils.getInstance().setOperaAreaAdjust(contrastSeekBar.getProgress(), brightnessSeekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
        });

        // 亮度滑块
        brightnessSeekBar.setMax(100);
        brightnessSeekBar.setMinValue(0);
        brightnessSeekBar.setProgress(brightness);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                brightness = progress;
                // Follows the same notify rule as the contrast slider, so in a mode other than 0 a
                // drag reaches the listener only on release.
                if ((fromUser & imageMode == 0) | !fromUser) {
                    listener.onImageProcess(brightness, contrast, imageMode);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Logger.d("onStopTrackingTouch progress:" + seekBar.getProgress());
                if (imageMode > 0) {
                    listener.onImageProcess(brightness, contrast, imageMode);
                }
                UmengDocumentPrintReportUtils.getInstance().setOperaAreaAdjust(contrastSeekBar.getProgress(), brightnessSeekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Shows the filter list and hides the slider bar; the two tabs always hold opposite selected
     * states.
     */
    public final void showFilterPanel(View v) {
        whirlingBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        filterTab.setSelected(true);
        whirlingTab.setSelected(false);
    }

    public final void showWhirlingPanel(View v) {
        whirlingBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        filterTab.setSelected(false);
        whirlingTab.setSelected(true);
    }

    public final void initFilterList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        String[] filterNames = context.getResources().getStringArray(com.talranex.resources.R.array.photo_filter);
        Integer[] filterImages = new Integer[]{
                com.talranex.resources.R.mipmap.p01, com.talranex.resources.R.mipmap.p02, com.talranex.resources.R.mipmap.p03,
                com.talranex.resources.R.mipmap.p04, com.talranex.resources.R.mipmap.p05, com.talranex.resources.R.mipmap.p06,
                com.talranex.resources.R.mipmap.p07
        };

        // filterImages has seven entries, so the photo_filter array must not be longer. Each name
        // is paired with the thumbnail at the same index, and only the entry equal to the current
        // imageMode starts checked.
        for (int i = 0; i < filterNames.length; i++) {
            ThemeBean bean = new ThemeBean();
            bean.setName(filterNames[i]);
            bean.setResId(ContextCompat.getDrawable(context, filterImages[i]));
            bean.setChecked(i == imageMode);
            themes.add(bean);
        }
        filterAdapter = new PdfAdjustPanelComponent.FilterAdapter(themes);
        recyclerView.setAdapter(filterAdapter);
        filterAdapter.setNewData(themes);
        filterAdapter.setOnItemClickListener(new OnItemClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                List<ThemeBean> mDataList = filterAdapter.getData();
                for (int i = 0; i < mDataList.size(); i++) {
                    mDataList.get(i).setChecked(i == position);
                }
                Logger.d(mDataList);
                filterAdapter.setNewData(mDataList);
                filterAdapter.notifyDataSetChanged();
                imageMode = position;
                listener.onImageProcess(brightness, contrast, imageMode);
                UmengDocumentPrintReportUtils.OperaFilterEnum operaFilterEnum = UmengDocumentPrintReportUtils.OperaFilterEnum.initOperaFilterEnumValue(position);
                UmengDocumentPrintReportUtils.getInstance().setOperaAreaFilter(operaFilterEnum);
            }
        });
    }

    public class FilterAdapter extends BaseQuickAdapter<ThemeBean, BaseViewHolder> {
        public FilterAdapter(List<ThemeBean> data) {
            super(R.layout.item_filter, data);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void convert(@NotNull BaseViewHolder helper, @NotNull ThemeBean item) {
            helper.setText(R.id.item_filter_name_tv, item.getName());
            TextView textView = helper.getView(R.id.item_filter_name_tv);
            textView.setSelected(item.isChecked());
            ImageView imageView = helper.getView(R.id.iv_filter);
            ImageLoader.with(textView.getContext())
                    .load(item.getResId())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                    .placeholder(com.talranex.resources.R.mipmap.p01)
                    .into(imageView);
        }
    }

    /**
     * Pushes the fields into the widgets: the filter marks follow imageMode, and the sliders take
     * brightness and contrast. Moving a slider to a new value goes through onProgressChanged with
     * fromUser false, which notifies the listener. When both sliders already hold these values, no
     * change callback runs, so the listener is called directly instead. If both values differ, the
     * listener is called twice, once per slider.
     */
    public final void updateViews() {
        for (int i = 0; i < themes.size(); i++) {
            themes.get(i).setChecked(i == imageMode);
        }
        boolean unchanged = brightnessSeekBar.getProgress() == brightness && contrastSeekBar.getProgress() == contrast;
        brightnessSeekBar.setProgress(brightness);
        contrastSeekBar.setProgress(contrast);
        filterAdapter.notifyDataSetChanged();
        if (unchanged) {
            listener.onImageProcess(brightness, contrast, imageMode);
        }
    }

    @Override
    public void onClick(View v) {
        // Steps start from the slider positions, not from the fields, and the bounds 0 and 100 end
        // the tap without a change. For example, add with brightness at 100 does nothing, and sub
        // with brightness at 42 moves it to 41. The new progress reaches onProgressChanged with
        // fromUser false, so the listener is notified in any mode.
        int progressBrightness = brightnessSeekBar.getProgress();
        int progressContras = contrastSeekBar.getProgress();
        Logger.d("progressBrightness:" + progressBrightness, "progressContras:" + progressContras);
        int id = v.getId();
        if (id == R.id.iv_brightness_space_sub) {
            if (progressBrightness == 0) return;
            int currentProgress = progressBrightness - 1;
            brightnessSeekBar.setProgress(currentProgress);
        } else if (id == R.id.iv_brightness_space_add) {
            if (progressBrightness == 100) return;
            int currentProgress = progressBrightness + 1;
            brightnessSeekBar.setProgress(currentProgress);
        } else if (id == R.id.iv_ratio_space_sub) {
            if (progressContras == 0) return;
            int currentProgress = progressContras - 1;
            contrastSeekBar.setProgress(currentProgress);
        } else if (id == R.id.iv_ratio_space_add) {
            if (progressContras == 100) return;
            int currentProgress = progressContras + 1;
            contrastSeekBar.setProgress(currentProgress);
        }
    }

    /**
     * Like the value setters, this stores the mode only; the filter marks follow after
     * updateViews.
     */
    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }
}

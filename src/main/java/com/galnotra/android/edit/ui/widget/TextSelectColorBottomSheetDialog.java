/*
 * Bottom sheet fragment for choosing a text color along with an opacity percentage. The color
 * wheel, the seek bar and a five-column grid of recent colors each update currentSelectColor and
 * currentSelectProgress, then refresh the mask color, the gradient track and the percent label. Up
 * to nine recent colors are stored in SharedPreferences as comma-joined ColorProgress strings.
 * They are loaded when the view is built and saved each time the adapter's second callback adds
 * one. The confirm button sends the color as an eight-digit hex string to TextColorListener and
 * dismisses the sheet. The starting color comes from the newInstance arguments, read in onCreate
 * before any view exists.
 */
package com.galnotra.android.edit.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.data.ColorProgress;
import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galnotra.android.edit.ui.adapter.ColorAdapter;
import com.galnotra.android.edit.ui.view.ColorPicker;
import com.galnotra.android.edit.ui.view.DiagonalSplitDrawable;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import callback.TextColorListener;

public class TextSelectColorBottomSheetDialog extends BottomSheetDialogFragment {
    private ConstraintLayout constraintCustomizeColor;
    private TextColorListener mCallBack;
    /**
     * Full ARGB value. The seek bar rewrites its alpha byte, so it carries the chosen opacity as
     * well as the color.
     */
    private int currentSelectColor = 0xFFFFFFFF; // 默认选中颜色为白色
    /**
     * Opacity percent from 0 to 100, stored with the color when it is added to the recent list.
     */
    private int currentSelectProgress = 100; // 默认选中进度为100%
    private ColorAdapter colorAdapter;
    private List<ColorProgress> selectColorList = new ArrayList<>();
    protected ProgressDialog dialog;

    /**
     * 合并颜色RGB值和progress，替换颜色值中的透明度通道（ARGB格式）
     */
    private int getFadedColorByProgress(int originalColor, int progress) {
        // Clamps progress to 0..100 and scales it to 0..255, truncating. For example, 50 gives
        // 127.5, kept as 127 (0x7F), so 0xFFFF0000 becomes 0x7FFF0000. Only the top byte changes,
        // so repeated calls keep the RGB.
        int alpha = (int) (Math.max(0, Math.min(progress, 100)) / 100f * 255f);
        return (originalColor & 0x00FFFFFF) | (alpha << 24);
    }

    // 加载逻辑：解析包含 progress 的字符串
    private List<ColorProgress> loadColorListFromPreferences(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        String savedColorListString = preferences.getString("selectColorList", "");
        List<ColorProgress> colorList = new ArrayList<>();

        // An absent or empty value yields an empty list. Entries for which
        // ColorProgress.fromString returns null are skipped.
        if (!savedColorListString.isEmpty()) {
            // 分割出每个 ColorProgress 的字符串
            String[] colorProgressStrings = savedColorListString.split(",");
            for (String item : colorProgressStrings) {
                ColorProgress colorProgress = ColorProgress.fromString(item);
                if (colorProgress != null) {
                    colorList.add(colorProgress);
                }
            }
        }
        return colorList;
    }

    /**
     * The color travels in the arguments bundle. onCreate reads it back and defaults to white when
     * the key is absent.
     */
    public static TextSelectColorBottomSheetDialog newInstance(int currentSelectColor) {
        TextSelectColorBottomSheetDialog fragment = new TextSelectColorBottomSheetDialog();
        Bundle args = new Bundle();
        args.putInt("currentSelectColor", currentSelectColor);
        fragment.setArguments(args);
        return fragment;
    }

    // 保存逻辑：将 selectColorList 中的颜色和 progress 保存到 SharedPreferences
    private void saveColorListToPreferences(Context context, List<ColorProgress> colorList) {
        SharedPreferences preferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // 将 ColorProgress 列表转为字符串
        StringBuilder colorProgressListString = new StringBuilder();
        // Entries are joined with commas, the separator the loader splits on, and the trailing
        // comma is removed. An empty list stores an empty string, which loads back as an empty
        // list.
        for (ColorProgress colorProgress : colorList) {
            colorProgressListString.append(colorProgress.toString()).append(",");  // 每个 ColorProgress 字符串后添加逗号
        }

        // 删除最后一个逗号
        if (colorProgressListString.length() > 0) {
            colorProgressListString.deleteCharAt(colorProgressListString.length() - 1);
        }

        // 保存到 SharedPreferences
        editor.putString("selectColorList", colorProgressListString.toString());
        // apply writes asynchronously, so this returns before the value reaches storage.
        editor.apply();
    }

    /**
     * 所见即所得渐变逻辑：
     * 从“同色0%透明度”到“同色100%不透明度”
     */
    private void setGradient(final View colorView, int color) {
        // 起始颜色：相同RGB、Alpha=0（完全透明）
        int startColor = (0x00 << 24) | (color & 0x00FFFFFF);
        // 结束颜色：相同RGB、Alpha=255（完全不透明）
        int endColor = (0xFF << 24) | (color & 0x00FFFFFF);

        // The input's alpha is discarded, so the track always runs from clear to opaque in the
        // same RGB, whatever the current opacity.
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,   // 左 -> 右
                new int[]{startColor, endColor}
        );
        // The eight values are x and y radii for the four corners, 200 px each, giving rounded
        // ends.
        gradientDrawable.setCornerRadii(new float[]{200, 200, 200, 200, 200, 200, 200, 200});
        colorView.setBackground(gradientDrawable);
    }

    private void setShapeBackgroundColor(View view, int selectColor) {
        if (view == null) return;
        Drawable background = view.getBackground();

        // Only a GradientDrawable background is recolored. Any other background, or none, is left
        // as is.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(selectColor);
        }
    }

    /**
     * Progress affects only the label, shown as, for example, 75%. The gradient depends on the RGB
     * alone.
     */
    public void changeSeekBarBackgroundColor(View view, int pickColor, int progress, TextView tvSeekBar) {
        // 设置view渐隐色
        setGradient(view, pickColor);
        // 更新 SeekBar
        tvSeekBar.setText(progress + "%");
    }

    public void dismissMessageDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public void initView(View rootView) {
        constraintCustomizeColor = rootView.findViewById(com.talranex.app.common.R.id.constraint_customize_color);
        ColorPicker colorpicker = rootView.findViewById(com.talranex.app.common.R.id.colorpicker);
        View imageCancel = rootView.findViewById(com.talranex.app.common.R.id.image_cancel);
        RecyclerView recyclerColorList = rootView.findViewById(com.talranex.app.common.R.id.recyclerColorList);
        SeekBar mSeekBar = rootView.findViewById(com.talranex.app.common.R.id.seekBar);
        TextView tvSeekBar = rootView.findViewById(com.talranex.app.common.R.id.tv_seekBar);
        View viewColorPreview = rootView.findViewById(com.talranex.app.common.R.id.viewColorPreview);
        View maskView = rootView.findViewById(com.talranex.app.common.R.id.maskView); // 用于设置背景色
        View redMaskView = rootView.findViewById(com.talranex.app.common.R.id.redMaskView); // 用于设置渐变色
        viewColorPreview.setBackground(new DiagonalSplitDrawable(0XFF000000, 0XFFFFFFFF));

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Logger.d("progress = " + progress);
                // 根据进度值调整颜色的淡化程度
                currentSelectProgress = progress;
                // The new alpha replaces the old one rather than compounding, because the helper
                // overwrites the whole alpha byte.
                int pickColor = getFadedColorByProgress(currentSelectColor, progress);
                currentSelectColor = pickColor;
                changeSeekBarBackgroundColor(redMaskView, pickColor, progress, tvSeekBar);
                setShapeBackgroundColor(maskView, pickColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // 初始化 RecyclerView
        selectColorList = loadColorListFromPreferences(getContext());
        // The first callback applies a tapped recent color to the picker, gradient and mask, then
        // moves the seek bar. If the value changes, SeekBar calls the listener above, which
        // rewrites the alpha from that progress.
        colorAdapter = new ColorAdapter(selectColorList, new ColorAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color, int progress) {
                currentSelectColor = color;  // 更新当前选中的颜色
                try {
                    colorpicker.setColor(color);
                    changeSeekBarBackgroundColor(redMaskView, color, progress, tvSeekBar);
                    setShapeBackgroundColor(maskView, currentSelectColor);
                    mSeekBar.setProgress(progress);
                } catch (IllegalArgumentException | Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        }, () -> {
            // 更新颜色列表，确保最新添加的颜色在前面，并限制列表大小
            ColorProgress selected = new ColorProgress(currentSelectColor, currentSelectProgress);
            // Removing an entry equal to the new one, by ColorProgress equality, moves a repeated
            // color to the front instead of listing it twice. If the list grows to ten, the last
            // entry is dropped, so nine remain.
            selectColorList.remove(selected);
            selectColorList.add(0, selected);
            if (selectColorList.size() > 9) {  // 最多保留九个颜色
                selectColorList.remove(selectColorList.size() - 1);
            }
            // 更新适配器数据
            colorAdapter.updateData(selectColorList);
            // Scrolls back to the top so the new entry at index 0 is visible, then persists the
            // list.
            recyclerColorList.scrollToPosition(0);
            // 保存到 SharedPreferences
            saveColorListToPreferences(getContext(), selectColorList);
        });

        // Five columns, so nine stored colors fill two rows.
        recyclerColorList.setLayoutManager(new GridLayoutManager(getContext(), 5));  // 5列网格
        recyclerColorList.setAdapter(colorAdapter);

        // Starts from the arguments color and 100 percent. The picker's listener is registered
        // only further down, after this first setColor.
        colorpicker.setColor(currentSelectColor);
        // 设置背景色
        setShapeBackgroundColor(maskView, currentSelectColor);
        // 设置渐变色
        changeSeekBarBackgroundColor(redMaskView, currentSelectColor, currentSelectProgress, tvSeekBar);

        colorpicker.setColorChangedListener(new ColorPicker.OnColorSelectedListener() {
            @Override
            public void colorSelected(Integer color) {
                // A color from the picker resets opacity to 100 and moves the seek bar to match.
                // The picked value is stored as delivered.
                currentSelectProgress = 100;
                currentSelectColor = color;
                changeSeekBarBackgroundColor(redMaskView, color, currentSelectProgress, tvSeekBar);
                mSeekBar.setProgress(currentSelectProgress);
                // 设置背景色
                setShapeBackgroundColor(maskView, currentSelectColor);
            }

            @Override
            public void onDragStop(Integer color) {

            }
        });

        ImageView imageSelectColor = rootView.findViewById(com.talranex.app.common.R.id.image_select_color);

        imageCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        imageSelectColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mCallBack != null) {
                        // Sent with alpha first, so 0x7FFF0000 becomes #7FFF0000. The sheet
                        // dismisses whether or not a listener is set.
                        mCallBack.onTextColorChange(String.format("#%08X", (0xFFFFFFFF & currentSelectColor)));
                    }
                } catch (IllegalArgumentException | Resources.NotFoundException e) {
                    e.printStackTrace();
                }

                dismiss();
            }
        });


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, com.talranex.app.common.R.style.BottomSheetDialog);
        if (getArguments() != null) {
            currentSelectColor = getArguments().getInt("currentSelectColor", Color.WHITE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // This local dialog is the bottom sheet, separate from the ProgressDialog field of the
        // same name.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        dialog.setOnShowListener(dialogInterface -> {
            BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

            // Looks up the Material sheet container once the sheet is shown. If it is absent,
            // nothing is changed.
            FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);


                // The sheet wraps its content, opens fully expanded and cannot be dragged, so a
                // swipe cannot collapse it.
                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT; // 动态适应内容高度
                bottomSheet.setLayoutParams(layoutParams);

                behavior.setState(BottomSheetBehavior.STATE_EXPANDED); // 强制展开状态
                behavior.setSkipCollapsed(false); // 防止其他操作导致折叠
                behavior.setDraggable(false); // 设置禁止手势拖动
            }
        });

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, then wired up before being returned.
        View root = inflater.inflate(com.talranex.app.common.R.layout.popup_customize_color_layout, null);
        initView(root);
        initData();
        return root;
    }

    private void initData() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setCallBack(TextColorListener callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        return super.show(transaction, tag);
    }

    public void showMessageDialog() {
        // One ProgressDialog is created lazily and reused. If it is already showing, the call
        // returns without changing its message.
        if(dialog == null) {
            dialog = new ProgressDialog(getActivity());
            dialog.setCancelable(true);
        } else {
            if(dialog.isShowing()) {
                return;
            }
        }
        dialog.setMessage("");
        dialog.showLoading();
    }

    public void showSuccessMessageDialog(String message) {
        // Switches to the success state only when the dialog exists and is showing.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.showSuccess(message);
            }
        }
    }

    public void showMessageDialog(int stringId) {
        if(dialog == null) {
            dialog = new ProgressDialog(getActivity());
            dialog.setCancelable(true);
        } else {
            if(dialog.isShowing()) {
                return;
            }
        }
        // Same flow as the no-argument overload, with the message taken from a string resource.
        dialog.setMessage(getString(stringId));
        dialog.showLoading();
    }
}

/*
 * Edit menu for an image element on the print canvas. Two bottom tabs switch between an alignment
 * panel and a picture panel. The picture panel does four things: it hands the replace, edit,
 * matting and reset actions to the EditMainLayout, stores the keep-aspect-ratio flag in the
 * inherited params bean, and offers three scale modes. Each scale mode resizes and moves the
 * element's ImageView and writes the new geometry back into params. The constructor runs initView,
 * which needs params and printLayout already set by the base constructor. It then builds the tabs
 * and radio group and only afterwards binds the listeners.
 */
package com.galnotra.android.edit.ui.edit.image.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.click.NoDoubleClickListener;
import com.talranex.app.common.R;
import com.talranex.data.enums.PictureScaleType;
import com.talranex.uitils.FloatMath;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.utils.BitmapUtils;
import com.galnotra.android.edit.ui.view.CommonAlignmentLayout;
import com.galnotra.android.edit.ui.widget.TabBottomItem;
import com.galnotra.android.edit.ui.widget.TabBottomItemLayout;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;
import com.galnotra.android.edit.ui.widget.radio.ImageRadioEntity;
import com.galnotra.android.edit.ui.widget.radio.ImageRadioGroup;
import com.galnotra.android.edit.ui.widget.radio.OnRadioSelectListener;
import ui.base.BaseEditView;

import java.util.ArrayList;
import java.util.List;

public class PictureComponent extends BaseEditView {

    public ImageRadioGroup adaptCanvasRadioGroup;
    public ConstraintLayout editLayout;
    /**
     * The order of entries defines the radio indices: 0 is fit_xy, 1 is full_ratio and 2 is
     * center_crop. onRadioSelect looks entities up by index, and syncRadioTab returns indices that
     * assume this order.
     */
    public ArrayList<ImageRadioEntity> radioEntities;
    public Switch equalRatioSwitch;
    public CommonAlignmentLayout alignmentLayout;
    public ImageView stretchingResetImg;
    public TabBottomItemLayout bottomTabLayout;

    public PictureComponent(Context context, ViewGroup parent, EditMainLayout printLayout) {
        super(context, parent, printLayout);
        // Runs after super so that params and printLayout are available. When params is null no
        // view is bound, and showFrame copes with that through its null checks.
        initView();
    }

    @Override
    public int getContentView() {
        return R.layout.menu_picture_new;
    }

    @Override
    public void initView() {
        if (params != null) {
            editLayout = findViewById(R.id.view_picture_edit_layout);
            alignmentLayout = findViewById(R.id.menu_common_align_layout);
            equalRatioSwitch = findViewById(R.id.view_picture_equal_ratio_stretching_switch);
            stretchingResetImg = findViewById(R.id.view_picture_stretching_reset_img);
            adaptCanvasRadioGroup = findViewById(R.id.layout_adapt_canvas_rg);
            bottomTabLayout = findViewById(R.id.tbil_bottom_tab);

            // The list position is the tab position that showFrame receives: 0 opens alignment and
            // 1 opens the picture panel.
            List<String> tabData = new ArrayList<String>() {
                {
                    add(getResources().getString(com.talranex.resources.R.string.str_alignment));
                    add(getResources().getString(com.talranex.resources.R.string.str_picture));
                }
            };

            bottomTabLayout.setData(tabData);
            // With two entries this opens the picture tab first.
            bottomTabLayout.setSelectItem(tabData.size() > 1 ? 1 : 0);

            // The alignment panel starts INVISIBLE, which still takes up space, while showFrame
            // switches between VISIBLE and GONE.
            alignmentLayout.setVisibility(View.INVISIBLE);
            alignmentLayout.initPrintLayout(printLayout);

            // The switch is set before its change listener is attached at bindClickListeners, so
            // this initial value is not written back into params.
            equalRatioSwitch.setChecked(params.isNeedKeepAspectRatio());

            // initRadioData calls syncRadioTab before it attaches the select listener.
            initRadioData();

            bindClickListeners();
        }
    }

    /**
     * Only indices 0 and 1 change visibility. Any other index leaves both panels as they are.
     */
    public void showFrame(int index) {
        if (alignmentLayout != null && editLayout != null) {
            if (index == 0) {
                alignmentLayout.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.GONE);

            } else if (index == 1) {
                alignmentLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);

            }
        }

    }

    @Override
    public void update(ViewParamsBean paramsBean) {
        // CompoundButton fires its change listener when setChecked changes the state, so the value
        // also lands in the params field through setNeedKeepAspectRatio. The radio tab is not
        // re-synced here.
        equalRatioSwitch.setChecked(paramsBean.isNeedKeepAspectRatio());

    }

    private void bindClickListeners() {

        findViewById(R.id.view_picture_replace_image_layout).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

                // Each action passes the current params so that printLayout knows which element to
                // act on.
                printLayout.onImageReplace(params);

            }
        });

        findViewById(R.id.view_picture_edit_image_layout).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                printLayout.onImageEdit(params);
            }
        });

        findViewById(R.id.view_picture_matting_layout).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                printLayout.onImageMatting(params);
            }
        });

        equalRatioSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only stores the flag. No size is recomputed here.
                params.setNeedKeepAspectRatio(b);
            }
        });

        stretchingResetImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses a plain click listener, unlike the three action rows above.
                printLayout.onProportionalReset();
            }
        });

        // The clicked position goes straight to showFrame.
        bottomTabLayout.setOnItemClickListener((item, position) -> onBottomTabItemClick(item, position));

    }

    private void initRadioData() {
        radioEntities = new ArrayList<>();
        radioEntities.add(new ImageRadioEntity(PictureScaleType.fit_xy.getValue(), com.talranex.resources.R.mipmap.scale_type_1_select, com.talranex.resources.R.mipmap.scale_type_1));
        radioEntities.add(new ImageRadioEntity(PictureScaleType.full_ratio.getValue(), com.talranex.resources.R.mipmap.scale_type_2_select, com.talranex.resources.R.mipmap.scale_type_2));
        radioEntities.add(new ImageRadioEntity(PictureScaleType.center_crop.getValue(), com.talranex.resources.R.mipmap.scale_type_3_select, com.talranex.resources.R.mipmap.scale_type_3));
        adaptCanvasRadioGroup.setRadioData(radioEntities);
        syncRadioTab();
        adaptCanvasRadioGroup.setOnRadioSelectListener(new OnRadioSelectListener() {
            @Override
            public void onRadioSelect(int index) {
                // The index comes from the radio group and maps through radioEntities to a
                // PictureScaleType value.
                ImageRadioEntity entity = radioEntities.get(index);
                int pictureType = entity.getRadioType();
                View contentView = printLayout.getViewByParams(params);
                //设置图片缩放样式
                if (contentView != null && contentView instanceof ImageView) {
                    ImageView imageView = (ImageView) contentView;
                    float editX = printLayout.getPrintX();
                    float editY = printLayout.getPrintY();
                    float editWidth = printLayout.getPrintWidth();
                    float editHeight = printLayout.getPrintHeight();

                    // Every mode scales from the original photo, not from the current bitmap, so
                    // switching modes repeatedly does not compound scaling.
                    Bitmap photoBitmap = params.getOriginalPhoto();
                    float width = photoBitmap.getWidth();
                    float height = photoBitmap.getHeight();

                    // Stretches to exactly the print rectangle and ignores the aspect ratio. For a
                    // 600x400 print area the view becomes 600x400 at (editX, editY), and params
                    // stores those exact sizes, which syncRadioTab reads as tab 0.
                    if (pictureType == PictureScaleType.fit_xy.getValue()) {//拉伸铺满
                        Bitmap resultBitmap = BitmapUtils.getZoomImage(photoBitmap, (int) editWidth, (int) editHeight);
                        imageView.setX(editX);
                        imageView.setY(editY);
                        params.setX(editX);
                        params.setY(editY);
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        layoutParams.width = (int) editWidth;
                        layoutParams.height = (int) editHeight;
                        imageView.setLayoutParams(layoutParams);

                        params.setWidth(editWidth);
                        params.setHeight(editHeight);

                        imageView.setImageBitmap(resultBitmap);
                    } else if (pictureType == PictureScaleType.full_ratio.getValue()) {//等比铺满
                        float widthRatio = FloatMath.divide(width, editWidth);//宽度的缩放比例
                        float heightRatio = FloatMath.divide(height, editHeight);//高度的缩放比例
                        // Dividing by the larger ratio makes both sides fit inside the print area.
                        // For a 1200x600 photo in a 600x400 area, the ratios are 2 and 1.5, so the
                        // result is 600x300.
                        float activityRatio = Math.max(widthRatio, heightRatio);//选择缩放比例较大的一个

                        float ratioWidth = FloatMath.divide(width, activityRatio);
                        float ratioHeight = FloatMath.divide(height, activityRatio);

                        float differentWidth = FloatMath.subtract(editWidth, ratioWidth);
                        float differentHeight = FloatMath.subtract(editHeight, ratioHeight);
                        // The leftover space is split in half to center the image. In the 600x300
                        // example the differences are 0 and 100, so the view sits at editX and
                        // editY + 50.
                        float halfWidth = FloatMath.divide(differentWidth, 2f);
                        float halfHeight = FloatMath.divide(differentHeight, 2f);
                        float imageViewXLocation = editX + halfWidth;
                        float imageViewYlocation = editY + halfHeight;

                        imageView.setX(imageViewXLocation);
                        imageView.setY(imageViewYlocation);
                        params.setX(imageViewXLocation);
                        params.setY(imageViewYlocation);

                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        // The layout and the bitmap use truncated ints, while params keeps the
                        // float sizes that syncRadioTab later compares.
                        int ratioWidthInt = (int) ratioWidth;
                        int ratioHeightInt = (int) ratioHeight;
                        layoutParams.width = ratioWidthInt;
                        layoutParams.height = ratioHeightInt;
                        imageView.setLayoutParams(layoutParams);

                        params.setWidth(ratioWidth);
                        params.setHeight(ratioHeight);

                        Bitmap resultBitmap = BitmapUtils.getZoomImage(photoBitmap, ratioWidthInt, ratioHeightInt);
                        imageView.setImageBitmap(resultBitmap);
                    } else if (pictureType == PictureScaleType.center_crop.getValue()) {//中心裁剪
                        float widthRatio = FloatMath.divide(width, editWidth);//宽度的缩放比例
                        float heightRatio = FloatMath.divide(height, editHeight);//高度的缩放比例
                        // Dividing by the smaller ratio makes both sides cover the print area, so
                        // one side overflows. The same 1200x600 photo in 600x400 uses ratio 1.5
                        // and becomes 800x400.
                        float activityRatio = Math.min(widthRatio, heightRatio);//选择缩放比例较小的一个

                        float ratioWidth = FloatMath.divide(width, activityRatio);
                        float ratioHeight = FloatMath.divide(height, activityRatio);

                        float differentWidth = FloatMath.subtract(editWidth, ratioWidth);
                        float differentHeight = FloatMath.subtract(editHeight, ratioHeight);
                        // The differences can be negative here. The width difference of -200
                        // halves to -100, so the view starts at editX - 100 and extends 100 beyond
                        // each side. syncRadioTab sees 800 > 600 and picks tab 2.
                        float halfWidth = FloatMath.divide(differentWidth, 2f);
                        float halfHeight = FloatMath.divide(differentHeight, 2f);
                        float imageViewXLocation = editX + halfWidth;
                        float imageViewYlocation = editY + halfHeight;

                        imageView.setX(imageViewXLocation);
                        imageView.setY(imageViewYlocation);
                        params.setX(imageViewXLocation);
                        params.setY(imageViewYlocation);

                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        int ratioWidthInt = (int) ratioWidth;
                        int ratioHeightInt = (int) ratioHeight;
                        layoutParams.width = ratioWidthInt;
                        layoutParams.height = ratioHeightInt;
                        imageView.setLayoutParams(layoutParams);

                        params.setWidth(ratioWidth);
                        params.setHeight(ratioHeight);

                        Bitmap resultBitmap = BitmapUtils.getZoomImage(photoBitmap, ratioWidthInt, ratioHeightInt);
                        imageView.setImageBitmap(resultBitmap);

                    }

                    // Runs after any mode, and also when pictureType matches none of the three
                    // values.
                    printLayout.showCheckView();
                    printLayout.onOperationEdit();
                }
            }
        });
    }

    /**
     * Guesses the selected scale mode from the stored size, because no mode is kept in params. Tab
     * 0 means the size exactly equals the print area. Tab 2 means at least one side exceeds the
     * area, as center crop produces. Anything else is treated as tab 1 (ratio fit).
     * The sizes are compared with exact float equality, so a stretched size read back with
     * rounding goes to tab 1 or 2.
     */
    public final void syncRadioTab() {
        float currentWidth = params.getWidth();
        float currentHeight = params.getHeight();

        float editWidth = printLayout.getPrintWidth();
        float editHeight = printLayout.getPrintHeight();

        int targetTab;
        // With the numbers above, fit_xy stores exactly 600x400 and gives 0, center_crop stores
        // 800x400 and gives 2, and full_ratio stores 600x300 and gives 1. A full_ratio result that
        // exactly matches the print area would give 0.
        if (currentWidth == editWidth && currentHeight == editHeight) {
            targetTab = 0;
        } else if (currentWidth > editWidth || currentHeight > editHeight) {
            targetTab = 2;
        } else {
            targetTab = 1;
        }

        // The returned indices line up with the order of radioEntities.
        adaptCanvasRadioGroup.setCurrentTab(targetTab);
    }

    public final void onBottomTabItemClick(TabBottomItem item, int position) {
        // The position follows the tab list order built in initView.
        showFrame(position);
    }

}

/*
 * Static helpers that put a chosen frame resource into the print editor and start loading the
 * frame catalog. Adding a frame depends on the selected printer: half-inch devices get a plain
 * image view sized to the print area minus a margin, and other devices go through
 * editMainLayout.newFrameView. handleFrameSelection either refreshes an existing frame view with a
 * copy of the item's cached bitmap or adds a new frame. loadDataAndInitViews starts the chain of
 * category and page callbacks, which all share one page-number map.
 */
package com.galnotra.android.edit.ui.edit.frame;

import com.galnotra.android.edit.ui.utils.EditLayoutCalculator;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.talranex.data.BorderResourceModel;
import com.talranex.data.Menu;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.talranex.uitils.FloatMath;
import com.flyco.tablayout.SlidingTabLayout;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.edit.image.logo.LogoHelper;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;
import com.galnotra.android.edit.ui.widget.recycle.EnableEmptyRecycleView;
import com.galnotra.android.zhprint.manager.ViewContentManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;

import app.api.ApiUrls;

import printer.DeviceManager;


public class FrameHelper {

    /**
     * This method adds nothing when there is no DeviceManager or no device is selected.
     */
    public static void addFrameImageIntoPrintEdit(EditMainLayout editMainLayout, BorderResourceModel.ResourceBorder image) {
        DeviceManager deviceManager = DeviceManager.getInstance(editMainLayout.getContext());
        if (deviceManager == null || !deviceManager.isSelectedDevice()) return;
        if (deviceManager.getDevices().isHalfInchDevices()) {
            addFrameAsImageView(editMainLayout, image);
        } else {
            editMainLayout.newFrameView(image);
        }
    }

    public static void addFrameAsImageView(EditMainLayout editMainLayout,
                                           BorderResourceModel.ResourceBorder image) {
        Logger.d("加载在线素材到编辑器:" + image.getImage());

        float angle = editMainLayout.mOutPutDirection;
        // The margin is 0.5 times getMmToPx1(). With a factor of 8 the margin is 4, so a 200 by
        // 100 print area yields a 192 by 92 frame.
        float margin = FloatMath.multiply(0.5f, EditLayoutCalculator.getInstance().getMmToPx1(), 4);
        float frameW = editMainLayout.mPrintW - margin * 2;
        float frameH = editMainLayout.mPrintH - margin * 2;
        float centerX = editMainLayout.mPrintX;
        float centerY = editMainLayout.mPrintY;

        // When the output direction is not a multiple of 180, for example 90 or 270, width and
        // height swap so the frame matches the rotated area. At 0 or 180 they stay as they are.
        if (angle % 180 != 0) {
            float tempH = frameH;
            frameH = frameW;
            frameW = tempH;
        }
        // Both position values are offset by the same margin that was taken off each side.
        centerX += margin;
        centerY += margin;

        // Width and height are truncated to int here, while the position values stay float.
        final ViewParamsBean frameParams = new ViewParamsBean().setFrameImageType(
                editMainLayout.getTag(),
                image.getImage(),
                (int) frameW, (int) frameH, centerX, centerY, angle, image.isVip());

        final ImageView frameView = editMainLayout.addFrameImageView(frameParams, false);
        // Alignment and bookkeeping wait for the first layout pass, when the view has been laid
        // out. The listener removes itself, so this block runs once.
        frameView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                frameView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                editMainLayout.setCheckFirstView();
                editMainLayout.viewCenterAlign(frameView, frameParams);
                editMainLayout.setCheckFirstView();

                // The order here is: align the view, record the creation, then update the Frame
                // menu state and the view borders.
                editMainLayout.onOperationCreate();

                editMainLayout.checkMenuCheckState(Menu.Frame);
                editMainLayout.checkViewBorderAfterAdd();
            }
        });
    }

    /**
     * Called when a frame in the list is chosen, with the item's bitmap, its image string, the
     * editor layout and the item.
     */
    public interface FrameSelectionListener {


        void onFrameSelected(Bitmap bitmap,String image, EditMainLayout editMainLayout, BorderResourceModel.ResourceBorder data);
    }


    /**
     * A view whose type is Ribbon.Frame is updated in place, and any other type leads to a new
     * frame through addFrameImageIntoPrintEdit. data.getBitmap() must already be set, because it
     * is copied without a null check.
     */
    public static void handleFrameSelection(View frameView,
                                            ViewParamsBean frameParams,
                                            String image, EditMainLayout editMainLayout, BorderResourceModel.ResourceBorder data) {
        if (frameParams.getViewType() == Ribbon.Frame.getValue()) {
            // A mutable copy is stored, so the params hold a bitmap separate from the one cached
            // on the item and shown in the list.
            frameParams.setOriginalPhoto(data.getBitmap().copy(data.getBitmap().getConfig(), true));
            frameParams.setContentText(image);
            Context context = editMainLayout.getContext();
            DeviceManager deviceManager = DeviceManager.getInstance(context);
            if (deviceManager != null) {
                if (deviceManager.isSelectedDevice()) {
                    // Half-inch devices scale the frame to the view size; other devices, and a
                    // frame sized to its content, show the original copy.
                    if (deviceManager.getDevices().isHalfInchDevices() && frameParams.getViewWidth() > 0) {
                        ((ImageView) frameView).setImageBitmap(ViewContentManager.getInstance(context).scaleFrameNew(frameParams
                                , frameParams.getViewWidth(), frameParams.getViewHeight()));
                    } else {
                        ((ImageView) frameView).setImageBitmap(frameParams.getOriginalPhoto());
                    }
                }
            }
            // The edit is recorded even when no device is selected and the view's image was left
            // unchanged.
            editMainLayout.onOperationEdit();
        } else {
            addFrameImageIntoPrintEdit(editMainLayout, data);
        }
    }

    public static void loadDataAndInitViews(
            View view,
            StateLayout stateLayout,
            ViewPager viewPager,
            SlidingTabLayout tabs,
            View menuBarItemFrame,
            EditMainLayout editMainLayout,
            List<EnableEmptyRecycleView> enableEmptyRecycleViews,
            FrameSelectionListener listener) {
        // Maps each tab index to the next page number to request. The type and page callbacks
        // share it.
        Map<Integer, Integer> pageNoMap = new HashMap<>();

        // The page size of 20 is carried on the TypeListLoadCallback and reused for every page
        // request.
        LogoHelper.getTypeData(stateLayout, ApiUrls.BORDER_TYPE_LIST,
                new TypeListLoadCallback(view, enableEmptyRecycleViews, pageNoMap, viewPager, tabs,
                        editMainLayout, listener, 20));
    }

    /**
     * Returns the activity only if the context is an EditorActivity that is neither finishing nor
     * destroyed, and null otherwise, so callers must check for null.
     */
    public static EditorActivity getEditorActivity(Context context) {
        if (context instanceof EditorActivity) {
            EditorActivity editorActivity = (EditorActivity) context;
            if (!editorActivity.isFinishing() && !editorActivity.isDestroyed()) {
                return editorActivity;
            }
        }

        return null;
    }


}

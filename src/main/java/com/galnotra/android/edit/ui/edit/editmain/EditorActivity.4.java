package com.galnotra.android.edit.ui.edit.editmain;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.talranex.data.Menu;
import com.talranex.data.MenuItemBean;
import com.talranex.uitils.FloatMath;
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.cutout.CutOutMainActivity;
import com.galnotra.android.edit.ui.edit.menu.MenuComponent;
import com.galnotra.android.edit.ui.excel.ExcelEditGuideView;
import com.galnotra.android.edit.ui.excel.ExcelParamManager;
import com.galnotra.android.edit.ui.gallery.EditPictureActivity;
import com.galnotra.android.edit.ui.picture.SelectPictureActivity;
import com.galnotra.android.edit.ui.utils.BitmapCacheHelper;
import com.galnotra.android.edit.ui.utils.LayoutAnimationUtils;
import com.galnotra.android.edit.ui.view.NormalButton;
import com.galnotra.android.edit.ui.widget.edit.EditLayout;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;
import com.galnotra.android.zhprint.adapter.MenuItemAdapter;
import com.galnotra.android.zhprint.app.BasePermissionActivity;
import com.galnotra.android.zhprint.manager.UserManager;
import com.galnotra.android.zhprint.manager.operation.OperationManager;
import com.galnotra.android.zhprint.manager.operation.OnOperationListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import printer.ActivityStack;

import app.annotation.TypeId;

import app.ocr.PaperEditorLauncher;

import logging.Logger;

@TypeId(1002)
public class EditorActivity extends BasePermissionActivity {
    public static final String TAG = EditorActivity.class.getSimpleName();

    private EditLayout mEditLayout;
    private ExcelEditGuideView mExcelGuide;
    private MenuComponent mMenuComponent;
    protected NormalButton mActionRevoke;
    protected NormalButton mActionRecover;

    private PaperInfo mPaperInfo;
    private MenuItemAdapter mMenuItemAdapter;

    private OperationManager mOperationManager;

    public ConstraintLayout mConstraintGuidePage;

    private LinearLayout mActionAndMenuLayout;

    private Drawable openDrawable;

    private Drawable closeDrawable;


    private ImageView mTempLengthSubBtn;
    private ImageView mTempLengthAddBtn;
    private ImageView mTempLengthLockImg;

    private TextView mTempLengthValueTv;

    private ImageView mActEditPaperSettingImg;
    private ImageView mActEditScaleImg;

    private AppCompatImageView mMenuCollapse;

    /**
     * Wires every click, callback and layout listener for the editor. mOperationManager,
     * mEditLayout, mMenuItemAdapter, the buttons and mPaperInfo must already be set before this
     * runs, since each is dereferenced at once. mMenuComponent is assigned partway through, so a
     * listener added above line 155 cannot use the field directly at setup time.
     */
    private void initListener() {
        findViewById(com.talranex.app.common.R.id.act_edit_back_img).setOnClickListener(view -> onBackPressed());
        mOperationManager.setOnOperationListener(new OnOperationListener() {
            @Override
            public void onAddOperation() {
                EditorActivity.invokeOnOperationStatusChange(EditorActivity.this);
            }

            @Override
            public void onRecover(List<ViewParamsBean> viewBeanList) {
                EditorActivity.getEditLayout(EditorActivity.this).onRecover(viewBeanList);
                EditorActivity.invokeOnOperationStatusChange(EditorActivity.this);
            }

            @Override
            public void onRevoke(List<ViewParamsBean> viewBeanList) {
                EditorActivity.getEditLayout(EditorActivity.this).onRevoke(viewBeanList);
                EditorActivity.invokeOnOperationStatusChange(EditorActivity.this);
            }
        });

        mActionRevoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditorActivity.invokeHandleRevoke(EditorActivity.this);
            }
        });

        mActionRecover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditorActivity.invokeRecover(EditorActivity.this);
            }
        });

        findViewById(com.talranex.app.common.R.id.act_edit_rotate_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditorActivity.invokeOnEditLayoutRotate(EditorActivity.this);
            }
        });

        mActEditPaperSettingImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EditorActivity.getPaperInfo(EditorActivity.this).isEntryFormArtBoard()) {
                    EditorActivity.invokeGoArtBoardSetPage(EditorActivity.this);
                } else {
                    EditorActivity.invokeGoLabelSetPage(EditorActivity.this);
                }
            }
        });
        mMenuItemAdapter.setOnItemClickListener(new MenuItemAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(@NonNull MenuItemAdapter adapter, @NonNull View view, int position) {
                MenuItemBean menuItemBean = adapter.getItem(position);
                if (menuItemBean == null) {
                    return;
                }
                Menu menu = menuItemBean.getMenu();
                // Menu entries with no menu or no menu value are ignored, and no click or "new"
                // flag change is applied to them.
                if (menu == null || menu.getValue() == null) {
                    return;
                }
                EditorActivity.invokeDoMenuClick(EditorActivity.this, menu);
                // The item is flagged and redrawn only after the menu action has run, and only at
                // this position.
                menuItemBean.setNew(true);
                adapter.notifyItemChanged(position);
            }
        });

        mMenuComponent = MenuComponent.getInstance(mEditLayout.getMainLayout());
        mMenuComponent.init(mContext, mActionAndMenuLayout, mPaperInfo);

        mEditLayout.getMainLayout().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This listener removes itself on the first global layout, so the editor reset and
                // height capture run once and not on every relayout.
                EditorActivity.getEditLayout(EditorActivity.this).getMainLayout().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                EditorActivity.invokeResetEditorInfo(EditorActivity.this);
                int height = EditorActivity.getMenuLayout(EditorActivity.this).getHeight();
                // The first measured menu height is cached only once, and only when it is
                // positive. A zero height from an unlaid-out menu would otherwise stick, and the
                // scale reset would then ignore the menu.
                if (EditorActivity.getMenuLayoutHeight(EditorActivity.this) == 0 && height > 0) {
                    EditorActivity.setMenuLayoutHeight(EditorActivity.this, height);
                }
            }
        });

        findViewById(com.talranex.app.common.R.id.act_edit_open_vip_tip_tv).setOnClickListener(view -> openMembershipGuidance());

        findViewById(com.talranex.app.common.R.id.act_edit_print_layout).setOnClickListener(view -> doEditorActivityOnEvent(view.getId()));
        findViewById(com.talranex.app.common.R.id.act_edit_save_layout).setOnClickListener(view -> doEditorActivityOnEvent(view.getId()));
        mActEditScaleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu height is passed only while the menu is closed. When the menu is open,
                // 0 is passed instead.
                EditorActivity.getEditLayout(EditorActivity.this).setScaleNormal(EditorActivity.isMenuOpen(EditorActivity.this) ? 0 : EditorActivity.getMenuLayoutHeight(EditorActivity.this));
            }
        });

        mEditLayout.setOnEditScaleLayoutListener(new EditLayout.OnEditScaleLayoutListener() {
            @Override
            public void onEdit(float scale) {
                // The scale is shown with one decimal place, so a scale of 1.25 appears as "1.2"
                // or "1.3" depending on DecimalFormat rounding, and 0.5 appears as "0.5".
                DecimalFormat decimalFormat = new DecimalFormat("#0.0");
                String formattedValue = decimalFormat.format(scale);
                EditorActivity.getScaleValueTv(EditorActivity.this).setText(formattedValue);
            }
        });

        mEditLayout.getMainLayout().setOnContinuousSizeChangeListener(new EditMainLayout.OnContinuousSizeChangeListener() {
            @Override
            public void onSizeChange(float newSize) {
                // A drag on the continuous canvas passes false here, while the +/- buttons pass
                // true.
                EditorActivity.applyTempWidth(EditorActivity.this, newSize, false);
            }
        });

        mEditLayout.getMainLayout().setOnAdaptiveFontSizeListener(new EditMainLayout.OnAdaptiveFontSizeListener() {
            @Override
            public void onAdaptiveFontSize(ViewParamsBean params) {
                EditorActivity.getMenuComponent(EditorActivity.this).updateViewParmaBeanComponent(params);
            }
        });

        mTempLengthSubBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float tempLength;
                // The editable length follows the paper direction. Horizontal paper uses the
                // template width, and otherwise the template height is used.
                if (EditorActivity.getPaperInfo(EditorActivity.this).isHorizontalDirection()) {
                    tempLength = EditorActivity.getPaperInfo(EditorActivity.this).getTempWidth();
                } else {
                    tempLength = EditorActivity.getPaperInfo(EditorActivity.this).getTempHeight();
                }
                // The value is decreased only while the current length is strictly above the
                // minimum. If the length equals the minimum, no change is made. A length 0.5 above
                // the minimum still drops by a full 1.0, which can land below the minimum, for
                // example 30.5 with a minimum of 30 becomes 29.5. FloatMath is used to keep float
                // arithmetic from leaving values such as 29.499998.
                float newSize = FloatMath.subtract(tempLength, EditorActivity.getPaperInfo(EditorActivity.this).getContinuousMinPrintLength());
                if (newSize > 0) {
                    float newTempLen = FloatMath.subtract(tempLength, 1.0F);
                    EditorActivity.applyTempWidth(EditorActivity.this, newTempLen, true);
                }
            }
        });

        mTempLengthAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float tempLength;
                if (EditorActivity.getPaperInfo(EditorActivity.this).isHorizontalDirection()) {
                    tempLength = EditorActivity.getPaperInfo(EditorActivity.this).getTempWidth();
                } else {
                    tempLength = EditorActivity.getPaperInfo(EditorActivity.this).getTempHeight();
                }
                // This mirrors the subtract button. The value grows by 1.0 only while it is
                // strictly below the maximum, so a length 0.5 under the maximum can step past it.
                float newTempLen = FloatMath.subtract(EditorActivity.getPaperInfo(EditorActivity.this).getContinuousMaxPrintLength(), tempLength);
                if (newTempLen > 0) {
                    tempLength = FloatMath.add(tempLength, 1.0F);
                    EditorActivity.applyTempWidth(EditorActivity.this, tempLength, true);
                }
            }
        });

        mTempLengthValueTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditorActivity.invokeOnShowTempWidthChangeDialog(EditorActivity.this);
            }
        });

        mTempLengthLockImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lock flag on the paper is toggled first, so invokeOnChangeWidthLockStatus
                // reads the new state.
                EditorActivity.getPaperInfo(EditorActivity.this).setLengthFixed(!EditorActivity.getPaperInfo(EditorActivity.this).isLengthFixed());
                EditorActivity.invokeOnChangeWidthLockStatus(EditorActivity.this);
            }
        });

        // Returning true consumes every touch on the guide page, so views beneath it never get
        // touches while it is shown.
        mConstraintGuidePage.setOnTouchListener((view, motionEvent) -> {
            //屏蔽底层界面的触摸事件,Excel选择视图
            return true;
        });

        mExcelGuide.setEvent(new ExcelEditGuideView.PageEventListener() {
            @Override
            public void onEvent(ExcelEditGuideView.PageEvent eventId, int currentPage, int countPage) {
                Logger.d("eventId:" + eventId.ordinal() + "currentPage:" + currentPage + "countPage:" + countPage);
                // After a page change, QR code and barcode menus are reset, so columns bound to
                // them are unbound.
                EditorActivity.invokeChangePage(EditorActivity.this, currentPage);
                //当切换绑定列时，哪些跟条形码、二维码绑定的列需要解绑
                EditorActivity.getEditLayout(EditorActivity.this).getMainLayout().resetQrCodeAndBarCodeMenu();
            }
        });

        mEditLayout.getMainLayout().setOnExcelRenderListener(new EditMainLayout.OnExcelRenderListener() {
            @Override
            public void onRender(String fileName, boolean containsTitles, String sheetName, int[] selectedIndices) {
                Logger.d("是否本地模板:" + (ExcelParamManager.getInstance().getParam() == null) + "onRender:" + "fileName:" + fileName + "firstRowSelected:" + containsTitles + "sheetName:" + sheetName + "selectedIndex:" + Arrays.toString(selectedIndices));
                // When the bound Excel parameters already hold sheet data, the count of selected
                // columns is used directly. Otherwise a progress dialog is shown and the file is
                // decoded again.
                if (ExcelParamManager.getInstance().getParam() != null && ExcelParamManager.getInstance().getParam().getSheetData() != null) {
                    decodeSvrExcelSuccess(selectedIndices.length);
                } else {
                    showMessageDialog();
                    decodeSvrExcel(fileName, containsTitles, sheetName, selectedIndices);
                }
            }

            @Override
            public void onUnbindExcel() {
                Logger.d("改变画布元素 触发Excel解绑");
                EditorActivity.invokeUnBindExcel(EditorActivity.this);
            }
        });

        mEditLayout.getMainLayout().setOnOpenExcelBindCallback(new EditMainLayout.OnOpenExcelBindCallback() {
            @Override
            public void onBindExcelColumn(int canvasIndex) {
                //Excel绑定打开内容选择列表
                Logger.d("onBindExcelColumn:" + canvasIndex);
                EditorActivity.invokeOpenBindContentUI(EditorActivity.this, canvasIndex);
            }

            @Override
            public void onBindExcelFile() {
                //Excel绑定加载文件
                Logger.d("onBindExcelFile " + "是否已经存在了绑定的Excel:" + (ExcelParamManager.getInstance().getParam() == null) + "是否有绑定Excel:" + (EditorActivity.getExcelGuide(EditorActivity.this).getVisibility() == View.VISIBLE));
                // A visible Excel guide is treated as meaning a file is already bound. In that
                // case getParam() is dereferenced without a null check, so the guide must never be
                // visible without params.
                if (EditorActivity.getExcelGuide(EditorActivity.this).getVisibility() == View.VISIBLE) {
                    ArrayList canvasColumnData = ExcelParamManager.getInstance().getCanvasData(EditorActivity.getEditLayout(EditorActivity.this).getListViewParams(), 1);
                    Logger.d("扫描画布节点:" + Arrays.toString(canvasColumnData.toArray()));
                    ExcelParamManager.getInstance().getParam().setCanvasColumnDataList(canvasColumnData);
                    EditorActivity.invokeOpenExcelBindData(EditorActivity.this, ExcelParamManager.getInstance().getParam(), 0);
                } else {
                    EditorActivity.invokeOpenExcelList(EditorActivity.this, 2);
                }

            }
        });

        mEditLayout.getMainLayout().setOnRemoveElementCallback(new EditMainLayout.OnRemoveElementCallback() {
            @Override
            public void OnRemoveElement() {
                // 画布上原有Excel元素、但已不存在任何子元素时解除Excel绑定
                boolean existExcelViewParams = EditorActivity.getEditLayout(EditorActivity.this).getMainLayout().existExcelViewParams();
                boolean existExcelViewParamsItem = EditorActivity.getEditLayout(EditorActivity.this).getMainLayout().existExcelViewParamsItem();
                Logger.d("OnRemoveElement " + "existExcelViewParams:" + existExcelViewParams + "\t\texistExcelViewParamsItem:" + existExcelViewParamsItem);
                // Unbinding happens only when the canvas still has an Excel container but no Excel
                // items remain inside it.
                if (!existExcelViewParamsItem && existExcelViewParams) {
                    EditorActivity.invokeUnBindExcel(EditorActivity.this);
                }
            }
        });

        mEditLayout.getMainLayout().setOnVipResourceStatusCallback(new EditMainLayout.OnVipResourceChangeListener() {
            @Override
            public void onVipResourceChange(boolean hasVip) {
                Logger.d("检查到vip资源的变动：" + hasVip);
                EditorActivity.setHasVipResource(EditorActivity.this, hasVip);
                // The VIP flag is stored before the tip status is refreshed, so the refresh sees
                // the current resource state.
                EditorActivity.invokeChangeVipTipStatus(EditorActivity.this, UserManager.getInstance(mContext).getUserBean());
            }
        });

        mEditLayout.getMainLayout().setOnPictureEditCallback(new EditMainLayout.OnPictureEditListener() {

            // This is called back once bitmap IDs are ready. It dismisses the dialog shown by
            // onImageEdit, so every path that shows that dialog must reach this method.
            public final void onBitmapIdsReady(ArrayList<String> idList) {
                dismissMessageDialog();
                Intent intent = new Intent(mContext, EditPictureActivity.class);
                intent.putStringArrayListExtra("bitmap_id_list", idList);
                EditorActivity.getPictureEditLauncher(EditorActivity.this).launch(intent);
            }

            @Override
            public void onImageEdit(ViewParamsBean imageViewParam) {
                showMessageDialog();
                List<String> pathList = new ArrayList<>();
                pathList.add(imageViewParam.getOriginalPhoto());
                // Only the original photo path is sent, so the list handed to EditPictureActivity
                // holds exactly one entry.
                BitmapCacheHelper.processBitmapsAndGenerateIds(mContext, pathList, idList -> onBitmapIdsReady(idList));
            }

            @Override
            public void onImageMatting(ViewParamsBean imageViewParam) {
                // Any CutOutMainActivity still on the stack is finished first, so only one matting
                // screen exists when the new one is launched.
                if (ActivityStack.getInstance().isCurActivityExists(CutOutMainActivity.class)) {
                    ActivityStack.getInstance().finishActivity(CutOutMainActivity.class);
                }
                ArrayList<String> cutPicList = new ArrayList<>();
                // Matting uses the content text of the element, unlike editing, which uses the
                // original photo.
                cutPicList.add(imageViewParam.getContentText());
                Intent intent = new Intent(mContext, CutOutMainActivity.class);
                intent.putExtra("intent_from", TAG);
                intent.putStringArrayListExtra("intent_image_list", cutPicList);
                EditorActivity.getPictureMattingLauncher(EditorActivity.this).launch(intent);

            }

            @Override
            public void onImageReplace(ViewParamsBean imageViewParam) {
                Intent intent = SelectPictureActivity.createIntentWithPaperInfo(mContext, true);
                EditorActivity.getPictureReplaceLauncher(EditorActivity.this).launch(intent);
            }
        });

        mMenuComponent.setOnRemoveElementCallback(new EditMainLayout.OnRemoveElementCallback() {
            @Override
            public void OnRemoveElement() {
                EditorActivity.invokeHideExcelGuidView(EditorActivity.this);
            }
        });

        mMenuComponent.setOnTemplateClickCallback(new EditMainLayout.OnTemplateClickListener() {
            @Override
            public void onTemplateClick(Template template) {
                // The canvas is cleared before the template is set and before fonts are
                // downloaded. The new template is applied only if the callback returns a paper
                // with a non-null template, so a failed download leaves the canvas empty.
                EditorActivity.getEditLayout(EditorActivity.this).getMainLayout().clearView();
                EditorActivity.getPaperInfo(EditorActivity.this).setTemplate(template);
                PaperEditorLauncher.getInstance().onDownloadFont(EditorActivity.getPaperInfo(EditorActivity.this), new OnEditorOpenCallBack(mContext) {
                    @Override
                    public void onComplete(PaperInfo paperInfo) {
                        if (paperInfo != null && paperInfo.getTemplate() != null) {
                            EditorActivity.invokeSystemTemplate(EditorActivity.this, paperInfo.getTemplate());
                        }
                    }
                });
            }
        });

        Resources res = getResources();
        // These drawables are loaded here, after the collapse listener fields they feed are
        // declared, and before any click can occur.
        closeDrawable = res.getDrawable(com.talranex.resources.R.mipmap.icon_editor_menu_collapse, null);//收起图标
        openDrawable = res.getDrawable(com.talranex.resources.R.mipmap.icon_editor_menu_expansion, null);//展开图标
        mMenuCollapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawable passed in is the icon shown after the animation, so hiding passes
                // the expand icon and showing passes the collapse icon.
                if (EditorActivity.isMenuOpen(EditorActivity.this)) {
                    LayoutAnimationUtils.hideLayoutWithAnimation(EditorActivity.getMenuLayout(EditorActivity.this), EditorActivity.getMenuCollapse(EditorActivity.this), EditorActivity.getActionLayout(EditorActivity.this), EditorActivity.getActionLine(EditorActivity.this), EditorActivity.getExcelGuide(EditorActivity.this), EditorActivity.isExcelGuideShow(EditorActivity.this), EditorActivity.getOpenDrawable(EditorActivity.this));
                } else {
                    LayoutAnimationUtils.showLayoutWithAnimation(EditorActivity.getMenuLayout(EditorActivity.this), EditorActivity.getMenuCollapse(EditorActivity.this), EditorActivity.getActionLayout(EditorActivity.this), EditorActivity.getActionLine(EditorActivity.this), EditorActivity.getExcelGuide(EditorActivity.this), EditorActivity.isExcelGuideShow(EditorActivity.this), EditorActivity.getCloseDrawable(EditorActivity.this));
                }
                // The flag is flipped after the animation starts, so the branch above reads the
                // state from before the click.
                EditorActivity.setMenuOpen(EditorActivity.this, !EditorActivity.isMenuOpen(EditorActivity.this));
            }
        });
    }
}

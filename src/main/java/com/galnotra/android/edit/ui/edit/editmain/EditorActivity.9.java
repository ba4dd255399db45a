package com.galnotra.android.edit.ui.edit.editmain;

import android.graphics.Bitmap;
import android.view.View;
import aop.AopJoinPoint;
import aopannotation.AopAnnotation;
import com.talranex.app.common.aop.annotation.LoginCheck;
import com.talranex.app.common.aop.annotation.Statistics;
import com.talranex.data.AppUser;
import com.talranex.uitils.AppExecutors;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.excel.ExcelEditGuideView;
import com.galnotra.android.edit.ui.widget.edit.EditLayout;
import com.galnotra.android.zhprint.app.BasePermissionActivity;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.annotation.TypeId;
import Logger3.Logger2;
import ToastUtils.ToastUtils;

/**
 * The type id 1002 identifies this activity to the annotation processor that reads TypeId.
 */
@TypeId(value = 1002)
public class EditorActivity extends BasePermissionActivity  {

    private AppExecutors appExecutors;
    // Join points of the woven methods below, created lazily on first call
    private volatile AopJoinPoint checkCameraFormQrScanJoinPoint;
    private volatile AopJoinPoint checkNetWorkFormOCRJoinPoint;
    private volatile AopJoinPoint checkRecordFormASRJoinPoint;
    private volatile AopJoinPoint doPrintEventJoinPoint;
    /**
     * Records the visibility last set through setExcelGuideLayoutState.
     */
    private boolean excelGuideIsShow = false;
    private volatile AopJoinPoint goASRPageJoinPoint;
    private volatile AopJoinPoint goDocScanPageJoinPoint;
    private volatile AopJoinPoint goLabelSetPageJoinPoint;
    private volatile AopJoinPoint goQRScanPageJoinPoint;
    private volatile AopJoinPoint gotoOpenVipJoinPoint;
    private volatile AopJoinPoint handleRecoverJoinPoint;
    private volatile AopJoinPoint handleRevokeJoinPoint;
    private EditLayout mEditLayout;
    private ExcelEditGuideView mExcelGuide;

    /**
     * Called when a save ends. pageCount is the number of pages in the result.
     */
    public interface OnEndListener{
        void onEnd(int pageCount);
    }

    /**
     * This is delivered on the main thread because changeVipTipStatus updates the VIP tip in the
     * UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserUpdate(AppUser event){
        Logger2.d("用户信息更新 事件:"+event);
        changeVipTipStatus(event);
    }

    @AopAnnotation(keepName = "openExcelUI$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP")
    public final void openExcelUI$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP(){
        // While the guide is showing, this binds the Excel data instead of opening the list.
        // Otherwise the Excel list opens at position 0.
        if(mExcelGuide.getVisibility() == View.VISIBLE){
            handleExcelBindData();
        }else{
            openExcelList(0);
        }
    }

    //保存本地
    public void saveLocal(String foldName, final boolean saveOther, final OnEndListener onEndListener) {
        final List<View> listView = mEditLayout.getListView();
        final ArrayList<ViewParamsBean> listViewParams = mEditLayout.getListViewParams();

        // A null or empty list of views or view params ends the save here. The user only sees a
        // toast, no saving dialog opens and onEndListener is never called.
        if (listView == null || listView.size() <= 0
                || listViewParams == null || listViewParams.size() <= 0) {
            ToastUtils.show(com.talranex.resources.R.string.str_save_add_something_first);
            return;
        }

        //移除拖拽框
        mEditLayout.getMainLayout().removeAllDragView();
        mEditLayout.getMainLayout().resetMenuComponent();

        // The saving dialog is shown before the disk work is queued. It is expected to be closed
        // by the code that finishes the save on the disk thread.
        showMessageDialog(com.talranex.resources.R.string.str_saving);
        // The paper bitmap is taken on the calling thread, after the drag frames and menu have
        // been removed. That way the saved image leaves them out. Only the bitmap is handed to the
        // disk thread, not the live views.
        Bitmap paperBitmap = mEditLayout.getPaperBitmap();
        // The writing happens off the main thread. foldName, saveOther and onEndListener are
        // passed through unchanged to saveLocalOnDiskThread.
        appExecutors.getDiskIO()
                .execute(() -> saveLocalOnDiskThread(foldName, paperBitmap, onEndListener, saveOther));
    }

    @AopAnnotation(keepName = "setExcelGuideLayoutState$$3c3403e09a4bfa6c4b222bd5cebe5ff9$$AndroidAOP")
    public final void setExcelGuideLayoutState$$3c3403e09a4bfa6c4b222bd5cebe5ff9$$AndroidAOP(boolean visible, int count){
        // The flag is kept alongside the view's visibility so the guide state can be read without
        // asking the view.
        excelGuideIsShow = visible;

        mExcelGuide.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Each call resets the guide to its first page, even when it was already visible. count
        // then sets the total page count.
        mExcelGuide.setCurrentPage(0);
        mExcelGuide.setCountPage(count);
    }

    /**
     * Returns a new list holding only the params whose isRealTime() is true, in their original
     * order. The input list is left unchanged. An empty input gives an empty result, and a null
     * input throws a NullPointerException. For example, with three params where only the second is
     * real-time, the result holds just that one.
     */
    public ArrayList<ViewParamsBean> viewParamContainRealTime(ArrayList<ViewParamsBean> params){
        ArrayList<ViewParamsBean> result = new ArrayList<>();

        for(ViewParamsBean bean : params){
            if(bean.isRealTime()){
                result.add(bean);
            }
        }

        return result;
    }

    @Statistics(3004)
    @AopAnnotation(keepName = "checkCameraFormQrScan")
    private void checkCameraFormQrScan(){
        try {
            // This is double-checked locking. The field is volatile so that a thread reading it
            // outside the lock sees a fully built join point and never a half-initialised one.
            if (checkCameraFormQrScanJoinPoint == null) {
                // The lock is the activity itself. All eleven woven methods share it, so the first
                // calls to them take turns while their join points are built.
                synchronized (this) {
                    if (checkCameraFormQrScanJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invokea2b15278723b5e3d6fadcf697e9409d9",
                                EditorActivity.class, "checkCameraFormQrScan",
                                "checkCameraFormQrScan$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP", false, this);
                        // There are no cut class names, arguments or parameter names, and the
                        // return type is void. These must keep matching the method's empty, void
                        // signature.
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new CheckCameraFormQrScanInvoke(), false);
                        // The join point is fully configured in a local variable and only then
                        // assigned. Assigning it earlier would let another thread run it before
                        // its invoke method was set.
                        checkCameraFormQrScanJoinPoint = joinPoint;
                    }
                }
            }
            // Every call after the first skips straight here and reuses the join point that was
            // published once, so the setup above runs at most once per activity.
            checkCameraFormQrScanJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            // joinPointExecute is allowed to throw any Throwable, but this method declares no
            // checked exceptions. rethrow passes the failure to the caller without wrapping it in
            // a checked type.
            throw rethrow(throwable);
        }
    }

    @Statistics(3019)
    @AopAnnotation(keepName = "checkNetWorkFormOCR")
    private void checkNetWorkFormOCR(){
        try {
            if (checkNetWorkFormOCRJoinPoint == null) {
                synchronized (this) {
                    if (checkNetWorkFormOCRJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invoke7f2ffd1e44e28c30c2eb2484fb21cb39",
                                EditorActivity.class, "checkNetWorkFormOCR",
                                "checkNetWorkFormOCR$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new CheckNetWorkFormOcrInvoke(), false);
                        checkNetWorkFormOCRJoinPoint = joinPoint;
                    }
                }
            }
            checkNetWorkFormOCRJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Statistics(3016)
    @AopAnnotation(keepName = "checkRecordFormASR")
    private void checkRecordFormASR(){
        try {
            if (checkRecordFormASRJoinPoint == null) {
                synchronized (this) {
                    if (checkRecordFormASRJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invoke5c7e645e857bf6f0936a0cf773701af2",
                                EditorActivity.class, "checkRecordFormASR",
                                "checkRecordFormASR$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new CheckRecordFormAsrInvoke(), false);
                        checkRecordFormASRJoinPoint = joinPoint;
                    }
                }
            }
            checkRecordFormASRJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Statistics(5002)
    @AopAnnotation(keepName = "doPrintEvent")
    private void doPrintEvent(){
        try {
            if (doPrintEventJoinPoint == null) {
                synchronized (this) {
                    if (doPrintEventJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invoke133d965993482dbfcd0c01ddd5e4f8ec",
                                EditorActivity.class, "doPrintEvent",
                                "doPrintEvent$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new DoPrintEventInvoke(), false);
                        doPrintEventJoinPoint = joinPoint;
                    }
                }
            }
            doPrintEventJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Statistics(3018)
    @AopAnnotation(keepName = "goASRPage")
    private void goASRPage(){
        try {
            if (goASRPageJoinPoint == null) {
                synchronized (this) {
                    if (goASRPageJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invokea8ce64a4f812c9740e81203c433ba9e4",
                                EditorActivity.class, "goASRPage",
                                "goASRPage$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new GoAsrPageInvoke(), false);
                        goASRPageJoinPoint = joinPoint;
                    }
                }
            }
            goASRPageJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Statistics(3017)
    @AopAnnotation(keepName = "goDocScanPage")
    private void goDocScanPage(){
        try {
            if (goDocScanPageJoinPoint == null) {
                synchronized (this) {
                    if (goDocScanPageJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invoke4f274ebde9c5cd7ab4036f106da16b10",
                                EditorActivity.class, "goDocScanPage",
                                "goDocScanPage$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new GoDocScanPageInvoke(), false);
                        goDocScanPageJoinPoint = joinPoint;
                    }
                }
            }
            goDocScanPageJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Statistics(4005)
    @AopAnnotation(keepName = "goLabelSetPage")
    private void goLabelSetPage(){
        try {
            if (goLabelSetPageJoinPoint == null) {
                synchronized (this) {
                    if (goLabelSetPageJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invoke882cd5e920d8cb07e01882f2388a9dad",
                                EditorActivity.class, "goLabelSetPage",
                                "goLabelSetPage$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new GoLabelSetPageInvoke(), false);
                        goLabelSetPageJoinPoint = joinPoint;
                    }
                }
            }
            goLabelSetPageJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Statistics(3016)
    @AopAnnotation(keepName = "goQRScanPage")
    private void goQRScanPage(){
        try {
            if (goQRScanPageJoinPoint == null) {
                synchronized (this) {
                    if (goQRScanPageJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invoke3091cb5b0a99b4de58d793286a813ab3",
                                EditorActivity.class, "goQRScanPage",
                                "goQRScanPage$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new GoQrScanPageInvoke(), false);
                        goQRScanPageJoinPoint = joinPoint;
                    }
                }
            }
            goQRScanPageJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Unlike the other woven methods, this one carries a login check rather than a statistics id.
     */
    @LoginCheck
    @AopAnnotation(keepName = "gotoOpenVip")
    private void gotoOpenVip(){
        try {
            if (gotoOpenVipJoinPoint == null) {
                synchronized (this) {
                    if (gotoOpenVipJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invoke9eed19bec05b76c66969177ed0f2ac68",
                                EditorActivity.class, "gotoOpenVip",
                                "gotoOpenVip$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new GotoOpenVipInvoke(), false);
                        gotoOpenVipJoinPoint = joinPoint;
                    }
                }
            }
            gotoOpenVipJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Statistics(4002)
    @AopAnnotation(keepName = "handleRecover")
    private void handleRecover(){
        try {
            if (handleRecoverJoinPoint == null) {
                synchronized (this) {
                    if (handleRecoverJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invoke86f7f52240be6dd38ede662c1a075fda",
                                EditorActivity.class, "handleRecover",
                                "handleRecover$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new HandleRecoverInvoke(), false);
                        handleRecoverJoinPoint = joinPoint;
                    }
                }
            }
            handleRecoverJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Statistics(4001)
    @AopAnnotation(keepName = "handleRevoke")
    private void handleRevoke(){
        try {
            if (handleRevokeJoinPoint == null) {
                synchronized (this) {
                    if (handleRevokeJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invoke84292542dd9b95867986b7c1ef1854da",
                                EditorActivity.class, "handleRevoke",
                                "handleRevoke$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new HandleRevokeInvoke(), false);
                        handleRevokeJoinPoint = joinPoint;
                    }
                }
            }
            handleRevokeJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
}

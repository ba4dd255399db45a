package com.galnotra.android.edit.ui.edit.editmain;

import android.view.MotionEvent;
import android.view.View;
import aop.AopJoinPoint;
import aop.ArgumentReader;
import aopannotation.AopAnnotation;
import com.talranex.app.common.aop.annotation.Statistics;
import com.flyjingfish.android_aop_annotation.utils.OOu30078;
import com.flyjingfish.android_aop_core.annotations.Delay;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.zhprint.app.BasePermissionActivity;
import java.util.List;
import app.annotation.TypeId;

@TypeId(1002)
public class EditorActivity extends BasePermissionActivity{

    /**
     * Volatile is required for the double-checked lazy init below: without it another thread could
     * see a non-null reference to a join point whose setters have not yet taken effect.
     */
    private volatile AopJoinPoint handleSaveEventJoinPoint;
    @Statistics(5001)
    @AopAnnotation(
            keepName = "handleSaveEvent"
    )
    private void handleSaveEvent(){
        try {
            // The first check avoids taking the lock on every call once the join point exists; the
            // second check, inside the lock, stops two threads that both saw null from each
            // building one.
            if (this.handleSaveEventJoinPoint == null) {
                // The lock is the activity instance itself, shared by every instance-method join
                // point in this class, so their first-time setups run one at a time.
                synchronized(this) {
                    if (this.handleSaveEventJoinPoint == null) {
                        // The object is fully configured in a local before being published to the
                        // field, so no thread ever sees a half-built join point.
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invokef76317266136dbc19b58da55ed9f03d4", EditorActivity.class, "handleSaveEvent", "handleSaveEvent$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        // An empty argument list must match the method's zero parameters, and the
                        // arrays for classes and names must always stay the same length.
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(Void.TYPE);
                        joinPoint.setInvokeMethod(new HandleSaveEventInvoker(), false);
                        this.handleSaveEventJoinPoint = joinPoint;
                    }
                }
            }

            // No arguments are passed, matching the empty argClasses set above.
            this.handleSaveEventJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            // Any throwable from the intercepted call, checked ones included, reaches the caller
            // unwrapped.
            throw rethrow(throwable);
        }
    }


    private volatile AopJoinPoint handleWhitBoardJoinPoint;
    @Statistics(3015)
    @AopAnnotation(
        keepName = "handleWhitBoard"
    )
    private void handleWhitBoard() {
        try {
            if (this.handleWhitBoardJoinPoint == null) {
                synchronized(this) {
                    if (this.handleWhitBoardJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invokecaa24882324b6d610872ae2c33c2948a", EditorActivity.class, "handleWhitBoard", "handleWhitBoard$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(Void.TYPE);
                        joinPoint.setInvokeMethod(new HandleWhiteboardInvoker(), false);
                        this.handleWhitBoardJoinPoint = joinPoint;
                    }
                }
            }

            this.handleWhitBoardJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private volatile AopJoinPoint onEditLayoutRotateJoinPoint;

    @Statistics(4003)
    @AopAnnotation(
        keepName = "onEditLayoutRotate"
    )
    private void onEditLayoutRotate() {
        try {
            if (this.onEditLayoutRotateJoinPoint == null) {
                synchronized(this) {
                    if (this.onEditLayoutRotateJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invoke6568ff3b8a39bc9172281cfbc4a3cd63", EditorActivity.class, "onEditLayoutRotate", "onEditLayoutRotate$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(Void.TYPE);
                        joinPoint.setInvokeMethod(new EditLayoutRotateInvoker(), false);
                        this.onEditLayoutRotateJoinPoint = joinPoint;
                    }
                }
            }

            this.onEditLayoutRotateJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private volatile AopJoinPoint openExcelUIJoinPoint;

    @Statistics(3014)
    @AopAnnotation(
        keepName = "openExcelUI"
    )
    private void openExcelUI() {
        try {
            if (this.openExcelUIJoinPoint == null) {
                synchronized(this) {
                    if (this.openExcelUIJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invoke03b6569c3630470c9be04fb4c8e80af4", EditorActivity.class, "openExcelUI", "openExcelUI$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[0]);
                        joinPoint.setParamNames(new String[0]);
                        joinPoint.setReturnClass(Void.TYPE);
                        joinPoint.setInvokeMethod(new OpenExcelUiInvoker(), false);
                        this.openExcelUIJoinPoint = joinPoint;
                    }
                }
            }

            this.openExcelUIJoinPoint.joinPointExecute(null, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static void initDataCallback(List list) {
    }

    /**
     * Returning true reports the touch as consumed under the View.OnTouchListener contract, so
     * when used as a listener the view gets no further handling of the event.
     */
    private static boolean initListenerTouch(View view, MotionEvent event) {
        return true;
    }

    /**
     * A static method has no instance to lock or store on, so this shared holder keeps the join
     * point and serves as the lock for its lazy setup.
     */
    private static final OOu30078 reportPaperEventHolder = new OOu30078();
    /**
     * The delay is given in milliseconds, 500 here; the id names the pending call.
     */
    @Delay(delay = 500L, id = "reportPaperEvent")
    @AopAnnotation(
            keepName = "reportPaperEvent"
    )
    private static void reportPaperEvent(PaperInfo paperInfo) {
        try {
            if (reportPaperEventHolder.getJoinPoint() == null) {
                synchronized(reportPaperEventHolder) {
                    if (reportPaperEventHolder.getJoinPoint() == null) {
                        // The entries in argClasses and paramNames pair up by position and must
                        // follow the declared parameter order.
                        Class[] argClasses = new Class[]{PaperInfo.class};
                        String[] paramNames = new String[]{"paperInfo"};
                        // The target is null because reportPaperEvent is static and has no
                        // receiver.
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invoke82906fa001b24515a5895fc0b01439c9", EditorActivity.class, "reportPaperEvent", "reportPaperEvent$$66215d47a22fc4d857afb09ea7318040$$AndroidAOP", false, null);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(argClasses);
                        joinPoint.setParamNames(paramNames);
                        joinPoint.setReturnClass(Void.TYPE);
                        joinPoint.setInvokeMethod(new ReportPaperEventInvoker(), false);
                        reportPaperEventHolder.setJoinPoint(joinPoint);
                    }
                }
            }

            // The argument array must list values in the same order as argClasses; a null
            // paperInfo is passed through unchanged.
            reportPaperEventHolder.getJoinPoint().joinPointExecute(new Object[]{paperInfo}, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private volatile AopJoinPoint decodeSvrExcelJoinPoint;

    @IOThread
    @AopAnnotation(
            keepName = "decodeSvrExcel"
    )
    public void decodeSvrExcel(String fileName, boolean firstRowSelected, String sheetName, int[] selectedIndex) {
        try {
            if (this.decodeSvrExcelJoinPoint == null) {
                synchronized(this) {
                    if (this.decodeSvrExcelJoinPoint == null) {
                        // Primitive parameters are described by Boolean.TYPE and not Boolean.class
                        // so the classes match the declared signature.
                        Class[] argClasses = new Class[]{String.class, Boolean.TYPE, String.class, int[].class};
                        String[] paramNames = new String[]{"fileName", "firstRowSelected", "sheetName", "selectedIndex"};
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invoke112cedc890150ea5ed569518ffdd2955", EditorActivity.class, "decodeSvrExcel", "decodeSvrExcel$$31a4c247026b92ef19a41d497cea9f23$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(argClasses);
                        joinPoint.setParamNames(paramNames);
                        joinPoint.setReturnClass(Void.TYPE);
                        joinPoint.setInvokeMethod(new DecodeExcelInvoker(), false);
                        this.decodeSvrExcelJoinPoint = joinPoint;
                    }
                }
            }

            // Primitives cannot sit in an Object array, so firstRowSelected is boxed first; the
            // four values keep the order of paramNames.
            this.decodeSvrExcelJoinPoint.joinPointExecute(new Object[]{fileName, ArgumentReader.booleanObject(firstRowSelected), sheetName, selectedIndex}, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private volatile AopJoinPoint decodeSvrExcelSuccessJoinPoint;

    /**
     * The annotation asks for this to run on the main thread, as UI changes follow a decode done
     * on the IO thread.
     */
    @MainThread
    @AopAnnotation(
            keepName = "decodeSvrExcelSuccess"
    )
    public void decodeSvrExcelSuccess(int selectedSheetIndex) {
        try {
            if (this.decodeSvrExcelSuccessJoinPoint == null) {
                synchronized(this) {
                    if (this.decodeSvrExcelSuccessJoinPoint == null) {
                        Class[] argClasses = new Class[]{Integer.TYPE};
                        String[] paramNames = new String[]{"selectedSheetIndex"};
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invoke460ca1f79ccd9479088def2c4464e55b",
                                EditorActivity.class, "decodeSvrExcelSuccess", "decodeSvrExcelSuccess$$b1cf897c54cd09e2815fba1d6e708677$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(argClasses);
                        joinPoint.setParamNames(paramNames);
                        joinPoint.setReturnClass(Void.TYPE);
                        joinPoint.setInvokeMethod(new DecodeExcelSuccessInvoker(), false);
                        this.decodeSvrExcelSuccessJoinPoint = joinPoint;
                    }
                }
            }

            // The int index is boxed to fit the Object array; its position matches the single
            // Integer.TYPE entry.
            this.decodeSvrExcelSuccessJoinPoint.joinPointExecute(new Object[]{ArgumentReader.intObject(selectedSheetIndex)}, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Returning true opts this activity in to event bus registration handled by the base class.
     */
    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    /**
     * Left empty, so a denied permission request causes no action here for any request code.
     */
    @Override
    public void onPermissionsDenied(int requestCode) {
    }

    private volatile AopJoinPoint setExcelGuideLayoutStateJoinPoint;

    @MainThread
    @AopAnnotation(
        keepName = "setExcelGuideLayoutState"
    )
    public void setExcelGuideLayoutState(boolean isShow, int countPage) {
        try {
            if (this.setExcelGuideLayoutStateJoinPoint == null) {
                synchronized(this) {
                    if (this.setExcelGuideLayoutStateJoinPoint == null) {
                        Class[] argClasses = new Class[]{Boolean.TYPE, Integer.TYPE};
                        String[] paramNames = new String[]{"isShow", "countPage"};
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_edit_editmain_EditorActivity$Invoke6d7555e920ba218954ffa6386e6f5213", EditorActivity.class, "setExcelGuideLayoutState", "setExcelGuideLayoutState$$3c3403e09a4bfa6c4b222bd5cebe5ff9$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(argClasses);
                        joinPoint.setParamNames(paramNames);
                        joinPoint.setReturnClass(Void.TYPE);
                        joinPoint.setInvokeMethod(new SetExcelGuideLayoutStateInvoker(), false);
                        this.setExcelGuideLayoutStateJoinPoint = joinPoint;
                    }
                }
            }

            // Both primitives are boxed and passed in declared order, isShow first then countPage;
            // swapping them would break the pairing with argClasses.
            this.setExcelGuideLayoutStateJoinPoint.joinPointExecute(new Object[]{ArgumentReader.booleanObject(isShow), ArgumentReader.intObject(countPage)}, null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged, without declaring or wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Callback taking a single int result when an operation ends.
     */
    public interface OnEndListener{
        void onEnd(int result);
    }
}

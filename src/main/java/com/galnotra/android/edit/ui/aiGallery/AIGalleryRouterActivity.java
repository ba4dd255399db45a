/*
 * Shows a menu of AI tools and sends each tap to the matching screen, such as the gallery list,
 * picture generation, AI paint, cutout, OCR, document scan or speech recognition. Menu rows are
 * hidden or shown from the connected device's menu list. Camera and record-audio permission grants
 * arrive in onPermissionsGranted, and isCameraRequestFlag tells it whether to open OCR or document
 * scan. OCR, scan and speech results become a SimpleEditEnterData that handleResult passes to
 * PaperEditorLauncher, which opens the editor, asks for a label paper, or waits for a Bluetooth
 * connection. When a connection is later reported, onBLEStatusConnectedChanged opens the editor
 * from the stored editEnterData.
 */
package com.galnotra.android.edit.ui.aiGallery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.talranex.app.common.aop.annotation.LoginCheck;
import com.talranex.app.common.aop.annotation.Statistics;
import com.talranex.data.devices.Devices;
import com.talranex.data.devices.DevicesAllMenu;
import com.talranex.data.edit.EditEntryType;
import com.talranex.data.edit.SimpleEditEnterData;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.NetworkUtils;
import com.talranex.data.homemenu.HomeMenuType;
import com.galnotra.android.base_lib.print.message.BleConnectStatus;
import com.galnotra.android.base_lib.print.message.BleMessage;
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.edit.ui.aipaint.AIPaintMainActivity;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.cutout.CutOutMainActivity;
import com.galnotra.android.edit.ui.docscan.DocScanCameraActivity;
import com.galnotra.android.edit.ui.edit.asr.ASRActivity;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.edit.editmain.SelectLabelPaperActivity;
import com.galnotra.android.edit.ui.ocr.OCRCameraActivity;
import com.galnotra.android.edit.ui.utils.ImageHelper;
import com.galnotra.android.image.ImagePickResults;
import com.galnotra.android.zhprint.app.BasePermissionActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import printer.DeviceManager;

import log.Logger;

import app.ocr.PaperEditorLauncher;

public class AIGalleryRouterActivity extends BasePermissionActivity {

    /**
     * Values that isCameraRequestFlag can hold, so the shared camera permission callback knows
     * which camera screen asked for it; 0 means no camera screen is pending.
     */
    private final int CAMERA_REQUEST_OCR = 2;
    private final int CAMERA_REQUEST_DOC_SCAN = 3;
    /**
     * Request code given to the gallery picker for the cutout flow and matched again in
     * onActivityResult.
     */
    private final int RESULT_CODE_PICTURE = 1;

    /**
     * Set just before the camera permission check and reset to 0 after a camera grant is handled,
     * so a later grant with no new tap opens nothing.
     */
    private int isCameraRequestFlag = 0;
    private ActivityResultLauncher<Intent> mOCRLauncher;
    private ActivityResultLauncher<Intent> mDocScanLauncher;
    private ActivityResultLauncher<Intent> mASRLauncher;
    /**
     * Its result, when OK and non-null, is itself an Intent that this activity starts, so the list
     * screen picks the next destination.
     */
    private ActivityResultLauncher<Intent> mAIListLauncher;
    /**
     * Set when PaperEditorLauncher reports a connection change; the Bluetooth event handler only
     * opens the editor while this is true.
     */
    private boolean isNeedHandleAIGalleryResultData = false;
    /**
     * Latest OCR, speech or scan result, kept so the editor can still be opened after a later
     * Bluetooth connection.
     */
    private SimpleEditEnterData editEnterData;
    /**
     * An OK result from label paper selection closes this router, since the flow has finished
     * there.
     */
    private ActivityResultLauncher<Intent> mSelectLabelLauncher;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_aigallery_router;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_title_ai_print);
    }

    @Override
    public void initView() {
        // Menu visibility is set before the launchers are registered; registerForActivityResult
        // must still run during setup, before any launch call.
        initViewStatus();
        mAIListLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getData() != null && result.getResultCode() == Activity.RESULT_OK) {
                startActivity(result.getData());
            }
        });
        // OCR and speech (mASRLauncher below) both pass their result to handleOCRResult, so both
        // return the same text extras; a non-OK result is dropped.
        mOCRLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                handleOCRResult(result.getData());
            }
        });
        // Document scan results can carry either text or a picture path, so they go to
        // handleDocScanResult.
        mDocScanLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                handleDocScanResult(result.getData());
            }
        });
        mASRLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                handleOCRResult(result.getData());
            }
        });
        mSelectLabelLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                finish();
            }
        });
    }

    private void initViewStatus() {
        // With no device from DeviceManager, the rows keep the visibility they have in the layout.
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        if (devices != null) {
            ArrayList<DevicesAllMenu> allMenuList = devices.getAllMenuList();
            // Each feature row and its separator line are shown only when the device's menu list
            // contains that feature; otherwise both become GONE, so no gap or stray line is left.
            if (allMenuList.contains(DevicesAllMenu.AI_PRINT)) {
                findViewById(com.talranex.app.common.R.id.rl_generate_pictures).setVisibility(View.VISIBLE);
                findViewById(com.talranex.app.common.R.id.line_generate_pictures).setVisibility(View.VISIBLE);
            } else {
                findViewById(com.talranex.app.common.R.id.rl_generate_pictures).setVisibility(View.GONE);
                findViewById(com.talranex.app.common.R.id.line_generate_pictures).setVisibility(View.GONE);
            }

            if (allMenuList.contains(DevicesAllMenu.DOC_SCAN)) {
                findViewById(com.talranex.app.common.R.id.rl_document_scanning).setVisibility(View.VISIBLE);
                findViewById(com.talranex.app.common.R.id.line_document_scanning).setVisibility(View.VISIBLE);
            } else {
                findViewById(com.talranex.app.common.R.id.rl_document_scanning).setVisibility(View.GONE);
                findViewById(com.talranex.app.common.R.id.line_document_scanning).setVisibility(View.GONE);
            }

            if (allMenuList.contains(DevicesAllMenu.OCR)) {
                findViewById(com.talranex.app.common.R.id.rl_ocr).setVisibility(View.VISIBLE);
                findViewById(com.talranex.app.common.R.id.line_ocr).setVisibility(View.VISIBLE);
            } else {
                findViewById(com.talranex.app.common.R.id.rl_ocr).setVisibility(View.GONE);
                findViewById(com.talranex.app.common.R.id.line_ocr).setVisibility(View.GONE);
            }

            if (allMenuList.contains(DevicesAllMenu.ASR)) {
                findViewById(com.talranex.app.common.R.id.rl_speech_recognition).setVisibility(View.VISIBLE);
                findViewById(com.talranex.app.common.R.id.line_speech_recognition).setVisibility(View.VISIBLE);
            } else {
                findViewById(com.talranex.app.common.R.id.rl_speech_recognition).setVisibility(View.GONE);
                findViewById(com.talranex.app.common.R.id.line_speech_recognition).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The caller's simple class name goes in intent_from so the list screen can tell it was opened
     * from this router.
     */
    public void onAiGallery(View view) {
        Intent intent = new Intent(mContext, AIGalleryListActivity.class);
        intent.putExtra("intent_from", AIGalleryRouterActivity.class.getSimpleName());
        mAIListLauncher.launch(intent);
    }

    public void onGeneratePictures(View view) {
        startActivity(new Intent(mContext, AIGalleryGeneratePicturesActivity.class));
    }

    public void onAiGenerate(View view) {
        // AI paint and cutout need the network; without it only a toast is shown and nothing is
        // launched.
        if (NetworkUtils.isNetworkConnected()) {
            openAiPaint();
        } else {
            toastMsg(com.talranex.resources.R.string.str_network_not_connected);
        }
    }

    public void onAiCutout(View view) {
        if (NetworkUtils.isNetworkConnected()) {
            openAiCutout();
        } else {
            toastMsg(com.talranex.resources.R.string.str_network_not_connected);
        }
    }

    public void onDocumentScanning(View view) {
        checkNetWorkFormDocScan();
    }


    public void onOCR(View view) {
        checkNetWorkFormOCR();
    }

    public void onSpeechRecognition(View view) {
        checkRecordFormASR();
    }

    /**
     * Holds the join point for openAiCutout once it is built; volatile so the double-checked lazy
     * build below sees a fully set field.
     */
    private volatile aop.AopJoinPoint openAiCutout$$661039bafe4f2875eac281296049ec22$$AndroidAOPField;

    @LoginCheck
    @annotations.AopAnnotation(keepName = "openAiCutout")
    public void openAiCutout() {
        // The join point is built at most once per activity: the null check is repeated inside
        // synchronized(this) so two racing callers cannot both build it.
        if (openAiCutout$$661039bafe4f2875eac281296049ec22$$AndroidAOPField == null) {
            synchronized (this) {
                if (openAiCutout$$661039bafe4f2875eac281296049ec22$$AndroidAOPField == null) {
                    // The join point gets the class, this method's name, the name of its
                    // $$AndroidAOP counterpart and a new OpenAiCutoutInvoker; it takes no
                    // arguments and returns void, so empty arrays and void.class are set to match.
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.aiGallery.OpenAiCutoutInvoker", AIGalleryRouterActivity.class, "openAiCutout", "openAiCutout$$661039bafe4f2875eac281296049ec22$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.aiGallery.OpenAiCutoutInvoker(), false);
                    openAiCutout$$661039bafe4f2875eac281296049ec22$$AndroidAOPField = joinPoint;
                }
            }
        }
        // Runs on every call, with null for both arguments since the method has none; the
        // @LoginCheck annotation above is placed on this entry method.
        openAiCutout$$661039bafe4f2875eac281296049ec22$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "openAiCutout$$661039bafe4f2875eac281296049ec22$$AndroidAOP")
    public void openAiCutout$$661039bafe4f2875eac281296049ec22$$AndroidAOP() {
        // As from the home: the user picks the one picture to cut out, and the cutout opens with it.
        ImageHelper.getDefault(ContextUtils.getContext()).openGalleryFormPicture(this, RESULT_CODE_PICTURE, 1, true, HomeMenuType.AI_Image_Cutout);
    }

    /**
     * Only the cutout gallery pick comes back here; the other screens return through the
     * ActivityResultLaunchers registered in initView.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data is handled; a cancelled pick or a null Intent leaves the
        // user on this screen.
        if (requestCode == RESULT_CODE_PICTURE && resultCode == Activity.RESULT_OK && data != null) {
            Intent intent = new Intent(mContext, CutOutMainActivity.class);
            // The picked paths are copied into an ArrayList because putStringArrayListExtra only
            // accepts that type.
            intent.putStringArrayListExtra("intent_image_list", new ArrayList<>(ImagePickResults.obtainSelectPathResult(data)));
            startActivity(intent);
        }
    }

    private volatile aop.AopJoinPoint openAiPaint$$661039bafe4f2875eac281296049ec22$$AndroidAOPField;

    /**
     * Same lazy, once-built join point pattern as openAiCutout, here for the AI paint screen.
     */
    @LoginCheck
    @annotations.AopAnnotation(keepName = "openAiPaint")
    public void openAiPaint() {
        if (openAiPaint$$661039bafe4f2875eac281296049ec22$$AndroidAOPField == null) {
            synchronized (this) {
                if (openAiPaint$$661039bafe4f2875eac281296049ec22$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.aiGallery.OpenAiPaintInvoker", AIGalleryRouterActivity.class, "openAiPaint", "openAiPaint$$661039bafe4f2875eac281296049ec22$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.aiGallery.OpenAiPaintInvoker(), false);
                    openAiPaint$$661039bafe4f2875eac281296049ec22$$AndroidAOPField = joinPoint;
                }
            }
        }
        openAiPaint$$661039bafe4f2875eac281296049ec22$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "openAiPaint$$661039bafe4f2875eac281296049ec22$$AndroidAOP")
    public void openAiPaint$$661039bafe4f2875eac281296049ec22$$AndroidAOP() {
        startActivity(new Intent(mContext, AIPaintMainActivity.class));
    }

    private  void checkNetWorkFormDocScan(){
        if (NetworkUtils.isNetworkConnected()) {
            // The flag must be set before asking for the camera permission, since the grant comes
            // back through onPermissionsGranted, which reads it.
            isCameraRequestFlag = CAMERA_REQUEST_DOC_SCAN;
            checkCameraPermission();
        } else {
            toastMsg(com.talranex.resources.R.string.str_network_not_connected);
        }
    }

    private volatile aop.AopJoinPoint checkNetWorkFormOCR$$661039bafe4f2875eac281296049ec22$$AndroidAOPField;

    @Statistics(3019)
    @annotations.AopAnnotation(keepName = "checkNetWorkFormOCR")
    public void checkNetWorkFormOCR() {
        if (checkNetWorkFormOCR$$661039bafe4f2875eac281296049ec22$$AndroidAOPField == null) {
            synchronized (this) {
                if (checkNetWorkFormOCR$$661039bafe4f2875eac281296049ec22$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.aiGallery.CheckNetWorkFormOcrInvoker", AIGalleryRouterActivity.class, "checkNetWorkFormOCR", "checkNetWorkFormOCR$$661039bafe4f2875eac281296049ec22$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.aiGallery.CheckNetWorkFormOcrInvoker(), false);
                    checkNetWorkFormOCR$$661039bafe4f2875eac281296049ec22$$AndroidAOPField = joinPoint;
                }
            }
        }
        checkNetWorkFormOCR$$661039bafe4f2875eac281296049ec22$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "checkNetWorkFormOCR$$661039bafe4f2875eac281296049ec22$$AndroidAOP")
    public void checkNetWorkFormOCR$$661039bafe4f2875eac281296049ec22$$AndroidAOP(){
        if (NetworkUtils.isNetworkConnected()) {
            // Marks OCR as the pending camera request; with no network the flag is left as it was
            // and only a toast shows.
            isCameraRequestFlag = CAMERA_REQUEST_OCR;
            checkCameraPermission();
        } else {
            toastMsg(com.talranex.resources.R.string.str_network_not_connected);
        }
    }

    private volatile aop.AopJoinPoint checkRecordFormASR$$661039bafe4f2875eac281296049ec22$$AndroidAOPField;

    @Statistics(3016)
    @annotations.AopAnnotation(keepName = "checkRecordFormASR")
    public void checkRecordFormASR() {
        if (checkRecordFormASR$$661039bafe4f2875eac281296049ec22$$AndroidAOPField == null) {
            synchronized (this) {
                if (checkRecordFormASR$$661039bafe4f2875eac281296049ec22$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.aiGallery.CheckRecordFormAsrInvoker", AIGalleryRouterActivity.class, "checkRecordFormASR", "checkRecordFormASR$$661039bafe4f2875eac281296049ec22$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.aiGallery.CheckRecordFormAsrInvoker(), false);
                    checkRecordFormASR$$661039bafe4f2875eac281296049ec22$$AndroidAOPField = joinPoint;
                }
            }
        }
        checkRecordFormASR$$661039bafe4f2875eac281296049ec22$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "checkRecordFormASR$$661039bafe4f2875eac281296049ec22$$AndroidAOP")
    public void checkRecordFormASR$$661039bafe4f2875eac281296049ec22$$AndroidAOP(){
        // Speech recognition needs no network check here; the grant comes back as the record
        // permission code and opens the ASR screen.
        checkAndRequestRecordPermission();
    }

    /**
     * Camera results land in onPermissionsGranted, not here, so isCameraRequestFlag must already
     * be set by the caller.
     */
    private void checkCameraPermission() {
        checkAndRequestCameraPermission();
    }

    private void goOcrPage() {
        Intent intent = new Intent(mContext, OCRCameraActivity.class);
        mOCRLauncher.launch(intent);
    }


    private volatile aop.AopJoinPoint goDocScanPage$$661039bafe4f2875eac281296049ec22$$AndroidAOPField;

    @Statistics(3017)
    @annotations.AopAnnotation(keepName = "goDocScanPage")
    public void goDocScanPage() {
        if (goDocScanPage$$661039bafe4f2875eac281296049ec22$$AndroidAOPField == null) {
            synchronized (this) {
                if (goDocScanPage$$661039bafe4f2875eac281296049ec22$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.aiGallery.GoDocScanPageInvoker", AIGalleryRouterActivity.class, "goDocScanPage", "goDocScanPage$$661039bafe4f2875eac281296049ec22$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.aiGallery.GoDocScanPageInvoker(), false);
                    goDocScanPage$$661039bafe4f2875eac281296049ec22$$AndroidAOPField = joinPoint;
                }
            }
        }
        goDocScanPage$$661039bafe4f2875eac281296049ec22$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "goDocScanPage$$661039bafe4f2875eac281296049ec22$$AndroidAOP")
    public void goDocScanPage$$661039bafe4f2875eac281296049ec22$$AndroidAOP() {
        // Launched through mDocScanLauncher so its result reaches handleDocScanResult.
        Intent intent = new Intent(mContext, DocScanCameraActivity.class);
        mDocScanLauncher.launch(intent);
    }

    private volatile aop.AopJoinPoint goASRPage$$661039bafe4f2875eac281296049ec22$$AndroidAOPField;

    @Statistics(3018)
    @annotations.AopAnnotation(keepName = "goASRPage")
    public void goASRPage() {
        if (goASRPage$$661039bafe4f2875eac281296049ec22$$AndroidAOPField == null) {
            synchronized (this) {
                if (goASRPage$$661039bafe4f2875eac281296049ec22$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.aiGallery.GoAsrPageInvoker", AIGalleryRouterActivity.class, "goASRPage", "goASRPage$$661039bafe4f2875eac281296049ec22$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.aiGallery.GoAsrPageInvoker(), false);
                    goASRPage$$661039bafe4f2875eac281296049ec22$$AndroidAOPField = joinPoint;
                }
            }
        }
        goASRPage$$661039bafe4f2875eac281296049ec22$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "goASRPage$$661039bafe4f2875eac281296049ec22$$AndroidAOP")
    public void goASRPage$$661039bafe4f2875eac281296049ec22$$AndroidAOP() {
        // Launched through mASRLauncher, whose OK result is read by handleOCRResult.
        Intent intent = new Intent(mContext, ASRActivity.class);
        mASRLauncher.launch(intent);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // 130011: camera permission request, 130012: record audio permission request
        if (REQUEST_PERMISSION_CODE_CAMERA == requestCode) {
            // Only one of these two branches can match, since the flag holds one value; a flag of
            // 0 opens nothing.
            if (isCameraRequestFlag == CAMERA_REQUEST_OCR) {
                goOcrPage();
            }
            if (isCameraRequestFlag == CAMERA_REQUEST_DOC_SCAN) {
                goDocScanPage();
            }
            // Reset after any camera grant, so a stale OCR or scan request is not replayed by a
            // later grant.
            isCameraRequestFlag = 0;
        }
        // A record permission grant always opens the ASR screen; it does not use
        // isCameraRequestFlag.
        if (REQUEST_PERMISSION_CODE_RECORD == requestCode) {
            goASRPage();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode) {

    }

    private void handleOCRResult(Intent data) {
        // A text result wins over a failure marker if both extras are present; with neither, or
        // null data, nothing happens.
        if (data != null && data.hasExtra("params_trans_context")) {
            String content = data.getStringExtra("params_trans_context");
            // A missing view type defaults to the text ribbon. For example, an intent with only
            // params_trans_context gives a text entry, and no code type is read.
            int viewType = data.getIntExtra("params_trans_view_type", Ribbon.Text.getValue());
            editEnterData = new SimpleEditEnterData(EditEntryType.OCR_RESULT, viewType);
            editEnterData.setContent(content);
            // Only non-text views, such as a code view, read params_trans_code_type; it defaults
            // to 0 when absent.
            if (viewType != Ribbon.Text.getValue()) {
                int codeType = data.getIntExtra("params_trans_code_type", 0);
                editEnterData.setCodeType(codeType);
            }
            handleResult(editEnterData);
        } else if (data != null && data.hasExtra("params_organize_fail")) {
            String failMsg = data.getStringExtra("params_organize_fail_context");
            toastMsg(failMsg);
        }
    }

    private void handleDocScanResult(Intent data) {
        // Checked in order: text result, then scanned picture, then failure. A text result
        // therefore wins if both text and picture extras are present.
        if (data != null && data.hasExtra("params_trans_context")) {
            String content = data.getStringExtra("params_trans_context");
            int viewType = data.getIntExtra("params_trans_view_type", Ribbon.Text.getValue());
            // Assigned both to a local and to the editEnterData field, so the result is still
            // there if the editor has to wait for a Bluetooth connection.
            SimpleEditEnterData enterData = editEnterData = new SimpleEditEnterData(EditEntryType.OCR_RESULT, viewType);
            enterData.setContent(content);
            if (viewType != Ribbon.Text.getValue()) {
                int codeType = data.getIntExtra("params_trans_code_type", 0);
                enterData.setCodeType(codeType);
            }
            handleResult(enterData);
        } else if (data != null && data.hasExtra("image_doc_scan_result_pic")) {
            String path = data.getStringExtra("image_doc_scan_result_pic");
            ArrayList<String> picPathList = new ArrayList<>();
            picPathList.add(path);
            // A single scanned picture is wrapped in a one-element path list and opened with the
            // picture ribbon as a DOC_SCAN_RESULT entry.
            SimpleEditEnterData enterData = editEnterData = new SimpleEditEnterData(EditEntryType.DOC_SCAN_RESULT, Ribbon.Picture.getValue());
            enterData.setPicPathList(picPathList);
            handleResult(enterData);
        } else if (data != null && data.hasExtra("params_organize_fail")) {
            String failMsg = data.getStringExtra("params_organize_fail_context");
            toastMsg(failMsg);
        }

    }

    /**
     * Asks PaperEditorLauncher how to open the editor for a new label, and reacts to whichever
     * callback it chooses: open now, pick a paper, wait for a connection, or report that the paper
     * tag was not read.
     */
    private void handleResult(SimpleEditEnterData currentParamsBean) {
        // A normal PaperInfo is built for the request; the launcher may pass back a different
        // PaperInfo in the callbacks below.
        PaperInfo paperInfo = new PaperInfo.PaperInfoBuilder().buildNormal();
        PaperEditorLauncher instance = PaperEditorLauncher.getInstance();
        instance.openEditorPageWithNewLabel(mContext, paperInfo, new OnEditorOpenCallBack(mContext) {
            @Override
            public void openEditor(PaperInfo paperInfo) {
                // The entry data travels in edit_enter_data, and this router closes once the
                // editor is started.
                Intent intent = EditorActivity.createEditIntentWithNewLabel(AIGalleryRouterActivity.this.mContext, paperInfo);
                intent.putExtra("edit_enter_data", currentParamsBean);
                startActivity(intent);
                finish();
            }

            @Override
            public void paperLabelSelect(PaperInfo paperInfo) {
                // The router stays open while the paper is chosen; mSelectLabelLauncher closes it
                // on an OK result.
                Intent intent = SelectLabelPaperActivity.createIntentWithPaperInfo(AIGalleryRouterActivity.this.mContext, paperInfo, false);
                intent.putExtra("edit_enter_data", currentParamsBean);
                mSelectLabelLauncher.launch(intent);
            }

            @Override
            public void onConnectedChanged() {
                // Only records that a result is waiting; the editor is opened later by
                // onBLEStatusConnectedChanged once a CONNECTED event arrives.
                isNeedHandleAIGalleryResultData = true;
            }

            @Override
            public void onComplete() {
                // Closes the message dialog once the launcher reports it has finished.
                dismissMessageDialog();
            }

            @Override
            public void onUnReadRFID(PaperInfo paperInfo) {
                // Passes the paper back to the launcher with a prompt asking the user to choose a
                // paper.
                instance.notObtainedRFID(paperInfo, getString(com.talranex.resources.R.string.str_please_select_paper));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBLEStatusConnectedChanged(BleMessage bleMessage) {
        Logger.d("AIGalleryChanged: " + bleMessage.toString());
        // CONNECTING events are ignored; of the rest, only CONNECTED acts, and only when
        // handleResult was told the connection changed.
        if (bleMessage.getConnectStatus() != BleConnectStatus.CONNECTING) {
            if (bleMessage.getConnectStatus() == BleConnectStatus.CONNECTED) {// 连接成功
                if (isNeedHandleAIGalleryResultData) {
                    // A fresh normal PaperInfo is built and given to the launcher before the
                    // editor opens with the stored editEnterData.
                    PaperInfo paperInfo = new PaperInfo.PaperInfoBuilder().buildNormal();
                    PaperEditorLauncher.getInstance().setPaperInfo(paperInfo);
                    // The editor needs content to show, so nothing opens when no OCR, speech or
                    // document scan result has been stored in editEnterData.
                    if (paperInfo != null && editEnterData != null) {
                        Intent intent = EditorActivity.createEditIntentWithNewLabel(mContext, paperInfo);
                        intent.putExtra("edit_enter_data", editEnterData);
                        startActivity(intent);
                        finish();
                    }
                }
            }

        }

    }

    @Override
    public boolean isNeedEventBus() {
        // Returning true makes the base activity register for events, which
        // onBLEStatusConnectedChanged needs to receive Bluetooth status messages.
        return true;
    }
}

/*
 * Loads the image path given in "image_file_crop", decoded at a reduced size, and lets the user
 * rotate it in 90-degree steps and crop it. On confirm, the crop is saved into a cache folder on a
 * disk thread. OCR then runs with the currently selected language type. Recognised text is sent to
 * TranscodeActivity, and that activity's OK result is passed back to the caller. Empty or failed
 * recognition finishes with RESULT_OK plus failure extras. The language picker is built from two
 * parallel resource arrays, and the selected type string is kept in mDefaultLanguageType and saved
 * to preferences.
 */
package com.galnotra.android.edit.ui.ocr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.data.OCRLanguageItem;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.AppExecutors;
import com.talranex.uitils.ScreenUtils;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.base_lib.print.util.BitmapRotator;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.crop.CropImageView;
import com.galnotra.android.edit.ui.transcode.TranscodeActivity;
import com.galnotra.android.base_lib.print.util.BitmapUtils;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.widget.RecycleViewDivider;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

import api.codes.LanguageCode;

import app.id.IdWorker;

import app.locale.LanguageUtils;

import log.Logger;

import com.galnotra.android.base_lib.util.StringUtils;

/**
 * OCR 裁剪界面
 * */
public class OCRCropActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Folder name passed to UriFileHelper to locate dirPath, where cropped files are written.
     */
    public static final String EditorCropCache = "EditorCropCache";

    private LinearLayout mOCRLanguageLayout,mTitleLayout;

    private RecyclerView mOCRLanguageRRV;

    private BaseTextView mTitleTv;
    /**
     * Preference key that stores the selected language type string rather than its index.
     */
    private final String SP_SELECT_OCR_LANGUAGE = "sp_select_ocr_language";

    private BaseQuickAdapter adapter;
    private List<OCRLanguageItem> mOCRLanguageItemList;
    /**
     * Display names; entry i matches entry i of mOCRLanguageTypeList, and every lookup by index
     * relies on the two arrays being the same length and in the same order.
     */
    private List<String> mOCRLanguageList;
    private List<String> mOCRLanguageTypeList;
    /**
     * Static, so every instance of this screen draws file-name ids from one generator.
     */
    static IdWorker longIdGenerator = new IdWorker(1L);
    private AppExecutors appExecutors = new AppExecutors();
    private CropImageView cropImageView;
    private String path;
    private String dirPath;

    /**
     * Rotation cache indexed by (angle % 360) / 90: slot 0 holds the original, slots 1 to 3 hold
     * the 90, 180 and 270 degree versions.
     */
    private Bitmap[] bitmaps = new Bitmap[4];

    /**
     * Divisor for the decode target size; for example, a 1080x2340 screen gives a 540x1170 target.
     */
    private int scale = 2;

    /**
     * Cumulative and never wrapped; only its value mod 360 selects a cache slot.
     */
    private int angle = 0;

    private ActivityResultLauncher startTransLauncher;

    /**
     * Overwritten in initAdapter with the type chosen at start-up.
     */
    private String mDefaultLanguageType = "CHN_ENG";

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_ocr_crop;
    }

    @Override
    public void initView() {
        if (getIntent() != null) {
            path = getIntent().getStringExtra("image_file_crop");
            Logger.d("本地图片路径 path:" + path);
        }
        cropImageView = findViewById(com.talranex.app.common.R.id.crop);
        cropImageView.setFixedAspectRatio(false);
        cropImageView.setGuidelines(CropImageView.GUIDELINES_ON);
        cropImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        {
            findViewById(com.talranex.app.common.R.id.tv_right).setOnClickListener(this);
            findViewById(com.talranex.app.common.R.id.iv_rotate).setOnClickListener(this);
            findViewById(com.talranex.app.common.R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OCRCropActivity.this.finish();
                }
            });
        }
        dirPath = UriFileHelper.getFileDirPath(mContext, EditorCropCache);

        // Downsampled to about half the screen size to limit the memory used by the preview and
        // the four cached rotations.
        Bitmap origin = BitmapRotateUtil.decodeSampledBitmapFromPath(path, ScreenUtils.getScreenWidth(mContext) / scale, ScreenUtils.getScreenHeight(mContext) / scale);
        // Every rotation is derived from this original, so repeated turns never rotate an already
        // rotated bitmap.
        bitmaps[0] = origin;
        cropImageView.setImageBitmap(origin);
        initOCRLanguageLayout();
// 文件拍照转码做OCR
        startTransLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                setResult(RESULT_OK, result.getData());
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.talranex.app.common.R.id.tv_right) {
            showMessageDialog();
            // The crop is taken on the UI thread, and only the save runs on the disk thread.
            Bitmap croped = cropImageView.getCroppedImage();
            Logger.d("bitmapResult getWidth:" + croped.getWidth(), "bitmapResult getHeight:" + croped.getHeight());
            appExecutors.getDiskIO().execute(() -> {
                String destinationFileName = saveOriginPicture(croped, longIdGenerator.generate());
                Logger.d("destinationFileName:" + destinationFileName);
                // OCR starts only after the file is written, using the full path dirPath/name.
                runOnUiThread(() -> getOCRResult(dirPath + File.separator + destinationFileName));
            });
        } else if (id == com.talranex.app.common.R.id.iv_rotate) {
            // Example: taps give angles 90, 180 and 270, which fill slots 1, 2 and 3. At 360 the
            // result is slot 0, the original. From 450 onward every slot is a cache hit, so the
            // rotator is only ever called with 90, 180 or 270.
            angle = angle + 90;
            Logger.d("angle:" + angle);
            int angleY = angle % 360;
// 查询缓存
            if (bitmaps[angleY / 90] == null) {
                Bitmap bitmap = BitmapRotator.getInstant(dirPath).rotateBitmapByDegree(bitmaps[0], angle);
                bitmaps[angleY / 90] = bitmap;
            }
            cropImageView.setImageBitmap(bitmaps[angleY / 90]);
        }
    }

    @NonNull
    private String saveOriginPicture(Bitmap bitmapResult, long stringId) {
        // Name is base + "_" + id + "." + extension; for example, "IMG_1.jpg" with id 42 becomes
        // "IMG_1_42.jpg". The same extension is passed as the save format.
        String destinationFileName = FilenameUtils.getBaseName(path) + "_" + stringId + "." + FilenameUtils.getExtension(path);
        Logger.d("bitmapResult:" + bitmapResult.isRecycled());
        BitmapUtils.saveImage(this.dirPath + File.separator + destinationFileName, bitmapResult, FilenameUtils.getExtension(path));
        Logger.d("dirPath:" + this.dirPath, "destinationFileName:" + destinationFileName, "保存图片路径:" + (this.dirPath + File.separator + destinationFileName), "bitmapResult:" + bitmapResult.isRecycled(), "bitmapResult Width:" + bitmapResult.getWidth(), "bitmapResult Height:" + bitmapResult.getHeight());
        return destinationFileName;
    }

    private void getOCRResult(String imagePath) {
        // The chosen language type is read when the request starts, so a change made after
        // confirming does not affect this request.
        OCRRecognizer.recGeneralBasic(getApplicationContext(), imagePath,mDefaultLanguageType,new OCRRecognizer.OCRResultListener() {
            @Override
            public void onResult(String content) {
                organizeOCRResult(content);
            }
        });
    }

    private void organizeOCRResult(String content) {
        // The dismiss is posted to the UI thread, so that step works whichever thread delivers the
        // result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissMessageDialog();
            }
        });

        Logger.d("OCR结果：" + content);
        // The result string carries a status prefix. "success:" is 8 characters, so
        // "success:Hello" yields "Hello". "fail:" is 5 characters, and the remainder is reported
        // as the failure text.
        if (content.startsWith("success:")) {
            String ocrResult = content.substring(8);
            if (StringUtils.isEmpty(ocrResult)) {
                // Success with no text is treated as a failure carrying the empty-result message.
                handOrganizeFail(getString(com.talranex.resources.R.string.str_ocr_result_empty));
            } else {
                // 获取结果
                Intent intent = TranscodeActivity.createIntent(mContext, ocrResult);
                // TranscodeActivity's OK result is forwarded by startTransLauncher.
                launchSafeAdnRetry(startTransLauncher,intent);
            }
        } else if (content.startsWith("fail:")) {
            String contentJson = content.substring(5);
            handOrganizeFail(contentJson);
        } else {
            // Any string without a known prefix is reported as an empty result.
            handOrganizeFail(getString(com.talranex.resources.R.string.str_ocr_result_empty));
        }
    }

    private void handOrganizeFail(String contentJson) {
        // Reuses the incoming intent with the same failure keys as OCRCameraActivity, so the
        // caller handles both screens' failures the same way.
        Intent intent = getIntent();
        intent.putExtra("params_organize_fail",true);
        intent.putExtra("params_organize_fail_context",contentJson);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * 设置识别语言
     * */
    private void initOCRLanguageLayout(){
        mTitleLayout = findViewById(com.talranex.app.common.R.id.ocr_language_title_layout);
        mTitleTv = findViewById(com.talranex.app.common.R.id.ocr_language_title);

        mOCRLanguageLayout = findViewById(com.talranex.app.common.R.id.ocr_language_layout);
        mOCRLanguageRRV = findViewById(com.talranex.app.common.R.id.ocr_language_rcv);
        String[] languages = getResources().getStringArray(com.talranex.resources.R.array.ocr_language_array);
        String[] languagesType = getResources().getStringArray(com.talranex.resources.R.array.ocr_language_type_array);

        mOCRLanguageList = Arrays.asList(languages);
        mOCRLanguageTypeList = Arrays.asList(languagesType);

        // A stored type is used only if it still appears in the type array; otherwise the app
        // locale decides.
        String languageType = PreferenceStore.getInstance().getString(SP_SELECT_OCR_LANGUAGE);
        String appLanguage = LanguageUtils.getCompatibleLanguageTag(OCRCropActivity.this);
        int selectLanguage;

        if(StringUtils.isEmpty(languageType)){
            selectLanguage = mateLanguageToOCR(appLanguage);
        }else{
            if(mOCRLanguageTypeList.contains(languageType)){
                selectLanguage = mOCRLanguageTypeList.indexOf(languageType);
            }else{
                selectLanguage = mateLanguageToOCR(appLanguage);
            }
        }
        // Assumes the index is valid for both arrays; locale mapping can return up to 9, so the
        // arrays need at least 10 entries.
        mTitleTv.setText(mOCRLanguageList.get(selectLanguage));
        initAdapter(selectLanguage);

        mTitleLayout.setOnClickListener(view -> {
            if(mOCRLanguageLayout.getVisibility() != View.VISIBLE){
                changeLanguageListLayoutState(true);
            }else {
                changeLanguageListLayoutState(false);
            }
        });
        mOCRLanguageLayout.setOnClickListener(view -> changeLanguageListLayoutState(false));
    }

    private int mateLanguageToOCR(String appLanguage){
        // Unmatched locales fall back to index 1, the same as English; indices 3 and 6 are never
        // produced by a locale.
        int selectLanguage = 1;
        if(appLanguage.equals(LanguageCode.ENGLISH)){
            selectLanguage = 1;
        }else if(appLanguage.equals(LanguageCode.SIMPLIFIED_CHINESE) || appLanguage.equals(LanguageCode.TRADITIONAL_CHINESE)) {
            selectLanguage = 0;
        }else if(appLanguage.equals(LanguageCode.JAPAN)){
            selectLanguage = 2;
        }else if(appLanguage.equals(LanguageCode.FRENCH)){
            selectLanguage = 4;
        }else if(appLanguage.equals(LanguageCode.GERMAN)){
            selectLanguage = 7;
        }else if(appLanguage.equals(LanguageCode.SPANISH)){
            selectLanguage = 5;
        }else if(appLanguage.equals(LanguageCode.ITALY)){
            selectLanguage = 8;
        }else if(appLanguage.equals(LanguageCode.RUSSIAN)){
            selectLanguage = 9;
        }
        return selectLanguage;
    }

    private void initAdapter(int selectLanguage){
        // Sets the active type here, so the start-up choice applies even if the user never opens
        // the picker.
        mDefaultLanguageType = mOCRLanguageTypeList.get(selectLanguage);
        mOCRLanguageItemList = new ArrayList<>();
        for (int i = 0; i < mOCRLanguageList.size(); i++) {
            String text = mOCRLanguageList.get(i);
            String type = mOCRLanguageTypeList.get(i);
            mOCRLanguageItemList.add(new OCRLanguageItem(text,type,selectLanguage == i));
        }
        mOCRLanguageRRV.setLayoutManager(new LinearLayoutManager(mContext));
        // Each row gets the divider drawable as its separator.
        RecycleViewDivider decoration = new RecycleViewDivider(mContext,LinearLayoutManager.HORIZONTAL,com.talranex.app.common.R.drawable.decoration_divider);
        mOCRLanguageRRV.addItemDecoration(decoration);

        // Each row shows its language name and shows the tick only for the checked item.
        adapter = new BaseQuickAdapter<OCRLanguageItem,BaseViewHolder>(com.talranex.app.common.R.layout.item_language,mOCRLanguageItemList) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, OCRLanguageItem OCRLanguageItem) {
                baseViewHolder.setText(com.talranex.app.common.R.id.tv_language_name,OCRLanguageItem.getLanguage());
                baseViewHolder.setVisible(com.talranex.app.common.R.id.iv_system_checked,OCRLanguageItem.isChecked());
            }
        };
        adapter.setAnimationEnable(true);

        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft);
        mOCRLanguageRRV.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                click(i);
            }
        });
    }

    private void click(int i) {
        // All items are unchecked before the tapped one is checked, so only one tick is ever
        // shown.
        OCRLanguageItem item = mOCRLanguageItemList.get(i);
        String text = item.getLanguage();
        String type = item.getLanguageType();
        mDefaultLanguageType = type;
        for (OCRLanguageItem OCRLanguageItem:mOCRLanguageItemList) {
            OCRLanguageItem.setChecked(false);
        }
        mOCRLanguageItemList.get(i).setChecked(true);
        adapter.notifyDataSetChanged();

        mTitleTv.setText(text);
        // Saves the type string, which initOCRLanguageLayout prefers the next time this screen
        // opens.
        PreferenceStore.getInstance().put(SP_SELECT_OCR_LANGUAGE,type,true);
        changeLanguageListLayoutState(false);
    }

    private void changeLanguageListLayoutState(boolean isOpen) {
        // Opened and closed by the title row; a tap on the list's container also closes it.
        if (isOpen) {
            mOCRLanguageLayout.setVisibility(View.VISIBLE);
        } else {
            mOCRLanguageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 返回裁剪图片路径和识别语言
     * */
    private void sentCropResult(String path){
        Intent intent = new Intent();
        intent.putExtra("extra_result_capture_image_path",path);
        intent.putExtra("ocr_language_type",mDefaultLanguageType);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Hosts a debug screen for printing utilities. initView wires a width field and soft-keyboard
 * logging, then runs version comparisons, the compression-support check and a single-color scan of
 * images in the SDK root. Methods taking a View act as click handlers: they compress or recolor
 * sample bitmaps, open a debug print screen, pick images, or pass picked paths on. Picking goes
 * through checkPermissions, which either opens the Matisse picker at once or requests storage
 * permissions and opens it from onRequestPermissionsResult. Chosen paths arrive in
 * onActivityResult, are appended to pictureList, and onBatch later hands them to
 * GalleryPreviewActivity.
 */
package com.galnotra.android.zhprint.home.test;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.com.superLei.aoparms.annotation.Async;
import cn.com.superLei.aoparms.annotation.MainThread;
import cn.com.superLei.aoparms.annotation.TimeLog;

import log.Logger;
import com.galnotra.android.base_lib.print.bluetooth.ByteDataCompatibleHelper;
import com.galnotra.android.base_lib.print.manager.PrintfInfoManager;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.print.util.BitmapCompressUtils;
import com.galnotra.android.base_lib.print.util.BitmapUtil;
import com.galnotra.android.base_lib.print.util.ParameterUtil;
import com.galnotra.android.base_lib.util.AppContextUtil;
import com.galnotra.android.base_lib.util.AppTool;
import com.galnotra.android.base_lib.util.ArraysUtils;
import com.galnotra.android.base_lib.util.ByteUtil;
import com.galnotra.android.base_lib.util.HexUtil;
import com.talranex.data.print.PrinterConfig;
import com.talranex.uitils.KeyboardUtils;
import com.galnotra.android.base_lib.util.LongIdGenerator;
import com.galnotra.android.base_lib.util.ShortUuidGenerator;
import com.galnotra.android.base_lib.util.VersionUtil;
import com.talranex.uitils.codec.QuickLZUtils;
import com.galnotra.android.base_lib.view.BaseEditText;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.utils.BitmapUtils;
import com.galnotra.android.edit.ui.gallery.GalleryPreviewActivity;
import com.galnotra.android.edit.ui.utils.ImageSplitUtils;
import com.galnotra.android.edit.ui.utils.MyUtil;
import com.galnotra.android.edit.ui.view.RatioImageView;
import com.galnotra.android.edit.ui.widget.SettingBar;
import com.galnotra.android.image.Matisse;
import com.galnotra.android.image.MimeType;
import com.galnotra.android.image.engine.impl.GlideEngine;
import com.galnotra.android.image.filter.ImageSizeFilter;
import com.galnotra.android.image.internal.entity.CaptureStrategy;
import com.galnotra.android.zhprint.R;
import com.galnotra.android.zhprint.app.BasePermissionActivity;
import com.galnotra.android.zhprint.manager.DevicesManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Fills in the hooks of BasePermissionActivity (layout id, initView, permission callbacks);
 * mContext, used throughout, comes from that base and is passed to requestPermissions, so it acts
 * as the Activity.
 */
public class TestActivity extends BasePermissionActivity{
    public ShortUuidGenerator shortUuidGenerator = new ShortUuidGenerator();
    public LongIdGenerator longIdGenerator = new LongIdGenerator(1);

    /**
     * widthBar is the tappable row and label_width_edit the field it focuses; both are assigned in
     * initView, so the listeners and watchers below rely on initView having run first.
     */
    private SettingBar widthBar;
    private BaseEditText label_width_edit;

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_test_aws;
    }

    @Override
    public void initView() {
        // The sample image view gets equal horizontal and vertical weights of 100 before its
        // mipmap is set.
        RatioImageView ivSource = findViewById(R.id.ivSource);
        ivSource.setmHorizontalWeight(100);
        ivSource.setmVerticalWeight(100);
        ivSource.setImageResource(R.mipmap.test2);;

        checkCameraPermission();

        widthBar = findViewById(R.id.label_width);
        label_width_edit = findViewById(R.id.label_width_edit);

        // A tap raises the keyboard for the edit field and moves the cursor to the end of its
        // text, e.g. text "58" puts the selection at 2; a null text falls back to 0.
        widthBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.showSoftInput(label_width_edit);
                label_width_edit.setSelection(label_width_edit.getText() == null ? 0 : label_width_edit.getText().toString().length());
            }
        });

        // The callback gets the current soft-keyboard height and logs it; a height of 0 takes the
        // first branch, any other value the second.
        KeyboardUtils.registerSoftInputChangedListener(mContext, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                Logger.d("onSoftInputChanged:"+ height);
                if (0 == height){
                    Logger.d("软键盘弹出");
                }else {
                    Logger.d("软键盘关闭");
                }
            }
        });

        // Each callback reads label_width_edit directly rather than the s argument, so
        // beforeTextChanged logs the value before the edit and the other two log it after.
        label_width_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Logger.d("beforeTextChanged:"+label_width_edit.getText().toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.d("onTextChanged:"+label_width_edit.getText().toString());

            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.d("afterTextChanged:"+label_width_edit.getText().toString());
            }
        });

        // These three diagnostics run each time initView runs; isPictureWhite carries @Async, and
        // getSupportCompress writes its log line only when it reaches the firmware comparison.
        version();
        getSupportCompress();
        isPictureWhite();
    }

    private void checkCameraPermission() {

    }

    /**
     * Loads a fixed jpg from the SDK root and passes it to compressByQuality at quality 50 with
     * the flag set to true.
     */
    public void onCompressBitmap(View view) {
        String filePath = ParameterUtil.getSDKRoot(mContext) + File.separator + "20240220_134859.jpg";
        Bitmap bitmap = BitmapUtils.readBitMap(filePath);
        BitmapCompressUtils.compressByQuality(bitmap, 50,true);

    }

    public void onChangeBimtap(View view) throws Throwable {
        Bitmap bitmap = BitmapUtils.readBitMap("/storage/self/primary/Android/data/com.alsarel.printer/cache/CacheProcessBitmapPath/20240313_170903_直方图均衡化_灰阶_抖动_6.jpg");
        changeBitmap(bitmap);
        showMessageDialog();
    }

    @Async
    @TimeLog
    private void changeBitmap(Bitmap bitmap) throws Throwable {
        BitmapUtil.replaceBorderBitmapColor(bitmap, Color.BLACK, Color.WHITE,5);
        result();
    }

    @MainThread
    private void result() throws Throwable {
        dismissMessageDialog();
    }

    /**
     * Reads a raw byte file from the SDK root, compresses it chunk by chunk with QuickLZ, prefixes
     * each compressed chunk with a 4-byte length header and writes the joined result to a new
     * file.
     */
    private void compress() {
        File demo_test_bytes = new File(ParameterUtil.getSDKRoot(mContext) + File.separator + "demo_test_bytes1");
        try {
            byte[] bytes = FileUtils.readFileToByteArray(demo_test_bytes);
            Logger.d(FileUtils.sizeOf(demo_test_bytes));
            Logger.d("压缩前:"+HexUtil.str2HexStr(bytes));
            Logger.d("压缩前:"+Arrays.toString(bytes));

            // splitAry is given a size of 512; each element it returns is cast back to byte[] and
            // compressed on its own.
            Object[] splitAry = ArraysUtils.splitAry(bytes,512);

            List<byte[]> resultList = new ArrayList<>();

            int len = 0;
            int dataLen = 0;
            // 对每组数据进行压缩
            for (Object item : splitAry) {
                byte[] split = (byte[]) item;
                byte[] zip = QuickLZUtils.zip(split);
                Logger.d("压缩前:"+split.length,"压缩后:"+zip.length);
                // len grows by 4 per chunk for the header and dataLen by the compressed size, so
                // len + dataLen is the total expected for the joined output and is logged beside
                // its real length.
                len += 4;
                dataLen += zip.length;
                Logger.d("==========================");

                int dataLen1 = zip.length;
                // The header stores the compressed length big-endian, one byte per base-256 digit.
                // For a length of 1000: [3] = 1000 % 256 = 232, [2] = 1000 % 65536 / 256 = 3, [1]
                // = 0, [0] = 0, giving bytes 00 00 03 E8 (232 casts to the signed byte -24).
                int[] headData = new int[4];
                headData[3] = dataLen1 % 256;
                headData[2] = dataLen1 % 65536 / 256;
                headData[1] = dataLen1 % 16777216 / 65536;
                headData[0] = (dataLen1 / 16777216);
                byte[] mHeadData = new byte[]{
                        (byte)headData[0],
                        (byte)headData[1],
                        (byte)headData[2],
                        (byte)headData[3]
                };
                Logger.d("head 区域:",Arrays.toString(mHeadData),Arrays.toString(headData),HexUtil.str2HexStr(mHeadData));
                // Header then data, so a reader can take 4 bytes, learn the chunk length and skip
                // to the next header.
                resultList.add(ByteDataCompatibleHelper.byteMerger(mHeadData, zip));
            }


            byte[] resultData = ByteUtil.mergeBytes(resultList);
            Logger.d("len:"+len,"data len:"+dataLen, dataLen + len,"data:"+resultData.length);

            // An existing output file is deleted first, then the joined chunks are written to the
            // same name.
            File compress_demo_test_bytes1 = new File(ParameterUtil.getSDKRoot(mContext) + File.separator + "compress_demo_test_bytes1.txt");
            if (compress_demo_test_bytes1.exists()) {
                boolean delete = compress_demo_test_bytes1.delete();
            }
            FileUtils.writeByteArrayToFile(compress_demo_test_bytes1,resultData);

            Logger.d(HexUtil.str2HexStr(resultData));
        } catch (IOException e) {
            // A missing or unreadable input file surfaces as an unchecked RuntimeException
            // wrapping the IOException.
            throw new RuntimeException(e);
        }

    }

    /**
     * Logs VersionUtil.compare for "8.2.3" against equal, higher, lower, longer and shorter
     * version strings; the cases include segment counts that differ and two-digit segments such as
     * 15.
     */
    private void version() {
        Logger.d("\"8.2.3\",(\"8.2.3\") : " + VersionUtil.compare("8.2.3","8.2.3"));
        Logger.d("\"8.2.3\",(\"8.7.3\") : " + VersionUtil.compare("8.2.3","8.7.3"));
        Logger.d("\"8.2.3\",\"8.1.1\") : " + VersionUtil.compare("8.2.3","8.1.1"));
        Logger.d("\"8.2.3\",\"8.2.15\") : " + VersionUtil.compare("8.2.3","8.2.15"));
        Logger.d("\"8.2.3\",\"8.2.1\") : " + VersionUtil.compare("8.2.3","8.2.1"));
        Logger.d("\"8.2.3\",\"8.2.1.236\") : " + VersionUtil.compare("8.2.3","8.2.1.236"));
        Logger.d("\"8.2.3\",\"8.8.1.236\") : " + VersionUtil.compare("8.2.3","8.8.1.236"));
        Logger.d("\"8.2.3\",\"9.4\") : " + VersionUtil.compare("8.2.3","9.4"));
        Logger.d("\"8.2.3\",\"6.4\") : " + VersionUtil.compare("8.2.3","6.4"));
    }

    /**
     * Checks three fixed PNGs, then every jpeg, jpg and png file in the SDK root, logging for each
     * whether isSimpleColorImg accepts it.
     */
    @Async
    private void isPictureWhite() {
        String mFilePath1 = ParameterUtil.getSDKRoot(mContext) + File.separator + "x_2191.0_y_2822.0_cTHqIQsvgJMkzmJZhOtLHmCDdzbthhZH.png";
        String mFilePath2 = ParameterUtil.getSDKRoot(mContext) + File.separator + "x_2191.0_y_3347.0_OLyrpHnuTGhxQHTIMDwpCkXOInQrvxEe.png";
        String mFilePath3 = ParameterUtil.getSDKRoot(mContext) + File.separator + "x_2191.0_y_3871.0_UEIqHJVnAejqzfDDcgTTWmmLxoTJCSsK.png";
        Bitmap bitmap1 = BitmapUtils.readBitMap(mFilePath1);
        Bitmap bitmap2 = BitmapUtils.readBitMap(mFilePath2);
        Bitmap bitmap3 = BitmapUtils.readBitMap(mFilePath3);

        boolean ret1 = ImageSplitUtils.isSimpleColorImg(bitmap1);
        boolean ret2 = ImageSplitUtils.isSimpleColorImg(bitmap2);
        boolean ret3 = ImageSplitUtils.isSimpleColorImg(bitmap3);
        Logger.d("ret1:" + ret1,"ret2:" + ret2,"ret3:" + ret3);

        // The false argument makes the listing non-recursive, so only files directly in the SDK
        // root are checked.
        Collection<File> files = FileUtils.listFiles(new File(ParameterUtil.getSDKRoot(mContext)), new String[]{"jpeg", "jpg", "png"}, false);
        for (File file : files) {
            Bitmap bitmap = BitmapUtils.readBitMap(file.getAbsolutePath());
            boolean ret = ImageSplitUtils.isSimpleColorImg(bitmap);
            Logger.d("file:" + file.getAbsolutePath(), "ret:" +ret);

        }
    }

    /**
     * Decides from the stored printer info whether bitmap compression can be used; missing printer
     * info or config gives false.
     */
    private boolean getSupportCompress(){
        PrinterInfo printerInfo = PrintfInfoManager.getInstance(AppContextUtil.getContext()).getPrinterInfo();
        if(printerInfo != null
                && printerInfo.getPrinterConfig() != null){
            // Config version 02 counts as supported outright, without looking at the device flag
            // or firmware.
            if(printerInfo.getPrinterConfig().getConfigVersion() == PrinterConfig.configVersion02){
                return true;
            }

            if(DevicesManager.getInstance(mContext).getDevices().isDeviceSupportBitmapCompress()){
                // The firmware string is first normalized through AppTool with the config version,
                // then compared with the device's minimum supported firmware.
                String firmwareVersion = AppTool.getNewFirmwareVersion(printerInfo.getPrinterConfig().getFirmwareVersion(), printerInfo.getPrinterConfig().getConfigVersion());
                String minVersionSupport = DevicesManager.getInstance(mContext).getDevices().getMinSupportCompressFirmWareVersion();
                int ret = VersionUtil.compare(firmwareVersion, minVersionSupport);
                Logger.d("firmwareVersion:"+ firmwareVersion,"minVersionSupport:" + minVersionSupport,"ret:" + ret);

                // Zero or more means the firmware is at or past the minimum, e.g.
                // compare("8.2.3","8.2.1") would need to be non-negative to enable compression; a
                // device without the flag ends at false.
                return ret >= 0;
            }
        }
        return false;
    }

    /**
     * Opens DebugPrintMainActivity with no extras.
     */
    public void onPrint(View view) {
        Intent intent = new Intent(mContext, DebugPrintMainActivity.class);
        startActivity(intent);

    }

    @Override
    public void onPermissionsGranted(int requestCode) {
    }

    @Override
    public void onPermissionsDenied(int requestCode) {

    }

    /**
     * STORAGE_PERMISSION_CODE is the request code that checkPermissions sends and
     * onRequestPermissionsResult matches.
     */
    public static final int PERMISSION_STORAGE_CODE = 2;
    public static final int STORAGE_PERMISSION_CODE = 3;

    /**
     * Image picking always goes through the permission check, which opens the picker itself when
     * access is already available.
     */
    public void onPicture(View view) {
        checkPermissions();
    }

    /**
     * Passes the paths collected in pictureList plus this class's simple name as the source;
     * before any selection the list is empty.
     */
    public void onBatch(View view) {
        Intent intent = new Intent(mContext, GalleryPreviewActivity.class);
        intent.putStringArrayListExtra("intent_image_list", pictureList);
        intent.putExtra("intent_from",TestActivity.class.getSimpleName());
        startActivity(intent);

    }

    /**
     * Opens the picker only when the result matches the permission set that checkPermissions sent:
     * exactly one granted READ_MEDIA_IMAGES on Android T, or exactly two, READ_EXTERNAL_STORAGE
     * then WRITE_EXTERNAL_STORAGE, both granted, otherwise. Any denial, another request code or a
     * different array shape does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_CODE) {
            if (MyUtil.isAndroidT()){
                if (grantResults.length > 0 && permissions.length == 1) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && permissions[0].equals(Manifest.permission.READ_MEDIA_IMAGES)) {
                        //同意了权限申请，你需要做的逻辑操作放在这里
                        openImage();
                    }
                }
            }else {
                if (grantResults.length > 0 && permissions.length == 2) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE) && permissions[1].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) { //同意了权限申请，你需要做的逻辑操作放在这里
                        openImage();
                    }
                }
            }
        }
    }

    /**
     * Builds the permission array for the platform, tests only the read permission, and either
     * opens the picker or asks for the whole array under STORAGE_PERMISSION_CODE.
     */
    public void checkPermissions() {
        String[] permissions;
        boolean isAndroidT = MyUtil.isAndroidT();
        if (isAndroidT){
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        // Only the read permission is checked before the request. If it is already granted,
        // the picker opens directly.
        if (ContextCompat.checkSelfPermission(mContext, MyUtil.isAndroidT() ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED) {
            // Below M on the older-platform branch there are no runtime permissions, so the picker
            // opens at once.
            if (MyUtil.isAndroidT()){
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    mContext.requestPermissions(permissions, STORAGE_PERMISSION_CODE);
                }
            }else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    mContext.requestPermissions(permissions, STORAGE_PERMISSION_CODE);
                } else {
                    openImage();
                }
            }
        } else {
            openImage();
        }
    }

    public void openImage() {
        // Configures Matisse for JPEG, PNG, BMP and WEBP, up to 100 picks in a 4-column portrait
        // grid, no camera capture and no cropping. The size filter takes 16, 16 and 10 * (1 << 20)
        // = 10,485,760 bytes. forResult(1) makes the selection come back to onActivityResult with
        // request code 1, matching ALBUM.
        Matisse.from(mContext)
                .choose(MimeType.of(MimeType.JPEG,MimeType.PNG,MimeType.BMP, MimeType.WEBP))
                .maxSelectable(100)
                .countable(true)
                .spanCount(4)
                .capture(false)
                .captureStrategy(
                        new CaptureStrategy(true, "com.alsarel.printer.fileprovider"))
                .maxSelectable(100) //选择图片的最大数量
                .addFilter(new ImageSizeFilter(16,16,10 * (1 << 20))) //过滤16*16 - 10*1024*1024的图片
                .autoHideToolbarOnSingleTap(true)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) //锁定竖屏
                .showSingleMediaType(true) //是否只显示一种媒体类型，不能增加其他文件过滤
                .originalEnable(true) //是否显示原始图
                .isCrop(false)///false可多新且不裁剪
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)// 缩略图比例，最大为1（调整图片加载速度，如果图片的尺寸是 100* 100的，然后比例是0.5，最终图片呈现是 50 *50，调整大小不会影响原图）
                .imageEngine(new GlideEngine())
                .setOnSelectedListener((uriList, pathList) -> {
                    // 当选择了图片回调
                    Logger.d("onSelectedonSelected: pathList=" + pathList);

                })
                .showSingleMediaType(true)
                .originalEnable(false)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(isChecked ->
                        Logger.d("isCheckedonCheck: isChecked=" + isChecked)
                )
                .forResult(1); //图片，1代表requestCode

    }
    /**
     * 已选择图片的路径
     */
    private final ArrayList<String> pictureList = new ArrayList<>();

    /**
     * Must equal the code passed to forResult in openImage, or picked images are ignored.
     */
    public static final int ALBUM = 1;
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("requestCode:" + requestCode, "resultCode:" + resultCode);
        // Cancelled or failed results stop here before the request code is checked.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == ALBUM) {
            //相册
            if (data == null) {
                return;
            }
            // obtainSelectPathResult is called again for the size check and for each item; the
            // loop index i becomes the "index:" label, e.g. the second path is shown as "index:1".
            if (Matisse.obtainSelectPathResult(data).size() > 0) {
                String path;
                StringBuilder resultStr = new StringBuilder();
                for (int i = 0; i < Matisse.obtainSelectPathResult(data).size(); i++) {
                    path = Matisse.obtainSelectPathResult(data).get(i);
                    resultStr.append("index:").append(i).append("\t").append(path).append("\n");
                    // Paths are appended without clearing, so repeated selections accumulate in
                    // pictureList, duplicates included, while the text view shows only the latest
                    // batch.
                    pictureList.add(path);
                }

                BaseTextView baseTextView = (BaseTextView) findViewById(R.id.text_result);
                baseTextView.setText(resultStr.toString());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

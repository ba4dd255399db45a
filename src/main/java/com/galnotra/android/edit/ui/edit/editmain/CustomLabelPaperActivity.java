/*
 * Lets the user define a custom label paper size for the current printer, check it, return it to
 * the calling screen and keep a copy in the local label database. initView reads the device and
 * the set of ids already issued, builds a PaperInfo, binds the views and then picks the starting
 * paper type; initSelfView must run before initData, because initData writes into the bound views.
 * Choosing a paper type in the bottom dialog resets the gap and height defaults and decides which
 * input rows are shown. Confirming parses the three fields and checks width, height and (when
 * visible) gap ranges, then copies the values into PaperInfo. It then draws a white preview PNG,
 * sets the activity result, and stores a LabelPaperListItem under a five-digit id that is kept
 * unique through SharedPreferences.
 */
package com.galnotra.android.edit.ui.edit.editmain;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talranex.app.common.R;
import com.talranex.data.devices.Devices;
import com.talranex.data.paper.type.PaperType;
import com.talranex.data.paper.type.PaperTypeBlank;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.data.paper.type.PaperTypeGap;
import com.galnotra.android.base_lib.view.BaseEditText;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.bean.LabelPaperListItem;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.temp.database.LabelPaperDB;
import com.galnotra.android.edit.ui.temp.database.LabelPaperDao;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.edit.ui.widget.BottomSelectDialog;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import log.Logger;

import printer.DeviceManager;

import toast.ToastUtils;

import util.StringUtils2;

/**
 * 自定义标签纸张
 */
public class CustomLabelPaperActivity extends BaseActivity {

    private EditText mPaperWidthEdt;
    private EditText mPaperHeightEdt;
    private BaseEditText mGapEdt;
    private TextView mPaperTypeTv;
    private TextView mDevicesNameTv;
    private BaseTextView tvHeightRange;
    private LinearLayout mGapLayout;
    private LinearLayout mHeightLayout;
    private LinearLayout mPaperTypeLayout;
    /**
     * Paper settings edited on this screen; the temp width and height hold the user's values until
     * commit copies them into the paper size.
     */
    private PaperInfo mPaperInfo;
    private Devices mDevices;
    private List<PaperType> mPaperTypeList;
    /**
     * Currently chosen paper type; stays null when the device's supported list has no entry for
     * the starting type, and then the type name and the gap and height layout are never set up.
     */
    private PaperType mNowPaperType;
    /**
     * Fallback width for the commit step; nothing in this class assigns it after declaration, so
     * an empty or non-numeric width field validates as 0.
     */
    private float width = 0;
    private float height = 0;

    // 保存生成的随机数
    private Set<String> generatedNumbers;

    /**
     * One generator shared by all instances; uniqueness comes from the persisted id set, not from
     * the generator.
     */
    private static final Random random = new Random();

    private static final String PREFS_NAME = "UniqueRandomNumbers";
    private static final String KEY_GENERATED_NUMBERS = "GeneratedNumbers";

    /**
     * Builds a plain intent with no extras; the edited paper comes back to the caller through
     * setResult, not through this intent.
     */
    public static Intent createIntentWithPaperInfo(Context context) {
        return new Intent(context, CustomLabelPaperActivity.class);
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_custom_label_paper;
    }

    @Override
    public void initView() {
        mDevices = DeviceManager.getInstance(mContext).getDevices();
        // 加载已经保存的生成的随机数（复制一份，避免直接修改 SharedPreferences 返回的集合）
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Ids already handed out to cached label papers, reloaded on each start so
        // generateUniqueRandomNumber skips them across app restarts.
        generatedNumbers = new HashSet<String>(prefs.getStringSet(KEY_GENERATED_NUMBERS, new HashSet<String>()));
        mPaperInfo = new PaperInfo.PaperInfoBuilder()
                .buildNormal();
        mPaperInfo.conversionDevices(mDevices);
        mPaperInfo.setInitParams(true);
        //默认打印方向为90
        mPaperInfo.setOutPutDirection(PaperInfo.DIRECTION_UP);
        mPaperInfo.initTempSizeFormPaperSize();
        setTitleText(getResources().getString(com.talranex.resources.R.string.str_custom_paper));
        initSelfView();
        initData();
    }

    private void initData() {
        String devicesModel = mDevices.getDevicesName();
        mPaperInfo.setLabelDevices(devicesModel);
        mDevicesNameTv.setText(devicesModel);
        mPaperTypeList = mDevices.getSupportPaperType();
        mDevices.getContinuousMinPrintLength();

        //未设置纸张类型时使用设备默认类型
        int paperType = mPaperInfo.getPaperType();
        // A negative type means PaperInfo has no type yet, so the device default is used instead.
        if (paperType < 0) {
            paperType = mDevices.getDefaultPaperType().getType();
        }
        // Matches by numeric type; if several entries share the type, the last one wins.
        for (int i = 0; i < mPaperTypeList.size(); i++) {
            PaperType paperType2 = mPaperTypeList.get(i);
            if (paperType2.getType() == paperType) {
                mNowPaperType = paperType2;
            }
        }
        //初始化
        changePaperTypeName();
        changeGapLayout();
    }

    private void initSelfView() {
        mDevicesNameTv = findViewById(R.id.device_model_tv);
        mPaperWidthEdt = findViewById(R.id.act_ls_paper_width_edt);
        mPaperHeightEdt = findViewById(R.id.act_ls_paper_height_edt);
        mGapEdt = findViewById(R.id.act_ls_paper_gap_edt);
        mGapLayout = findViewById(R.id.act_ls_paper_gap_ll);
        mHeightLayout = findViewById(R.id.act_ls_paper_height_ll);
        mPaperTypeTv = findViewById(R.id.act_ls_paper_type_tv);
        mPaperTypeLayout = findViewById(R.id.act_ls_paper_type_layout);
        tvHeightRange = findViewById(R.id.tv_height_range);

        findViewById(R.id.act_ls_sure_layout).setOnClickListener(v->{
            handCommitEvent();
        });
        mPaperTypeLayout.setOnClickListener(v -> {
            hideKeyboard(getWindow().getDecorView());
            showSetterPaperTypeDialog();
        });
    }

    /**
     * 弹窗 来选择纸张类型
     */
    private void showSetterPaperTypeDialog() {
        // Clears every selection flag first so that only the entry matching the current PaperInfo
        // type is highlighted in the shared list the dialog shows.
        int paperType = mPaperInfo.getPaperType();
        for (int i = 0; i < mPaperTypeList.size(); i++) {
            PaperType paperType2 = mPaperTypeList.get(i);
            paperType2.setSelected(false);
            if (paperType2.getType() == paperType) {
                paperType2.setSelected(true);
            }
        }
        BottomSelectDialog<PaperType> dialog = new BottomSelectDialog<>(mContext, mPaperTypeList);
        dialog.setItemListener(new BottomSelectDialog.OnClickItemListener() {
            @Override
            public void onClick(int position) {
                //修改数据源
                mNowPaperType = mPaperTypeList.get(position);
                // Order matters: gap and height defaults are reset first, then changePaperTypeName
                // writes the new type into PaperInfo, which the commit step later reads to pick
                // the preview shape.
                changeGapValueFromPaperType();
                changePaperTypeName();
                changeGapLayout();
            }
        });
        dialog.show();
    }

    private void changeGapValueFromPaperType(){
        if (mNowPaperType != null) {
            // Gap and blank papers keep any gap already set and take the device gap only when it
            // is 0; every other type has its gap forced to 0.
            if (mNowPaperType.getType() == new PaperTypeBlank().type() || mNowPaperType.getType() == new PaperTypeGap().type()) {
                if (mPaperInfo.getGap() == 0) {
                    mPaperInfo.setGap(mDevices.getGap());
                }
            } else {
                mPaperInfo.setGap(0);
            }
            // Switching type always replaces the temp height: the minimum print length for
            // continuous paper, otherwise the device default length.
            if (mNowPaperType.getType() == new PaperTypeContinuous().type()) {
                mPaperInfo.setTempHeight(mDevices.getContinuousMinPrintLength());
            } else {
                mPaperInfo.setTempHeight(mDevices.getDefaultLength());
            }
        }
    }

    /**
     * 修改一下 配置显示的纸张样式
     */
    private void changePaperTypeName() {
        if (mNowPaperType != null) {
            mPaperTypeTv.setText(mNowPaperType.getName());
            mPaperInfo.setPaperType(mNowPaperType.getType());
        }
    }

    /**
     * 动态处理一下UI的变化
     */
    private void changeGapLayout() {
        if (mNowPaperType != null) {
            // Gap and blank papers show both the gap and the height rows, while other types hide
            // the gap row; the gap row's visibility later decides whether the gap is validated.
            if (mNowPaperType.getType() == new PaperTypeGap().type() ||
                    mNowPaperType.getType() == new PaperTypeBlank().type()) {
                mGapLayout.setVisibility(View.VISIBLE);
                mHeightLayout.setVisibility(View.VISIBLE);
                if (mPaperInfo.getGap() == 0) {
                    mPaperInfo.setGap(mDevices.getGap());
                }
            } else {
                mGapLayout.setVisibility(View.GONE);
                mPaperInfo.setGap(0);
            }

            if (mNowPaperType.getType() == new PaperTypeContinuous().type()) {
                //隐藏高度修改
                mHeightLayout.setVisibility(View.GONE);
                mPaperInfo.setTempHeight(mDevices.getContinuousMinPrintLength());
            } else {
                mHeightLayout.setVisibility(View.VISIBLE);
                mPaperInfo.setTempHeight(mDevices.getDefaultLength());
            }

            // Both limits are cut to whole numbers for the hint, e.g. a 20.5 to 200.0 range shows
            // as "20-200 mm"; commit checks height against this same range.
            int continuousMinLength = (int) mDevices.getContinuousMinPrintLength();
            int continuousMaxLength = (int) mDevices.getContinuousMaxPrintLength();
            tvHeightRange.setText(getString(com.talranex.resources.R.string.str_height_range_hint) + continuousMinLength + "-" + continuousMaxLength + " mm");
        }
    }

    private void handCommitEvent(){
        // 获取输入的内容
        String gapStr = mGapEdt.getText().toString().trim();
        String widthStr = mPaperWidthEdt.getText().toString().trim();
        String heightStr = mPaperHeightEdt.getText().toString().trim();

        float gap = 0;
        float width = this.width;
        // Empty fields fall back to these values: the field width and the temp height set by the
        // last paper type change.
        float tempHeight = mPaperInfo.getTempHeight();

        if (!StringUtils2.isEmpty(gapStr)) {
            // Input that is not a number leaves gap at 0, which the gap range check below rejects.
            try {
                gap = Float.parseFloat(gapStr);
            } catch (NumberFormatException e) {
                gap = 0;
            }
        }
        if (!StringUtils2.isEmpty(widthStr)) {
            try {
                width = Float.parseFloat(widthStr);
            } catch (NumberFormatException e) {
                width = this.width;
            }
        }
        // Unlike width and gap, a non-numeric height aborts at once with the range hint toast,
        // before anything is validated or changed.
        if (!StringUtils2.isEmpty(heightStr)) {
            try {
                tempHeight = Float.parseFloat(heightStr);
            } catch (NumberFormatException e) {
                ToastUtils.show(tvHeightRange.getText().toString());
                mPaperHeightEdt.requestFocus();
                mPaperHeightEdt.setSelection(mPaperHeightEdt.getText().length());
                return;
            }
        }

        // 清除 CABLE 标志
        if (mPaperInfo.isCable()) {
            mPaperInfo.setCable(false);
        }

        // 边界情况检查
        boolean isPaperWidthLegal = checkNumberValue(mPaperWidthEdt,
                String.valueOf(width),
                12.0F,
                350.0F,
                getString(com.talranex.resources.R.string.str_width_range_hint_1));
        if (!isPaperWidthLegal) {
            // 输入值无效时，将 EditText 的光标移至文字末尾并获取焦点
            mPaperWidthEdt.requestFocus();
            mPaperWidthEdt.setSelection(mPaperWidthEdt.getText().length());
            return; // 提前返回，保留当前界面
        }

        int continuousMinLength = (int) mDevices.getContinuousMinPrintLength();
        int continuousMaxLength = (int) mDevices.getContinuousMaxPrintLength();

        boolean isPaperHeightLegal = checkNumberValue(mPaperHeightEdt,
                String.valueOf(tempHeight),
                continuousMinLength,
                continuousMaxLength,
                getString(com.talranex.resources.R.string.str_height_range_hint_1) + continuousMinLength + "-" + continuousMaxLength + " mm");
        if (!isPaperHeightLegal) {
            // 输入值无效时，将 EditText 的光标移至文字末尾并获取焦点
            mPaperHeightEdt.requestFocus();
            mPaperHeightEdt.setSelection(mPaperHeightEdt.getText().length());
            return; // 提前返回，保留当前界面
        }


        // Gap is checked only while its row is visible, which changeGapLayout allows only for gap
        // and blank papers; a parse failure earlier gives 0 and so fails here.
        if (isGapLayoutVisible()) {
            boolean isValid = validateInput(String.valueOf(gap), getString(com.talranex.resources.R.string.str_gap_range));
            if (!isValid) {
                // 输入值无效时，将 EditText 的光标移至文字末尾并获取焦点
                mGapEdt.requestFocus();
                mGapEdt.setSelection(mGapEdt.getText().length());
                // Puts the nearest allowed limit in the field, e.g. an entered 150 becomes 99.9,
                // while 0 or a failed parse becomes 0.1.
                if (gap > 0) {
                    // 设置默认值为未超标的最大值
                    mGapEdt.setText("99.9");
                } else {
                    // 设置默认值为未超标的最小值
                    mGapEdt.setText("0.1");
                }
                return; // 保留当前界面
            }
        }

        // Only gap and blank papers keep the entered gap; other types store 0 whatever the field
        // holds.
        if (mNowPaperType.getType() == new PaperTypeGap().type() | mNowPaperType.getType() == new PaperTypeBlank().type()) {
            mPaperInfo.setGap(gap);
        } else {
            mPaperInfo.setGap(0);
        }
        mPaperInfo.setTempWidth(width);
        mPaperInfo.setTempHeight(tempHeight);
        // Temp width and height are set first because this call derives the paper size from them.
        mPaperInfo.initPaperSizeFormTempSize();
        mPaperInfo.setInitParams(true);
        String imagePath = "";
        String paperName;
        //如果是CONTINUOUS
        PaperType paperType = new PaperTypeContinuous();
        // Continuous paper is named by width alone, e.g. "…50 mm", and its preview is a
        // full-screen-wide strip; other types are named width x height, e.g. "…50x30 mm", and get
        // a width by height rectangle.
        if (mPaperInfo.getPaperType() == paperType.getType()) {
            paperName = getString(com.talranex.resources.R.string.str_custom) + (int) mPaperInfo.getTempWidth() + " mm";
            imagePath = generateRectangleImage(paperName, (int) mPaperInfo.getTempWidth());
        } else {
            paperName = getString(com.talranex.resources.R.string.str_custom) + (int) mPaperInfo.getTempWidth() + "x" + (int) mPaperInfo.getTempHeight() + " mm";
            imagePath = generateRoundedRectangleImage(paperName, (int) mPaperInfo.getTempWidth(), (int) mPaperInfo.getTempHeight());
        }
        mPaperInfo.setLabelName(paperName);
        // The launching intent is returned with the edited PaperInfo under "editor_paper_info", so
        // the caller reads the result from that extra.
        Intent i = getIntent();
        i.putExtra("editor_paper_info", mPaperInfo);
        setResult(RESULT_OK, i);

        // Building the list item uses up a new unique id, and the cache write finishes before the
        // screen closes.
        LabelPaperListItem labelPaperListItem = analysisLocalRFIDInfoIntoPaperInfo(mPaperInfo, imagePath);
        // 缓存一下刚刚设置的标签造作缓存
        cacheLabelPaperIntoLocal(labelPaperListItem);
        hideKeyboard(getWindow().getDecorView());
        finish();
    }

    /**
     * Overwrites a row that already has this id; otherwise a row matching id, model, type, width,
     * height and gap only gets its timestamp refreshed, and a new row is inserted only when
     * neither exists.
     */
    private void cacheLabelPaperIntoLocal(LabelPaperListItem labelPaperListItem) {
        int id = labelPaperListItem.getId();

        // 获取 LabelPaperDB 的单例实例
        LabelPaperDB db = LabelPaperDB.getInstance(this);
        // 获取 LabelPaperDao 对象
        LabelPaperDao labelDao = db.labelPaperDB();

        // 检查 ID 是否存在
        LabelPaperListItem existingItem = labelDao.getLabelPaperById(id);

        try {
            if (existingItem != null) {
                labelDao.updateLabelPaper(labelPaperListItem);
            } else {
                LabelPaperListItem findByItem = labelDao.findByAttributes(labelPaperListItem.getId(),labelPaperListItem.getModelType(),labelPaperListItem.getType(),labelPaperListItem.getLabelWidth() ,labelPaperListItem.getLabelHeight() ,labelPaperListItem.getGap());
                if (findByItem != null) {
                    //更新时间戳
                    findByItem.setTimestamp(System.currentTimeMillis());
                    labelDao.updateLabelPaper(findByItem);
                } else {
                    labelDao.insertLabelPaper(labelPaperListItem);
                }
            }
        } catch (Exception e) {
            Logger.e("CustomLabelPaperActivity", "err = " + e.getMessage());
        }
    }

    private void hideKeyboard(View view) {
        // Focus is cleared from all three fields before the soft keyboard is hidden.
        clearEditFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public boolean isGapLayoutVisible() {
        return mGapLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns true only for a number within [minSize, maxSize]; the field is rewritten with the
     * value either way, clamped to the nearer bound when out of range, and non-numeric text fails
     * without a toast.
     */
    private boolean checkNumberValue(EditText editText, String value, float minSize, float maxSize, String hint) {
        float valueInt = 0;
        if (!StringUtils2.isEmpty(value)) {
            String show = StringUtils2.showValidDecimals(value);
            if (UrlUtils.isNumber(show)) {
                boolean isOk = true;
                valueInt = Float.parseFloat(value);
                if (valueInt < minSize) {
                    ToastUtils.show(hint);
                    isOk = false;
                    valueInt = minSize;
                } else if (valueInt > maxSize) {
                    ToastUtils.show(hint);
                    isOk = false;
                    valueInt = maxSize;
                }
                editText.setText(StringUtils2.showValidDecimals(valueInt));
                editText.setSelection(editText.getText().toString().length());
                return isOk;
            }
            return false;
        }
        ToastUtils.show(hint);
        return false;
    }

    private void clearEditFocus() {
        mGapEdt.clearFocus();
        mPaperWidthEdt.clearFocus();
        mPaperHeightEdt.clearFocus();
    }

    /**
     * dp转成相对应的px
     *
     * @param context 上下文
     * @param dp      dp
     * @return px
     */
    private float dpToPx(Context context, float dp) {
        Resources r = context.getResources();
        // Scales by screen density, e.g. 5 dp at density 3 gives 15 px.
        return dp * r.getDisplayMetrics().density;
    }

    /**
     * 生成指定高度的矩形图片
     *
     * @param bitmapFolderName 图片名称
     * @param heightInDp       高度
     * @return 图片路径
     */
    public String generateRectangleImage(String bitmapFolderName, int heightInDp) {

        Resources r = getResources();
        // The size passed in (the paper width for continuous paper) becomes the bitmap height in
        // pixels, e.g. 50 dp at density 2 gives 100 px, while the width is the full screen width.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightInDp, r.getDisplayMetrics());
        int widthInPx = r.getDisplayMetrics().widthPixels;
        final Bitmap bitmap = Bitmap.createBitmap(widthInPx, px, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE); // 背景色
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, widthInPx, px); // 矩形区域
        float radius = dpToPx(this, 5); // 圆角半径
        canvas.drawRoundRect(rectF, radius, radius, paint); // 画圆角矩形
        //保存到本地
        return saveBitmapToLocal(bitmapFolderName, bitmap);
    }

    public String generateRoundedRectangleImage(String bitmapFolderName, int width, int height) {
        // Width and height arrive as whole millimetre values and are used directly as pixel sizes;
        // createBitmap throws if either is 0 or below.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE); // 背景色
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, width, height); // 矩形区域
        canvas.drawRect(rectF, paint); // 画矩形
        return saveBitmapToLocal(bitmapFolderName, bitmap);
    }

    private String saveBitmapToLocal(String bitmapFolderName, Bitmap bitmap) {
        // Images go under a per-device folder, so papers with the same name on different printers
        // get separate files.
        String fileDir = UriFileHelper.dirImageCompressTemp + File.separator + mDevices.getDevicesName() + File.separator + "original";
        String filePath = UriFileHelper.getFileDirPath(this, fileDir);
        FileOutputStream fos = null;
        File file = null;
        try {
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String imageName = bitmapFolderName + ".png";
            file = new File(filePath, imageName);
            // An existing file with the same name is reused without redrawing, so every paper with
            // the same size and type shares one preview.
            if (file.exists()) {
                return file.getAbsolutePath();
            }
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // After an IOException the path is still returned when the File object was created, even
        // though the image may not have been written.
        return file != null ? file.getAbsolutePath() : null;
    }

    private int generateUniqueRandomNumber() {
        int randomNumber;
        do {
            // 生成一个五位数的随机数
            randomNumber = random.nextInt(90000) + 10000;
        } while (generatedNumbers.contains(String.valueOf(randomNumber))); // 检查是否已经存在

        // 添加生成的随机数到集合中
        generatedNumbers.add(String.valueOf(randomNumber));
        // 保存生成的随机数到 SharedPreferences
        saveGeneratedNumbers();
        return randomNumber;
    }

    private void saveGeneratedNumbers() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet(KEY_GENERATED_NUMBERS, generatedNumbers);
        // apply writes in the background, so the new id is in memory at once and reaches disk
        // later.
        editor.apply();
    }

    /**
     * Copies the committed PaperInfo into a database row with a fresh unique id and the current
     * time; booleans are stored as 1 or 0.
     */
    public LabelPaperListItem analysisLocalRFIDInfoIntoPaperInfo(PaperInfo paperInfo, String imagePath) {
        LabelPaperListItem labelPaperListItem = new LabelPaperListItem();
        long l = System.currentTimeMillis();
        int id = generateUniqueRandomNumber();
        labelPaperListItem.setId(id);
        labelPaperListItem.setCode(paperInfo.getPaperCode());
        labelPaperListItem.setName(paperInfo.getLabelName());
        labelPaperListItem.setModelType(mDevices.getDevicesName());
        labelPaperListItem.setType(paperInfo.getPaperType());
        labelPaperListItem.setRotation(paperInfo.getOutPutDirection());
        labelPaperListItem.setLabelWidth(paperInfo.getTempWidth());
        labelPaperListItem.setLabelHeight(paperInfo.getTempHeight());
        labelPaperListItem.setIsCable(paperInfo.isCable()? 1 : 0);
        labelPaperListItem.setCableRotation(paperInfo.getTailDirection());
        labelPaperListItem.setCableLength(paperInfo.getTailLength());
        labelPaperListItem.setHasBg(paperInfo.isHasPaperBg() ? 1 : 0);
        labelPaperListItem.setBg(paperInfo.getPaperBg());
        labelPaperListItem.setGap(paperInfo.getGap());
        labelPaperListItem.setTimestamp(l);
        labelPaperListItem.setImage(imagePath);
        return labelPaperListItem;
    }


    // 验证输入内容的方法
    private boolean validateInput(String input, String miusHint) {
        // 如果输入为空，提示用户
        if (input.isEmpty()) {
            ToastUtils.show(miusHint);
            return false;
        }
        try {
            // 把输入转换为浮点数
            double value = Double.parseDouble(input);
            // 检查范围
            if (value < 0.1 || value > 99.9) {
                ToastUtils.show(miusHint);
                return false;
            }
        } catch (NumberFormatException e) {
            // 如果转换失败，提示用户并返回 false
            ToastUtils.show(miusHint);
            return false;
        }
        return true; // 输入有效
    }
}

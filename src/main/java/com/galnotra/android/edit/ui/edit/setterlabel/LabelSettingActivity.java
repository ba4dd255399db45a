/*
 * Edits the size, paper type, gap, output direction and trailing tail of a label paper, starting
 * from a PaperInfo passed in the launching intent. initView reads that PaperInfo and runs setup in
 * a fixed order: bind views, attach listeners, lock or unlock fields, fill the form, then register
 * the result launcher. The form is filled from the saved values when the paper has a code or was
 * initialised before, and from the connected device's defaults otherwise. Nearly every handler
 * writes straight into mPaperInfo, while mNowPaperType, mOutDirection and mTailDirection mirror
 * the current selections. On commit the fields are parsed, range-checked and clamped, then the
 * PaperInfo is either returned as the activity result or used to open the editor directly.
 */
package com.galnotra.android.edit.ui.edit.setterlabel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.talranex.app.common.R;
import com.talranex.data.SelectPictureListItem;
import com.talranex.data.devices.Devices;
import com.talranex.data.event.DevicesSelectEvent;
import com.talranex.data.paper.EditPageEntryType;
import com.talranex.data.paper.type.PaperType;
import com.talranex.data.paper.type.PaperTypeBlank;
import com.talranex.data.paper.type.PaperTypeGap;
import com.galnotra.android.base_lib.view.BaseEditText;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.edit.ui.aiGallery.AIGalleryGeneratePicturesActivity;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.bean.paper.direction.LabelDirection;
import com.galnotra.android.edit.ui.bean.paper.direction.OutDirectionDown;
import com.galnotra.android.edit.ui.bean.paper.direction.OutDirectionLeft;
import com.galnotra.android.edit.ui.bean.paper.direction.OutDirectionRight;
import com.galnotra.android.edit.ui.bean.paper.direction.OutDirectionUp;
import com.galnotra.android.edit.ui.bean.paper.direction.TailDirectionDown;
import com.galnotra.android.edit.ui.bean.paper.direction.TailDirectionLeft;
import com.galnotra.android.edit.ui.bean.paper.direction.TailDirectionRight;
import com.galnotra.android.edit.ui.bean.paper.direction.TailDirectionUp;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.edit.editmain.SelectLabelPaperActivity;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.edit.ui.widget.BottomSelectDialog;
import com.galnotra.android.edit.ui.widget.dialog.NewLabelDialog;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import log.Logger;

import printer.DeviceManager;

import toast.ToastUtils;

import util.StringUtils2;

import inputfilter.DecimalInputFilter;

import app.ocr.PaperEditorLauncher;

public class LabelSettingActivity extends BaseActivity {

    private BaseTextView mDevicesNameTv;
    private EditText mLabelNameEdt;
    private TextView mPaperTypeTv;
    private LinearLayout mPaperTypeLayout, mGapLayout, mFixedLengthLayout;
    private ImageView mPaperTypeArrow;
    private BaseEditText mGapEdt;
    private EditText mPaperWidthEdt, mPaperHeightEdt;
    private LinearLayout mOutDirectionLayout, mCableSwitchLayout, mTailLayout;
    private ImageView mOutDirectionImg, mOutDirectionArrow;
    private BaseTextView mOutDirectionTv;
    /**
     * The label being edited; listeners write into it as the user changes settings, and it is
     * replaced wholesale when a paper is picked in the selector launched by paperLabelSelect.
     */
    private PaperInfo mPaperInfo;
    private LinearLayout mMainLayout;

    private SwitchCompat mCableSwitch, mFixedLengthSwitch;
    private BaseEditText mTailLengthEdt;
    private ImageView mTailDirectionImg;
    private BaseTextView mTailDirectionTv;

    private CardView mReplaceLayout;
    private List<PaperType> mPaperTypeList; //机型支持的纸张类型
    private PaperType mNowPaperType; //当前所选的纸张类型
    private ArrayList<LabelDirection> mOutDirectionList; //出纸方向
    private ArrayList<LabelDirection> mTailDirectionList; //尾巴方向选择
    /**
     * Taken from the launching intent only when present, and forwarded to the editor intent only
     * when handCommitEvent opens a new editor itself.
     */
    private ArrayList<SelectPictureListItem> mSelectPictureList;
    private LabelDirection mOutDirection, mTailDirection; //当前选择的出纸方向、尾巴方向
    /**
     * Size chosen by initData: the saved temp size when editing, the device default otherwise. For
     * a new label the width and height fields only get hints, so their text is empty and
     * handCommitEvent falls back to these values.
     */
    private float width = 0f;
    private float height = 0f;


    private Devices mDevices;//机型

    /**
     * Assigned in initLauncher, which runs only when the intent carried a PaperInfo, so
     * paperLabelSelect checks it for null.
     */
    private ActivityResultLauncher<Intent> mSetLabelLauncher;

    private static final String PREFS_NAME = "UniqueRandomNumbers";
    private static final String KEY_GENERATED_NUMBERS = "GeneratedNumbers";
    private static final Random random = new Random();
    /**
     * Loaded in initView from the private preferences file under KEY_GENERATED_NUMBERS, defaulting
     * to an empty set.
     */
    private Set<String> generatedNumbers;
    private LinearLayoutCompat lineReplace;
    private TextView tvLabelPaperName;

    /**
     * Callers must use this (or put a PaperInfo under the same key), because initView sets up
     * views and listeners only when "editor_paper_info" is present.
     */
    public static Intent createIntentWithPaperInfo(Context context, PaperInfo paperInfo){
        Intent intent = new Intent(context, LabelSettingActivity.class);
        intent.putExtra("editor_paper_info", paperInfo);
        return intent;
    }

    /**
     * Uses plain startActivity, so the RESULT_OK set on commit never reaches this caller.
     */
    public static void entryWithPaperInfo(Context context,PaperInfo paperInfo){
        Intent intent = createIntentWithPaperInfo(context,paperInfo);
        context.startActivity(intent);
    }
    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_label_setter;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_new_label);
    }

    @Override
    public void initView() {
        SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        generatedNumbers = sp.getStringSet(KEY_GENERATED_NUMBERS, new HashSet<String>());
        mDevices = DeviceManager.getInstance(mContext).getDevices();
        Intent mIntent = getIntent();
        if(mIntent != null && mIntent.hasExtra("editor_paper_info")){
            // From API 33 the typed getSerializableExtra overload is used; older releases need the
            // untyped call plus a cast.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ){
                mPaperInfo = mIntent.getSerializableExtra("editor_paper_info",PaperInfo.class);
            }else {
                mPaperInfo = (PaperInfo)mIntent.getSerializableExtra("editor_paper_info");
            }

            // A paper with a code, or one already initialised, is treated as editing an existing
            // template; anything else is a new custom blank paper.
            if(mPaperInfo.isHadPaperCode() || mPaperInfo.isInitParams()){
                setTitleText(getResources().getString(com.talranex.resources.R.string.str_temp_setting));
            }else {
                setTitleText(getResources().getString(com.talranex.resources.R.string.str_custom_blank_label_paper));
            }
            if(mIntent.hasExtra("select_picture_data_list")){
                mSelectPictureList = mIntent.getParcelableArrayListExtra("select_picture_data_list");
            }
            initSelfView();
            initListener();
            // Size, type, gap, direction and switches are locked when the paper carries a code,
            // since those values come with the paper.
            setEditStatus(!mPaperInfo.isHadPaperCode());
            initData();
            initLauncher();
        }
    }

    private void initLauncher(){
        // Only RESULT_OK is handled; a cancelled selector leaves the form as it was.
        mSetLabelLauncher = mContext.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (ActivityResult result) -> {
            if(result.getResultCode() == RESULT_OK) {
                onResultHandle(result.getData());
            }
        });

    }

    /**
     * Takes the PaperInfo returned by the selector, reloads the form from it, then returns it to
     * this activity's caller wrapped in an editor intent and finishes at once. Without the extra,
     * the result is ignored and the screen stays open.
     */
    private void onResultHandle(Intent data){
        if(data != null && data.hasExtra("editor_paper_info")){
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ){
                mPaperInfo = data.getSerializableExtra("editor_paper_info",PaperInfo.class);
            }else {
                mPaperInfo = (PaperInfo)data.getSerializableExtra("editor_paper_info");
            }
            setEditStatus(!mPaperInfo.isHadPaperCode());
            mPaperInfo.resetNormalInfo();
            mPaperInfo.setChangeValue(true);
            initData();
            Intent intent = EditorActivity.createEditIntentWithNewLabel(mContext,mPaperInfo);
            setResult(RESULT_OK,intent);
            hideKeyboard(getWindow().getDecorView());
            finish();
        }
    }
    private void initListener(){
        mMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the background clears field focus, which fires each field's focus
                // listener and so validates whatever was being typed.
                clearEditFocus();
            }
        });
        mPaperTypeLayout.setOnClickListener((View) -> {
            hideKeyboard(getWindow().getDecorView());
            showSetterPaperTypeDialog();
        });
        mOutDirectionLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                hideKeyboard(getWindow().getDecorView());
                handleOutDirectionEvent();
            }
        });
        // This filter limits what can be typed into the gap field; the 0.1 to 99.9 range itself is
        // enforced by the check attached on the next line.
        mGapEdt.setFilters(new InputFilter[]{new DecimalInputFilter(2,1)});
        // Ranges: gap 0.1–99.9, width and height 10–1000, tail 10–100. Each is checked when its
        // field loses focus or the keyboard Done key is pressed.
        setEditActionListener(mGapEdt,0.1f,99.9f,getString(com.talranex.resources.R.string.str_gap_range));
        setEditActionListener(mPaperWidthEdt, 10f, 1000f, getString(com.talranex.resources.R.string.str_tips_label_max_value));
        setEditActionListener(mPaperHeightEdt, 10f, 1000f, getString(com.talranex.resources.R.string.str_tips_label_max_value));
        setEditActionListener(mTailLengthEdt,10f,100f,getString(com.talranex.resources.R.string.str_tips_tail_max_value));

        mCableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                hideKeyboard(getWindow().getDecorView());
                // The switch writes the new state first so that changeCableView, which reads it
                // back, shows or hides the tail row. Its setChecked call passes the value the
                // switch already holds, so the listener does not fire again.
                mPaperInfo.setCable(b);
                changeCableView();
            }
        });
        mFixedLengthSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                hideKeyboard(getWindow().getDecorView());
                mPaperInfo.setLengthFixed(isChecked);
            }
        });
        findViewById(R.id.act_ls_sure_layout).setOnClickListener((View) -> {
            handCommitEvent();
        });
        mReplaceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReplaceDialog();
            }
        });
        // On an editor-open callback the form is reloaded from mPaperInfo; the callback's own
        // paperInfo argument is not read here.
        PaperEditorLauncher.getInstance().initInfo(mContext, mPaperInfo, new OnEditorOpenCallBack(mContext) {
            @Override
            public void openEditor(PaperInfo paperInfo) {

                setEditStatus(!mPaperInfo.isHadPaperCode());
                mPaperInfo.resetNormalInfo();
                initData();
            }
        });
        // This row is visible only when the device supports more than one paper (see
        // initSelfView).
        lineReplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paperLabelSelect();
            }
        });
    }

    /**
     * Marks the entry whose value matches the stored output direction so the dialog opens with it
     * highlighted. A pick sets mOutDirection, and changeOutDirectionShow writes it into PaperInfo
     * and recomputes the tail direction. It relies on mOutDirectionList having been built by
     * initData.
     */
    private void handleOutDirectionEvent(){
        int mDirection = mPaperInfo.getOutPutDirection();
        for (int i = 0; i < mOutDirectionList.size(); i++) {
            LabelDirection direction = mOutDirectionList.get(i);
            direction.setSelected(false);
            if(direction.getDirection() == mDirection){
                direction.setSelected(true);
            }
        }
        BottomSelectDialog<LabelDirection> dialog = new BottomSelectDialog<>(mContext,mOutDirectionList);
        dialog.setItemListener(new BottomSelectDialog.OnClickItemListener() {
            @Override
            public void onClick(int position) {
                mOutDirection = mOutDirectionList.get(position);
                changeOutDirectionShow();
            }
        });
        dialog.show();

    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    /**
     * The arrows are hidden for coded papers because setEditStatus disables those rows. The
     * replace card is always hidden here, although its click listener is still attached.
     */
    private void initSelfView(){
        mMainLayout = findViewById(R.id.act_ls_main);
        mDevicesNameTv = findViewById(R.id.act_ls_devices_name_tv);
        mLabelNameEdt = findViewById(R.id.act_ls_label_name_edt);
        mPaperTypeTv = findViewById(R.id.act_ls_paper_type_tv);
        mPaperTypeLayout = findViewById(R.id.act_ls_paper_type_layout);
        mPaperTypeArrow = findViewById(R.id.act_ls_paper_type_arrow);
        mGapLayout = findViewById(R.id.act_ls_paper_gap_ll);
        mGapEdt = findViewById(R.id.act_ls_paper_gap_edt);
        mFixedLengthLayout = findViewById(R.id.act_ls_fixed_label_length_switch_ll);
        mFixedLengthSwitch = findViewById(R.id.act_ls_fixed_label_length_switch);
        mPaperWidthEdt = findViewById(R.id.act_ls_paper_width_edt);
        mPaperHeightEdt = findViewById(R.id.act_ls_paper_height_edt);

        mOutDirectionLayout = findViewById(R.id.act_ls_out_direction_ll);
        mOutDirectionImg = findViewById(R.id.act_ls_out_direction_img);
        mOutDirectionTv = findViewById(R.id.act_ls_out_direction_tv);
        mOutDirectionArrow = findViewById(R.id.act_ls_out_direction_arrow);

        mCableSwitchLayout = findViewById(R.id.act_ls_cable_switch_ll);
        mCableSwitch = findViewById(R.id.act_ls_cable_switch);
        mTailLayout = findViewById(R.id.act_ls_tail_ll);
        mTailLengthEdt = findViewById(R.id.act_ls_tail_length_edt);
        mTailDirectionImg = findViewById(R.id.act_ls_tail_direction_img);
        mTailDirectionTv = findViewById(R.id.act_ls_tail_direction_tv);
        lineReplace = findViewById(R.id.line_replace);
        tvLabelPaperName = findViewById(R.id.tv_label_paper_name);

        mReplaceLayout = findViewById(R.id.act_ls_replace_layout);
        mReplaceLayout.setVisibility(View.GONE);
        if(mPaperInfo.isHadPaperCode()){
            mPaperTypeArrow.setVisibility(View.GONE);
            mOutDirectionArrow.setVisibility(View.GONE);
        }else {
            mPaperTypeArrow.setVisibility(View.VISIBLE);
            mOutDirectionArrow.setVisibility(View.VISIBLE);
        }
        if(DeviceManager.getInstance(mContext).getDevices().isOnlyOnePaper()){
            lineReplace.setVisibility(View.GONE);
        }else {
            lineReplace.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Editing case: a saved temp size of 50 by 30 is written as field text, so the fields show 50
     * and 30. New case: the device defaults become hints only and the fields stay empty. The
     * device name is written back into PaperInfo in both cases.
     */
    private void initData(){
        mDevices = DeviceManager.getInstance(mContext).getDevices();
        float width_int = mPaperInfo.getTempWidth();
        float height_int = mPaperInfo.getTempHeight();
        String deviceName;
        int outDir ;
        if(mPaperInfo.isHadPaperCode() || mPaperInfo.isInitParams()){  //编辑
            deviceName = mPaperInfo.getLabelDevices();
            width = width_int;
            height = height_int;
            outDir = mPaperInfo.getOutPutDirection();
            mPaperWidthEdt.setText(StringUtils2.showValidDecimals(width));
            mPaperHeightEdt.setText(StringUtils2.showValidDecimals(height));
        }else {
            deviceName = mDevices.getDevicesName();
            width = mDevices.getDefaultWidth();
            height = mDevices.getDefaultLength();
            outDir = mDevices.getDevicesPaperDirection();
            mPaperWidthEdt.setHint(StringUtils2.showValidDecimals(width));
            mPaperHeightEdt.setHint(StringUtils2.showValidDecimals(height));
        }
        mPaperInfo.setLabelDevices(deviceName);
        mDevicesNameTv.setText(deviceName);
        mLabelNameEdt.setText(mPaperInfo.getLabelName());
        mGapEdt.setText(StringUtils2.showValidDecimals(mPaperInfo.getGap()));
        //纸张类型
        mPaperTypeList = mDevices.getSupportPaperType();
        // Editing keeps the stored type, while a new label takes the device default. The loop
        // keeps the last match; when nothing matches, mNowPaperType keeps its earlier value (null
        // on first load), and the name and gap updates that follow do nothing.
        int mPaperType = mPaperInfo.getPaperType();
        if(!mPaperInfo.isHadPaperCode() && !mPaperInfo.isInitParams()){
            mPaperType = mDevices.getDefaultPaperType().getType();
        }
        for (int i = 0; i < mPaperTypeList.size(); i++) {
            PaperType paperType = mPaperTypeList.get(i);
            if(paperType.getType() == mPaperType){
                mNowPaperType = paperType;
            }
        }
        changePaperTypeName();
        changeGapLayout();  //间隙布局显示

        // Both lists are rebuilt on every call, so earlier selection flags are dropped; the
        // lookups below must come after this.
        mOutDirectionList = new ArrayList<>();
        mOutDirectionList.add(new OutDirectionUp());
        mOutDirectionList.add(new OutDirectionRight());
        mOutDirectionList.add(new OutDirectionDown());
        mOutDirectionList.add(new OutDirectionLeft());

        mTailDirectionList = new ArrayList<>();
        mTailDirectionList.add(new TailDirectionUp());
        mTailDirectionList.add(new TailDirectionRight());
        mTailDirectionList.add(new TailDirectionDown());
        mTailDirectionList.add(new TailDirectionLeft());
        // A null result (no match, or a negative value) makes changeOutDirectionShow a no-op, so
        // PaperInfo's tail direction is left unchanged too.
        mOutDirection = getOutDirectionByValue(outDir);
        changeOutDirectionShow();
        changeCableView();
        float tailLength = mPaperInfo.getTailLength();
        // A positive tail length is filled in as text; zero or less is shown only as a hint, so
        // the field reads empty.
        if(tailLength > 0){
            mTailLengthEdt.setText(StringUtils2.showValidDecimals(tailLength));
        }else {
            mTailLengthEdt.setHint(StringUtils2.showValidDecimals(tailLength));
        }
    }

    public LabelDirection getOutDirectionByValue(int value){
        // Returns the first entry whose value matches; negative values return null without
        // scanning. getTailDirectionByValue below works the same way on the tail list.
        if(value >= 0){
            for (LabelDirection direction : mOutDirectionList) {
                if(direction.getDirection() == value){
                    return direction;
                }
            }
        }
        return null;
    }

    public LabelDirection getTailDirectionByValue(int value){
        if(value >= 0){
            for (LabelDirection direction : mTailDirectionList) {
                if(direction.getDirection() == value){
                    return direction;
                }
            }
        }
        return null;
    }

    /**
     * Reads the type from PaperInfo, so it must run after setPaperType; changePaperTypeName keeps
     * that order. The fixed-length row appears only for continuous paper, and the cable row only
     * for blank or gap types.
     */
    private void changeFixedLengthShow(){
        if(mPaperInfo.isPaperTypeContinuous()){
            mFixedLengthLayout.setVisibility(View.VISIBLE);
            if(mPaperInfo.isLengthFixed()){
                mFixedLengthSwitch.setChecked(true);
            }else {
                mFixedLengthSwitch.setChecked(false);
            }
        }else {
            mFixedLengthLayout.setVisibility(View.GONE);
        }
        if( (mPaperInfo.getPaperType() == new PaperTypeBlank().getType() ||
                mPaperInfo.getPaperType() == new PaperTypeGap().getType()) ){
            mCableSwitchLayout.setVisibility(View.VISIBLE);
        }else {
            mCableSwitchLayout.setVisibility(View.GONE);
        }
    }

    private void changeGapLayout(){
        if(mNowPaperType != null){
            // Only gap and blank papers show the gap field; with no current type the visibility is
            // left as it was.
            if(mNowPaperType.getType() == new PaperTypeGap().type() || mNowPaperType.getType() == new PaperTypeBlank().type()){
                mGapLayout.setVisibility(View.VISIBLE);
            }else {
                mGapLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switching to a gap or blank type fills in the device's gap only when the current gap is 0,
     * so a gap the user entered is kept. Any other type forces the gap to 0. The field is
     * rewritten in both cases.
     */
    private void changeGapValueFromPaperType(){
        if(mNowPaperType != null){
            if(mNowPaperType.getType() == new PaperTypeBlank().type() || mNowPaperType.getType() == new PaperTypeGap().type()){
                if(mPaperInfo.getGap() == 0){
                    mPaperInfo.setGap(mDevices.getGap());
                }
            }else {
                mPaperInfo.setGap(0);
            }
            mGapEdt.setText(StringUtils2.showValidDecimals(mPaperInfo.getGap()));
        }
    }

    /**
     * Writes the chosen type into PaperInfo before refreshing the rows that depend on it.
     */
    private void changePaperTypeName(){
        if(mNowPaperType != null){
            mPaperTypeTv.setText(mNowPaperType.getName());
            mPaperInfo.setPaperType(mNowPaperType.getType());
            changeFixedLengthShow();
        }
    }


    @SuppressLint("NewApi")
    private void showSetterPaperTypeDialog(){
        // Marks the current type as selected so the dialog highlights it. On a pick, the gap value
        // is adjusted first, then the type is stored, then the gap row visibility is updated.
        int mPaperType = mPaperInfo.getPaperType();
        for (int i = 0; i < mPaperTypeList.size(); i++) {
            PaperType paperType = mPaperTypeList.get(i);
            paperType.setSelected(false);
            if(paperType.getType() == mPaperType){
                paperType.setSelected(true);
            }
        }
        BottomSelectDialog<PaperType> dialog = new BottomSelectDialog<>(mContext,mPaperTypeList);
        dialog.setItemListener(new BottomSelectDialog.OnClickItemListener() {
            @Override
            public void onClick(int position) {
                mNowPaperType = mPaperTypeList.get(position);
                changeGapValueFromPaperType();
                changePaperTypeName();
                changeGapLayout();
            }
        });
        dialog.show();
    }


    /**
     * Keeps PaperInfo's output direction in step with the shown one and derives the tail direction
     * from it.
     */
    private void changeOutDirectionShow(){
        if(mOutDirection != null){
            mOutDirectionTv.setText(mOutDirection.getName());
            mOutDirectionImg.setImageResource(mOutDirection.getIconRes());
            mPaperInfo.setOutPutDirection(mOutDirection.getDirection());

            changeTailDirection(mOutDirection.getDirection());
        }
    }

    private void changeTailDirection(int val) {
        // The tail points opposite the output: a value of 90 looks up 270, and 270 gives 450 % 360
        // = 90. If no tail entry has that value, mTailDirection becomes null and the shown tail
        // direction is not changed.
        mTailDirection = getTailDirectionByValue((val+180) % 360);
        changeTailDirectionShow();
    }

    private void changeTailDirectionShow(){
        if(mTailDirection != null){
            mTailDirectionTv.setText(mTailDirection.getName());
            mTailDirectionImg.setImageResource(mTailDirection.getIconRes());
            mPaperInfo.setTailDirection(mTailDirection.getDirection());
        }
    }

    /**
     * Syncs the switch with PaperInfo and shows the tail length row only while the cable option is
     * on.
     */
    private void changeCableView(){
        if(mPaperInfo.isCable()){
            mCableSwitch.setChecked(true);
            mTailLayout.setVisibility(View.VISIBLE);
        }else {
            mCableSwitch.setChecked(false);
            mTailLayout.setVisibility(View.GONE);
        }
    }





    /**
     * An empty width or height falls back to the width and height fields of this class. Any text
     * that fails to parse ends the commit silently, with no tip and nothing saved.
     */
    private void handCommitEvent(){
        String labelName,gapStr,widthStr,heightStr,tailStr;
        labelName = mLabelNameEdt.getText().toString().trim();
        gapStr = mGapEdt.getText().toString().trim();
        widthStr = mPaperWidthEdt.getText().toString().trim();
        heightStr = mPaperHeightEdt.getText().toString().trim();
        tailStr = mTailLengthEdt.getText().toString().trim();
        float w = width;
        float h = height;
        float gap = 0f;
        float tailLength = 0f;
        try {
            if(!StringUtils2.isEmpty(gapStr)){
                gap = Float.parseFloat(gapStr);
            }
            if(!StringUtils2.isEmpty(widthStr)){
                w = Float.parseFloat(widthStr);
            }
            if(!StringUtils2.isEmpty(heightStr)){
                h = Float.parseFloat(heightStr);
            }
            if(mPaperInfo.isCable() && !StringUtils2.isEmpty(tailStr)){
                tailLength = Float.parseFloat(tailStr);
            }
        } catch (NumberFormatException e) {
            return;
        }
        boolean isCable = mPaperInfo.isCable();  //拖尾
        // A cable with no positive tail length is turned off and its row hidden; otherwise the
        // parsed tail length is stored.
        if(isCable){
            if(tailLength <= 0){
                mPaperInfo.setCable(false);
                changeCableView();
            }else {
                mPaperInfo.setTailLength(tailLength);
            }
        }
        //手动设置 间隙
        mPaperInfo.setGap(gap);
        // On failure the clamped value is written into the field and the commit stops, so the user
        // sees the corrected size and must confirm again. For example, a width of 5 becomes 10 and
        // nothing is saved.
        if(!checkNumberValue(mPaperWidthEdt, String.valueOf(w), 10f, 1000f, getString(com.talranex.resources.R.string.str_tips_label_max_value))) return;
        if(!checkNumberValue(mPaperHeightEdt, String.valueOf(h), 10f, 1000f, getString(com.talranex.resources.R.string.str_tips_label_max_value))) return;
        if(isCable && !checkNumberValue(mTailLengthEdt, String.valueOf(tailLength), 10f, 100f, getString(com.talranex.resources.R.string.str_tips_tail_max_value))) return;

        boolean isHadPaperCode = mPaperInfo.isHadPaperCode();
        boolean isInitParams = mPaperInfo.isInitParams();

        // An empty name field keeps the name the PaperInfo already has.
        if(!StringUtils2.isEmpty(labelName)){
            mPaperInfo.setLabelName(labelName);
        }

        //判断连续纸尺寸临界值
        if(mPaperInfo.isPaperTypeContinuous()){
            float min = mDevices.getContinuousMinPrintLength();
            float max = mDevices.getContinuousMaxPrintLength();
            if(mPaperInfo.isHorizontalDirection()){  //水平方向
                //判断宽度
                if(min > w){
                    toastCriticalTip();
                    w = min;
                }else if(max < w){
                    toastCriticalTip();
                    w = max;
                }
            }else {
                //判断长度
                if(min > h){
                    toastCriticalTip();
                    h = min;
                }else if(max < h){
                    toastCriticalTip();
                    h = max;
                }
            }

        }

        mPaperInfo.setTempWidth(w);
        mPaperInfo.setTempHeight(h);
        // Derives the paper size from the temp size just set, then flags the PaperInfo as
        // initialised so the next opening treats it as an edit.
        mPaperInfo.initPaperSizeFormTempSize();
        mPaperInfo.setInitParams(true);
        Intent intent = getIntent();
        boolean isFromAI = false;
        // A launch from the AI gallery screen always gets the editor intent back as a result,
        // instead of a new editor being started.
        if(intent.hasExtra("intent_from") && StringUtils.equals(intent.getStringExtra("intent_from"),AIGalleryGeneratePicturesActivity.class.getSimpleName()))
            isFromAI = true;
        Intent editIntent = EditorActivity.createEditIntentWithNewLabel(mContext,mPaperInfo);
        if(isFromAI){
            setResult(RESULT_OK,editIntent);
        }else {
            // When editing, the caller receives the updated PaperInfo. For a new label the editor
            // is started here with any selected pictures, and the caller gets RESULT_OK with no
            // data.
            if (isHadPaperCode || isInitParams) {
                setResult(RESULT_OK, editIntent);
            } else {
                if (mSelectPictureList != null && mSelectPictureList.size() > 0)
                    editIntent.putParcelableArrayListExtra("select_picture_data_list", mSelectPictureList);
                startActivity(editIntent);
                setResult(RESULT_OK);
            }
        }
        hideKeyboard(getWindow().getDecorView());
        finish();
    }

    /**
     *  校验数值是否在范围内，超出范围时提示并回写修正后的值
     */
    private boolean checkNumberValue(EditText editText, String inputNumberStr, float defult, float max, String maxValueTip){
        // The defult parameter acts as the minimum. Empty input shows the tip and returns false;
        // non-empty non-numeric input returns false with no tip. Out-of-range values are clamped,
        // shown with the tip and written back, and both the low and the high case return false.
        // For example, 1200 with a max of 1000 leaves 1000 in the field and returns false. Valid
        // input is rewritten too and the cursor moved to the end.
        boolean isCheckSuccess = false;
        float val;
        if(StringUtils2.isEmpty(inputNumberStr) || !UrlUtils.isNumber(StringUtils2.showValidDecimals(inputNumberStr))){
            if(StringUtils2.isEmpty(inputNumberStr)){
                ToastUtils.show(maxValueTip);
            }
            return false;
        }
        val = Float.parseFloat(inputNumberStr);
        if(val < defult){
            ToastUtils.show(maxValueTip);
            val = defult;
            isCheckSuccess = false;
        }else if(val > max){
            ToastUtils.show(maxValueTip);
            val = max;
        }else {
            isCheckSuccess = true;
        }
        editText.setText(StringUtils2.showValidDecimals(val));
        editText.setSelection(editText.getText().toString().length());
        return isCheckSuccess;
    }

    /**
     *  校验输入框中的数值是否在范围内，超出范围时提示并回写修正后的值
     */
    private boolean checkNumberValue(EditText editText, float min, float max, String maxValueTip){
        // Same checks as the overload above, but the text is read from the field itself. Used by
        // the focus and Done listeners; a result of false makes the Done key stay consumed.
        boolean isCheckSuccess = false;
        String edtStr = editText.getText().toString().trim();
        if(StringUtils2.isEmpty(edtStr) || !UrlUtils.isNumber(StringUtils2.showValidDecimals(edtStr))){
            if(StringUtils2.isEmpty(edtStr)){
                ToastUtils.show(maxValueTip);
            }
            return false;
        }

        float val = Float.parseFloat(edtStr);
        if(val < min){
            ToastUtils.show(maxValueTip);
            val = min;
            isCheckSuccess = false;
        }else if(val > max){
            ToastUtils.show(maxValueTip);
            val = max;
        }else {
            isCheckSuccess = true;
        }
        editText.setText(StringUtils2.showValidDecimals(val));
        editText.setSelection(editText.getText().toString().length());
        return isCheckSuccess;
    }

    private void clearEditFocus(){
        // Clearing focus from a focused field triggers its focus-change listener, which runs the
        // range check on it.
        mGapEdt.clearFocus();
        mPaperWidthEdt.clearFocus();
        mPaperHeightEdt.clearFocus();
        mTailLengthEdt.clearFocus();
    }
    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view is focused first because the soft keyboard is shown only for the view that
            // holds focus.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    private void hideKeyboard(View view){
        // Clears focus before hiding the keyboard, so a value still being typed is validated
        // before a dialog opens or the screen closes.
        clearEditFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The label name field is not listed here, so it stays editable even for coded papers.
     */
    private void setEditStatus(boolean isEdit){
        mPaperTypeLayout.setEnabled(isEdit);
        mOutDirectionLayout.setEnabled(isEdit);
        mGapEdt.setEnabled(isEdit);
        mPaperWidthEdt.setEnabled(isEdit);
        mPaperHeightEdt.setEnabled(isEdit);
        mTailLengthEdt.setEnabled(isEdit);
        mCableSwitch.setEnabled(isEdit);
        mFixedLengthSwitch.setEnabled(isEdit);
    }

    private void toastCriticalTip(){
        toastMsg(com.talranex.resources.R.string.str_label_reaching_critical_value);
    }

    private void setEditActionListener(final EditText editText, final float min, final float max, final String maxValueTip){
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                Logger.d(editText+"是否聚焦："+b);
                if(!b){
                    checkNumberValue(editText,min,max,maxValueTip);
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                Logger.d("actionId:"+actionId);
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 点击键盘上的“Done”按钮时校验，校验失败则返回true表示事件已处理
                    if(!checkNumberValue(editText,min,max,maxValueTip))  return true;
                }
                // 返回false表示系统应该继续处理该事件
                return false;
            }
        });
    }

    /**
     * Offers three options. Automatic identification sets the RFID entry type and hands over to
     * PaperEditorLauncher. Custom clears the paper code, re-checks which fields are editable and
     * reloads the form with this device's name. The label option opens the paper selector.
     */
    public void openReplaceDialog() {

        NewLabelDialog replaceDialog = new NewLabelDialog(mContext);
        replaceDialog.setTitle(com.talranex.resources.R.string.str_select_label_paper);
        // The automatic identification option depends on whether the device reports encrypted
        // paper; it is skipped when there is no device.
        if (mDevices != null)
            replaceDialog.setAutoIdentifyStatus(mDevices.isPaperEncrypt());
        replaceDialog.setCallBack(new NewLabelDialog.onSelectCallBack() {
            @Override
            public void onSelectAuto() {
                mPaperInfo.setEntryType(EditPageEntryType.IDENTIFY_RFID);
                PaperEditorLauncher.getInstance().judgmentProcess();
            }

            @Override
            public void onSelectCustom() {
                mPaperInfo.setPaperCode("");
                setEditStatus(!mPaperInfo.isHadPaperCode());
                mPaperInfo.resetNormalInfo();
                mPaperInfo.setLabelDevices(mDevices.getDevicesName());
                initData();
            }

            @Override
            public void onSelectLabel() {
                paperLabelSelect();
            }
        });
        replaceDialog.show();
    }

    public void paperLabelSelect() {
        if (mPaperInfo != null) {
            // The selector's result comes back through mSetLabelLauncher to onResultHandle, which
            // returns it to this activity's caller and closes the screen.
            Intent paperSelectIntent = SelectLabelPaperActivity.createIntentWithPaperInfo(mContext, mPaperInfo, true);
            if (mSetLabelLauncher != null) {
                mSetLabelLauncher.launch(paperSelectIntent);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicesChange(DevicesSelectEvent devicesSelectEvent) {
        Logger.d("机型切换 选择 事件:" + devicesSelectEvent);
        if(DeviceManager.getInstance(mContext).isSelectedDevice()){
            Devices devices = DeviceManager.getInstance(mContext).getDevices();
            if(devices != null && !mDevices.equals(devices)){
                mDevices = devices;
                mPaperInfo.setLabelDevices(devices.getDevicesName());
            }
        }
    }
}

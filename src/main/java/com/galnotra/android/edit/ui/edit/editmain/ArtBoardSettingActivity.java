/*
 * Lets the user name a custom art board and enter its width and height, prefilled from the passed
 * PaperInfo's temporary size or from the last accepted values kept in PreferenceStore. initView
 * reads the PaperInfo extra, then binds the views, fills the fields and attaches the confirm
 * listener, in that order; with no extra it returns before binding anything. On confirm,
 * checkInputValue validates the text and checkInputOk writes the size into the PaperInfo, saves it
 * as the new defaults, and either opens the editor or hands the editor intent back as the result.
 */
package com.galnotra.android.edit.ui.edit.editmain;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.talranex.data.paper.type.PaperTypeGap;
import com.talranex.uitils.PreferenceStore;
import com.galnotra.android.base_lib.view.BaseEditText;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.zhprint.app.BaseActivity;

import app.click.NoDoubleClickListener;
import util.StringUtils2;

/**
 * 自定义画板的详细设置的页面
 */
public class ArtBoardSettingActivity extends BaseActivity {
    /**
     * Preference keys for the last accepted width and height, stored as ints; checkInputOk writes
     * them and initData reads them.
     */
    private final String OLD_INPUT_WIDTH = "old_input_width";
    private final String OLD_INPUT_HEIGHT = "old_input_height";

    private PaperInfo mPaperInfo;
    private BaseEditText mNameEdt;
    private BaseEditText mWidthEdt;
    private BaseEditText mHeightEdt;
    private CardView mSureLayout;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_artboard_setting;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent == null || !intent.hasExtra("editor_paper_info")) {
            return;
        }

        // From API 33 the typed overload of getSerializableExtra is used, because the untyped one
        // is deprecated there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mPaperInfo = intent.getSerializableExtra("editor_paper_info", PaperInfo.class);
        } else {
            mPaperInfo = (PaperInfo) intent.getSerializableExtra("editor_paper_info");
        }

        initSelfView();
        initData();
        initListener();
        mPaperInfo.setChangeValue(false);
    }

    private void initSelfView() {
        mNameEdt = findViewById(com.talranex.app.common.R.id.act_artboard_name_edt);
        mWidthEdt = findViewById(com.talranex.app.common.R.id.act_artboard_width_edt);
        mHeightEdt = findViewById(com.talranex.app.common.R.id.act_artboard_height_edt);
        mSureLayout = findViewById(com.talranex.app.common.R.id.act_artboard_sure_layout);
    }

    private void initData() {
        // The new-artboard title is shown only when the paper has no label name and its params
        // were never initialised; any other case gets the settings title.
        if (StringUtils2.isEmpty(mPaperInfo.getLabelName()) && !mPaperInfo.isInitParams()) {
            setTitleText(getResources().getString(com.talranex.resources.R.string.str_new_artboard));
        } else {
            setTitleText(getResources().getString(com.talranex.resources.R.string.str_artboard_setting));
        }

        mNameEdt.setText(mPaperInfo.getLabelName());
        //最后一次输入的保留着
        if (mPaperInfo.getTempWidth() > 0) {
            mWidthEdt.setText(StringUtils2.showValidDecimals(mPaperInfo.getTempWidth()));
        } else {
            int oldWidth = PreferenceStore.getInstance().getInt(OLD_INPUT_WIDTH, 0);
            if (oldWidth > 0) {
                mWidthEdt.setText(String.valueOf(oldWidth));
            }
        }

        if (mPaperInfo.getTempHeight() > 0) {
            mHeightEdt.setText(StringUtils2.showValidDecimals(mPaperInfo.getTempHeight()));
        } else {
            int oldHeight = PreferenceStore.getInstance().getInt(OLD_INPUT_HEIGHT, 0);
            if (oldHeight > 0) {
                mHeightEdt.setText(String.valueOf(oldHeight));
            }
        }
    }

    private void initListener() {
        mSureLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                checkInputValue();
            }
        });
    }

    private void checkInputValue() {
        String inputName = mNameEdt.getText().toString().trim();
        String inputWidth = mWidthEdt.getText().toString().trim();
        String inputHeight = mHeightEdt.getText().toString().trim();
        // An empty name is not an error; it becomes the default new-artboard text and is written
        // back into the field.
        if (StringUtils2.isEmpty(inputName)) {
            inputName = getString(com.talranex.resources.R.string.str_new_artboard);
            mNameEdt.setText(inputName);
        }

        if (StringUtils2.isEmpty(inputWidth)) {
            toastMsg(com.talranex.resources.R.string.str_enter_wdith);
            return;
        }

        if (StringUtils2.isEmpty(inputHeight)) {
            toastMsg(com.talranex.resources.R.string.str_enter_height);
            return;
        }

        // Both values must pass isNumeric, and failure gets the same out-of-range toast. The
        // bounds are inclusive, so 800 x 1000 is accepted and 801 x 50 is rejected.
        if (StringUtils2.isNumeric(inputWidth) && StringUtils2.isNumeric(inputHeight)) {
            int width = Integer.parseInt(inputWidth);
            int height = Integer.parseInt(inputHeight);
            if (width >= 10 && width <= 800 && height >= 10 && height <= 1000) {
                checkInputOk(inputName, width, height);
            } else {
                toastMsg(com.talranex.resources.R.string.str_width_and_height_out_range);
            }
        } else {
            toastMsg(com.talranex.resources.R.string.str_width_and_height_out_range);
        }
    }

    /**
     * Sets the paper to the gap type facing up, with print width equal to its width and length
     * equal to its height. The temp and display sizes are then derived, so those two calls must
     * come after the size setters.
     */
    private void checkInputOk(String name, int width, int height) {
        mPaperInfo.setOutPutDirection(PaperInfo.DIRECTION_UP);
        mPaperInfo.setLabelName(name);
        mPaperInfo.setPaperType(new PaperTypeGap().getType());
        mPaperInfo.setPaperWidth(width);
        mPaperInfo.setPaperLength(height);
        mPaperInfo.setEffectPrintWidth(width);
        mPaperInfo.initTempSizeFormPaperSize();
        mPaperInfo.calculateInfoShowSize();

        // The flag is read before it is set so the branch below can still tell whether this is the
        // first setup.
        boolean isInitParams = mPaperInfo.isInitParams();
        if (!isInitParams) {
            mPaperInfo.setInitParams(true);
        }
        PreferenceStore.getInstance().put(OLD_INPUT_WIDTH, width, true);
        PreferenceStore.getInstance().put(OLD_INPUT_HEIGHT, height, true);

        Intent intent = EditorActivity.createEditIntentWithNewLabel(mContext, mPaperInfo);
        // On first setup the editor is started here and RESULT_OK carries no data; otherwise the
        // editor intent is returned as result data for the caller.
        if (!isInitParams) {
            startActivity(intent);
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Puts paperInfo under the "editor_paper_info" key, which initView needs or it sets nothing
     * up.
     */
    public static Intent createIntentWithPaperInfo(Context context, PaperInfo paperInfo) {
        Intent intent = new Intent(context, ArtBoardSettingActivity.class);
        intent.putExtra("editor_paper_info", paperInfo);
        return intent;
    }

    /**
     * Launches with startActivity, so the result set in checkInputOk is delivered to no caller.
     */
    public static void entryWithPaperInfo(Context context, PaperInfo paperInfo) {
        context.startActivity(createIntentWithPaperInfo(context, paperInfo));
    }
}

/*
 * Builds the bottom toolbar of the PDF preview screen and acts on its buttons: rotate, crop,
 * filter, batch split, delete, print and label paper. The crop, filter and split buttons open
 * their screens with every page bitmap attached, and results come back to the host activity under
 * request codes 1 to 3. The label size lives in labelWidth and labelHeight, in millimetres. It
 * comes either from the two custom fields, clamped to the MIN/MAX limits, or from the label-paper
 * picker, whose result arrives through a registered launcher. Every size change goes to the
 * onPaperChangeListener with a background URL. Clicks do nothing until setPageList supplies a
 * non-empty list.
 */
package com.galnotra.android.edit.ui.pdf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.RequiresApi;

import com.alsarel.printer.R;
import log.Logger;
import app.locale.LoggerUtils;
import com.galnotra.android.base_lib.print.interfaceCall.OnDeletePageListener;
import com.galnotra.android.base_lib.print.interfaceCall.OnRatioListener;
import com.talranex.uitils.KeyboardUtils;
import com.galnotra.android.base_lib.util.StringUtils;
import com.galnotra.android.base_lib.view.BaseEditText;
import com.galnotra.android.base_lib.widget.MBottomDialog;
import com.talranex.data.BitmapBinder;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.edit.editmain.SelectLabelPaperActivity;
import com.galnotra.android.edit.ui.widget.SettingBar;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 底部UI Component
 */
public class PDFPreViewLabelComponent implements View.OnClickListener {

    private final Activity mContext;
    private final ViewGroup viewGroup;
    private List<Bitmap> pageList;
    private OnDeletePageListener listener;
    private OnRatioListener ratioListener;
    private SettingBar widthBar, heightBar, labelBar;
    private BaseEditText label_width_edit, label_height_edit;
    private View root;
    private LayoutInflater inflater;
    /**
     * Set to true by rotating or deleting a page, and never reset here.
     */
    private boolean isEdit = false; // 是否编辑操作
    /**
     * A value of 0 means "not yet set"; paperLabelCustom and checkLabelHeight replace a 0 with the
     * defaults 100 and 150.
     */
    private float labelWidth = 0;
    private float labelHeight = 0;
    private onPaperChangeListener mPaperChangeListener;
    /**
     * Holds both size fields with null values; no TextWatcher is attached by the code here.
     */
    private final Map<EditText, TextWatcher> mEdtWatcherMap = new HashMap<>();
    /**
     * Grows by 90 on every rotate click with no wrap-around, so the fifth click sends 450.
     */
    private int degree = 0;

    /**
     * These limits are in millimetres, the unit shown on the width and height bars, and
     * setEditTextRange enforces them when a field loses focus.
     */
    public static final int MIN_WIDTH = 10;
    public static final int MAX_WIDTH = 150;
    public static final int MIN_HEIGHT = 10;
    public static final int MAX_HEIGHT = 1200;

    /**
     * These are passed to startActivityForResult, so the replies reach the host activity's
     * onActivityResult and not this component.
     */
    public static final int RequestCodeCrop = 1;
    public static final int RequestCodeFilter = 2;
    public static final int RequestCodeSplit = 3;

    private PaperInfo mPaperInfo;


    /**
     * @Description: 用来接收标签纸选取界面返回的设置标签结果
     */
    private ActivityResultLauncher<Intent> mSetLabelLauncher;


    /**
     * The toolbar is inflated and added to viewGroup at once. The activity must be a
     * ComponentActivity, and the constructor must run early enough in its lifecycle to register a
     * result launcher.
     */
    public PDFPreViewLabelComponent(ViewGroup viewGroup, Activity activity) {
        this.viewGroup = viewGroup;
        mContext = activity;
        initUI();
    }

    public List<Bitmap> getPageList() {
        return pageList;
    }

    public void setPageList(List<Bitmap> pageList) {
        this.pageList = pageList;
        // The list must be non-null here, because handlePDFPageCount reads its size straight away.
        handlePDFPageCount();
    }

    public void resetDegree() {
        int move = getDegree() % 360;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public void setListener(OnDeletePageListener listener) {
        this.listener = listener;
    }

    public OnRatioListener getRatioListener() {
        return ratioListener;
    }

    public void setRatioListener(OnRatioListener ratioListener) {
        this.ratioListener = ratioListener;
    }

    private void initUI() {
        inflater = LayoutInflater.from(LoggerUtils.getApp());
        // Inflated with no parent, so the root's layout params come from viewGroup.addView.
        root = inflater.inflate(R.layout.item_pdf_preview_bottom, null);
        initBottomControl();
        viewGroup.addView(root);
    }


    private void initBottomControl() {
        label_width_edit = root.findViewById(R.id.label_width_edit);
        label_height_edit = root.findViewById(R.id.label_height_edit);
        labelBar = root.findViewById(R.id.label_paper);
        widthBar = root.findViewById(R.id.label_width);
        heightBar = root.findViewById(R.id.label_height);

        //设置图片比例
        root.findViewById(R.id.ratio).setOnClickListener(this);
        //裁剪
        root.findViewById(R.id.cut_paper).setOnClickListener(this);
        //滤镜
        root.findViewById(R.id.adjust).setOnClickListener(this);
        //批量操作
        root.findViewById(R.id.split).setOnClickListener(this);
        //删除
        root.findViewById(R.id.delete).setOnClickListener(this);
        //打印
        root.findViewById(R.id.btn_print).setOnClickListener(this);
        //标签纸
        root.findViewById(R.id.label_paper).setOnClickListener(this);

        widthBar.setOnClickListener(this);
        heightBar.setOnClickListener(this);


        // Puts both size fields into the map with null values.
        mEdtWatcherMap.put(label_width_edit, null);
        mEdtWatcherMap.put(label_height_edit, null);
        setEditTextRange(label_width_edit, MIN_WIDTH, MAX_WIDTH);
        setEditTextRange(label_height_edit, MIN_HEIGHT, MAX_HEIGHT);
        // AndroidX allows registerForActivityResult only before the activity reaches STARTED,
        // which is why it happens during construction.
        initLauncher();

        // Starts in custom mode at 100 x 150 mm; notifyPaperChange fires nothing at this point
        // because no paper listener has been set yet.
        mPaperInfo = new PaperInfo();
        paperLabelCustom();
    }

    private void initLauncher() {
        // Only RESULT_OK replies are handled; a cancelled picker leaves the current label settings
        // untouched.
        mSetLabelLauncher = ((ComponentActivity) mContext).registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                onResultHandle(result.getData());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // With no pages, every button is ignored, including the label-paper and size buttons.
        if (isListEmpty()) return;
        switch (v.getId()) {
            case R.id.label_paper:
                // Resets the paper info before the dialog, so the picker opens from a blank
                // PaperInfo rather than the last selection.
                mPaperInfo = new PaperInfo();
                showLabelDialog();
                break;
            case R.id.ratio:
                // Increments the field and sends the running total, not a fixed step, to the ratio
                // listener; that listener must have been set.
                int degree = this.degree += 90;
                ratioListener.onRatio(degree);
                setEdit(true);
                break;
            case R.id.cut_paper:
                Intent cropIntent = new Intent(mContext, PDFCropActivity.class);
                // 跳转PDF裁剪页面
                Logger.d("pageList:" + pageList.size());
                // The receiving screen gets the page count plus one binder per page, under the
                // keys "pdf_bitmap_key0" up to "pdf_bitmap_key" followed by the count minus one.
                cropIntent.putExtra("pdf_bitmap_size", pageList.size());
                Bundle bundle = new Bundle();
                for (int i = 0; i < pageList.size(); i++) {
                    bundle.putBinder("pdf_bitmap_key" + i, new BitmapBinder(pageList.get(i)));
                }
                cropIntent.putExtras(bundle);
                // Request code 1 lets the host activity tell crop results apart from filter (2)
                // and split (3) results.
                mContext.startActivityForResult(cropIntent, RequestCodeCrop);
                break;
            case R.id.split:
                Intent intentSplit = new Intent(mContext, PDFBatchOperationActivity.class);
                // 跳转PDF拆分页面
                Logger.d("pageList:" + pageList.size());
                intentSplit.putExtra("pdf_bitmap_size", pageList.size());
                Bundle bundleSplit = new Bundle();
                for (int i = 0; i < pageList.size(); i++) {
                    bundleSplit.putBinder("pdf_bitmap_key" + i, new BitmapBinder(pageList.get(i)));
                }
                intentSplit.putExtras(bundleSplit);
                mContext.startActivityForResult(intentSplit, RequestCodeSplit);
                break;
            case R.id.adjust: // 直接跳转到滤镜页面
                Intent intentFilter = new Intent(mContext, PDFAdjustActivity.class);
                Logger.d("pageList:" + pageList.size());
                intentFilter.putExtra("pdf_bitmap_size", pageList.size());
                Bundle bundleFilter = new Bundle();
                for (int i = 0; i < pageList.size(); i++) {
                    bundleFilter.putBinder("pdf_bitmap_key" + i, new BitmapBinder(pageList.get(i)));
                }
                intentFilter.putExtras(bundleFilter);
                mContext.startActivityForResult(intentFilter, RequestCodeFilter);
                break;

            case R.id.delete:
                showDeleteDialog();
                break;

            case R.id.btn_print:
                Logger.d("labelWidth:" + labelWidth, "labelHeight:" + labelHeight);
                break;
            case R.id.label_width:
                // Opens the keyboard on the width field and puts the cursor after its last
                // character, or at 0 when the text is null.
                KeyboardUtils.showSoftInput(label_width_edit);
                label_width_edit.setSelection(label_width_edit.getText() != null ? label_width_edit.getText().toString().length() : 0);
                break;
            case R.id.label_height:
                KeyboardUtils.showSoftInput(label_height_edit);
                label_height_edit.setSelection(label_height_edit.getText() != null ? label_height_edit.getText().toString().length() : 0);
                break;
            default:
                break;
        }
    }

    private boolean isListEmpty() {
        if (pageList == null || pageList.size() == 0) {
            return true;
        }
        return false;
    }

    private void showDeleteDialog() {
        new MessageDialog.Builder(mContext)
                .setTitle(R.string.str_hint)
                .setMessage(R.string.str_del_page_message)
                .setConfirm(R.string.str_sure)
                .setCancel(mContext.getString(R.string.str_cancel))
                .setCancelable(true)
                .setListener(new MessageDialog.OnListener() {

                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        Logger.d(mContext.getString(R.string.str_del_page_message));
                        setEdit(true);
                        // The delete listener runs before the button state is refreshed, so the
                        // owner must have already removed the page from this same list for the
                        // count check to see the new size.
                        listener.onDeletePage();
                        handlePDFPageCount();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .show();

    }

    private void handlePDFPageCount() {
        // With exactly one page, delete is disabled and dimmed to 40% opacity; with any other
        // count it is enabled and fully opaque.
        if (pageList.size() == 1) {
            root.findViewById(R.id.delete).setEnabled(false);
            root.findViewById(R.id.delete).setAlpha(0.4f);
        } else {
            root.findViewById(R.id.delete).setEnabled(true);
            root.findViewById(R.id.delete).setAlpha(1.0f);
        }
    }

    public void showLabelDialog() {
        MBottomDialog dialog = new MBottomDialog(mContext);
        dialog.setContentView(R.layout.dialog_new_label);
        TextView tvTitle = dialog.findViewById(R.id.dialog_label_paper_title);
        tvTitle.setText(R.string.str_select_label_paper);
        //从标签纸中选取标签纸
        dialog.findViewById(R.id.dialog_label_paper_select).setOnClickListener(v -> {
            dialog.dismiss();
            paperLabelSelect();
        });

        //手动设置标签
        dialog.findViewById(R.id.dialog_label_paper_custom).setOnClickListener(v -> {
            dialog.dismiss();
            // Makes the size bars clickable again, since choosing paper from the picker turns them
            // off.
            widthBar.setClickable(true);
            heightBar.setClickable(true);
            paperLabelCustom();
        });

        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }


    /**
     * @Description: 跳转到标签纸 选取界面
     */
    public void paperLabelSelect() {
        // Does nothing if mPaperInfo is null or the launcher was never registered; the picker also
        // receives this activity's simple class name.
        if (mPaperInfo != null) {

            Intent intent = SelectLabelPaperActivity.createIntentWithPaperInfo(mContext, mPaperInfo, true);
            intent.putExtra("intent_from", mContext.getClass().getSimpleName());

            if (mSetLabelLauncher != null) {
                mSetLabelLauncher.launch(intent);
            }
        }
    }


    public void paperLabelCustom() {

        label_width_edit.setVisibility(View.VISIBLE);
        label_height_edit.setVisibility(View.VISIBLE);


        if (mPaperInfo != null) {
            labelBar.setRightText(R.string.str_custom);
            // Only a zero (unset) value is replaced, so a size the user typed earlier survives
            // switching back to custom.
            if (labelWidth == 0) {
                labelWidth = 100;
                label_width_edit.setText(String.valueOf((int) labelWidth));

            }
            if (labelHeight == 0) {
                labelHeight = 150;
                label_height_edit.setText(String.valueOf((int) labelHeight));
            }

            widthBar.setRightText("mm");
            heightBar.setRightText("mm");
            // An empty background URL marks a custom-size change, which carries no paper
            // background.
            notifyPaperChange("");
        }
    }


    private void onResultHandle(Intent data) {
        // The custom fields are hidden before the data check, so even a reply without paper info
        // leaves them hidden.
        label_width_edit.setVisibility(View.GONE);
        label_height_edit.setVisibility(View.GONE);
        if (data == null || !data.hasExtra("editor_paper_info")) {
            return;
        }

        // On API 33 and later the typed getSerializableExtra overload is used; older versions fall
        // back to the untyped call and a cast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mPaperInfo = data.getSerializableExtra("editor_paper_info", PaperInfo.class);
        } else {
            mPaperInfo = (PaperInfo) data.getSerializableExtra("editor_paper_info");
        }

        labelBar.setRightText(mPaperInfo.getLabelName());
        widthBar.setRightText(StringUtils.showValidDecimals(mPaperInfo.getTempWidth()) + "mm");
        heightBar.setRightText(StringUtils.showValidDecimals(mPaperInfo.getTempHeight()) + "mm");
        labelWidth = mPaperInfo.getTempWidth();
        labelHeight = mPaperInfo.getTempHeight();

        String bg = "";
        List<String> paperBg = mPaperInfo.getPaperBg();
        // Only the first background entry is forwarded; with a null or empty list the URL stays
        // empty.
        if (paperBg != null && paperBg.size() > 0) {
            bg = paperBg.get(0);
        }
        // With fixed paper chosen, the size bars stop reacting to clicks, so the keyboard cannot
        // be opened for them.
        widthBar.setClickable(false);
        heightBar.setClickable(false);

        notifyPaperChange(bg);
    }


    private void setEditTextRange(final EditText editText, final int min, final int max) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.d("hasFocus:" + hasFocus);
                // Validation runs only when focus leaves the field; blank text is left as it is
                // and nothing is sent.
                if (!hasFocus) {
                    Editable editable = editText.getEditableText();
                    String string = editable.toString();
                    if (org.apache.commons.lang3.StringUtils.isBlank(string.toString())) {
                        return;
                    }
                    string = editable.toString();
                    // The text must be a plain integer, because Integer.parseInt throws on
                    // anything else.
                    int value = Integer.parseInt(string);
                    Logger.d("value:" + value);
                    // For the width field (10 to 150), typing 200 stores 150 and rewrites the
                    // field, and typing 5 stores 10; the height field works the same way within 10
                    // to 1200.
                    if (value < min) {
                        if (editText.getId() == label_width_edit.getId()) {
                            labelWidth = min;
                        } else if (editText.getId() == label_height_edit.getId()) {
                            labelHeight = min;
                        }
                        editText.setText(String.valueOf(min));

                    } else if (value > max) {
                        if (editText.getId() == label_width_edit.getId()) {
                            labelWidth = max;
                        } else if (editText.getId() == label_height_edit.getId()) {
                            labelHeight = max;
                        }
                        editText.setText(String.valueOf(max));
                    } else {
                        if (editText.getId() == label_width_edit.getId()) {
                            labelWidth = Integer.parseInt(string);
                        } else if (editText.getId() == label_height_edit.getId()) {
                            labelHeight = Integer.parseInt(string);
                        }
                    }
                    notifyPaperChange("");
                }
            }
        });
    }


    /**
     * Called from getLabelWidth; it does nothing while the custom fields are hidden, because in
     * that case labelWidth comes from the picker.
     */
    private void checkLabelWidth() {
        if (label_width_edit.getVisibility() != View.VISIBLE) return;
        Editable editable = label_width_edit.getEditableText();
        String string = editable.toString();

        if (org.apache.commons.lang3.StringUtils.isBlank(string.toString())) {
            labelWidth = 100;
            label_width_edit.setText(String.valueOf((int) labelWidth));
        }
        // A height still unset gets the default 150 and the method returns here, so the width
        // typed in the field is not read or clamped on this call.
        if (labelHeight == 0) {
            labelHeight = 150;
            return;
        }

        // 读取当前输入框内容（空值时已被替换为默认宽度）
        string = label_width_edit.getEditableText().toString();
        labelWidth = Integer.parseInt(string);
        // The limits 10 and 150 repeat MIN_WIDTH and MAX_WIDTH as literal numbers.
        if (labelWidth < 10) {
            labelWidth = 10;
            label_width_edit.setText(String.valueOf((int) labelWidth));
        } else if (labelWidth > 150) {
            labelWidth = 150;
            label_width_edit.setText(String.valueOf((int) labelWidth));
        }
        notifyPaperChange("");
    }

    /**
     * Mirrors checkLabelWidth for the height field, clamping to 10 and 1200.
     */
    private void checkLabelHeight() {
        if (label_height_edit.getVisibility() != View.VISIBLE) return;
        Editable editable = label_height_edit.getEditableText();
        String string = editable.toString();

        // A blank height resets to 150 and returns without notifying the paper listener.
        if (org.apache.commons.lang3.StringUtils.isBlank(string.toString())) {
            labelHeight = 150;
            label_height_edit.setText(String.valueOf((int) labelHeight));
            return;
        }
        string = editable.toString();
        labelHeight = Integer.parseInt(string);
        if (labelHeight < 10) {
            labelHeight = 10;
            label_height_edit.setText(String.valueOf((int) labelHeight));
        } else if (labelHeight > 1200) {
            labelHeight = 1200;
            label_height_edit.setText(String.valueOf((int) labelHeight));
        }
        notifyPaperChange("");
    }

    /**
     * Reading the width can rewrite the field and notify the paper listener, so calling it has
     * visible side effects.
     */
    public float getLabelWidth() {
        checkLabelWidth();
        Logger.d("labelWidth:" + labelWidth);
        return labelWidth;
    }

    public float getLabelHeight() {
        checkLabelHeight();
        Logger.d("labelHeight:" + labelHeight);
        return labelHeight;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * Sets the text and puts the cursor at its end, for example at position 3 for the value 150.
     */
    private void setTextInEditText(EditText editText, int range) {
        editText.setText(String.valueOf(range));
        editText.setSelection(String.valueOf(range).length());
    }

    /**
     * @Description: 用于通知标签纸变化
     */
    private void notifyPaperChange(String bgUrl) {
        // Sends the current width and height in millimetres; the call is dropped silently while no
        // listener is set.
        if (mPaperChangeListener != null) {
            Logger.d("改变pdf纸张：" + "width：" + labelWidth + " height:" + labelHeight + " bg:" + bgUrl);
            mPaperChangeListener.onPaperChange(labelWidth, labelHeight, bgUrl);
        }
    }

    /**
     * @Description: 设置标签纸变化监听
     */
    public void setPaperChangeListener(onPaperChangeListener listener) {
        mPaperChangeListener = listener;
    }

    /**
     * The listener receives the width, the height and a background URL, which is empty for custom
     * sizes.
     */
    public interface onPaperChangeListener {
        void onPaperChange(float paperWith, float paperHeight, String bgUrl);
    }
}

/*
 * Shows a full-screen, transparent dialog that floats a paper-size picker just below an anchor
 * view and reports the chosen size to a listener. The user picks one of four modes: all sizes, the
 * current or last-used paper, a cell from a grid list, or a width and height typed into two number
 * fields. Each handler rewrites the shared currentSelectMode, selectSize and paperCode fields.
 * Callers pass the list and a prior selection through setDataList, and show() then restores that
 * selection and loads paper info: from the local label database once a picker result was handled,
 * otherwise from a connected printer, then a stored paper record, then the database or device
 * defaults. Confirming sends the current selection through onCustomSizeConfirmed and dismisses,
 * and a picked paper arrives through onResultHandle.
 */
package com.galnotra.android.edit.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talranex.app.common.R;
import com.talranex.data.ConsumablesPaperBean;
import com.talranex.data.TemplateSizeModel;
import com.talranex.data.devices.Devices;
import com.talranex.data.enums.SelectSizeMode;
import com.talranex.data.paper.type.PaperType;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.uitils.ByteUtils;
import com.galnotra.android.base_lib.bean.LabelPaperBean;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.view.BaseEditText;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.adapter.HighlightAdapter;
import com.galnotra.android.edit.ui.bean.LabelPaperListItem;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.temp.database.LabelPaperDB;
import com.galnotra.android.edit.ui.utils.PaperBeanStore;

import java.util.List;

import app.bluetooth.impl.BTPrinterManager;

import app.ui.edgeinsets.EdgeInsetsHelper;

import printer.DeviceManager;
import printer.PrinterManager;

import toast.ToastUtils;

import util.StringUtils2;

/**
 * The views exist only after onCreate, which Dialog runs on the first show(). Anything that
 * touches views, such as updateUIBySelectMode or onResultHandle, must not run before that.
 */
public class HighlightPopupDialog extends Dialog {
    /**
     * The popup container is placed 8 dp below this view's on-screen bottom edge once the view has
     * been laid out.
     */
    private final View anchorView;

    private boolean mIsHorizontal;

    private OnSelectPaperClickListener onSelectPaperClickListener;

    private HighlightAdapter adapter;

    private AppCompatImageView mImageLabelPaperType;
    private BaseTextView mTextLabelSize;
    private BaseTextView mTvAllDimensions;

    private LinearLayout mSelectPaperLayout;
    private LinearLayout mPaperDisplayLayout;
    private LinearLayout mReplacePaperLayout;
    private BaseTextView mTvCurrentPaper;
    private boolean mIsContinuous;
    private float mLabelWidth;
    private float mLabelHeight;
    /**
     * Serial read from a connected printer in this session. It stays empty unless
     * handlePaperInfoFromPrinter finds a connected printer with a serial, and the current-paper
     * badge is compared against it.
     */
    private String paperRFID = "";
    private Context context;
    private String mSerialNumber;
    private Devices mDevices;
    /**
     * Code sent to the listener on confirm. It is set to the paper serial in current-paper mode
     * and cleared to an empty string by every other mode.
     */
    private String paperCode;
    private CheckBox radioAllSize;
    private BaseEditText editWidth;
    private BaseEditText editHeight;
    private TextView mTvUnit;
    /**
     * Replaced by setDataList when a caller restores a previous selection.
     */
    private SelectSizeMode currentSelectMode = SelectSizeMode.ALL_DIMENSIONS;
    private List<TemplateSizeModel> dataList;
    /**
     * Set when setDataList runs before the dialog is showing, so show() can restore the selection
     * once the views exist.
     */
    private boolean shouldRefreshUI;
    private String idString;
    /**
     * Typed sizes kept for the callback. They are written only by a confirm while a field has
     * focus, or by setDataList, never while typing.
     */
    private String inputWidth = null;
    private String inputHeight = null;
    /**
     * Label handed to the listener on confirm. An empty value makes confirm dismiss without
     * calling the listener.
     */
    private String selectSize;
    private String mSize;
    private View mDividerView;
    /**
     * Once true, paper info is read from the local database instead of the printer or the stored
     * record.
     */
    private boolean hasHandledResult;

    /**
     * Reads the device profile once. Later methods call mDevices without a null check.
     */
    public HighlightPopupDialog(@NonNull Context context, View anchorView, boolean hasHandledResult) {
        super(context, R.style.HighlightDialog);
        this.anchorView = anchorView;
        this.context = context;
        mDevices = DeviceManager.getInstance(context).getDevices();
        this.hasHandledResult = hasHandledResult;
    }

    /**
     * Shows paper taken from an RFID record. A record whose width and length are both zero or
     * negative falls back to the printer's reported width, height and type. If only one side is
     * positive, the parsed values are kept, so 40 by 0 stays 40 by 0.
     */
    private void displayPaperInfo(ConsumablesPaperBean consumablesPaperBean, String serialNumber) {
        int paperWidth = consumablesPaperBean.getPaperWidth();
        int paperHeight = consumablesPaperBean.getPaperLength();
        int paperType = consumablesPaperBean.getPaperType();
        if (paperWidth <= 0 && paperHeight <= 0) {
            PrinterInfo printerInfo = PrinterManager.getInstance(context)
                    .getPrinterInfo();
            paperWidth = printerInfo.getPaperWidth();
            paperHeight = printerInfo.getPaperHeight();
            paperType = printerInfo.getPaperType();
        }
        // Continuity is decided by comparing the numeric type with the type of a fresh
        // PaperTypeContinuous instance.
        boolean isPaperTypeContinuous = paperType == new PaperTypeContinuous().getType();
        boolean isHorizontal = isHorizontalDirection(mDevices);
        displayLabel(serialNumber, paperType, paperWidth, paperHeight, isPaperTypeContinuous,
                isHorizontal, "");
        // Only an unset, NONE or current-paper mode is switched to current paper with these
        // dimensions and this code. A restored all-sizes, list or custom selection is left as it
        // was.
        if (currentSelectMode == null || currentSelectMode == SelectSizeMode.NONE ||
                currentSelectMode == SelectSizeMode.CURRENT_PAPER) {
            currentSelectMode = SelectSizeMode.CURRENT_PAPER;
            mLabelWidth = paperWidth;
            mLabelHeight = paperHeight;
            paperCode = serialNumber;
        }
        // The serial is kept in every mode, so a later tap on the paper row can select this paper.
        mSerialNumber = serialNumber;

    }

    /**
     * Paper fed from the left or right counts as horizontal; any other direction value counts as
     * vertical.
     */
    private boolean isHorizontalDirection(Devices devices) {
        return devices.getDevicesPaperDirection() == PaperInfo.DIRECTION_LEFT || devices.getDevicesPaperDirection() == PaperInfo.DIRECTION_RIGHT;
    }


    private boolean isPaperEncrypted() {
        return mDevices.isPaperEncrypt();
    }

    /**
     * For encrypted paper the badge depends on matching codes. If the valid part of the RFID read
     * this session equals the serial, the paper is marked current. If no RFID was read but the
     * serial equals the stored RFID, it is marked last used. Otherwise the badge and its divider
     * are hidden.
     * Unencrypted paper is always marked current.
     */
    private void checkAndUpdateCurrentPaper(boolean isPaperEncrypted, String paperRFID, String serialNumber, String rfid) {
        if (isPaperEncrypted) {
            boolean isPaperRFIDEmpty = TextUtils.isEmpty(paperRFID);
            boolean isSerialNumberEmpty = TextUtils.isEmpty(serialNumber);
            if (!isPaperRFIDEmpty && !isSerialNumberEmpty && LabelPaperBean.getValidPaperRFID(paperRFID).equals(serialNumber)) {
                updateCurrentPaperText(true);
            } else if (isPaperRFIDEmpty && serialNumber != null && serialNumber.equals(rfid)) {
                updateCurrentPaperText(false);
            } else {
                mTvCurrentPaper.setVisibility(View.GONE);
                mDividerView.setVisibility(View.GONE);
            }
        } else {
            updateCurrentPaperText(true);
        }

    }

    /**
     * Changes only the text and color. The badge's visibility is left as it is, including after
     * the hidden branch above.
     */
    private void updateCurrentPaperText(boolean isCurrentPaper) {
        if (isCurrentPaper) {
            mTvCurrentPaper.setText(com.talranex.resources.R.string.str_current_paper);
            mTvCurrentPaper.setTextColor(ContextCompat.getColor(context, com.talranex.resources.R.color.app_color));
        } else {
            mTvCurrentPaper.setText(com.talranex.resources.R.string.str_last_time_used);
            mTvCurrentPaper.setTextColor(ContextCompat.getColor(context, com.talranex.resources.R.color.color_F2B826));
        }
    }

    /**
     * Drops focus from both size fields, unhighlights the unit label, hides the keyboard and
     * repaints the borders grey. The focus listeners also fire from these clearFocus calls.
     * editWidth's window token serves for both fields because they share a window.
     */
    private void clearEditMode() {
        editWidth.clearFocus();
        editHeight.clearFocus();
        mTvUnit.setSelected(false);

        hideKeyboard(editWidth);
        updateEditTextBackground();
    }


    /**
     * Hands the dialog's own context and label view to displayLabelSize.
     */
    private void displayLabel(String code, int paperType, float paperWidth, float paperHeight, boolean isPaperTypeContinuous, boolean isHorizontalDirection, String rfid) {
        displayLabelSize(getContext(), code, paperType, paperWidth, paperHeight, isPaperTypeContinuous, isHorizontalDirection,
                mTextLabelSize, rfid);

    }

    /**
     * Public variant whose context and text-view parameters shadow the fields. It hides the
     * select-paper prompt, shows the paper row, and shows the replace option unless the device
     * takes only one paper. Continuous paper formats the width alone with the single-dimension
     * string; other paper formats both width and height.
     */
    public void displayLabelSize(Context context, String code, int paperType,
                                 float paperWidth, float paperHeight,
                                 boolean continuous, boolean horizontal,
                                 BaseTextView mTextLabelSize, String rfid) {
        mIsContinuous = continuous;
        mIsHorizontal = horizontal;
        mSelectPaperLayout.setVisibility(View.GONE);
        mPaperDisplayLayout.setVisibility(View.VISIBLE);
        if (DeviceManager.getInstance(getContext()).getDevices().isOnlyOnePaper()) {
            mReplacePaperLayout.setVisibility(View.GONE);
        } else {
            mReplacePaperLayout.setVisibility(View.VISIBLE);
        }
        mImageLabelPaperType.setImageResource(PaperType.getPaperImageById(paperType));
        String labelDimensions;
        if (continuous) {
            String labelWidth = StringUtils2.showValidDecimals(paperWidth);
            labelDimensions = context.getString(
                    com.talranex.resources.R.string.format_label_single_dimension,
                    labelWidth
            );
        } else {
            String labelWidth = StringUtils2.showValidDecimals(paperWidth);
            String labelHeight = StringUtils2.showValidDecimals(paperHeight);
            labelDimensions = context.getString(
                    com.talranex.resources.R.string.format_label_dimensions,
                    labelWidth,
                    labelHeight
            );
        }

        mTextLabelSize.setText(labelDimensions);
        // The shown size becomes the selection label only for an unset, NONE or current-paper
        // mode, so a restored list, custom or all-sizes label survives a paper refresh. The mode
        // itself is not changed here.
        if (currentSelectMode == null || currentSelectMode == SelectSizeMode.NONE ||
                currentSelectMode == SelectSizeMode.CURRENT_PAPER) {
            selectSize = labelDimensions;
        }
        // Stored for the paper-row tap, which rebuilds the label from these values.
        mLabelWidth = paperWidth;
        mLabelHeight = paperHeight;


        // Compares the session's printer serial and the given rfid with the code to pick the
        // badge. The printer path passes an empty rfid here.
        checkAndUpdateCurrentPaper(isPaperEncrypted(), this.paperRFID, code, rfid);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeInsetsHelper.applyEdgeToEdge(this);

        // A transparent window leaves only the popup container visible over the host screen.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setContentView(R.layout.dialog_highlight_popup);
        FrameLayout rootLayout = findViewById(R.id.dialog_root);
        // Pads the root by the system-bar top and bottom insets so the popup clears the status and
        // navigation bars under edge-to-edge. Horizontal padding is kept, and the insets are
        // returned unconsumed for child views.
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(
                    v.getPaddingLeft(),
                    systemBars.top,
                    v.getPaddingRight(),
                    systemBars.bottom
            );
            return insets;
        });

        // The container is later positioned under the anchor and used as the hit area for outside
        // taps.
        LinearLayout contentView = findViewById(R.id.popup_container);
        RecyclerView rvList = findViewById(R.id.rv_list);

        mTvCurrentPaper = findViewById(R.id.tv_current_paper);
        mSelectPaperLayout = findViewById(R.id.select_paper_layout);
        mPaperDisplayLayout = findViewById(R.id.paper_display_layout);
        mReplacePaperLayout = findViewById(R.id.replace_paper_layout);
        mTvAllDimensions = findViewById(R.id.tv_all_dimensions);
        mDividerView = findViewById(R.id.divider_view);

        // Three columns, with each list item taking one cell.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter field is assigned below; the span lookup is only queried during
                // layout, after that assignment.
                int itemViewType = adapter.getItemViewType(position);
                // the header view spans the full row
                if (itemViewType == BaseQuickAdapter.HEADER_VIEW) {
                    // The header holding the size fields spans the full row of three columns.
                    return 3;
                }
                return 1;
            }
        });

        rvList.setLayoutManager(layoutManager);
        adapter = new HighlightAdapter();
        // Inflated with rvList as parent only for layout params and not attached; the adapter adds
        // it as its header.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_header, rvList, false);
        radioAllSize = headerView.findViewById(R.id.radio_all_size);
        mTvUnit = headerView.findViewById(R.id.tv_unit);
        // A CheckBox toggles before this listener runs, so forcing true keeps a tap on an already
        // checked box from unchecking it. Choosing all sizes clears the list selection, the size
        // fields and the paper row, and empties paperCode.
        radioAllSize.setOnClickListener(view -> {
            radioAllSize.setChecked(true);
            adapter.setSelectedId(null);
            adapter.notifyDataSetChanged();
            clearEditMode();
            mPaperDisplayLayout.setSelected(false);
            mTextLabelSize.setSelected(false);
            selectSize = context.getString(com.talranex.resources.R.string.str_template_all_size);
            currentSelectMode = SelectSizeMode.ALL_DIMENSIONS;
            paperCode = "";
        });
        editWidth = headerView.findViewById(R.id.edit_width);
        // Two filters: at most three characters, then a value cap of 300. The second rebuilds the
        // text the edit would produce and rejects the edit by returning an empty replacement. With
        // "35" and a typed "0", the result "350" exceeds 300 and is dropped, while "25" plus "0"
        // gives "250" and is kept. Text that is not a plain integer, such as a lone sign, fails
        // parsing and is dropped. An edit that leaves the field empty is allowed.
        editWidth.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3), new InputFilter() {
            // Per-field throttle: the over-limit toast shows at most once per second, and further
            // rejections within that second stay silent.
            private long lastToastTime = 0;
            private static final int MAX_VALUE = 300;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                try {
                    // The would-be content is the text before the edit, the inserted slice, and
                    // the text after the replaced range.
                    String inputStr = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
                    if (inputStr.isEmpty()) return null;
                    int inputValue = Integer.parseInt(inputStr);
                    if (inputValue > MAX_VALUE) {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - lastToastTime > 1000) {
                            ToastUtils.show(com.talranex.resources.R.string.str_maximum_value);
                            lastToastTime = currentTime;
                        }
                        return "";
                    }
                } catch (NumberFormatException e) {
                    return "";
                }
                return null;
            }
        }});
        editHeight = headerView.findViewById(R.id.edit_height);
        // Same rules as the width field, with its own toast throttle.
        editHeight.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3), new InputFilter() {
            private long lastToastTime = 0;
            private static final int MAX_VALUE = 300;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                try {
                    String inputStr = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
                    if (inputStr.isEmpty()) return null;
                    int inputValue = Integer.parseInt(inputStr);
                    if (inputValue > MAX_VALUE) {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - lastToastTime > 1000) {
                            ToastUtils.show(com.talranex.resources.R.string.str_maximum_value);
                            lastToastTime = currentTime;
                        }
                        return "";
                    }
                } catch (NumberFormatException e) {
                    return "";
                }
                return null;
            }
        }});
        // The switch to custom input is posted so it runs after this touch has been dispatched.
        // Returning false lets the field still handle the touch and take focus.
        editWidth.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.post(() -> {
                    radioAllSize.setChecked(false);
                    mPaperDisplayLayout.setSelected(false);
                    mTextLabelSize.setSelected(false);
                    mTvUnit.setSelected(true);
                    currentSelectMode = SelectSizeMode.CUSTOM_INPUT;
                    paperCode = "";

                });
            }
            return false;
        });

        // Mirrors the width field's touch handling.
        editHeight.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.post(() -> {
                    radioAllSize.setChecked(false);
                    mPaperDisplayLayout.setSelected(false);
                    mTextLabelSize.setSelected(false);
                    mTvUnit.setSelected(true);
                    currentSelectMode = SelectSizeMode.CUSTOM_INPUT;
                    paperCode = "";
                });
            }
            return false;
        });

        // Done on either field validates both and hides the keyboard only when both are filled.
        // The action is consumed either way. It updates selectSize but not inputWidth or
        // inputHeight, which only confirm stores.
        editHeight.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (validateAndSetSelectSize()) {
                    hideKeyboard(v);
                }
                return true;
            }
            return false;
        });

        editWidth.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (validateAndSetSelectSize()) {
                    hideKeyboard(v);
                }
                return true;
            }
            return false;
        });
        // Any focus change repaints both borders and may clear the list selection.
        editWidth.setOnFocusChangeListener((v, hasFocus) -> updateEditTextBackground());

        editHeight.setOnFocusChangeListener((v, hasFocus) -> updateEditTextBackground());

        // The header sits ahead of the list items. The item refresh in updateEditTextBackground
        // starts at position 1 to skip it.
        adapter.addHeaderView(headerView);

        // dataList comes from setDataList when that is called before the first show.
        adapter.setList(dataList);

        rvList.setAdapter(adapter);
        // Picking a list cell switches to list mode and keeps the item id for the callback. Its
        // size is rounded for the label, so 39.6 by 30.2 becomes "40" and "30" in the
        // two-dimension format.
        adapter.setOnItemSelectedListener(new HighlightAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(TemplateSizeModel item) {
                idString = item.getIdString();
                radioAllSize.setChecked(false);
                clearEditMode();
                mPaperDisplayLayout.setSelected(false);
                mTextLabelSize.setSelected(false);
                selectSize = context.getString(com.talranex.resources.R.string.format_label_dimensions,
                        String.valueOf(Math.round(item.getWidth())),
                        String.valueOf(Math.round(item.getHeight())));
                currentSelectMode = SelectSizeMode.DATA_SELECTED;
                paperCode = "";
            }
        });

        // a touch outside the popup container dismisses the dialog
        rootLayout.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int[] location = new int[2];
                contentView.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                int width = contentView.getWidth();
                int height = contentView.getHeight();

                if (event.getRawX() < x || event.getRawX() > x + width ||
                        event.getRawY() < y || event.getRawY() > y + height) {
                    dismiss();
                    return true;
                }
            }
            return false;
        });

        // Posted so the anchor has been laid out and reports its real size and position. The
        // container spans the screen width less 20 dp per side: 1080 px at density 2.625 gives 53
        // px margins and a 974 px width. Its top sits 8 dp below the anchor's bottom edge, and it
        // then fades in over 300 ms.
        anchorView.post(() -> {
            int[] anchorLocation = new int[2];
            anchorView.getLocationOnScreen(anchorLocation);
            int anchorY = anchorLocation[1];
            int anchorHeight = anchorView.getHeight();
            int anchorWidth = anchorView.getWidth();

            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

            int horizontalMargin = dpToPx(getContext(), 20);
            int dialogWidth = screenWidth - horizontalMargin * 2;

            FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) contentView.getLayoutParams();
            params.leftMargin = horizontalMargin;
            params.rightMargin = horizontalMargin;
            params.width = dialogWidth;
            params.topMargin = anchorY + anchorHeight + dpToPx(getContext(), 8);

            contentView.setLayoutParams(params);

            contentView.setAlpha(0f);
            contentView.setVisibility(View.VISIBLE);
            contentView.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .start();
        });

        // The window fills the screen so the root receives touches outside the container.
        if (getWindow() != null) {
            getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
        }

        // The select and replace rows both just call onSelectPaperClicked on the listener, if one
        // is set.
        mSelectPaperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectPaperClickListener != null) {
                    onSelectPaperClickListener.onSelectPaperClicked();
                }
            }
        });
        // Selecting the paper row switches to current-paper mode, with the last serial as the
        // code. The label is rebuilt only when both stored dimensions are positive, even for
        // continuous paper that shows the width alone. Otherwise the previous selectSize is kept,
        // so a continuous 50 by 0 paper leaves the label unchanged.
        mPaperDisplayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.setSelectedId(null);
                adapter.notifyDataSetChanged();
                mPaperDisplayLayout.setSelected(true);
                mTextLabelSize.setSelected(true);
                clearEditMode();
                radioAllSize.setChecked(false);
                if (mLabelHeight > 0.0f && mLabelWidth > 0.0f) {
                    if (mIsContinuous) {
                        String labelWidth = StringUtils2.showValidDecimals(mLabelWidth);
                        String displayInfo = context.getString(com.talranex.resources.R.string.format_label_single_dimension,
                                labelWidth);
                        selectSize = displayInfo;
                    } else {
                        String labelWidth = StringUtils2.showValidDecimals(mLabelWidth);
                        String labelHeight = StringUtils2.showValidDecimals(mLabelHeight);
                        String displayInfo = context.getString(com.talranex.resources.R.string.format_label_dimensions,
                                labelWidth,
                                labelHeight);
                        selectSize = displayInfo;
                    }
                }
                currentSelectMode = SelectSizeMode.CURRENT_PAPER;
                paperCode = mSerialNumber;

            }
        });
        mReplacePaperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectPaperClickListener != null) {
                    onSelectPaperClickListener.onSelectPaperClicked();
                }
            }
        });


        // Fetched after the listeners are set. The listeners read these fields only when fired,
        // after onCreate has returned.
        mImageLabelPaperType = findViewById(R.id.image_label_paper_type);
        mTextLabelSize = findViewById(R.id.text_label_size);

        // The confirm button.
        mTvAllDimensions.setOnClickListener(view -> {
            handleConfirmClick();
        });

    }

    /**
     * Checks the trimmed width first, then the height, showing a toast and focusing the first
     * empty field. On success only selectSize changes, so "40" and "30" give the two-dimension
     * format.
     */
    private boolean validateAndSetSelectSize() {
        Editable editableWidth = editWidth.getText();
        Editable editableHeight = editHeight.getText();
        String input1 = editableWidth == null ? "" : editWidth.getText().toString().trim();
        String input2 = editableHeight == null ? "" : editHeight.getText().toString().trim();

        if (input1.isEmpty()) {
            showToast(com.talranex.resources.R.string.str_enter_wdith);
            editWidth.requestFocus();
            return false;
        }
        if (input2.isEmpty()) {
            showToast(com.talranex.resources.R.string.str_enter_height);
            editHeight.requestFocus();
            return false;
        }
        selectSize = context.getString(com.talranex.resources.R.string.format_label_dimensions, input1, input2);
        return true;
    }

    /**
     * A focused size field means typed values count: confirm validates them and stores them as
     * custom input, and an empty field aborts without dismissing. Without focus, the selection
     * made earlier is sent unchanged. With no listener the dialog just closes; with a listener but
     * an empty label it closes without the callback.
     */
    private void handleConfirmClick() {

        Editable editableWidth = editWidth.getText();
        Editable editableHeight = editHeight.getText();
        // Focus, not the mode, decides whether typed values count. clearEditMode removes focus
        // whenever another option is chosen.
        boolean firstFilled = editWidth.hasFocus() || editHeight.hasFocus();
        if (firstFilled) {
            String input1 = editableWidth == null ? "" : editWidth.getText().toString().trim();
            String input2 = editableHeight == null ? "" : editHeight.getText().toString().trim();
            if (input1.isEmpty()) {
                showToast(com.talranex.resources.R.string.str_enter_wdith);
                editWidth.requestFocus();
                return;
            }

            if (input2.isEmpty()) {
                showToast(com.talranex.resources.R.string.str_enter_height);
                editHeight.requestFocus();
                return;
            }

            inputWidth = input1;
            inputHeight = input2;
            selectSize = context.getString(com.talranex.resources.R.string.format_label_dimensions, input1, input2);
            currentSelectMode = SelectSizeMode.CUSTOM_INPUT;

        }


        if (onSelectPaperClickListener != null) {

            if (StringUtils2.isEmpty(selectSize)) {
                dismiss();
                return;
            }
            onSelectPaperClickListener.onCustomSizeConfirmed(selectSize, paperCode, currentSelectMode, idString, inputWidth, inputHeight);
        }
        dismiss();
    }

    /**
     * Both fields share one border: highlighted while either has focus, grey otherwise. Focusing a
     * field also clears the list selection and refreshes items from position 1, past the header,
     * so 7 adapter positions refresh positions 1 to 6.
     */
    private void updateEditTextBackground() {
        boolean isWidthFocused = editWidth.hasFocus();
        boolean isHeightFocused = editHeight.hasFocus();
        boolean isAnyFocused = isWidthFocused || isHeightFocused;

        int backgroundRes = isAnyFocused ? R.drawable.shape_stroke_app_color_5 : R.drawable.shape_stroke_grey_5;
        Drawable bg = ContextCompat.getDrawable(context, backgroundRes);
        editWidth.setBackground(bg);
        editHeight.setBackground(bg);

        if (isAnyFocused && adapter.getSelectedId() != null) {
            adapter.setSelectedId(null);
            adapter.notifyItemRangeChanged(1, adapter.getItemCount() - 1);
        }
    }

    /**
     * Validation messages use the long toast duration.
     */
    private void showToast(int stringId) {
        ToastUtils.showLong(stringId);
    }

    /**
     * Rounds to the nearest pixel: 20 dp at density 1.33 is 26.6, plus 0.5 gives 27.1, which
     * truncates to 27.
     */
    private int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private void hideKeyboard(View view) {
        // If no input service is returned, the keyboard is simply not hidden.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Applies a paper chosen elsewhere, carried as a serialized PaperInfo under
     * "editor_paper_info"; intents without that extra are ignored. It marks the result as handled
     * so later refreshes read the local database, shows the paper the way displayLabelSize does,
     * and always replaces selectSize. It then selects current-paper mode with the paper's code.
     */
    public void onResultHandle(Intent intent) {
        if (intent != null && intent.hasExtra("editor_paper_info")) {
            hasHandledResult = true;
            PaperInfo serializableExtra;
            // Android 13 added the typed getSerializableExtra overload; older versions need the
            // untyped call and a cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                serializableExtra = intent.getSerializableExtra("editor_paper_info", PaperInfo.class);
            } else {
                serializableExtra = (PaperInfo) intent.getSerializableExtra("editor_paper_info");
            }
            int paperType = serializableExtra.getPaperType();
            float paperWidth = serializableExtra.getPaperWidth();
            float paperLength = serializableExtra.getPaperLength();
            boolean paperTypeContinuous = serializableExtra.isPaperTypeContinuous();
            boolean horizontalDirection = serializableExtra.isHorizontalDirection();
            mSelectPaperLayout.setVisibility(View.GONE);
            mPaperDisplayLayout.setVisibility(View.VISIBLE);
            if (DeviceManager.getInstance(getContext()).getDevices().isOnlyOnePaper()) {
                mReplacePaperLayout.setVisibility(View.GONE);
            } else {
                mReplacePaperLayout.setVisibility(View.VISIBLE);
            }
            mImageLabelPaperType.setImageResource(PaperType.getPaperImageById(paperType));


            if (paperTypeContinuous) {
                String labelWidth = StringUtils2.showValidDecimals(paperWidth);
                String labelDimensions = context.getString(com.talranex.resources.R.string.format_label_single_dimension,
                        labelWidth);
                selectSize = labelDimensions;
            } else {
                String labelWidth = StringUtils2.showValidDecimals(paperWidth);
                String labelHeight = StringUtils2.showValidDecimals(paperLength);
                String labelDimensions = context.getString(com.talranex.resources.R.string.format_label_dimensions,
                        labelWidth,
                        labelHeight);
                selectSize = labelDimensions;
            }
            mTextLabelSize.setText(selectSize);
            mLabelWidth = paperWidth;
            mLabelHeight = paperLength;

            // The valid part of the stored record is the last-used reference for the badge. With
            // no record it stays empty.
            String rfid2 = "";
            String paperRFID1 = PaperBeanStore.getLastPaperBean(context,
                    mDevices.getDevicesName());
            if (paperRFID1 != null) {
                paperRFID1 = LabelPaperBean.getValidPaperRFID(paperRFID1);
                rfid2 = paperRFID1;
            }


            checkAndUpdateCurrentPaper(isPaperEncrypted(), paperRFID, serializableExtra.getPaperCode(), rfid2);
            mSerialNumber = serializableExtra.getPaperCode();
            paperCode = serializableExtra.getPaperCode();
            // Resets the selection visuals to the paper row, matching a tap on it.
            adapter.setSelectedId(null);
            adapter.notifyDataSetChanged();
            mPaperDisplayLayout.setSelected(true);
            mTextLabelSize.setSelected(true);
            clearEditMode();
            radioAllSize.setChecked(false);
            currentSelectMode = SelectSizeMode.CURRENT_PAPER;
        }
    }

    /**
     * Source order: a handled result sends everything to the local database. Otherwise a connected
     * printer reporting a serial wins; that serial is saved under the device name and parsed for
     * display. Failing both, useLastPaperInfo decides.
     */
    private void handlePaperInfoFromPrinter() {
        if (hasHandledResult) {
            showLatestLocalPaperInfo();
            return;
        }

        PrinterInfo printerInfo = PrinterManager.getInstance(context).getPrinterInfo();
        if (printerInfo != null) {
            String paperRfid = printerInfo.getSerialNumber();
            if (!StringUtils2.isEmpty(paperRfid) && BTPrinterManager.getInstance().isConnect()) {
                paperRFID = paperRfid;
                PaperBeanStore.savePaperBean(context, mDevices.getDevicesName(), paperRfid);
                if (!StringUtils2.isEmpty(paperRFID)) {
                    // The serial string is converted with ByteUtils.fromHex and parsed as a
                    // consumables record. The code shown is its valid RFID part.
                    ConsumablesPaperBean parse = ConsumablesPaperBean.parse(ByteUtils.fromHex(paperRfid));
                    displayPaperInfo(parse, LabelPaperBean.getValidPaperRFID(paperRFID));
                    return;
                }
            }
        }
        useLastPaperInfo();
    }

    /**
     * Uses the latest database entry for this device name, or the device's default paper when
     * there is none. With no current device it shows nothing. Horizontal entries swap their sides,
     * so a stored 40 wide by 30 high entry shows as 30 by 40.
     */
    private void showLatestLocalPaperInfo() {
        String rfid = PaperBeanStore.getLastPaperBean(context, mDevices.getDevicesName());
        if (rfid != null) {
            rfid = LabelPaperBean.getValidPaperRFID(rfid);

        } else {
            rfid = "";
        }
        LabelPaperDB db = LabelPaperDB.getInstance(context);
        LabelPaperListItem latestItem = db.labelPaperDB().getLatestItemContainingModelType(mDevices.getDevicesName());
        if (latestItem != null) {
            float mWidth = latestItem.getLabelWidth();
            float mHeight = latestItem.getLabelHeight();
            float displayWidth;
            float displayHeight;
            if (latestItem.isHorizontalDirection()) {
                displayWidth = mHeight;
                displayHeight = mWidth;
            } else {
                displayWidth = mWidth;
                displayHeight = mHeight;
            }
            displayLabel(latestItem.getCode(), latestItem.getType(), displayWidth, displayHeight,
                    latestItem.isPaperTypeContinuous(), latestItem.isHorizontalDirection(), rfid);
        } else {
            Devices currentDevices = DeviceManager.getInstance(context).getDevices();
            if (currentDevices == null) {
                return;
            }

            displayLabel(currentDevices.getDevicesName(), currentDevices.getDefaultPaperType().getType(),
                    currentDevices.getDefaultWidth(), currentDevices.getDefaultLength(),
                    currentDevices.isPaperTypeContinuous(), isHorizontalDirection(currentDevices), rfid);
        }

    }

    /**
     * Reached from handlePaperInfoFromPrinter with hasHandledResult false. It prefers the stored
     * record for this device name, parsed like a printer serial, and otherwise falls back to the
     * local database.
     */
    private void useLastPaperInfo() {
        if (hasHandledResult) {
            showLatestLocalPaperInfo();
        } else {
            String avaliblePaperBeanString = PaperBeanStore.getLastPaperBean(context, mDevices.getDevicesName());
            if (!StringUtils2.isEmpty(avaliblePaperBeanString)) {
                String validPaperRFID = LabelPaperBean.getValidPaperRFID(avaliblePaperBeanString);
                ConsumablesPaperBean consumablesPaperBean = ConsumablesPaperBean.parse(ByteUtils.fromHex(avaliblePaperBeanString));
                displayPaperInfo(consumablesPaperBean, validPaperRFID);
                return;
            }
            showLatestLocalPaperInfo();
        }
    }

    private boolean isBluetoothConnected() {
        BTPrinterManager printerManager = BTPrinterManager.getInstance();
        return printerManager.isConnect() && mDevices != null;
    }

    /**
     * onSelectPaperClicked fires from the select and replace rows. onCustomSizeConfirmed carries
     * the label, the paper code (empty outside current-paper mode), the mode, the list item id,
     * and the typed width and height, which keep their last stored values whatever the mode.
     */
    public interface OnSelectPaperClickListener {
        void onSelectPaperClicked();

        void onCustomSizeConfirmed(String label, String paperCode, SelectSizeMode currentSelectMode, String idString, String inputWidth, String inputHeight);
    }

    /**
     * Restores a previous selection along with the list. While the dialog is showing the views
     * update at once; before that, the refresh waits for show(). The list reaches the adapter only
     * through setList in onCreate.
     */
    public void setDataList(List<TemplateSizeModel> list, SelectSizeMode currentSelectMode,
                            String idString, String inputWidth, String inputHeight, String selectSize) {
        this.dataList = list;
        this.currentSelectMode = currentSelectMode;
        this.idString = idString;
        this.inputWidth = inputWidth;
        this.inputHeight = inputHeight;
        this.selectSize = selectSize;
        if (isShowing()) {
            updateUIBySelectMode(currentSelectMode, idString, inputWidth, inputHeight);
        } else {
            shouldRefreshUI = true;
        }
    }

    /**
     * Reflects a mode in the views, then reloads paper info through handlePaperInfoFromPrinter.
     * That reload rewrites the label only for an unset, NONE or current-paper mode. Custom input
     * highlights both borders without giving focus and fills only the non-empty sizes.
     */
    private void updateUIBySelectMode(SelectSizeMode mode, String idString, String inputWidth, String inputHeight) {
        switch (mode) {
            case ALL_DIMENSIONS:
                radioAllSize.setChecked(true);
                break;
            case CURRENT_PAPER:
                if (adapter != null) {
                    adapter.setSelectedId(null);
                    adapter.notifyDataSetChanged();
                }
                mPaperDisplayLayout.setSelected(true);
                mTextLabelSize.setSelected(true);
                break;
            case DATA_SELECTED:
                if (adapter != null) {
                    adapter.setSelectedId(idString);
                    adapter.notifyDataSetChanged();
                }
                break;
            case CUSTOM_INPUT:
                editWidth.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_stroke_app_color_5));
                editHeight.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_stroke_app_color_5));
                if (!StringUtils2.isEmpty(inputWidth)) {
                    editWidth.setText(inputWidth);
                }
                if (!StringUtils2.isEmpty(inputHeight)) {
                    editHeight.setText(inputHeight);
                }
                break;
            default:
                break;
        }
        handlePaperInfoFromPrinter();
    }


    public void setOnSelectPaperClickListener(OnSelectPaperClickListener listener) {
        this.onSelectPaperClickListener = listener;
    }

    /**
     * super.show() runs onCreate on the first call, and the refresh is posted to the decor view so
     * it runs after that setup. Without a pending refresh, show() loads no paper info.
     */
    @Override
    public void show() {
        super.show();
        if (shouldRefreshUI) {
            getWindow().getDecorView().post(() -> {
                updateUIBySelectMode(currentSelectMode, idString, inputWidth, inputHeight);
                shouldRefreshUI = false;
            });
        }
    }
}

/*
 * Builds and wires the bottom editing panel for a date/time text element on the edit canvas. The
 * constructor inflates the panel into the given container and reads the selected view and its
 * ViewParamsBean from EditMainLayout. updateUI then sets up the top tabs (time, style, spacing),
 * the bottom tabs (alignment, time, font) and each sub-layout. The picker dialogs and the
 * real-time switch feed updateDateAndTime, updateDate and updateTime. Each of these formats a
 * timestamp through TimeComponentDataHandler, writes the combined text into the selected
 * PrintTextView, and stores the timestamp, formats and content back into the same params bean.
 */
package com.galnotra.android.edit.ui.edit.time;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsarel.printer.R;
import log.Logger;
import app.locale.LoggerUtils;
import com.galnotra.android.base_lib.util.DateFormatUtils;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.callback.OnTextFontCallBack;
import callback.SpaceValueListener;
import com.galnotra.android.callback.OnTextStyleCallBack;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.utils.TimeComponentDataHandler;
import com.galnotra.android.edit.ui.view.CommonAlignmentLayoutNew;
import com.galnotra.android.edit.ui.view.TextFontLayout;
import com.galnotra.android.edit.ui.view.TextSpaceLayout;
import com.galnotra.android.edit.ui.view.TextStyleLayout;
import com.galnotra.android.edit.ui.widget.PrintTextView;
import com.galnotra.android.edit.ui.widget.SwitchButton;
import com.galnotra.android.edit.ui.widget.TabBottomItemLayout;
import com.galnotra.android.edit.ui.widget.TabTopItem;
import com.galnotra.android.edit.ui.widget.TabTopLayout;
import com.galnotra.android.edit.ui.widget.dialog.DatePickerDialog;
import com.galnotra.android.edit.ui.widget.dialog.TimePickerDialog;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeComponentNew {

    private static final String TAG = "TimeComponent";

    private final EditMainLayout printLayout;
    private final PrintTextView textView;

    /**
     * Parameters of the element being edited. Every callback in this class writes into this same
     * object, so edits are kept here rather than in the panel's widgets.
     */
    private final ViewParamsBean pbr;
    private final LayoutInflater inflater;

    private final ViewGroup viewGroup;
    public CommonAlignmentLayoutNew alignmentLayout;

    private final View root;
    private final View textStyle;
    private final TextStyleLayout textStyleLayout;
    private final TextSpaceLayout textSpaceLayout;
    private final TextFontLayout textFontLayout;
    private final View time;
    private final BaseTextView btvDate;
    private final BaseTextView btvTime;
    private final SwitchButton switchButton;

    private TabTopLayout tabTopLayout;
    private TabTopItem tti1;
    private TabTopItem tti2;
    private TabTopItem tti3;

    private TabBottomItemLayout tabBottomItemLayout;

    private DatePickerDialog mDatePickerDialog;
    private TimePickerDialog mTimePickerDialog;

    /**
     * Loaded in initTimeAndDateLayout. They are passed, together with the integer format types
     * stored in pbr, to build the display strings.
     */
    private ArrayList<DateAndTimeBean> mAllDateFormatList;
    private ArrayList<DateAndTimeBean> mAllTimeFormatList;

    public TimeComponentNew(ViewGroup viewGroup, EditMainLayout printLayout) {
        this.viewGroup = viewGroup;
        this.printLayout = printLayout;
        // The cast requires the selected view to be a PrintTextView when the panel is created.
        this.textView = (PrintTextView) printLayout.getNowView();

        this.pbr = printLayout.getNowParams();

        inflater = LayoutInflater.from(LoggerUtils.getApp());
        // Inflated with a null parent, so the root has no layout params until addView attaches it
        // to viewGroup at the end of the constructor.
        root = inflater.inflate(R.layout.menu_time_new, null);

        alignmentLayout = root.findViewById(R.id.menu_common_align_layout);
        // The alignment, style and font panels all start invisible; showFrame later chooses which
        // one is shown.
        alignmentLayout.setVisibility(View.INVISIBLE);
        alignmentLayout.initPrintLayout(printLayout);

        textStyle = root.findViewById(R.id.ll_text_style_control);
        textStyle.setVisibility(View.INVISIBLE);

        // Inside the style panel, the time pickers start visible while the style and spacing
        // sections are gone, which matches the first top tab.
        time = textStyle.findViewById(R.id.menu_bar_item_time);
        time.setVisibility(View.VISIBLE);

        textStyleLayout = textStyle.findViewById(R.id.mb_text_style_layout);
        textStyleLayout.setVisibility(View.GONE);

        textSpaceLayout = textStyle.findViewById(R.id.mb_text_space_layout);
        textSpaceLayout.setVisibility(View.GONE);

        textFontLayout = root.findViewById(R.id.text_style_font_layout);
        textFontLayout.setVisibility(View.INVISIBLE);

        btvDate = time.findViewById(R.id.date);
        btvTime = time.findViewById(R.id.time);

        switchButton = time.findViewById(R.id.switch_real_time);

        // The panel is attached before updateUI fills in its content and listeners.
        this.viewGroup.addView(root);

        Logger.d("updateUI初始化时间文本:" + pbr.getContentText(), pbr.isRealTime());

        updateUI();
    }

    private void updateUI() {
        tabTopLayout = textStyle.findViewById(R.id.ttl_text_style);

        tti1 = textStyle.findViewById(R.id.tti_1);
        tti2 = textStyle.findViewById(R.id.tti_2);
        tti3 = textStyle.findViewById(R.id.tti_3);
        tti3.setVisibility(View.VISIBLE);

        tti1.setText(getResources().getString(R.string.str_time));
        tti2.setText(getResources().getString(R.string.str_style));
        tti3.setText(getResources().getString(R.string.str_spacing));

        // Top tab positions map to sections: 1 shows the style controls and 2 the spacing
        // controls. Position 0, or any other value, falls into the inner else branch and shows the
        // time pickers.
        tabTopLayout.setOnTabTopItemClickListener((topItem, position) -> {
            if (position != 2) {
                if (position == 1) {
                    textSpaceLayout.setVisibility(View.GONE);
                    textStyleLayout.setVisibility(View.VISIBLE);
                    time.setVisibility(View.GONE);
                } else {
                    textSpaceLayout.setVisibility(View.GONE);
                    textStyleLayout.setVisibility(View.GONE);
                    time.setVisibility(View.VISIBLE);
                }
            } else {
                textSpaceLayout.setVisibility(View.VISIBLE);
                textStyleLayout.setVisibility(View.GONE);
                time.setVisibility(View.GONE);
            }
        });

        initTimeTextStyleLayout();

        initTimeTextMarginLayout();

        initTimeFontLayout();

        initTimeAndDateLayout();

        tabBottomItemLayout = root.findViewById(R.id.tbil_bottom_tab);

        // The order of these entries fixes showFrame's indices: 0 is alignment, 1 is time, 2 is
        // font.
        List<String> tabList = new ArrayList<String>() {
            {
                add(getResources().getString(R.string.str_alignment));
                add(getResources().getString(R.string.str_time));
                add(getResources().getString(R.string.str_font));
            }
        };

        tabBottomItemLayout.setData(tabList);
        // The list always has three entries, so this selects index 1, the time tab.
        tabBottomItemLayout.setSelectItem(tabList.size() > 1 ? 1 : 0);

        tabBottomItemLayout.setOnItemClickListener((tabBottomItem, position) -> showFrame(position));
    }

    private void initTimeTextStyleLayout() {
        textStyleLayout.setCallBack(new OnTextStyleCallBack() {
            @Override
            public void onSetBold(boolean b) {
                pbr.setBold(b);
                printLayout.setBole(printLayout.getCheckViewIndex(), pbr.isBold());
            }

            @Override
            public void onSetItalic(boolean b) {
                pbr.setItalic(b);
                printLayout.setItalic(printLayout.getCheckViewIndex(), pbr.isItalic());
            }

            @Override
            public void onSetUnderLine(boolean b) {
                pbr.setUnderLine(b);
                printLayout.setUnderLine(printLayout.getCheckViewIndex(), pbr.isUnderLine());
            }

            @Override
            public void onSetDeleteLine(boolean b) {
                pbr.setDeleteline(b);
                printLayout.setDeleteLine(printLayout.getCheckViewIndex(), pbr.isDeleteline());
            }

            @Override
            public void onSetAlignType(int alignType) {
                pbr.setTextAlignment(alignType);
                printLayout.setAlignmen(printLayout.getCheckViewIndex(), alignType);
            }

            // The size is applied to the text view and to pbr right away, but onOperationEdit is
            // called only when b is false.
            @Override
            public void onSeekBarValueChange(float v, boolean b) {
                textView.setTextSize(v);
                pbr.setFontSize(v);
                if (!b) {
                    printLayout.onOperationEdit();
                }
            }
        });

        textStyleLayout.updateLayout(pbr);
    }

    private void initTimeTextMarginLayout() {
        textSpaceLayout.setCallBack(new SpaceValueListener() {
            @Override
            public void onLineSpaceValueChange(float v, boolean b) {
                // b is passed inverted as the third argument to both spacing setters.
                printLayout.setLineSpacing(printLayout.getCheckViewIndex(), v, !b);
            }

            @Override
            public void onFontSpaceValueChange(float v, boolean b) {
                printLayout.setWordSpace(printLayout.getCheckViewIndex(), v, !b);
            }
        });

        textSpaceLayout.updateLayout(pbr);
    }

    private void initTimeFontLayout() {
        textFontLayout.setCallBack(new OnTextFontCallBack() {
            @Override
            public void onFontSelect(String fontPath, String fontName) {

                pbr.setFont(fontName);
                pbr.setFont(fontPath);

                printLayout.setFont(fontPath, fontName);
            }
        });

        textFontLayout.updateLayout(pbr);
    }

    private void initTimeAndDateLayout() {
        mAllDateFormatList = TimeComponentDataHandler.getDateFormatListWithoutLanguage();
        mAllTimeFormatList = TimeComponentDataHandler.getTimeFormatListWithoutLanguage();

        long dateAndTimeTimestamp = pbr.getDateAndTimeTimestamp();
        int dateFormat = pbr.getDateFormat();

        int timeFormat = pbr.getTimeFormat();

        boolean realTime = pbr.isRealTime();
        // In real-time mode the saved timestamp is replaced by the current time. The display and
        // both dialogs therefore start from the clock rather than from the stored value.
        if (realTime) {
            dateAndTimeTimestamp = System.currentTimeMillis();
        }

        updateDateAndTime(dateAndTimeTimestamp, dateFormat, timeFormat);

        // No listener from this class is attached yet, because the switch listener is registered
        // further down.
        switchButton.setChecked(realTime);

        // Each dialog is created only once and seeded with the starting timestamp and the saved
        // format. Its callback routes the picked value to updateDate or updateTime.
        if (mDatePickerDialog == null) {
            mDatePickerDialog = new DatePickerDialog(printLayout.getContext());

            mDatePickerDialog.initSourceData(dateAndTimeTimestamp, dateFormat);

            mDatePickerDialog.setCallBack((timestamp, formatType, format, isUpdate) -> {
                Logger.d("日期确定 timestamp:" + timestamp + "\t\tformatType:" + formatType + "\t\tformat:" + format + "\t\tisUpdate:" + isUpdate);

                updateDate(timestamp, formatType, isUpdate);
            });
        }

        btvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDatePickerDialog.show();
            }
        });

        if (mTimePickerDialog == null) {
            mTimePickerDialog = new TimePickerDialog(printLayout.getContext());

            mTimePickerDialog.initSourceData(dateAndTimeTimestamp, timeFormat);

            mTimePickerDialog.setCallBack((timestamp, formatType, format, isUpdate) -> {
                Logger.d("时间确定 timestamp:" + timestamp + "\t\tformatType:" + formatType+ "\t\tformat:" + format + "\t\tisUpdate:" + isUpdate);

                updateTime(timestamp, formatType, isUpdate);
            });
        }

        btvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTimePickerDialog.show();
            }
        });

        // Turning the switch on reformats the text with the current time and the existing formats.
        // Turning it off only clears the flag and leaves the last shown text in place.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                Logger.d(isChecked);

                pbr.setRealTime(isChecked);

                if (isChecked) {
                    long timeInMillis = System.currentTimeMillis();

                    int dateFormatType = pbr.getDateFormat();
                    int timeFormatType = pbr.getTimeFormat();

                    updateDateAndTime(timeInMillis, dateFormatType, timeFormatType);
                }
            }
        });
    }

    /**
     * Refreshes both buttons and the element text from one timestamp, then stores the formats,
     * timestamp and content in pbr. A timestamp of zero or below is replaced by the current time.
     */
    private void updateDateAndTime(long timestamp, int dateFormatType, int timeFormatType) {
        if (timestamp <= 0) {
            timestamp = System.currentTimeMillis();
        }

        String formatStringWithFormatList = TimeComponentDataHandler.getFormatStringWithFormatList(timestamp, mAllDateFormatList, dateFormatType);
        btvDate.setText(formatStringWithFormatList);

        String timeFormatString = TimeComponentDataHandler.getFormatStringWithFormatList(timestamp, mAllTimeFormatList, timeFormatType);
        btvTime.setText(timeFormatString);

        String content = TimeComponentDataHandler.combinationYMDAndHMS(formatStringWithFormatList, timeFormatString);

        // The target is fetched again through getNowView instead of using the textView field.
        PrintTextView view = (PrintTextView) printLayout.getNowView();
        view.setText(content);

        pbr.setDateFormat(dateFormatType);
        pbr.setTimeFormat(timeFormatType);

        pbr.setDateAndTimeTimestamp(timestamp);

        pbr.setContentText(content);
    }

    /**
     * Keeps the stored time of day and takes only the year, month and day from the picked
     * timestamp. Example: a stored value of 14:30:05 and a picked date three days later give
     * 14:30:05 on the picked date. The time string is rebuilt with the saved time format so that
     * the combined text keeps its time part.
     */
    private void updateDate(long newTimestamp, int newDateFormat, boolean isUpdate) {
        long timestamp = pbr.getDateAndTimeTimestamp();

        Calendar newCalendarUtil = DateFormatUtils.getCalendar(newTimestamp);
        Calendar oldCalendarUtil = DateFormatUtils.getCalendar(timestamp);

        // Calendar.set with year, month and day leaves the hour, minute, second and millisecond
        // fields unchanged.
        oldCalendarUtil.set(newCalendarUtil.get(Calendar.YEAR), newCalendarUtil.get(Calendar.MONTH), newCalendarUtil.get(Calendar.DAY_OF_MONTH));
        timestamp = oldCalendarUtil.getTimeInMillis();

        int timeFormat = pbr.getTimeFormat();

        String formatStringWithFormatList = TimeComponentDataHandler.getFormatStringWithFormatList(timestamp, mAllDateFormatList, newDateFormat);
        btvDate.setText(formatStringWithFormatList);

        String timeFormatString = TimeComponentDataHandler.getFormatStringWithFormatList(timestamp, mAllTimeFormatList, timeFormat);

        String content = TimeComponentDataHandler.combinationYMDAndHMS(formatStringWithFormatList, timeFormatString);

        PrintTextView view = (PrintTextView) printLayout.getNowView();
        view.setText(content);

        pbr.setDateFormat(newDateFormat);

        pbr.setDateAndTimeTimestamp(timestamp);

        pbr.setContentText(content);

        // The call is deferred by 50 ms after the text change, so setCheckViewXY runs once the new
        // text has had a chance to lay out.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                printLayout.setCheckViewXY();
            }
        }, 50);

        // A pick with isUpdate true while in real-time mode turns the mode off in both the switch
        // and pbr, so the chosen value stays fixed.
        if (pbr.isRealTime() && isUpdate) {
            switchButton.setChecked(false);
            pbr.setRealTime(false);
        }

        // Called last, after both pbr and the view hold the new content.
        printLayout.onOperationEdit();
    }

    /**
     * Counterpart of updateDate for the time of day: the hour, minute and second come from the
     * picked timestamp, while the stored date and milliseconds are kept. Example: a stored date at
     * 09:00:00 and a pick of 18:45:10 on any day give the stored date at 18:45:10.
     */
    private void updateTime(long newTimestamp, int newTimeFormat, boolean isUpdate) {
        long timestamp = pbr.getDateAndTimeTimestamp();

        Calendar newCalendarUtil = DateFormatUtils.getCalendar(newTimestamp);
        Calendar oldCalendarUtil = DateFormatUtils.getCalendar(timestamp);
        oldCalendarUtil.set(Calendar.HOUR_OF_DAY, newCalendarUtil.get(Calendar.HOUR_OF_DAY));
        oldCalendarUtil.set(Calendar.MINUTE, newCalendarUtil.get(Calendar.MINUTE));
        oldCalendarUtil.set(Calendar.SECOND, newCalendarUtil.get(Calendar.SECOND));

        timestamp = oldCalendarUtil.getTimeInMillis();

        int dateFormat = pbr.getDateFormat();

        // The date string is recomputed with the saved date format so that the combined content
        // keeps its date part. Only the time button is updated here.
        String data = TimeComponentDataHandler.getFormatStringWithFormatList(timestamp, mAllDateFormatList, dateFormat);

        String time = TimeComponentDataHandler.getFormatStringWithFormatList(timestamp, mAllTimeFormatList, newTimeFormat);

        btvTime.setText(time);

        String content = TimeComponentDataHandler.combinationYMDAndHMS(data, time);

        PrintTextView textView = (PrintTextView) printLayout.getNowView();
        textView.setText(content);

        pbr.setTimeFormat(newTimeFormat);

        pbr.setDateAndTimeTimestamp(timestamp);

        pbr.setContentText(content);

        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                printLayout.setCheckViewXY();
            }
        }, 50);

        // Same rule as in updateDate: only a pick with isUpdate true cancels real-time mode.
        if (pbr.isRealTime()) {
            if (isUpdate) {
                switchButton.setChecked(false);
                pbr.setRealTime(false);
            }
        }

        printLayout.onOperationEdit();
    }

    /**
     * Positions match the bottom tab order. Any value other than 0, 1 or 2 changes nothing.
     */
    public void showFrame(int position) {
        if (position == 0) {
            alignmentLayout.setVisibility(View.VISIBLE);
            textStyle.setVisibility(View.GONE);
            textFontLayout.setVisibility(View.GONE);
        } else if (position == 1) {
            textStyle.setVisibility(View.VISIBLE);
            alignmentLayout.setVisibility(View.GONE);
            textFontLayout.setVisibility(View.GONE);
        } else if (position == 2) {
            textFontLayout.setVisibility(View.VISIBLE);
            alignmentLayout.setVisibility(View.GONE);
            textStyle.setVisibility(View.GONE);
        }
    }

    /**
     * Resources come from the application obtained through LoggerUtils, not from the inflated
     * views.
     */
    public Resources getResources() {
        return LoggerUtils.getApp().getResources();
    }

    /**
     * Removes root from viewGroup, along with the individually listed views.
     */
    public void recycle() {
        viewGroup.removeView(root);
        viewGroup.removeView(alignmentLayout);
        viewGroup.removeView(textView);
        viewGroup.removeView(textFontLayout);
    }

    public View getComponent() {
        return root;
    }

}

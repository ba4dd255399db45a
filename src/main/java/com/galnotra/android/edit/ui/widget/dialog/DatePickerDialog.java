/*
 * Wraps a bottom sheet where the user picks a calendar day on a date wheel and a display format on
 * a second wheel, with two tabs to switch between them. It reports both through
 * onDateSelectCallBack on confirm. The constructor inflates the layout and wires the listeners.
 * initSourceData must then seed the start day, the 1949–2049 range and the format list before
 * show(). The wheel listeners only update mSelectTimestamp, mFormatType and mFormat; the confirm
 * button compares the chosen day with the source day and passes everything to the callback.
 */
package com.galnotra.android.edit.ui.widget.dialog;

import android.content.Context;
import android.view.View;

import com.talranex.app.common.R;
import com.talranex.uitils.DateUtils2;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.BottomDialog;
import com.galnotra.android.edit.ui.edit.time.TypedTextItem;
import com.galnotra.android.edit.ui.utils.DateTimeFormatUtils;
import com.galnotra.picker.wheelPicker.contract.OnOptionSelectedListener;
import com.galnotra.picker.wheelPicker.entity.DateEntity;
import com.galnotra.picker.wheelPicker.widget.DateWheelLayout;
import com.galnotra.picker.wheelPicker.widget.OptionWheelLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;

import log.Logger;

public class DatePickerDialog {

    private final String TAG = DatePickerDialog.class.getSimpleName();
    private Context mContext;
    private BottomDialog mBottomDialog;
    private DateWheelLayout mDatePicker;
    private OptionWheelLayout mFormatPicker;
    private BaseTextView mTabDate;
    private BaseTextView mTabStyle;
    private ArrayList<TypedTextItem> mCurrentDateFormatList;
    /**
     * Type and name of the chosen format. Until initSourceData or the format wheel sets them they
     * stay 0 and "", and confirm sends them as they are.
     */
    private int mFormatType;
    private List<String> mMonthList;
    /**
     * Both timestamps are epoch milliseconds; 0 means initSourceData has not run yet.
     */
    private long mSelectTimestamp = 0;
    private long mSourceTimestamp= 0;
    private String mFormat = "";

    public DatePickerDialog(Context context) {
        mContext = context;
        init();
    }


    private void init() {
        mBottomDialog = new BottomDialog(mContext);
        mBottomDialog.setContentView(R.layout.dialog_picker_date);

        mDatePicker = mBottomDialog.findViewById(R.id.picker_date);
        mFormatPicker = mBottomDialog.findViewById(R.id.picker_format);
        mTabDate = mBottomDialog.findViewById(R.id.tv_date);
        mTabStyle = mBottomDialog.findViewById(R.id.tv_style);


        // onOptionSelected indexes this list by wheel position, so it must be the same list that
        // initSourceData later hands to mFormatPicker.setData.
        mCurrentDateFormatList = DateTimeFormatUtils.getCurrentDateFormatList();

        String[] months = mContext.getResources().getStringArray(com.talranex.resources.R.array.array_month);
        mMonthList = new ArrayList<>();
        mMonthList.addAll(Arrays.asList(months));
        initListener();
    }

    private void initListener() {

        mBottomDialog.findViewById(R.id.tv_cancel).setOnClickListener((v) -> {
            mBottomDialog.dismiss();
        });

        mBottomDialog.findViewById(R.id.tv_sure).setOnClickListener((v) -> {

            // initSourceData starts the selection at the source, so a day left untouched on the
            // wheel is not reported as changed.
            boolean isUpdateTimestamp = !DateUtils.isSameDay(new Date(mSelectTimestamp),new Date(mSourceTimestamp));
            Logger.w("isUpdateTimestamp:"+isUpdateTimestamp
                    ,"mSelectTimestamp:"+mSelectTimestamp+"\t\t"+DateUtils2.formatMills(mSelectTimestamp)
                    ,"mSourceTimestamp:"+mSourceTimestamp+"\t\t"+DateUtils2.formatMills(mSourceTimestamp)
            );

            // Only without initSourceData is the selection still 0; "now" is then sent rather
            // than the epoch.
            if (mSelectTimestamp <= 0) {
                mSelectTimestamp = Calendar.getInstance().getTimeInMillis();
            }

            if (mCallBack != null) {
                mCallBack.onDateSelect(mSelectTimestamp, mFormatType, mFormat,isUpdateTimestamp);
            }
            mBottomDialog.dismiss();
        });


        // Tab clicks only swap which wheel is visible and recolor the two labels. Neither wheel is
        // reset, so a value picked on one tab survives a switch.
        mBottomDialog.findViewById(R.id.tv_date).setOnClickListener((v) -> {
            mFormatPicker.setVisibility(View.GONE);
            mDatePicker.setVisibility(View.VISIBLE);

            mTabDate.setTextColor(mContext.getResources().getColor(com.talranex.resources.R.color.app_color));
            mTabStyle.setTextColor(mContext.getResources().getColor(com.talranex.resources.R.color.color_282828));

        });
        mBottomDialog.findViewById(R.id.tv_style).setOnClickListener((v) -> {
            mFormatPicker.setVisibility(View.VISIBLE);
            mDatePicker.setVisibility(View.GONE);

            mTabDate.setTextColor(mContext.getResources().getColor(com.talranex.resources.R.color.color_282828));
            mTabStyle.setTextColor(mContext.getResources().getColor(com.talranex.resources.R.color.app_color));

        });


        // month arrives 1-based while Calendar counts from 0, hence month - 1: year 2024, month 3,
        // day 5 sets Calendar.MARCH. The Calendar starts at the current instant, so the timestamp
        // keeps the present time of day; the confirm check compares by day only.
        mDatePicker.setOnDateSelectedListener((year, month, day) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month - 1, day);
            mSelectTimestamp = calendar.getTimeInMillis();

            Logger.d(
                    "\t\tyear:" + year +
                            "\t\tmonth:" + month +
                            "\t\tday:" + day +
                            "\t\tmSelectTimestamp:" + mSelectTimestamp
            );

        });

        mFormatPicker.setOnOptionSelectedListener(new OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position, Object item) {
                // position comes from the wheel fed with this same list in initSourceData, so it
                // is a valid index into it.
                TypedTextItem typedTextItem = mCurrentDateFormatList.get(position);
                mFormatType = typedTextItem.getType();
                mFormat = typedTextItem.getName();


            }
        });


    }


    /**
     * Null until setCallBack; confirm then only dismisses without reporting.
     */
    private onDateSelectCallBack mCallBack;


    public interface onDateSelectCallBack {
        public void onDateSelect(long timeMills, int type, String format,boolean isUpdateTimestamp);
    }

    /**
     * Seeds both wheels; a timeMills of 0 or less means now. A negative type, or one with no match
     * in the format list, falls back to the first entry; otherwise its index becomes the default
     * wheel position and its name the format. Example: type -1 with a first entry of type 4 gives
     * mFormatType 4 and position 0.
     */
    public void initSourceData(long timeMills, int type) {

        long currentTimeMillis = System.currentTimeMillis();
        if (timeMills <= 0) {
            timeMills = currentTimeMillis;
        }
        mSourceTimestamp = timeMills;
        // The selection starts equal to the source, so an untouched day wheel confirms as
        // unchanged.
        mSelectTimestamp = timeMills;
        int defaultPosition = 0;


        if (type < 0) {
            type = mCurrentDateFormatList.get(0).getType();
            mFormat = mCurrentDateFormatList.get(0).getName();
        }

        if (!mCurrentDateFormatList.contains(new TypedTextItem(type))) {
            type = mCurrentDateFormatList.get(0).getType();
            mFormat = mCurrentDateFormatList.get(0).getName();
        }

        mFormatType = type;
        // A lookup item built from the type alone; contains and indexOf find the list entry that
        // matches it.
        TypedTextItem typedTextItem = new TypedTextItem(type);

        if (mCurrentDateFormatList.contains(typedTextItem)) {
            defaultPosition = mCurrentDateFormatList.indexOf(typedTextItem);
            mFormat = mCurrentDateFormatList.get(defaultPosition).getName();
        }



        Calendar calendar = DateUtils2.getCalendar( timeMills);



        // The date wheel spans 1 January 1949 through 31 December 2049, and the start day is
        // passed as its default.
        int minYear = 1949;
        int minMonth = 1;
        int minDay = 1;
        DateEntity start = DateEntity.target(minYear, minMonth, minDay);

        int maxYear = 2049;
        int maxMonth = 12;
        int maxDay = 31;

        DateEntity end = DateEntity.target(maxYear, maxMonth, maxDay);

        DateEntity defaultDate = DateEntity.target(calendar);
        mDatePicker.setRange(start, end, defaultDate);

        // The list is handed to the wheel each time this runs, and the resolved index selects its
        // starting entry.
        mFormatPicker.setData(mCurrentDateFormatList);
        mFormatPicker.setDefaultPosition(defaultPosition);

    }

    public void setCallBack(onDateSelectCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Shows the sheet only when it is not already visible, so repeated calls don't reopen it.
     */
    public void show() {
        boolean showAble = mBottomDialog != null;
        if (showAble & !mBottomDialog.isShowing()) {
            mBottomDialog.show();
        }
    }

}

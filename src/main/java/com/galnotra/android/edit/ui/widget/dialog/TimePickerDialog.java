/*
 * Shows a bottom sheet with two tabs: one holds an hour, minute and second wheel, and the other
 * holds a wheel of time-format options. When the confirm view is clicked, it reports the chosen
 * timestamp and format to a callback. initSourceData seeds the shared fields mSelectTimestamp,
 * mSourceTimestamp, mFormatType and mFormat and sets the wheels' starting positions, so it is
 * meant to run before show(). The wheel listeners overwrite those fields as the user scrolls. The
 * confirm handler reads them, passes them to the callback and dismisses the sheet.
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
import com.galnotra.picker.wheelPicker.contract.OnTimeSelectedListener;
import com.galnotra.picker.wheelPicker.entity.TimeEntity;
import com.galnotra.picker.wheelPicker.widget.OptionWheelLayout;
import com.galnotra.picker.wheelPicker.widget.TimeWheelLayout;
import log.Logger;

import java.util.ArrayList;
import java.util.Calendar;

public class TimePickerDialog {
    private final String TAG = TimePickerDialog.class.getSimpleName();
    private Context mContext;
    private BottomDialog mBottomDialog;
    /**
     * mSelectTimestamp is the value the time wheel edits. mSourceTimestamp keeps the value given
     * to initSourceData so that confirm can tell whether the time changed. Both stay 0 until
     * initSourceData runs.
     */
    private long mSelectTimestamp = 0, mSourceTimestamp = 0;
    private ArrayList<TypedTextItem> mCurrentTimeFormatList;
    private OptionWheelLayout mFormatPicker;
    private TimeWheelLayout mTimePicker;
    private BaseTextView mTabTime, mTabStyle;
    /**
     * Name and type of the chosen format entry, sent to the callback as they stand. They stay
     * empty and 0 if neither initSourceData nor the format wheel sets them.
     */
    private String mFormat = "";
    private int mFormatType;
    private onTimeSelectCallBack mCallBack;

    public TimePickerDialog(Context context) {
        this.mContext = context;
        init();
    }

    private void init() {
        mBottomDialog = new BottomDialog(mContext);
        mBottomDialog.setContentView(R.layout.dialog_picker_time);
        mTimePicker = mBottomDialog.findViewById(R.id.picker_time);
        mFormatPicker = mBottomDialog.findViewById(R.id.picker_format);
        mTabTime = mBottomDialog.findViewById(R.id.tv_date);
        mTabStyle = mBottomDialog.findViewById(R.id.tv_style);
        mCurrentTimeFormatList = DateTimeFormatUtils.getCurrentTimeFormatList();
        initListener();
    }

    private void initListener() {
        // The two tabs only swap which wheel is visible and recolor themselves so the visible
        // wheel's tab uses the app color. Values picked on the hidden wheel are kept.
        mBottomDialog.findViewById(R.id.tv_date).setOnClickListener(view -> {
            mFormatPicker.setVisibility(View.GONE);
            mTimePicker.setVisibility(View.VISIBLE);
            mTabTime.setTextColor(mContext.getResources().getColor(com.talranex.resources.R.color.app_color));
            mTabStyle.setTextColor(mContext.getResources().getColor(com.talranex.resources.R.color.color_282828));
        });
        mBottomDialog.findViewById(R.id.tv_style).setOnClickListener(view -> {
            mFormatPicker.setVisibility(View.VISIBLE);
            mTimePicker.setVisibility(View.GONE);
            mTabTime.setTextColor(mContext.getResources().getColor(com.talranex.resources.R.color.color_282828));
            mTabStyle.setTextColor(mContext.getResources().getColor(com.talranex.resources.R.color.app_color));
        });


        mTimePicker.setOnTimeSelectedListener(new OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(int hour, int minute, int second) {
                // Only the time-of-day fields are replaced, and the date comes from the current
                // mSelectTimestamp. For example, a stored 08:15:00 with the wheel reporting 14,
                // 30, 5 becomes 14:30:05 on the same day. The millisecond field is not set here.
                Calendar calendar = DateUtils2.getCalendar(mSelectTimestamp);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, second);
                mSelectTimestamp = calendar.getTimeInMillis();
                Logger.d("\t\thour:" + hour + "\t\tminute:" + minute + "\t\tsecond:" + second + "\t\tmSelectTimestamp:" + mSelectTimestamp);
            }
        });

        mFormatPicker.setOnOptionSelectedListener(new OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position, Object item) {
                // position indexes mCurrentTimeFormatList, the same list that initSourceData hands
                // to the wheel through setData.
                TypedTextItem typedTextItem = mCurrentTimeFormatList.get(position);
                mFormatType = typedTextItem.getType();
                mFormat = typedTextItem.getName();
            }
        });
        mBottomDialog.findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            mBottomDialog.dismiss();
        });
        mBottomDialog.findViewById(R.id.tv_sure).setOnClickListener(view -> {
            // The flag is computed before the zero check below and compares only the time, so a
            // format change alone still reports false. If the sheet was never seeded, both values
            // are 0 and the flag is false.
            boolean isUpdate = mSelectTimestamp != mSourceTimestamp;
            Logger.w("isUpdateTimestamp:" + isUpdate + "mSelectTimestamp:" + mSelectTimestamp + "\t\t" + DateUtils2.formatMills(mSelectTimestamp), "mSourceTimestamp:" + mSourceTimestamp + "\t\t" + DateUtils2.formatMills(mSourceTimestamp));
            // A non-positive value, as left when initSourceData was never called, becomes the
            // current time before it reaches the callback.
            if (mSelectTimestamp <= 0) {
                mSelectTimestamp = Calendar.getInstance().getTimeInMillis();
            }
            if (mCallBack != null) {
                mCallBack.onDateSelect(mSelectTimestamp, mFormatType, mFormat, isUpdate);
            }
            mBottomDialog.dismiss();
        });
    }





    /**
     * init all source data
     *
     * @param timestamp source timestamp
     * @param stampType source stamp type
     */
    public void initSourceData(long timestamp, int stampType) {
        // A timestamp of 0 or less becomes now. Both copies start equal, so confirming without
        // touching the time wheel reports no update.
        long currentTimeMillis = System.currentTimeMillis();
        if (timestamp <= 0) {
            timestamp = currentTimeMillis;
        }
        mSelectTimestamp = timestamp;
        mSourceTimestamp = timestamp;
        int defaultPosition = 0;

        // A negative type or a type missing from the list falls back to the first entry; otherwise
        // the matching entry's position and name are used. For example, with list types [3, 5],
        // stampType 5 gives position 1, while -1 or 7 gives type 3 at position 0. The fallback
        // reads get(0), so the list must not be empty then.
        int finalStampType = stampType;
        if (finalStampType < 0) {
            finalStampType = mCurrentTimeFormatList.get(defaultPosition).getType();
            mFormat = mCurrentTimeFormatList.get(defaultPosition).getName();
        }
        // Membership is tested with a TypedTextItem built from the type alone, so the lookup
        // depends on TypedTextItem equality comparing types.
        if (!mCurrentTimeFormatList.contains(new TypedTextItem(finalStampType))) {
            finalStampType = mCurrentTimeFormatList.get(defaultPosition).getType();
            mFormat = mCurrentTimeFormatList.get(defaultPosition).getName();
        }
        mFormatType = finalStampType;
        TypedTextItem typedTextItem = new TypedTextItem(finalStampType);
        if (mCurrentTimeFormatList.contains(typedTextItem)) {
            defaultPosition = mCurrentTimeFormatList.indexOf(typedTextItem);
            mFormat = mCurrentTimeFormatList.get(defaultPosition).getName();
        }

        // The time wheel is seeded from the resolved timestamp's calendar, and the format wheel
        // gets the list and the resolved position.
        TimeEntity defaultValue = TimeEntity.target(DateUtils2.getCalendar(timestamp));
        mTimePicker.setDefaultValue(defaultValue);
        mFormatPicker.setData(mCurrentTimeFormatList);
        mFormatPicker.setDefaultPosition(defaultPosition);
    }

    public void setCallBack(onTimeSelectCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * stampType and format carry the last values set by initSourceData or the format wheel.
     */
    public interface onTimeSelectCallBack {
        /**
         * user change the date
         *
         * @param timestamp      select date timestamp
         * @param stampType      select date stamp type
         * @param format         selected format name
         * @param isUpdateStyle true if the selected timestamp differs from the source timestamp
         */
        void onDateSelect(long timestamp, int stampType, String format, boolean isUpdateStyle);
    }

    public void show() {
        // Shows the sheet only when it is not already showing, so repeated calls do not reopen it.
        boolean dataValid = mBottomDialog != null;
        if (!mBottomDialog.isShowing() & dataValid) {
            mBottomDialog.show();
        }
    }

}

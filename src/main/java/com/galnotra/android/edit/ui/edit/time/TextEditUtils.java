/*
 * Static helpers for an editor's date-and-time text element and its text style controls. A
 * timestamp is formatted twice, once with the date format list and once with the time format list.
 * Each part goes on its own label, and the joined string becomes the element's text. Every change
 * is applied to the view and also written into the ViewParamsBean, which holds the element's
 * stored state. Dialog and switch events are not handled here: they are passed out through the
 * three listener interfaces, and the caller sends them back into updateDateTime or onTimeUpdate.
 * Style callbacks from a TextStyleLayout go to the matching update helper, which writes the bean
 * and then tells the EditMainLayout.
 */
package com.galnotra.android.edit.ui.edit.time;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talranex.data.enums.OrientationStyle;
import com.talranex.uitils.DateUtils2;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.utils.DateTimeFormatUtils;
import com.galnotra.android.edit.ui.view.TextStyleLayout;
import com.galnotra.android.edit.ui.widget.SwitchButton;
import com.galnotra.android.edit.ui.widget.dialog.DatePickerDialog;
import com.galnotra.android.edit.ui.widget.dialog.TimePickerDialog;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;
import com.galnotra.android.edit.ui.widget.edit.EditTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import callback.TextStyleListener;
import log.Logger;

/**
 * Holds no state of its own; every method works only on the views, bean and layout passed in, so
 * callers must pass the same bean that belongs to the edited view.
 */
public class TextEditUtils {

    /**
     * The flag is stored first in every case. Only switching it on re-renders, using the current
     * clock and the bean's stored formats. Switching it off leaves the shown text and the stored
     * timestamp as they were.
     */
    public static void updateRealTimeStatus(boolean isChecked, EditTextView printTextView, ViewParamsBean viewParamsBean,
                                            BaseTextView btvDate, BaseTextView btvTime, ArrayList<TypedTextItem> allDateFormatList, ArrayList<TypedTextItem> allTimeFormatList) {
        viewParamsBean.setRealTime(isChecked);

        if (isChecked) {
            applyDateTimeText(printTextView, viewParamsBean, System.currentTimeMillis(), viewParamsBean.getDateFormat(), viewParamsBean.getTimeFormat(),
                    btvDate, btvTime, allDateFormatList, allTimeFormatList);
        }

    }

    /**
     * Both labels, the edit view and the bean are updated from one timestamp, so they always agree
     * after this call. The stored date and time formats are replaced by the given types even if
     * they differ from the bean's current ones.
     */
    public static void applyDateTimeText(EditTextView editTextView, ViewParamsBean viewParamsBean, long timestamp,
                                         int dateFormatType, int timeFormatType, BaseTextView btvDate, BaseTextView btvTime,
                                         List<TypedTextItem> allDateFormatList, List<TypedTextItem> allTimeFormatList) {
        // Zero or a negative timestamp means "no time yet", so the current time is used in its
        // place. For example, passing 0 shows and stores the current moment.
        if (timestamp <= 0) {
            timestamp = System.currentTimeMillis();
        }

        String dateString = DateTimeFormatUtils.getFormatStringWithFormatList(timestamp, allDateFormatList, dateFormatType);
        btvDate.setText(dateString);
        String timeString = DateTimeFormatUtils.getFormatStringWithFormatList(timestamp, allTimeFormatList, timeFormatType);
        btvTime.setText(timeString);

        // Only the combined string is shown in the element and saved as content text; the separate
        // parts appear only on the two labels.
        String content = DateTimeFormatUtils.combinationYMDAndHMS(dateString, timeString);

        editTextView.setText(content);

        // The bean is written after the view, so it holds exactly the values that were just
        // displayed.
        viewParamsBean.setDateFormat(dateFormatType);
        viewParamsBean.setTimeFormat(timeFormatType);
        viewParamsBean.setDateAndTimeTimestamp(timestamp);
        viewParamsBean.setContentText(content);

    }

    /**
     * Builds a new date dialog and a new time dialog on every call and replaces the click
     * listeners on both labels. Neither the bean nor the displayed text is changed here.
     */
    public static void initTimeAndDateLayout(Context context, ViewParamsBean viewParamsBean, EditMainLayout editMainLayout,
                                             BaseTextView btvDate, BaseTextView btvTime, SwitchButton switchButton,
                                             ArrayList<TypedTextItem> allDateFormatList, ArrayList<TypedTextItem> allTimeFormatList,
                                             SwitchChangedListener switchChangedListener, DateUpdateListener dateUpdateListener, TimeUpdateListener timeUpdateListener) {


        long timestamp = viewParamsBean.getDateAndTimeTimestamp();
        int dateFormat = viewParamsBean.getDateFormat();
        int timeFormat = viewParamsBean.getTimeFormat();
        boolean realTime = viewParamsBean.isRealTime();

        // In live mode the pickers open at the current time, but the stored timestamp is left as
        // it is.
        if (realTime) {
            timestamp = System.currentTimeMillis();
        }

        // The switch is set before this method attaches its change listener, so this initial state
        // is not reported through switchChangedListener.
        switchButton.setChecked(realTime);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context);
        datePickerDialog.initSourceData(timestamp, dateFormat);
        // The lambda parameter is named timestamp1 because the enclosing timestamp local is
        // reassigned and cannot be captured. The dialog's format string is passed on only for
        // logging.
        datePickerDialog.setCallBack((timestamp1, formatType, format, isUpdate) ->
                onDatePicked(dateUpdateListener, timestamp1, formatType, format, isUpdate));
        btvDate.setOnClickListener(view ->
                showDatePicker(datePickerDialog, view));

        TimePickerDialog timePickerDialog = new TimePickerDialog(context);
        timePickerDialog.initSourceData(timestamp, timeFormat);
        timePickerDialog.setCallBack((timestamp1, formatType, format, isUpdate) ->
                onTimePicked(timeUpdateListener, timestamp1, formatType, format, isUpdate));
        btvTime.setOnClickListener(view -> showTimePicker(timePickerDialog, view));

        switchButton.setOnCheckedChangeListener(isChecked ->
                notifySwitchChanged(switchChangedListener, editMainLayout, isChecked));
    }

    /**
     * With a null listener the switch change is dropped silently; nothing in the bean changes
     * here.
     */
    public static void notifySwitchChanged(SwitchChangedListener l, EditMainLayout editMainLayout, boolean isChecked) {
        if (l != null) {
            l.onSwitchChanged(isChecked, editMainLayout);
        }
    }

    /**
     * The view argument is unused; the same dialog instance is shown on every click, so it keeps
     * its state between openings.
     */
    public static void showDatePicker(DatePickerDialog datePickerDialog, View view) {
        datePickerDialog.show();
    }

    /**
     * Logs the picked values and forwards everything except the format string, which is not passed
     * to the listener.
     */
    public static void onDatePicked(DateUpdateListener l, long timestamp, int formatType, String format, boolean isUpdate) {
        Logger.d("日期确定 timestamp:" + timestamp + "\t\tformatType:" + formatType + "\t\tformat:" + format + "\t\tisUpdate:" + isUpdate);
        notifyDateUpdate(timestamp, formatType, isUpdate, l);
    }

    public static void notifyDateUpdate(long timestamp, int formatType, boolean isUpdate, DateUpdateListener dateUpdateListener) {
        if (dateUpdateListener != null) {
            dateUpdateListener.onDateUpdate(timestamp, formatType, isUpdate);
        }
    }

    public static void showTimePicker(TimePickerDialog timePickerDialog, View view) {
        timePickerDialog.show();
    }

    /**
     * Mirrors onDatePicked for the time dialog: logs, then forwards timestamp, format type and
     * isUpdate.
     */
    public static void onTimePicked(TimeUpdateListener l, long timestamp, int formatType, String format, boolean isUpdate) {
        Logger.d("时间确定 timestamp:" + timestamp + "\t\tformatType:" + formatType + "\t\tformat:" + format + "\t\tisUpdate:" + isUpdate);
        notifyTimeUpdate(timestamp, formatType, isUpdate, l);
    }

    public static void notifyTimeUpdate(long timestamp, int formatType, boolean isUpdate, TimeUpdateListener timeUpdateListener) {
        if (timeUpdateListener != null) {
            timeUpdateListener.onTimeUpdate(timestamp, formatType, isUpdate);
        }
    }

    /**
     * Receives a picked date; the implementer is expected to call updateDateTime with these
     * values.
     */
    public interface DateUpdateListener {
        void onDateUpdate(long timestamp, int formatType, boolean isUpdate);
    }

    /**
     * Receives a picked time; the implementer is expected to call onTimeUpdate with these values.
     */
    public interface TimeUpdateListener {
        void onTimeUpdate(long timestamp, int formatType, boolean isUpdate);
    }

    public interface SwitchChangedListener {
        void onSwitchChanged(boolean isChecked, EditMainLayout editMainLayout);
    }

    /**
     * Merges the date from the picked time into the stored timestamp and keeps the stored time of
     * day. For example, stored day D at 14:30 and picked day E at 09:00 give day E at 14:30. Only
     * the date label is refreshed; the time label keeps its text because the time of day does not
     * change.
     */
    public static void updateDateTime(EditTextView printTextView, ViewParamsBean viewParamsBean,
                                      int dateFormat, long time, BaseTextView btvDate, SwitchButton switchButton, boolean isUpdate,
                                      List<TypedTextItem> mAllDateFormatList, List<TypedTextItem> mAllTimeFormatList, EditMainLayout editMainLayout) {
        long dateAndTimeTimestamp = viewParamsBean.getDateAndTimeTimestamp();
        
        Calendar selectCalendar = DateUtils2.getCalendar(time);
        Calendar calendar = DateUtils2.getCalendar(dateAndTimeTimestamp);
        // Setting year, month and day leaves the hour, minute, second and millisecond fields of
        // the stored calendar untouched.
        calendar.set(selectCalendar.get(Calendar.YEAR), selectCalendar.get(Calendar.MONTH), selectCalendar.get(Calendar.DAY_OF_MONTH));
        long timestamp = calendar.getTimeInMillis();

        // The time part is re-rendered with the bean's stored time format, because only the date
        // format is being changed.
        int timeFormat = viewParamsBean.getTimeFormat();
        String dateString = DateTimeFormatUtils.getFormatStringWithFormatList(timestamp, mAllDateFormatList, dateFormat);
        btvDate.setText(dateString);

        String timeString = DateTimeFormatUtils.getFormatStringWithFormatList(timestamp, mAllTimeFormatList, timeFormat);
        String content = DateTimeFormatUtils.combinationYMDAndHMS(dateString, timeString);

        printTextView.setText(content);

        viewParamsBean.setDateFormat(dateFormat);
        viewParamsBean.setDateAndTimeTimestamp(timestamp);
        viewParamsBean.setContentText(content);

        // setCheckViewXY runs 50 ms later, after the new text has had time to be laid out, rather
        // than right away.
        printTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                editMainLayout.setCheckViewXY();
            }
        }, 50);

        // A real pick (isUpdate true) turns live mode off in both the switch and the bean. A
        // non-update callback leaves live mode on.
        if (viewParamsBean.isRealTime() && isUpdate) {
            switchButton.setChecked(false);
            viewParamsBean.setRealTime(false);
        }
    }

    /**
     * Mirrors updateDateTime for the time of day: the hour, minute and second come from the picked
     * time, while the date comes from the stored timestamp. For example, stored day D at 14:30:00
     * and picked 09:15:20 give day D at 09:15:20.
     */
    public static void onTimeUpdate(EditTextView printTextView, ViewParamsBean viewParamsBean,
                                    long time, int timeFormat, SwitchButton switchButton,
                                    List<TypedTextItem> mAllDateFormatList, List<TypedTextItem> mAllTimeFormatList, EditMainLayout editMainLayout, BaseTextView btvTime, boolean isUpdate) {
        long dateAndTimeTimestamp = viewParamsBean.getDateAndTimeTimestamp();

        Calendar selectCalendar = DateUtils2.getCalendar(time);
        Calendar calendar = DateUtils2.getCalendar(dateAndTimeTimestamp);
        calendar.set(Calendar.HOUR_OF_DAY, selectCalendar.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, selectCalendar.get(Calendar.MINUTE));
        // MILLISECOND is not set, so the stored timestamp's milliseconds carry over into the
        // result.
        calendar.set(Calendar.SECOND, selectCalendar.get(Calendar.SECOND));
        long timestamp = calendar.getTimeInMillis();

        // The date part uses the bean's stored date format; the date label itself is not updated
        // because the date does not change.
        String dateString = DateTimeFormatUtils.getFormatStringWithFormatList(timestamp, mAllDateFormatList, viewParamsBean.getDateFormat());

        String timeString = DateTimeFormatUtils.getFormatStringWithFormatList(timestamp, mAllTimeFormatList, timeFormat);
        btvTime.setText(timeString);
        String content = DateTimeFormatUtils.combinationYMDAndHMS(dateString, timeString);

        printTextView.setText(content);

        viewParamsBean.setTimeFormat(timeFormat);
        viewParamsBean.setDateAndTimeTimestamp(timestamp);
        viewParamsBean.setContentText(content);

        printTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                editMainLayout.setCheckViewXY();
            }
        }, 50);

        // As with a date pick, only an actual update ends live mode.
        if (viewParamsBean.isRealTime() && isUpdate) {
            switchButton.setChecked(false);
            viewParamsBean.setRealTime(false);
        }
    }

    /**
     * Stores the alignment and, if a layout is given, applies it to the view at checkViewIndex.
     * With a null layout only the bean changes.
     */
    public static void updateTextAlignment(int checkViewIndex, ViewParamsBean viewParamsBean, int type, EditMainLayout mEditMainLayout) {
        viewParamsBean.setTextAlignment(type);
        if (mEditMainLayout != null) {
            mEditMainLayout.setAlignmen(checkViewIndex, type);
        }
    }

    /**
     * The value passed to the layout is read back from the bean, not taken from the argument. The
     * same pattern is used by the italic, underline and delete-line helpers below.
     */
    public static void updateBoldStyle(int checkViewIndex, ViewParamsBean viewParamsBean, boolean isBold, EditMainLayout mEditMainLayout) {
        viewParamsBean.setBold(isBold);
        if (mEditMainLayout != null) {
            mEditMainLayout.setBole(checkViewIndex, viewParamsBean.isBold());
        }
    }

    public static void updateItalicStyle(int checkViewIndex, ViewParamsBean viewParamsBean, boolean isItalic, EditMainLayout mEditMainLayout) {
        viewParamsBean.setItalic(isItalic);
        if (mEditMainLayout != null) {
            mEditMainLayout.setItalic(checkViewIndex, viewParamsBean.isItalic());
        }
    }

    public static void updateUnderLineStyle(int checkViewIndex, ViewParamsBean viewParamsBean, boolean isUnderLine, EditMainLayout mEditMainLayout) {
        viewParamsBean.setUnderLine(isUnderLine);
        if (mEditMainLayout != null) {
            mEditMainLayout.setUnderLine(checkViewIndex, viewParamsBean.isUnderLine());
        }
    }

    public static void updateDeleteLineStyle(int checkViewIndex, ViewParamsBean viewParamsBean, boolean isDelete, EditMainLayout mEditMainLayout) {
        viewParamsBean.setDeleteline(isDelete);
        if (mEditMainLayout != null) {
            mEditMainLayout.setDeleteLine(checkViewIndex, viewParamsBean.isDeleteline());
        }
    }

    /**
     * The size is applied to the view even when the bean is null. No onOperationEdit is issued
     * here; onTextSizeChange posts one for changes that do not come from the user.
     */
    public static void updateFontSize(EditTextView editTextView, float fontSize, ViewParamsBean viewParamsBean) {
        editTextView.setTextSize(fontSize);

        if (viewParamsBean != null) {
            viewParamsBean.setFontSize(fontSize);
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, before the
     * bean is touched. The layout must be non-null because onOperationEdit is called without a
     * check.
     */
    public static void setTextColor(EditTextView editTextView, ViewParamsBean viewParamsBean, String colorHexString, EditMainLayout mEditMainLayout) {
        editTextView.setTextColor(Color.parseColor(colorHexString));

        if (viewParamsBean != null) {
            viewParamsBean.setTextColor(colorHexString);
        }

        mEditMainLayout.onOperationEdit();
    }

    /**
     * The anti-white flag is applied to the view as its highlight state. Like setTextColor, this
     * needs a non-null layout.
     */
    public static void changeAntiWhite(EditTextView printTextView, ViewParamsBean viewParamsBean, boolean antiWhite, EditMainLayout mEditMainLayout) {
        printTextView.setHighlight(antiWhite);
        if (viewParamsBean != null) {
            viewParamsBean.setAntiWhite(antiWhite);
        }
        mEditMainLayout.onOperationEdit();

    }

    /**
     * Unlike the colour and anti-white helpers, this does not call onOperationEdit.
     */
    public static void changeAutoSize(EditTextView printTextView, ViewParamsBean viewParamsBean, boolean auto, EditMainLayout mEditMainLayout) {
        printTextView.setAutoTextSize(auto);

        if (viewParamsBean != null) {
            viewParamsBean.setAutoTextSize(auto);
        }
    }

    /**
     * When the view is not in arc orientation the call does nothing at all, so the bean's angle
     * also stays unchanged.
     */
    public static void changeArcAngle(EditTextView printTextView, ViewParamsBean viewParamsBean, int angle) {
        if (printTextView.isOrientationArc()) {
            printTextView.changeAngle(angle);
            if (viewParamsBean != null) {
                viewParamsBean.setAngle(angle);
            }
        }

    }

    public static void changeTextOrientation(EditTextView editTextView, ViewParamsBean viewParamsBean, OrientationStyle orientation, EditMainLayout mEditMainLayout) {
        float oldX = editTextView.getX();
        float oldY = editTextView.getY();

        // The centre is measured with the size from before the change, so the view can be placed
        // back around the same point once its new size is known.
        float oldCenterX = oldX + editTextView.getWidth() / 2f;
        float oldCenterY = oldY + editTextView.getHeight() / 2f;
        Logger.d("changeTextOrientation", "切换之前   " + "textView.getX():" + editTextView.getX() + ", textView.getY():" + editTextView.getY() + ", oldCenterX: " + oldCenterX + ", oldCenterY: " + oldCenterY);

        float paperWidth = mEditMainLayout.mPaperW;
        float paperHeight = mEditMainLayout.mPaperH;

        // The cast assumes the view sits in a RelativeLayout; any other parent's params would
        // throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) editTextView.getLayoutParams();
        if (orientation == OrientationStyle.HORIZONTAL) {
            // This is checked before setOrientationStyle, so it still reports the old orientation.
            // Going from vertical to horizontal turns the old height into the new width; any other
            // old orientation gets the full paper width.
            if (editTextView.isOrientationVertical()) {
                layoutParams.width = editTextView.getHeight();
            } else {
                layoutParams.width = (int) paperWidth;
            }
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (orientation == OrientationStyle.VERTICAL) {
            // In the same way, going from horizontal to vertical turns the old width into the new
            // height; otherwise the paper height is used.
            if (editTextView.isOrientationHorizontal()) {
                layoutParams.height = editTextView.getWidth();
            } else {
                layoutParams.height = (int) paperHeight;
            }
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (orientation == OrientationStyle.ARC) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // The new style is set before the params are applied, so the relayout measures text in the
        // new orientation.
        editTextView.setOrientationStyle(orientation);
        editTextView.setLayoutParams(layoutParams);

        if (viewParamsBean != null) {
            viewParamsBean.setTextOrientation(orientation.getValue());
        }

        // Re-center the view on its old center once the new layout size is known
        editTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Keeps the old centre. For example, old x 100 with width 200 gives centre 200; if
                // the new width is 60, newX is 200 - 30 = 170.
                float newX = oldCenterX - editTextView.getWidth() / 2f;
                float newY = oldCenterY - editTextView.getHeight() / 2f;
                editTextView.setX(newX);
                editTextView.setY(newY);
                // viewParamsBean is dereferenced here without the null check used above, so this
                // callback expects a non-null bean.
                viewParamsBean.setX(newX);
                viewParamsBean.setY(newY);

                // The size is read 10 ms after the params change, so it reflects the new layout
                // rather than the old one.
                viewParamsBean.setWidth(editTextView.getWidth());
                viewParamsBean.setHeight(editTextView.getHeight());
                Logger.d("changeTextOrientation", "切换之后   " + "textView.getX():" + newX + ", textView.getY():" + newY);

                // The layout receives the view and the bean only after position and size are both
                // stored.
                mEditMainLayout.updateCheckViewParams(editTextView, viewParamsBean);
            }
        }, 10);

        // At 300 ms this fires after the 10 ms re-centring, so the edit is reported with the final
        // position.
        editTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditMainLayout.onOperationEdit();
            }
        }, 300);

    }

    /**
     * Connects every style control to the helpers above for a single element. The checked view
     * index is read from the layout when each event arrives, not when the listener is set up.
     */
    public static void initTimeTextStyleLayout(TextStyleLayout textStyleLayout, EditMainLayout editMainLayout, ViewParamsBean viewParamsBean, EditTextView editTextView) {
        textStyleLayout.setCallBack(new TextStyleListener() {
            @Override
            public void onSetAlignType(int type) {
                updateTextAlignment(editMainLayout.getCheckViewIndex(), viewParamsBean, type, editMainLayout);
            }

            @Override
            public void onAntiWhiteChange(boolean antiWhite) {
                changeAntiWhite(editTextView, viewParamsBean, antiWhite, editMainLayout);
            }

            @Override
            public void onArcAngleChange(int angle, boolean isFromUser) {
                changeArcAngle(editTextView, viewParamsBean, angle);
                // Only changes that do not come from the user post onOperationEdit, after 300 ms.
                if (!isFromUser) {
                    editTextView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            editMainLayout.onOperationEdit();
                        }
                    }, 300);
                }
            }

            @Override
            public void onAutomaticFontSize(boolean automaticFontSize) {
                changeAutoSize(editTextView, viewParamsBean, automaticFontSize, editMainLayout);
            }

            @Override
            public void onSetBold(boolean bold) {
                updateBoldStyle(editMainLayout.getCheckViewIndex(), viewParamsBean, bold, editMainLayout);
            }

            @Override
            public void onSetDeleteLine(boolean deleteLine) {
                updateDeleteLineStyle(editMainLayout.getCheckViewIndex(), viewParamsBean, deleteLine, editMainLayout);
            }

            @Override
            public void onSetItalic(boolean italic) {
                updateItalicStyle(editMainLayout.getCheckViewIndex(), viewParamsBean, italic, editMainLayout);
            }

            @Override
            public void onSetTextOrientation(OrientationStyle orientationStyle) {
                changeTextOrientation(editTextView, viewParamsBean, orientationStyle, editMainLayout);
            }

            @Override
            public void onSetUnderLine(boolean underLine) {
                updateUnderLineStyle(editMainLayout.getCheckViewIndex(), viewParamsBean, underLine, editMainLayout);
            }

            // Intentionally left empty: starting an arc-angle drag needs no preparation.
            @Override
            public void onStartTouchArcAngle() {

            }

            @Override
            public void onTextColorChange(String colorHexString) {
                setTextColor(editTextView, viewParamsBean, colorHexString, editMainLayout);
            }

            @Override
            public void onTextSizeChange(float textSize, boolean isFromUser) {
                updateFontSize(editTextView, textSize, viewParamsBean);
                // The edge check after a size change is skipped while several views are selected.
                if (!editMainLayout.isMultipleChoiceType()) {
                    editMainLayout.checkViewInParentEdge();
                }
                if (!isFromUser) {
                    editTextView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            editMainLayout.onOperationEdit();
                        }
                    }, 300);
                }
            }

            // Before a size drag the text view's height (horizontal) or width (vertical) is set to
            // -2.0F. Arc orientation matches neither branch and is left unchanged.
            @Override
            public void onStartTouchTextSize() {
                if (viewParamsBean.isOrientationHorizontal()) {
                    editMainLayout.updateTextViewHeight(editMainLayout.getCheckViewIndex(), -2.0F);
                } else if (viewParamsBean.isOrientationVertical()) {
                    editMainLayout.updateTextViewWidth(editMainLayout.getCheckViewIndex(), -2.0F);
                }
            }
        });

        // Called after the callback is registered, so the controls are filled from the bean for
        // this element.
        textStyleLayout.updateLayout(viewParamsBean);
    }
}

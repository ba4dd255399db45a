/*
 * Builds the selectable date and time format lists and converts between a format string, its
 * numeric type and a formatted timestamp. The *WithoutLanguage methods build the full lists, each
 * ending with a "none" entry, and the getCurrent* methods drop some entries when the app language
 * does not start with "zh". getFormatTypeByValue maps a pattern string back to its type, while
 * getFormatStringWithFormatList maps a type to its pattern and formats a timestamp with
 * DateUtils2. combinationYMDAndHMS joins the two formatted parts.
 */
package com.galnotra.android.edit.ui.utils;

import com.galnotra.android.edit.ui.utils.Constant.DateFormatType;
import com.talranex.data.enums.TimeFormatType;
import com.talranex.resources.R;
import com.talranex.uitils.DateUtils2;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

import api.codes.LanguageCode;
import app.locale.AppLanguage;
import common.AppStrings;
import com.galnotra.android.edit.ui.edit.time.TypedTextItem;

public class DateTimeFormatUtils {

    public static int getDateFormatTypeByValue(String format) {
        return getFormatTypeByValue(format, getDateFormatListWithoutLanguage());
    }

    public static int getTimeFormatTypeByValue(String format) {
        return getFormatTypeByValue(format, getTimeFormatListWithoutLanguage());
    }

    /**
     * Matching depends on TypedTextItem's equality for an item built from the string alone; an
     * empty list or an unmatched string gives 0.
     */
    public static int getFormatTypeByValue(String format, @NotNull ArrayList<TypedTextItem> list) {
        int type = 0;
        if (list.size() > 0) {
            TypedTextItem textItem = new TypedTextItem(format);
            if (list.contains(textItem)) {
                type = list.get(list.indexOf(textItem)).getType();
            } else {
                // Some unmatched strings still map: either script of "none" gives 0, and the time
                // pattern written with 时 or 時 gives type4, since the time list holds only one of
                // those two variants at a time.
                if ("無".equals(format) || "无".equals(format)) {
                    type = 0;
                } else if (("HH" + "時" + "mm" + "分" + "ss" + "秒").equals(format) || ("HH" + "时" + "mm" + "分" + "ss" + "秒").equals(format)) {
                    type = TimeFormatType.type4.getValue();
                }
            }
        }
        return type;
    }

    public static String getFormatStringWithFormatList(long msTimestamp, List<TypedTextItem> list, int formatType) {
        String result = "";
        TypedTextItem textItem = new TypedTextItem(formatType);
        // The last list entry is skipped: in the lists built here it is the "none" item, so
        // selecting none yields an empty string instead of a formatted timestamp.
        if (list != null && list.size() > 0 && list.contains(textItem) && list.indexOf(textItem) != list.size() - 1) {
            result = DateUtils2.format(msTimestamp, list.get(list.indexOf(textItem)).getName());
        }
        return result;
    }

    public static ArrayList<TypedTextItem> getCurrentDateFormatList() {
        ArrayList<TypedTextItem> list = getDateFormatListWithoutLanguage();
        // Languages not starting with "zh" lose types 10 to 12; removal relies on TypedTextItem
        // equality for items built from the type value only.
        if (!AppLanguage.getAppLanguageString().startsWith("zh")) {
            TypedTextItem item1 = new TypedTextItem(DateFormatType.type10.getValue());
            TypedTextItem item2 = new TypedTextItem(DateFormatType.type11.getValue());
            TypedTextItem item3 = new TypedTextItem(DateFormatType.type12.getValue());
            list.remove(item1);
            list.remove(item2);
            list.remove(item3);
        }
        return list;
    }

    public static ArrayList<TypedTextItem> getCurrentTimeFormatList() {
        ArrayList<TypedTextItem> list = getTimeFormatListWithoutLanguage();
        // Same rule as for dates, but only the type4 entry is dropped.
        if (!AppLanguage.getAppLanguageString().startsWith("zh")) {
            list.remove(new TypedTextItem(TimeFormatType.type4.getValue()));
        }
        return list;
    }

    public static ArrayList<TypedTextItem> getDateFormatListWithoutLanguage() {
        ArrayList<TypedTextItem> list = new ArrayList<>();
        // the result of this check is not used
        AppLanguage.getAppLanguageString().equals(LanguageCode.TRADITIONAL_CHINESE);
        DateFormatType type1 = DateFormatType.type1;
        list.add(new TypedTextItem(type1.getValue(), type1.getName()));
        DateFormatType type2 = DateFormatType.type2;
        list.add(new TypedTextItem(type2.getValue(), type2.getName()));
        DateFormatType type3 = DateFormatType.type3;
        list.add(new TypedTextItem(type3.getValue(), type3.getName()));
        DateFormatType type4 = DateFormatType.type4;
        list.add(new TypedTextItem(type4.getValue(), type4.getName()));
        DateFormatType type5 = DateFormatType.type5;
        list.add(new TypedTextItem(type5.getValue(), type5.getName()));
        DateFormatType type6 = DateFormatType.type6;
        list.add(new TypedTextItem(type6.getValue(), type6.getName()));
        DateFormatType type7 = DateFormatType.type7;
        list.add(new TypedTextItem(type7.getValue(), type7.getName()));
        DateFormatType type8 = DateFormatType.type8;
        list.add(new TypedTextItem(type8.getValue(), type8.getName()));
        DateFormatType type9 = DateFormatType.type9;
        list.add(new TypedTextItem(type9.getValue(), type9.getName()));
        DateFormatType type10 = DateFormatType.type10;
        list.add(new TypedTextItem(type10.getValue(), type10.getName()));
        DateFormatType type11 = DateFormatType.type11;
        list.add(new TypedTextItem(type11.getValue(), type11.getName()));
        DateFormatType type12 = DateFormatType.type12;
        list.add(new TypedTextItem(type12.getValue(), type12.getName()));
        // The none entry must stay last: getFormatStringWithFormatList treats the final index as
        // "no output".
        String none = AppStrings.getString(R.string.str_none);
        list.add(new TypedTextItem(DateFormatType.type0.getValue(), none));
        return list;
    }

    public static ArrayList<TypedTextItem> getTimeFormatListWithoutLanguage() {
        ArrayList<TypedTextItem> list = new ArrayList<>();
        String none = AppStrings.getString(R.string.str_none);
        String type4name = TimeFormatType.type4.getName();
        // Only an exact match on the traditional Chinese language code swaps in the 時 variant of
        // the type4 pattern; every other language keeps TimeFormatType.type4's own name.
        if (AppLanguage.getAppLanguageString().equals(LanguageCode.TRADITIONAL_CHINESE)) {
            type4name = "HH" + "時" + "mm" + "分" + "ss" + "秒";
        }
        TimeFormatType type1 = TimeFormatType.type1;
        list.add(new TypedTextItem(type1.getValue(), type1.getName()));
        TimeFormatType type2 = TimeFormatType.type2;
        list.add(new TypedTextItem(type2.getValue(), type2.getName()));
        TimeFormatType type3 = TimeFormatType.type3;
        list.add(new TypedTextItem(type3.getValue(), type3.getName()));
        TimeFormatType type4 = TimeFormatType.type4;
        list.add(new TypedTextItem(type4.getValue(), type4name));
        // As in the date list, the none entry comes last.
        list.add(new TypedTextItem(TimeFormatType.type0.getValue(), none));
        return list;
    }

    public static String combinationYMDAndHMS(String ymd, String hms) {
        String dateTimeStr = "";
        // An empty or null part is dropped with no extra space: ("yyyy-MM-dd", "") gives
        // "yyyy-MM-dd", and two empty parts give "".
        if (!StringUtils.isEmpty(ymd) && !StringUtils.isEmpty(hms)) {
            dateTimeStr = ymd + " " + hms;
        } else if (StringUtils.isEmpty(ymd) && !StringUtils.isEmpty(hms)) {
            dateTimeStr = hms;
        } else if (!StringUtils.isEmpty(ymd) && StringUtils.isEmpty(hms)) {
            dateTimeStr = ymd;
        }
        return dateTimeStr;
    }
}

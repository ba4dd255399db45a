/*
 * Builds the date and time format option lists shown to the user and maps between a format type,
 * its pattern text and a formatted string. Each list holds DateAndTimeBean entries of type value
 * and pattern name, with the localized none entry last. The getCurrent variants drop the
 * Chinese-only patterns when the app language is not Chinese. Lookups rely on DateAndTimeBean
 * equality, because entries are found with contains, indexOf and remove on beans built from only a
 * type or only a value.
 */
package com.galnotra.android.edit.ui.utils;

import com.alsarel.printer.R;
import com.galnotra.android.base_lib.util.DateFormatUtils;
import com.galnotra.android.constant.LanguageConstant;
import com.galnotra.android.edit.ui.edit.time.DateAndTimeBean;
import com.galnotra.android.language.MultiLanguages;
import com.talranex.uitils.ResUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * 描述 :表示支持展示时间组件和日期组件的界面的数据处理
 */
public class TimeComponentDataHandler {

    public static ArrayList<DateAndTimeBean> getDateFormatListWithoutLanguage() {
        ArrayList<DateAndTimeBean> list = new ArrayList<>();
        Locale currentLocal = MultiLanguages.getAppLanguage();
        // The result is unused here.
        boolean isTraditionalChinese = currentLocal.toLanguageTag().equals(LanguageConstant.TRADITIONAL_CHINESE);

        // Types are added in order 1 to 12 so positions stay stable; the none entry has to follow
        // them because getFormatStringWithFormatList treats the last index as none.
        Constant.DateFormatType type = Constant.DateFormatType.type1;
        list.add(new DateAndTimeBean(type.getValue(), type.getName()));
        type = Constant.DateFormatType.type2;
        list.add(new DateAndTimeBean(type.getValue(), type.getName()));
        type = Constant.DateFormatType.type3;
        list.add(new DateAndTimeBean(type.getValue(), type.getName()));
        type = Constant.DateFormatType.type4;
        list.add(new DateAndTimeBean(type.getValue(), type.getName()));
        type = Constant.DateFormatType.type5;
        list.add(new DateAndTimeBean(type.getValue(), type.getName()));
        type = Constant.DateFormatType.type6;
        list.add(new DateAndTimeBean(type.getValue(), type.getName()));
        type = Constant.DateFormatType.type7;
        list.add(new DateAndTimeBean(type.getValue(), type.getName()));
        type = Constant.DateFormatType.type8;
        list.add(new DateAndTimeBean(type.getValue(), type.getName()));
        type = Constant.DateFormatType.type9;
        list.add(new DateAndTimeBean(type.getValue(), type.getName()));
        type = Constant.DateFormatType.type10;
        list.add(new DateAndTimeBean(type.getValue(), type.getName()));
        type = Constant.DateFormatType.type11;
        list.add(new DateAndTimeBean(type.getValue(), type.getName()));
        type = Constant.DateFormatType.type12;
        list.add(new DateAndTimeBean(type.getValue(), type.getName()));
        // The none label comes from string resources, so it follows the app language, while the
        // pattern names come from Constant.DateFormatType.
        String none = ResUtils.getString(R.string.str_none);
        list.add(new DateAndTimeBean(Constant.DateFormatType.type0.getValue(), none));
        return list;
    }

    public static ArrayList<DateAndTimeBean> getCurrentDateFormatList(){
        ArrayList<DateAndTimeBean> list = getDateFormatListWithoutLanguage();
        Locale currentLocal = MultiLanguages.getAppLanguage();
        // Locale.CHINESE.getLanguage() is "zh", so tags such as zh-CN or zh-TW keep every entry,
        // while en-US drops types 10 to 12.
        boolean isChinese = currentLocal.toLanguageTag().startsWith(Locale.CHINESE.getLanguage());
        if(!isChinese){
            DateAndTimeBean dateAndTimeBean10 = new DateAndTimeBean(Constant.DateFormatType.type10.getValue());
            DateAndTimeBean dateAndTimeBean11 = new DateAndTimeBean(Constant.DateFormatType.type11.getValue());
            DateAndTimeBean dateAndTimeBean12 = new DateAndTimeBean(Constant.DateFormatType.type12.getValue());
            // Removal goes through equals; if a bean holding only the value does not equal the
            // listed entry, that entry stays in the list.
            list.remove(dateAndTimeBean10);
            list.remove(dateAndTimeBean11);
            list.remove(dateAndTimeBean12);
        }
        return list;
    }

    public static ArrayList<DateAndTimeBean> getTimeFormatListWithoutLanguage() {
        ArrayList<DateAndTimeBean> list = new ArrayList<>();
        String none = ResUtils.getString(R.string.str_none);
        Locale currentLocal = MultiLanguages.getAppLanguage();
        boolean isTraditionalChinese = currentLocal.toLanguageTag().equals(LanguageConstant.TRADITIONAL_CHINESE);
        Constant.TimeFormatType type = Constant.TimeFormatType.type1;
        list.add(new DateAndTimeBean(type.getValue(), type.getName()));
        type = Constant.TimeFormatType.type2;
        list.add(new DateAndTimeBean(type.getValue(), type.getName()));
        type = Constant.TimeFormatType.type3;
        list.add(new DateAndTimeBean(type.getValue(), type.getName()));
        type = Constant.TimeFormatType.type4;
        String type4Name = type.getName();
        // Only an exact match with the traditional Chinese tag swaps in the traditional-character
        // spelling of the type4 pattern; every other language keeps the enum name.
        if (isTraditionalChinese) {
            type4Name = "HH時mm分ss秒";
        }
        list.add(new DateAndTimeBean(type.getValue(), type4Name));
        list.add(new DateAndTimeBean(Constant.TimeFormatType.type0.getValue(), none));
        return list;
    }

    public static ArrayList<DateAndTimeBean> getCurrentTimeFormatList(){
        ArrayList<DateAndTimeBean> list = getTimeFormatListWithoutLanguage();
        Locale currentLocal = MultiLanguages.getAppLanguage();
        boolean isChinese = currentLocal.toLanguageTag().startsWith(Locale.CHINESE.getLanguage());
        // Outside Chinese the type4 pattern is removed, which leaves types 1 to 3 followed by
        // none.
        if(!isChinese){
            DateAndTimeBean dateAndTimeBeanTime4 = new DateAndTimeBean(Constant.TimeFormatType.type4.getValue());
            list.remove(dateAndTimeBeanTime4);
        }
        return list;
    }
    /**
     * 根据某日期格式类型值获取格式化后的字符串
     */
    public static String getFormatStringWithFormatList(long dateTime, List<DateAndTimeBean> formatList, int type) {
        String formatString = "";
        DateAndTimeBean dateAndTimeBean = new DateAndTimeBean(type);
        // The result stays empty when the list is null or empty, when the type is not listed, or
        // when it matches the last entry. Example: in the 13-entry date list, type1 at index 0
        // formats dateTime with its pattern, while type0 at index 12 gives "".
        if (formatList != null && formatList.size() > 0 && formatList.contains(dateAndTimeBean)
                //type为无的时候的index一定是在最后
                && formatList.indexOf(dateAndTimeBean) != formatList.size()-1) {
            int indexOf = formatList.indexOf(dateAndTimeBean);
            DateAndTimeBean formatBean = formatList.get(indexOf);
            // The bean's name serves as the DateFormatUtils pattern.
            formatString = DateFormatUtils.format(dateTime, formatBean.getName());
        }
        return formatString;
    }

    /**
     * 组合年月日与时分秒，二者都不为空时以空格连接，否则返回不为空的一个
     */
    public static String combinationYMDAndHMS(String ymd, String hms) {
        String dateString = "";
        // StringUtils.isEmpty treats null like "": ("A", "B") gives "A B", (null, "B") gives "B",
        // ("A", "") gives "A", and two empty inputs give "".
        if (!StringUtils.isEmpty(ymd) && !StringUtils.isEmpty(hms)) {
            dateString = String.format("%s %s", ymd, hms);
        } else if (StringUtils.isEmpty(ymd)) {
            if (!StringUtils.isEmpty(hms)) {
                dateString = hms;
            }
        } else {
            dateString = ymd;
        }
        return dateString;
    }

    public static int getTimeFormatTypeByValue(String value) {
        // Both lookups use the full list rather than the language-filtered one, so date types 10
        // to 12 and time type4 resolve whatever the app language is.
        return getFormatTypeByValue(value, getTimeFormatListWithoutLanguage());
    }

    public static int getDateFormatTypeByValue(String value) {
        return getFormatTypeByValue(value, getDateFormatListWithoutLanguage());
    }

    public static int getFormatTypeByValue(String value, @NotNull ArrayList<DateAndTimeBean> dateAndTimeBeans) {
        // 0 is the result for an empty list and for any value that none of the checks below match.
        int type = 0;
        if (dateAndTimeBeans.size() > 0) {
            DateAndTimeBean dateAndTimeBean = new DateAndTimeBean(value);
            // A bean built from the value alone is matched through equals, and the type of the
            // first equal entry is returned.
            if (dateAndTimeBeans.contains(dateAndTimeBean)) {
                int indexOf = dateAndTimeBeans.indexOf(dateAndTimeBean);
                type = dateAndTimeBeans.get(indexOf).getType();
            } else {
                // Fallbacks for unlisted text: either spelling of the none label gives 0, and
                // either spelling of the HH mm ss pattern gives the type4 value.
                if (!"無".equals(value) && !"无".equals(value)) {
                    if ("HH時mm分ss秒".equals(value) || "HH时mm分ss秒".equals(value)) {
                        type = Constant.TimeFormatType.type4.getValue();
                    }
                } else {
                    type = 0;
                }
            }
        }
        return type;
    }

}

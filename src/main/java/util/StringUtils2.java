package util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.talranex.uitils.ContextUtils;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers shared by the whole app: empty checks, number display and serial-number steps.
 */
public class StringUtils2 {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isTrimEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** True for an optionally signed decimal number such as "12" or "-3.5". */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)");
    }

    /** The number without trailing zeros: 40.0 shows as "40", 12.50 as "12.5". */
    public static String showValidDecimals(double value) {
        return showValidDecimals(String.valueOf(value));
    }

    public static String showValidDecimals(String value) {
        if (isTrimEmpty(value)) {
            return "";
        }
        try {
            return new BigDecimal(value.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * Adds add to the number in start, keeping the width of a zero-padded start ("0009" + 1 gives
     * "0010"). A start that is no number is returned as it is.
     */
    public static String numberAdd(String start, double add) {
        if (!isNumeric(start)) {
            return start;
        }
        BigDecimal sum = new BigDecimal(start.trim()).add(BigDecimal.valueOf(add));
        String result = sum.stripTrailingZeros().toPlainString();
        String digits = start.trim().replaceFirst("^[-+]", "");
        if (sum.signum() >= 0 && digits.indexOf('.') < 0 && result.indexOf('.') < 0 && result.length() < digits.length()) {
            StringBuilder sb = new StringBuilder();
            for (int i = result.length(); i < digits.length(); i++) {
                sb.append('0');
            }
            result = sb.append(result).toString();
        }
        return result;
    }

    /** Counts for display: 999, 1.2k, 3.4m. */
    public static String prettyCount(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        if (count < 1000000) {
            return showValidDecimals(new BigDecimal(count).divide(BigDecimal.valueOf(1000), 1, BigDecimal.ROUND_DOWN).toPlainString()) + "k";
        }
        return showValidDecimals(new BigDecimal(count).divide(BigDecimal.valueOf(1000000), 1, BigDecimal.ROUND_DOWN).toPlainString()) + "m";
    }

    /** Colours every match of regex (taken literally, case ignored) in text. */
    public static SpannableString highlightTextWithRegex(int color, String text, String regex) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (isEmpty(text) || isEmpty(regex)) {
            return span;
        }
        Matcher matcher = Pattern.compile(Pattern.quote(regex), Pattern.CASE_INSENSITIVE).matcher(text);
        while (matcher.find()) {
            span.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static String getString(int resId) {
        return ContextUtils.getString(resId);
    }
}

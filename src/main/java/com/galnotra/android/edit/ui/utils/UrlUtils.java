package com.galnotra.android.edit.ui.utils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks and pulls apart user text: links, share ids, e-mail, passwords, numbers, JSON, and
 * whether a text can be printed as a given barcode or 2D code (the type values of
 * Constant.BarcodeEncodingType and Constant.QrCodeEncodingType).
 */
public class UrlUtils {

    private static final Pattern LINK = Pattern.compile("https?://[^\\s\"'<>]+", Pattern.CASE_INSENSITIVE);
    private static final Pattern URL_EXACT = Pattern.compile("^https?://[^\\s/?#]+\\.[^\\s/?#]+(:\\d+)?([/?#]\\S*)?$", Pattern.CASE_INSENSITIVE);
    private static final Pattern BARE_HOST = Pattern.compile("^([a-z0-9]([a-z0-9-]*[a-z0-9])?\\.)+[a-z]{2,}(:\\d+)?([/?#]\\S*)?$", Pattern.CASE_INSENSITIVE);
    private static final Pattern DOMAIN = Pattern.compile("^(https?://[^/?#\\s]+)", Pattern.CASE_INSENSITIVE);
    /** Ids of app.id.IdWorker: 19 digits, from IdWorker.MIN_VALID_ID up. */
    private static final Pattern SNOWFLAKE = Pattern.compile("(?<!\\d)[1-9]\\d{18}(?!\\d)");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern EMAIL_CODE = Pattern.compile("^[0-9A-Za-z]{4,8}$");
    private static final Pattern ANY_STRING = Pattern.compile("^\\S{6,20}$");
    private static final Pattern NUMBER = Pattern.compile("^-?\\d+(\\.\\d+)?$");

    /** Longest content each barcode type takes (digits with check digit for the EAN/UPC family). */
    private static final int MAX_BARCODE_LENGTH = 80;

    public static boolean isUrl(String text) {
        return text != null && URL_EXACT.matcher(text.trim()).matches();
    }

    public static boolean isUrlExact(String text) {
        return isUrl(text);
    }

    /** A web address typed without its scheme, such as "example.org/page". */
    public static boolean isUrlWithoutScheme(String text) {
        return text != null && BARE_HOST.matcher(text.trim()).matches();
    }

    /** "scheme://host[:port]" of a link, or "" when it has none. */
    public static String extractDomain(String url) {
        if (url == null) return "";
        Matcher m = DOMAIN.matcher(url.trim());
        return m.find() ? m.group(1) : "";
    }

    /** The digits of the text, in order. */
    public static String extractNumber(String text) {
        return text == null ? "" : text.replaceAll("\\D", "");
    }

    /** The first web link in a shared text, or "". */
    public static String getLinkFromString(String text) {
        if (text == null) return "";
        Matcher m = LINK.matcher(text);
        return m.find() ? m.group() : "";
    }

    /** The first template id in a shared text, or "". */
    public static String getSnowflakeId(String text) {
        if (text == null) return "";
        Matcher m = SNOWFLAKE.matcher(text);
        return m.find() ? m.group() : "";
    }

    public static boolean isSnowflakeId(String code) {
        return code != null && SNOWFLAKE.matcher(code).matches();
    }

    /** A copied share text: a link of the app together with a template id. */
    public static boolean isShareContentOk(String text) {
        return !getLinkFromString(text).isEmpty() && !getSnowflakeId(text).isEmpty();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static boolean isEmailCode(String text) {
        return text != null && EMAIL_CODE.matcher(text).matches();
    }

    /** A password: 6 to 20 characters, no spaces. */
    public static boolean isAnyString(String text) {
        return text != null && ANY_STRING.matcher(text).matches();
    }

    public static boolean isNumber(String text) {
        return text != null && NUMBER.matcher(text.trim()).matches();
    }

    public static boolean isNumber(String text, String regex) {
        return text != null && text.matches(regex);
    }

    /** Whether the text is a JSON object or array. */
    public static boolean isJSONNew(String text) {
        if (text == null) return false;
        try {
            Object value = new JSONTokener(text).nextValue();
            return value instanceof JSONObject || value instanceof JSONArray;
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether the content is longer than the barcode type takes. */
    public static boolean isCodeBeLength(int codeType, String content) {
        if (content == null) return false;
        switch (Constant.BarcodeEncodingType.getTypeByValue(codeType)) {
            case Ean_8:
            case Upc_e:
                return content.length() > 8;
            case Ean_13:
                return content.length() > 13;
            case Upc_a:
                return content.length() > 12;
            default:
                return content.length() > MAX_BARCODE_LENGTH;
        }
    }

    /**
     * Whether the content can be drawn as the barcode type (characters, length, check digit). An
     * odd-length ITF-25 body is drawn with its check digit added (QrCodeUtil.formatContent), so it
     * is judged with it.
     */
    public static boolean isCoding(String content, int codeType) {
        Constant.BarcodeEncodingType type = Constant.BarcodeEncodingType.getTypeByValue(codeType);
        if (type == Constant.BarcodeEncodingType.Itf25) {
            return content != null && canEncode(BarcodeUtils.checkAndGenerateITF(content), BarcodeFormat.ITF);
        }
        return canEncode(content, BarcodeFormat.valueOf(type.formatName));
    }

    public static boolean isCodeTextSuccess(int codeType, String content) {
        return !isCodeBeLength(codeType, content) && isCoding(content, codeType);
    }

    public static boolean isBarCodeSuccess(int codeType, List<String> contents) {
        for (String content : contents) {
            if (!isCodeTextSuccess(codeType, content)) return false;
        }
        return true;
    }

    /** Whether the content can be drawn as the 2D code type. */
    public static boolean isQrCodeSuccess(int qrCodeType, String content) {
        Constant.QrCodeEncodingType type = Constant.QrCodeEncodingType.qr_code;
        for (Constant.QrCodeEncodingType t : Constant.QrCodeEncodingType.values()) {
            if (t.getValue() == qrCodeType) type = t;
        }
        return canEncode(content, BarcodeFormat.valueOf(type.getFormatName()));
    }

    public static boolean isQrCodeSuccess(int qrCodeType, List<String> contents) {
        for (String content : contents) {
            if (!isQrCodeSuccess(qrCodeType, content)) return false;
        }
        return true;
    }

    private static boolean canEncode(String content, BarcodeFormat format) {
        if (content == null || content.isEmpty()) return false;
        try {
            new MultiFormatWriter().encode(content, format, 0, 0,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

/*
 * Builds Alibaba Cloud OSS image-processing query strings. The buildXxxProcess helpers each return
 * one "action,args" segment, and buildImageProcessParams joins the segments after the
 * "x-oss-process=image" prefix with "/" separators. getImageUrlFilterOss appends a webp format
 * step only to URLs whose host contains aliyuncs.com. getImageUrlWithResize appends a fixed
 * 300x300 resize.
 */
package com.galnotra.android.edit.ui.bean;

import com.galnotra.android.edit.ui.utils.UrlUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.lang3.StringUtils;

public class OssParam {
    /**
     * Matched case-insensitively against the extracted host to decide whether a URL is an OSS
     * image.
     */
    public static final String domainAliCloud = "aliyuncs.com";

    public final static String FORMAT_AVIF = "avif";
    public final static String FORMAT_BMP = "bmp";
    public final static String FORMAT_GIF = "gif";
    public final static String FORMAT_HEIC = "heic";
    public final static String FORMAT_JPG = "jpg";
    public final static String FORMAT_PNG = "png";
    public final static String FORMAT_TIFF = "tiff";
    public final static String FORMAT_WEBP = "webp";

    /**
     * Starts from the prefix and adds "/" plus each segment in order. For example,
     * ("resize,w_300,h_300", "format,webp") gives
     * "x-oss-process=image/resize,w_300,h_300/format,webp". A null or empty argument list returns
     * the bare prefix.
     */
    public static String buildImageProcessParams(String... params) {
        StringBuilder sb = new StringBuilder();
        sb.append("x-oss-process=image");
        if (params == null || params.length <= 0) {
            return sb.toString();
        }
        String imageParams = "";
        for (String imageParam : params) {
            imageParams = imageParams + "/" + imageParam;
        }
        return sb.append(imageParams).toString();
    }

    // 等比缩放图片
    public static String buildResizeProcess(int width, int height) {
        return "resize,w_" + width + ",h_" + height;
    }

    // 裁剪图片
    public static String buildCropProcess(int width, int height) {
        return "crop,w_" + width + ",h_" + height;
    }

    // 旋转图片
    public static String buildRotateProcess(int rotate) {
        return "rotate," + rotate;
    }

    // 锐化图片
    public static String buildSharpenProcess(int sharpen) {
        return "sharpen," + sharpen;
    }

    // 添加文字水印
    public static String buildWatermarkProcess(String text) {
        // The text is URL-encoded as UTF-8. If encoding fails, the segment ends with an empty
        // "text_".
        return "watermark,type_d3Fz,shadow_40,t_50,g_se,x_10,y_10,text_" + encodeUrl(text);
    }

    // 指定图片输出格式
    public static String buildFormatProcess(String format) {
        return "format," + format;
    }

    // 设置图片质量 (按原图质量)
    public static String buildQualityProcess(int value) {
        return "quality,q_" + value;
    }

    // 设置图片质量 (xx%)
    public static String buildAbsoluteQualityProcess(int value) {
        return "quality,Q_" + value;
    }

    // URL 编码，失败时返回空字符串
    private static String encodeUrl(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Always joins with "?", so the result is "baseUrl?x-oss-process=image/resize,w_300,h_300". It
     * assumes baseUrl has no query string yet.
     */
    public static String getImageUrlWithResize(String baseUrl) {
        String resizeProcess = buildResizeProcess(300, 300);
        String cropProcess = buildCropProcess(200, 200);
        String watermarkProcess = buildWatermarkProcess("Hello OSS");

        String processedUrl = buildImageProcessParams(resizeProcess);

        return baseUrl + "?" + processedUrl;
    }

    public static String getImageUrlFilterOss(String ossUrl) {
        String imageUrl;
        // A blank URL is passed to extractDomain as an empty string.
        String domain = UrlUtils.extractDomain(StringUtils.isBlank(ossUrl) ? "" : ossUrl);
        boolean isOssImage = StringUtils.containsIgnoreCase(domain, domainAliCloud);
        // Only hosts containing aliyuncs.com get the webp format step, and URLs that already end
        // in ".webp" are left alone. "&" is used instead of "?" when a query is already present.
        if (isOssImage && !ossUrl.endsWith("." + FORMAT_WEBP))
            imageUrl = ossUrl + (ossUrl.contains("?") ? "&" : "?") + buildImageProcessParams(buildFormatProcess(FORMAT_WEBP));
        else
            imageUrl = ossUrl;
        // For example, "a.png?x=1" on an OSS host becomes
        // "a.png?x=1&x-oss-process=image/format,webp".
        return imageUrl;
    }
}

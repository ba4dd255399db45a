/*
 * Reads incoming Android intents: a deep link yields a template id, a single shared file yields
 * one checked path, and one or more shared items are sorted into image paths and one document
 * path. Shared URIs are resolved to file paths through UriPathUtils, then accepted by MIME type,
 * file extension or ExcelUtils checks. The multi-item path drops any file whose content MD5 was
 * already seen. Rejected files give back an empty string or leave the result unchanged.
 */
package app.guide2;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.FileManager;
import com.galnotra.android.edit.ui.utils.ExcelUtils;
import com.galnotra.android.edit.ui.utils.UriPathUtils;
import com.galnotra.android.edit.ui.utils.UrlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import log.Logger;
import app.build3.AppBuildProvider;
import util.StringUtils2;

public class ShareIntentHelper {
    /**
     * Returns the id query value only when the link's scheme equals the app name with 调试 removed
     * (ignoring case), the authority is template, and UrlUtils.isSnowflakeId accepts the id. Any
     * other link, a null intent or missing data gives "".
     */
    public static String receiveActionDeppLink(Intent intent) {
        String result="";
        if (intent==null||intent.getData()==null){
            return result;
        }
        String uriString=intent.getData().toString();
        Uri uri=Uri.parse(uriString);
        String scheme=uri.getScheme();
        String path=uri.getPath();
        String authority=uri.getAuthority();
        String code=uri.getQueryParameter("id");
        Logger.d("Authority:"+authority+"\tscheme:"+scheme+"\tpath:"+path+"\tcode:"+code);
        int resId= AppBuildProvider.get().getAppNameString();
        String appName= ContextUtils.getString(resId);
        if (appName!=null){
            appName=appName.replaceAll("调试","");
        }else {
            appName="";
        }
        if (appName.equalsIgnoreCase(scheme)&&"template".equalsIgnoreCase(authority)&& code != null) {
            if (UrlUtils.isSnowflakeId(code)){
                result=code;
            }
        }
        return result;
    }
    /**
     * Accepts a VIEW or SEND intent with an allowed MIME type and resolves its URI to a file path.
     * It returns that path only if the file exists, has a document or image extension, and is
     * within FileManager.FILE_SIZE_LIMIT; every other case returns "".
     */
    public static String receiveActionSend(Context mContext, Intent intent){
        Logger.d("receiveActionSend");
        String action=intent.getAction();
        String type=intent.getType();
        String[] allowTypes={"application/pdf",
                "application/msword",
                "application/x-dot",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "text/plain",
                "text/comma-separated-values",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.template",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.template"};
        if (type!=null&&(Intent.ACTION_VIEW.equals(action)||Intent.ACTION_SEND.equals(action))){
            boolean isPass=false;
            for (String mType:allowTypes){
                if (mType.equalsIgnoreCase(type)){
                    isPass=true;
                    break;
                }
            }
            // Any image subtype passes the MIME check, beyond the fixed list above.
            isPass|=type.startsWith("image/");
            if (isPass){
                Uri uri =intent.getData();
                if (uri==null){
                    // getData is tried before EXTRA_STREAM here, the reverse of the order in
                    // receiveActionSendMultiple.
                    uri=intent.getParcelableExtra(Intent.EXTRA_STREAM);
                }
                if (uri!=null){
                    Logger.d("receiveActionSend Uri:"+uri.toString());
                    try {
                        String shareFilePath= UriPathUtils.getFilePathFromUri(mContext,uri);
                        if (shareFilePath==null|| !(new File(shareFilePath).exists())){
                            Logger.e("文件不存在或路径为空: %s", shareFilePath);
                            return "";
                        }
                        String extensionName=FilenameUtils.getExtension(shareFilePath);
                        if (StringUtils2.isBlank(extensionName)){
                            return "";
                        }
                        extensionName=extensionName.toLowerCase();
                        // isPass is reset so the file must pass again on its own extension: a type
                        // of image/png whose path ends in .heic is rejected.
                        isPass=false;
                        Logger.d("分享文件路径:%s  扩展名:%s",shareFilePath,extensionName);
                        String[] photoType={"jpg","jpeg","png","gif","bmp","webp"};
                        boolean isImage=false;
                        for (String mType:photoType){
                            if (mType.equalsIgnoreCase(extensionName)){
                                isImage=true;
                                break;
                            }
                        }
                        if (extensionName.equalsIgnoreCase("pdf")
                                ||extensionName.equalsIgnoreCase("doc")||extensionName.equalsIgnoreCase("docx")
                                ||extensionName.equalsIgnoreCase("dotx")||extensionName.equalsIgnoreCase("dot")
                                ||extensionName.equalsIgnoreCase("ppt")||extensionName.equalsIgnoreCase("pptx")
                                ||extensionName.equalsIgnoreCase("xls")||extensionName.equalsIgnoreCase("xlsx")
                                ||extensionName.equalsIgnoreCase("csv")||extensionName.equalsIgnoreCase("xltx")
                                ||extensionName.equalsIgnoreCase("txt")||extensionName.equalsIgnoreCase("xlt")
                        ){
                            isPass=true;
                        }
                        if (!(isPass||isImage)){
                            return "";
                        }
                        File file=new File(shareFilePath);
                        long fileSize= FileUtils.sizeOf(file);
                        // A file larger than the limit shows a toast and returns ""; a file
                        // exactly at the limit is accepted.
                        if (fileSize>FileManager.FILE_SIZE_LIMIT){
                            toast.ToastUtils.show(ContextUtils.getString(R.string.str_file_size_limit));
                            return "";
                        }else {
                            Logger.d("最终文件路径: "+shareFilePath);
                            return shareFilePath;
                        }
                    } catch (IOException e) {
                        return "";
                    }
                }else {
                    // With no URI, any text extra is only logged, and the result is still "".
                    String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                    Logger.d("分享过来的是文本:"+text);
                    return "";
                }
            }else {
                Logger.d("不支持的MIME类型: " + type);
            }
        }
        return "";
    }

    @NonNull
    public static DocumentImages receiveActionSendMultiple(@NonNull Context context, @NonNull Intent intent) {
        DocumentImages result = new DocumentImages();
        String action = intent.getAction();
        String type = intent.getType();
        if (type == null) {
            return result;
        }
        if (!(Intent.ACTION_SEND.equals(action)
                || Intent.ACTION_SEND_MULTIPLE.equals(action)
                || Intent.ACTION_VIEW.equals(action))) {
            return result;
        }

        Set<String> allowDocTypes = new HashSet<>(Arrays.asList(
                "application/pdf",
                "application/msword",
                "application/x-dot",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "text/plain",
                "text/comma-separated-values",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.template",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.template"
        ));

        if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_VIEW.equals(action)) {
            // EXTRA_STREAM is preferred, with getData as the fallback.
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri == null) {
                uri = intent.getData();
            }
            collectShareUri(context, uri, allowDocTypes, result);
        }

        if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (uris != null) {
                for (Uri uri : uris) {
                    collectShareUri(context, uri, allowDocTypes, result);
                }
            }
        }

        // ClipData is read for any of the three actions, after the extras above.
        ClipData clipData = intent.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);
                collectShareUri(context, item.getUri(), allowDocTypes, result);
            }
        }
        return result;
    }

    /**
     * Streams the file through MD5 in 8 KB chunks so it is never held whole in memory. Each of the
     * 16 digest bytes is then written as two lowercase hex digits, giving 32 characters.
     */
    public static String computeMd5(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream input = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        byte[] bytes = digest.digest();
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // The formatter treats a negative byte as unsigned, and %02x keeps the leading zero,
            // so -1 becomes ff and 10 becomes 0a.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * Resolves one URI to an existing file and files it into out: every unique image is appended
     * to imagePaths, while only the first accepted document is stored in documentPath. Any
     * exception is logged and the URI skipped, leaving earlier entries in out as they were.
     */
    public static void collectShareUri(Context context,
                                       Uri uri,
                                       Set<String> allowDocTypes,
                                       DocumentImages out) {
        if (uri == null) {
            return;
        }
        try {
            String filePath = UriPathUtils.getFilePathFromUri(context, uri);
            if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
                return;
            }
            String md5 = computeMd5(new File(filePath));
            // The hash is recorded before classification, so identical content under another URI
            // is skipped even when this file turns out to be neither image nor document.
            if (out.keys.contains(md5)) return;
            out.keys.add(md5);

            String ext = FilenameUtils.getExtension(filePath);
            // getExtension gives an empty string for a name with no extension, which matches
            // neither extension set and leaves only the ExcelUtils and MIME checks.
            ext = ext.toLowerCase();
            // Images are taken before the MIME type is consulted, so a file that counts as an
            // image never becomes the document.
            if (ExcelUtils.isImageFile(filePath) || isImageExtension(ext)) {
                out.imagePaths.add(filePath);
                return;
            }

            String mime = context.getContentResolver().getType(uri);
            boolean isAllowedDocByMime = mime != null && allowDocTypes.contains(mime);
            boolean isAllowedDocByFile = ExcelUtils.isAllowedDocFile(filePath);
            boolean isAllowedDocByExt = isDocumentExtension(ext);

            // Any one of the three checks is enough; once documentPath holds a path, later
            // documents are dropped.
            if ((isAllowedDocByMime || isAllowedDocByFile || isAllowedDocByExt)
                    && TextUtils.isEmpty(out.documentPath)) {
                out.documentPath = filePath;
            }
        } catch (Exception e) {
            Logger.e("parse share uri error: " + uri, e);
        }
    }

    /**
     * Matches exact lowercase strings only, so callers lower-case the extension first; the set is
     * rebuilt on every call.
     */
    public static boolean isImageExtension(String extension) {
        return new HashSet<>(Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp")).contains(extension);
    }

    /**
     * Uses the same exact lowercase match as isImageExtension, over the same document extensions
     * receiveActionSend accepts.
     */
    public static boolean isDocumentExtension(String extension) {
        return new HashSet<>(Arrays.asList(
                "pdf", "doc", "docx", "dot", "dotx", "ppt", "pptx",
                "xls", "xlsx", "csv", "txt", "xlt", "xltx"
        )).contains(extension);
    }
}

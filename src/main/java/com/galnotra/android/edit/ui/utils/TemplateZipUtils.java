/*
 * Packs a list of templates into a password-protected, AES-encrypted zip in a user-chosen document
 * tree, and reads such a zip back into template objects. On export, each template is deep-copied
 * through Gson. Its preview, background and ribbon image or Excel files are copied into a
 * per-template cache folder, with paths rewritten to bare file names. That folder is added to a
 * zip built in the cache dir, which is finally streamed to the document. Import reverses this: it
 * copies the zip to cache, extracts it, reads each folder's template.json and resolves names back
 * to absolute paths in that folder. All dialog updates go through runOnMainThread, so both
 * directions can run on worker threads.
 */
package com.galnotra.android.edit.ui.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galnotra.android.edit.ui.bean.BackupState;
import com.galnotra.android.edit.ui.dto.TemplateDetailDTO;
import com.galnotra.android.edit.ui.widget.BackupProgressDialog;
import com.galnotra.android.edit.ui.widget.ImportProgressDialog;
import com.galnotra.android.zhprint.manager.UserManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateZipUtils {
    /**
     * Templates are exported in list order. isCanceled is checked before each template; on cancel,
     * the partial cache zip and the target document are deleted and the dialog is dismissed. Any
     * exception deletes the same two files and moves the dialog to its failure state. The dialog
     * therefore sees a start, one progress update per template, then either success with a display
     * path, failure, or a dismiss.
     */
    public static void exportTemplatesEncrypted(Uri treeUri, List<TemplateDetailDTO> templateDetailDTO, boolean isDebug, BackupProgressDialog progressDialog, AtomicBoolean isCanceled) {
        DocumentFile zipDoc = null;
        File zipCache = null;
        try {
            int total = templateDetailDTO.size();

            // total is copied into an effectively final local so the posted lambda can capture it.
            runOnMainThread(() ->
                    showBackupStart(progressDialog, total)
            );

            DocumentFile parent = DocumentFile.fromTreeUri(ContextUtils.getContext(), treeUri);

            // Throws so that the catch below gives the dialog a failure state.
            if (parent == null || !parent.canWrite()) throw new IOException("Folder is not writable");

            // The millisecond timestamp makes repeated exports produce distinct names of the form
            // templates_<millis>.zip. The same name is used for the target document and the cache
            // file.
            String zipName = "templates_" + System.currentTimeMillis() + ".zip";

            zipDoc = parent.createFile("application/zip", zipName);

            if (zipDoc == null) throw new IOException("Cannot create " + zipName);

            // zip4j writes to a java.io.File, not a content Uri, so the archive is built in the
            // cache dir and copied to the document once it is complete.
            zipCache = new File(ContextUtils.getContext().getCacheDir(), zipName);
            // extractZipToTemp picks the password from isDebug in the same way, so an archive only
            // opens on import with the same flag it was exported with.
            String PASSWORD_TEMPLATE = isDebug ? "1" : "jkfvhjkxcv798yh24(*#sdhffh&#)@)#*df";

            net.lingala.zip4j.ZipFile zip = new net.lingala.zip4j.ZipFile(zipCache, PASSWORD_TEMPLATE.toCharArray());

            // Entry names are encoded as UTF-8, matching the charset set on import, so non-ASCII
            // file names survive the round trip.
            zip.setCharset(Charset.forName("UTF-8"));

            // Maps each template's folder id to its JSON. LinkedHashMap keeps export order in
            // jsonModels.txt.
            Map<String, String> jsonModels = new LinkedHashMap<>();

            for (int i = 0; i < templateDetailDTO.size(); i++) {

                if (isCanceled.get()) {
                    // Both the half-built cache zip and the document already created in the tree
                    // are removed, so a cancelled export leaves no empty file behind.
                    deleteQuietly(zipDoc, zipCache);
                    runOnMainThread(progressDialog::dismiss);
                    return;
                }

                // Progress is 1-based: with three templates the dialog shows 1, 2, then 3 of 3.
                int current = i + 1;

                runOnMainThread(() ->
                        showBackupProgress(progressDialog, current, total)
                );

                TemplateDetailDTO item = templateDetailDTO.get(i);

                Gson gson = new GsonBuilder()
                        .setPrettyPrinting()
                        .create();

                // The JSON round trip gives a deep copy, so rewriting preview, paper code and
                // ribbon data below never changes the caller's objects.
                TemplateDetailDTO copy = gson.fromJson(gson.toJson(item), TemplateDetailDTO.class);

                // A random UUID folder name keeps templates with equal file names apart. It
                // becomes one top-level directory in the zip and is also the key in jsonModels.
                String folderId = UUID.randomUUID().toString();
                File folder = new File(ContextUtils.getContext().getCacheDir(), folderId);

                if (!folder.exists()) folder.mkdirs();

                // preview
                if (!TextUtils.isEmpty(copy.getPreview())) {
                    // The preview is renamed to preview.png only when the file exists; otherwise
                    // its original path stays in the JSON, and import replaces the preview only
                    // when preview.png is present.
                    File preview = new File(copy.getPreview());
                    if (preview.exists()) {
                        copyFile(preview, new File(folder, "preview.png"));
                        copy.setPreview("preview.png");
                    }
                }


                // An empty paper code is replaced by a custom_paper_ placeholder. Import turns any
                // code with that prefix back into an empty string.
                if (TextUtils.isEmpty(copy.getPaperCode())) {
                    copy.setPaperCode("custom_paper_" + System.currentTimeMillis());
                }


                // background
                if (copy.getBg() != null) {
                    // Background files are copied under their own names, but the bg list keeps the
                    // original paths. Import matches each entry by file name inside the template
                    // folder.
                    for (String bgStr : copy.getBg()) {
                        if (TextUtils.isEmpty(bgStr)) continue;
                        File bgFile = new File(bgStr);
                        if (bgFile.isFile()) {
                            copyFile(bgFile, new File(folder, bgFile.getName()));
                        }
                    }
                }

                // data
                String packedRibbon = packRibbonImages(item.getRibbonData(), folder);
                // packRibbonImages reads the original item's ribbon JSON, copies the referenced
                // files into the folder and returns JSON with renamed image entries.
                copy.setRibbonData(packedRibbon);

                String json = gson.toJson(copy);

                // This per-template file is what readTemplatesFromDir and readTemplateFromFolder
                // look for on import.
                File jsonFile = new File(folder, "template.json");
                try (FileOutputStream fos = new FileOutputStream(jsonFile)) {
                    fos.write(json.getBytes(StandardCharsets.UTF_8));
                }

                jsonModels.put(folderId, json);

                ZipParameters params = new ZipParameters();
                params.setCompressionMethod(CompressionMethod.DEFLATE);

                params.setEncryptFiles(true);
                params.setEncryptionMethod(EncryptionMethod.AES);

                // addFolder stores the folder under its own UUID name, which gives the
                // one-directory-per-template layout that import lists.
                zip.addFolder(folder, params);

                // The staging folder is removed once its contents are in the zip, so cache use
                // stays at one template at a time plus the zip.
                deleteRecursively(folder);
            }

            // The combined map is written to a cache file, added at the zip root with the same AES
            // encryption, and then deleted.
            File jsonModelsFile = new File(ContextUtils.getContext().getCacheDir(), "jsonModels.txt");

            try (FileOutputStream fos = new FileOutputStream(jsonModelsFile)) {

                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                String allJson = gson.toJson(jsonModels);

                fos.write(allJson.getBytes(StandardCharsets.UTF_8));
            }

            ZipParameters params = new ZipParameters();
            params.setEncryptFiles(true);
            params.setEncryptionMethod(EncryptionMethod.AES);

            zip.addFile(jsonModelsFile, params);

            jsonModelsFile.delete();

            // The finished cache zip is streamed into the document through the content resolver in
            // 8 KB chunks. Both streams are closed before the cache copy is deleted.
            try (OutputStream os = ContextUtils.getContext().getContentResolver().openOutputStream(zipDoc.getUri());
                 FileInputStream fis = new FileInputStream(zipCache)) {

                byte[] buffer = new byte[8192];
                int len;
                while ((len = fis.read(buffer)) > 0) {
                    os.write(buffer, 0, len);
                }
            }

            zipCache.delete();

            String realPath = null;

            // The filesystem path is used only for the success message. If it cannot be derived,
            // the document's display name is shown instead.
            try {
                String path = getFullPathFromTreeUri(treeUri);
                if (!TextUtils.isEmpty(path)) {
                    realPath = path + "/" + zipName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String displayPath = TextUtils.isEmpty(realPath)
                    ? zipDoc.getName()
                    : realPath;

            runOnMainThread(() ->
                    showBackupSuccess(progressDialog, displayPath)
            );


        } catch (Exception e) {
            e.printStackTrace();

            // zipDoc and zipCache may still be null if the failure happened before they were
            // assigned; deleteQuietly checks for that.
            deleteQuietly(zipDoc, zipCache);

            runOnMainThread(() ->
                    showBackupFailure(progressDialog, e)
            );
        }
    }

    /**
     * Builds a filesystem path from a tree document id of the form type:relative. For example,
     * primary:Download/Backup becomes the external storage dir plus /Download/Backup, and
     * ABCD-1234:Docs becomes /storage/ABCD-1234/Docs. An id without a colon yields an empty
     * relative part, so the path ends in a slash.
     */
    public static String getFullPathFromTreeUri(Uri treeUri) {
        if (treeUri == null) return null;

        String docId = DocumentsContract.getTreeDocumentId(treeUri);
        String[] split = docId.split(":");

        String type = split[0];
        String relativePath = split.length > 1 ? split[1] : "";

        if ("primary".equalsIgnoreCase(type)) {
            return Environment.getExternalStorageDirectory() + "/" + relativePath;
        }

        return "/storage/" + type + "/" + relativePath;
    }

    /**
     * Extraction and parsing run on a new single-thread executor, so both callback methods are
     * invoked on that worker thread, not the main thread. Calling shutdown right after submitting
     * lets the queued task finish and then lets the thread end.
     */
    public static void importTemplatesFromZip(Uri zipUri, boolean isDebug, ImportCallback importCallback) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                File unzipDir = extractZipToTemp(zipUri, isDebug);
                List<TemplateDetailDTO> list = readTemplatesFromDir(unzipDir);
                importCallback.onSuccess(list);
            } catch (Exception e) {
                importCallback.onError(e);
            }
        });
        executor.shutdown();
    }

    /**
     * Shows the dialog immediately, then reads each extracted template folder on a worker thread.
     * readTemplateFromFolder is used here, so a folder without template.json fails the whole
     * import rather than being skipped. On cancel, neither callback method is called.
     */
    public static void importTemplatesFromZipWithDialog(Context context, Uri zipUri, boolean isDebug, ImportCallback importCallback) {
        AtomicBoolean isCanceled = new AtomicBoolean(false);
        ImportProgressDialog progressDialog = new ImportProgressDialog(context, isCanceled);
        progressDialog.show();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            List<TemplateDetailDTO> result = new ArrayList<>();
            try {
                File rootDir = extractZipToTemp(zipUri,isDebug);
                // Only directories count as templates, so jsonModels.txt at the zip root is
                // ignored. The order of listFiles is not guaranteed, so imported order may differ
                // from export order.
                File[] folders = rootDir.listFiles(File::isDirectory);
                if (folders == null) folders = new File[0];

                int total = folders.length;

                for (int i = 0; i < total; i++) {
                    if (isCanceled.get()) {
                        // finalI here is the number of templates already read when cancellation
                        // was seen.
                        int finalI = i;
                        runOnMainThread(() ->
                                showImportCanceledProgress(progressDialog, finalI, total,context)
                        );
                        return;
                    }
                    File folder = folders[i];
                    TemplateDetailDTO template = readTemplateFromFolder(folder);
                    result.add(template);
                    int finalI = i + 1;
                    runOnMainThread(() ->
                            showImportProgress(progressDialog, finalI, total)
                    );
                }
                // This second check catches a cancel that arrived while the last folder was being
                // read.
                if (isCanceled.get()) {
                    runOnMainThread(() ->
                            showImportCanceled(progressDialog, context)
                    );
                    return;
                }

                runOnMainThread(() ->
                        showImportSuccess(progressDialog, total, context)
                );

                // The success update is posted before this call, but onSuccess runs right away on
                // the worker thread and can finish before the dialog shows success.
                importCallback.onSuccess(result);

            } catch (Exception e) {
                e.printStackTrace();
                runOnMainThread(() ->
                        showImportFailure(progressDialog, e)
                );
                // The dialog shows the exception message and the callback also receives it, so the
                // caller should not report the error a second time through the dialog.
                importCallback.onError(e);
            }
        });
        executor.shutdown();
    }

    /**
     * Exceptions are swallowed so that cleanup in the cancel and catch paths cannot replace the
     * original failure.
     */
    public static void deleteQuietly(DocumentFile zipFileDoc, File zipCache) {
        try {
            if (zipCache != null && zipCache.exists()) zipCache.delete();
            if (zipFileDoc != null && zipFileDoc.exists()) zipFileDoc.delete();
        } catch (Exception ignore) {

        }
    }

    /**
     * Starts the dialog at 0 of total before any template is processed.
     */
    public static void showBackupStart(BackupProgressDialog progressDialog, int total) {
        progressDialog.setState(BackupState.RUNNING, 0, total, "");
    }

    public static void showBackupProgress(BackupProgressDialog progressDialog, int current, int total) {
        progressDialog.setState(BackupState.RUNNING, current, total, "");
    }

    /**
     * On success the counts are zeroed and the message carries the path or document name shown to
     * the user.
     */
    public static void showBackupSuccess(BackupProgressDialog progressDialog, String realPath) {
        progressDialog.setState(BackupState.SUCCESS, 0, 0,realPath);
    }

    /**
     * The localized failure text is joined to the exception message with a full-width colon.
     */
    public static void showBackupFailure(BackupProgressDialog progressDialog, Exception e) {
        progressDialog.setState(BackupState.FAILED, 0, 0,
                ContextUtils.getContext().getString(R.string.str_fail) + "：" + e.getMessage());
    }

    /**
     * Posting queues the runnable on the main looper, so it runs later. Values it uses must
     * therefore be captured in final locals at the moment of posting.
     */
    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * ribbonDataJson is a JSON array whose items hold a "data" field that is itself a JSON string.
     * Each existing image is copied as image_<index><ext>; item 2 pointing at /x/photo.jpg becomes
     * image_2.jpg, and imageSrc is rewritten to that name. Excel files are copied under their own
     * names and excelFileName is left as it is. Empty input gives "[]", and malformed JSON throws,
     * which fails the whole export.
     */
    public static String packRibbonImages(String ribbonDataJson, File folder) throws Exception {

        if (TextUtils.isEmpty(ribbonDataJson)) return "[]";

        JSONArray ribbonArr = new JSONArray(ribbonDataJson);

        for (int i = 0; i < ribbonArr.length(); i++) {

            JSONObject ribbonItem = ribbonArr.getJSONObject(i);

            if (!ribbonItem.has("data")) continue;

            JSONObject dataObj = new JSONObject(
                    ribbonItem.getString("data")
            );

            // Edits go to this copy while dataObj keeps the original values being read.
            JSONObject copyData = new JSONObject(dataObj.toString());

            // 图片
            if (dataObj.has("imageSrc")) {

                String imagePath = dataObj.getString("imageSrc");

                File image = new File(imagePath);

                // A missing image keeps its original path in the output.
                if (image.exists()) {

                    String targetName = "image_" + i + getFileExtension(image.getName());

                    copyFile(
                            image,
                            new File(folder, targetName)
                    );

                    copyData.put("imageSrc", targetName);
                }
            }

            // Excel
            if (dataObj.has("excelFileName")) {

                String excelName = dataObj.getString("excelFileName");

                // The Excel file is located by name, first in the user's own import dir and then
                // in the shared one.
                File source = findExcelFile(excelName);

                if (source != null && source.exists()) {

                    copyFile(source, new File(folder, source.getName()));
                }
            }

            // 替换 data
            ribbonItem.put("data", copyData.toString());
        }

        return ribbonArr.toString();
    }
    /**
     * The content Uri is copied to a cache zip because zip4j needs a File. It is then extracted
     * into a new template_unzip_<millis> directory with the same isDebug password rule as export.
     * The cache zip is deleted only when extraction succeeds, and the extraction directory is
     * returned to the caller.
     */
    public static File extractZipToTemp(Uri zipUri,boolean isDebug) throws Exception {

        File zipFile = new File(
                ContextUtils.getContext().getCacheDir(),
                "import_" + System.currentTimeMillis() + ".zip"
        );

        try (InputStream is = ContextUtils.getContext().getContentResolver().openInputStream(zipUri);
             OutputStream os = new FileOutputStream(zipFile)) {

            byte[] buffer = new byte[8192];
            int len;

            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        }

        File unzipDir = new File(
                ContextUtils.getContext().getCacheDir(),
                "template_unzip_" + System.currentTimeMillis()
        );

        unzipDir.mkdirs();

        String PASSWORD_TEMPLATE = isDebug ? "1" : "jkfvhjkxcv798yh24(*#sdhffh&#)@)#*df";
        net.lingala.zip4j.ZipFile zip = new net.lingala.zip4j.ZipFile(
                zipFile,
                PASSWORD_TEMPLATE.toCharArray()
        );

        zip.setCharset(Charset.forName("UTF-8"));

        // The archive structure is checked before the headers are read, so a non-zip input fails
        // with a clear message.
        if (!zip.isValidZipFile()) {
            throw new IllegalStateException("Invalid zip file");
        }

        List<net.lingala.zip4j.model.FileHeader> headers = zip.getFileHeaders();

        for (net.lingala.zip4j.model.FileHeader header : headers) {

            String name = header.getFileName();

            // Entries whose name contains .. or starts with / are skipped rather than extracted,
            // which keeps those name forms from resolving outside unzipDir.
            if (name.contains("..") || name.startsWith("/")) {
                continue;
            }

            zip.extractFile(header, unzipDir.getAbsolutePath());
        }

        zipFile.delete();

        return unzipDir;
    }

    /**
     * Directories without template.json and plain files are skipped silently, so an archive with
     * no valid folders returns an empty list. Each template is resolved the same way as in
     * readTemplateFromFolder.
     */
    public static List<TemplateDetailDTO> readTemplatesFromDir(File baseDir) throws Exception {

        List<TemplateDetailDTO> result = new ArrayList<>();

        File[] folders = baseDir.listFiles();
        if (folders == null) return result;

        Gson gson = new GsonBuilder()
                .setPrettyPrinting()
                .create();

        for (File folder : folders) {
            if (!folder.isDirectory()) continue;

            File json = new File(folder, "template.json");
            if (!json.exists()) continue;

            String content = readFileText(json);

            TemplateDetailDTO item =
                    gson.fromJson(content, TemplateDetailDTO.class);

            String resolvedRibbon =
                    resolveRibbonImages(
                            item.getRibbonData(),
                            folder
                    );

            item.setRibbonData(resolvedRibbon);

            // preview

            File preview = new File(folder, "preview.png");
            if (preview.exists()) {
                item.setPreview(preview.getAbsolutePath());
            }


            //bg
            List<String> bgList = item.getBg();

            if (bgList != null && !bgList.isEmpty()) {
                List<String> bg = new ArrayList<>();
                for (String bgStr : bgList) {

                    if (TextUtils.isEmpty(bgStr)) continue;
                    // Remote URLs are kept as they are. Local paths are reduced to a file name and
                    // looked up in the template folder, so /any/dir/bg1.png becomes
                    // <folder>/bg1.png. Entries with no matching file are dropped from the list.
                    if (bgStr.startsWith("http://") || bgStr.startsWith("https://")) {
                        bg.add(bgStr);
                        continue;
                    }

                    File bgFile = new File(bgStr);

                    String fileName = bgFile.getName();

                    File localBg = new File(folder, fileName);

                    if (localBg.exists() && localBg.isFile()) {
                        bg.add(localBg.getAbsolutePath());
                    }

                }

                item.setBg(bg);
            }

            // Undoes the custom_paper_ placeholder that export puts in place of an empty code.
            if (item.getPaperCode().startsWith("custom_paper_")) {
                item.setPaperCode("");
            }

            result.add(item);
        }

        return result;
    }

    /**
     * Reverses packRibbonImages. Each imageSrc name is resolved to an absolute path in the folder,
     * or set to "" if that file is missing. Each Excel file found in the folder is copied into the
     * user's import dir, replacing any file of the same name, and excelFileName is reduced to the
     * bare name.
     */
    public static String resolveRibbonImages(String ribbonDataJson, File folder) throws Exception {

        if (TextUtils.isEmpty(ribbonDataJson)) return "[]";

        JSONArray ribbonArr = new JSONArray(ribbonDataJson);

        for (int i = 0; i < ribbonArr.length(); i++) {

            JSONObject ribbonItem = ribbonArr.getJSONObject(i);

            if (!ribbonItem.has("data")) continue;

            JSONObject dataObj = new JSONObject(
                    ribbonItem.getString("data")
            );

            // 图片路径恢复
            if (dataObj.has("imageSrc")) {

                String fileName = dataObj.getString("imageSrc");

                if (!TextUtils.isEmpty(fileName)) {

                    // 只取文件名
                    String name = new File(fileName).getName();

                    // Only the name part is used, so an absolute path saved in the JSON still
                    // resolves inside the extracted folder.
                    File localImage = new File(folder, name);

                    if (localImage.exists() && localImage.isFile()) {

                        dataObj.put(
                                "imageSrc",
                                localImage.getAbsolutePath()
                        );

                    } else {

                        dataObj.put("imageSrc", "");
                    }
                }
            }

            //恢复 Excel 路径
            if (dataObj.has("excelFileName")) {

                String excelName = dataObj.getString("excelFileName");

                if (!com.galnotra.android.edit.ui.utils.StringChecker.isEmpty(excelName)) {

                    // 只取文件名
                    String name = new File(excelName).getName();

                    // getExcelImportFile also creates the target directory if it does not exist
                    // yet.
                    File targetExcel = getExcelImportFile(name);

                    File sourceExcel = new File(folder, name);

                    if (sourceExcel.isFile()) {

                        copyFile(sourceExcel, targetExcel);
                    }

                    // 返回文件名，而不是路径
                    dataObj.put(
                            "excelFileName",
                            name
                    );
                }
            }

            // 恢复路径写回 data
            ribbonItem.put(
                    "data",
                    dataObj.toString()
            );
        }

        return ribbonArr.toString();
    }

    /**
     * When logged in, the user-id subdirectory of the Excel import dir is checked first, then the
     * shared dir. When logged out, both lookups hit the same dir. Returns null if no regular file
     * with that name is found.
     */
    public static File findExcelFile(String excelName) {
        String dir = UserManager.getInstance(ContextUtils.getContext()).isLogin()
                ? UriFileHelper.dirExcelImport + File.separator + UserManager.getInstance(ContextUtils.getContext()).getUserBean().getId()
                : UriFileHelper.dirExcelImport;
        String defaultDir = UriFileHelper.getFileDirPath(ContextUtils.getContext(), dir);

        File defaultFile = new File(defaultDir + File.separator + excelName);

        if (defaultFile.exists() && defaultFile.isFile()) {
            return defaultFile;
        }

        String dir1 = UriFileHelper.dirExcelImport;
        String defaultDir1 = UriFileHelper.getFileDirPath(ContextUtils.getContext(), dir1);

        File defaultFile1 = new File(defaultDir1 + File.separator + excelName);

        if (defaultFile1.exists() && defaultFile1.isFile()) {
            return defaultFile1;
        }
        return null;
    }

    /**
     * Builds the same per-user path as findExcelFile and creates parent dirs, but does not create
     * the file itself.
     */
    public static File getExcelImportFile(String excelName) {
        String dir = UserManager.getInstance(ContextUtils.getContext()).isLogin()
                ? UriFileHelper.dirExcelImport + File.separator + UserManager.getInstance(ContextUtils.getContext()).getUserBean().getId()
                : UriFileHelper.dirExcelImport;
        String defaultDir = UriFileHelper.getFileDirPath(ContextUtils.getContext(), dir);

        File targetFile = new File(
                defaultDir,
                excelName
        );

        if (!targetFile.getParentFile().exists()) {
            targetFile.getParentFile().mkdirs();
        }

        return targetFile;
    }

    /**
     * Returns the last extension including its dot: photo.jpg gives .jpg, a.tar.gz gives .gz,
     * README gives "", and .hidden gives .hidden.
     */
    public static String getFileExtension(String fileName) {
        int index = fileName.lastIndexOf(".");
        if (index == -1) return "";
        return fileName.substring(index);
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. Results of
     * delete are ignored.
     */
    public static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteRecursively(f);
                }
            }
        }

        file.delete();
    }

    /**
     * The buffer is sized from the file length and decoded as UTF-8, matching how template.json is
     * written.
     */
    public static String readFileText(File file) throws IOException {

        try (FileInputStream fis = new FileInputStream(file)) {

            byte[] buffer = new byte[(int) file.length()];

            fis.read(buffer);

            return new String(buffer, StandardCharsets.UTF_8);
        }
    }

    /**
     * The message mirrors the counts, for example "2 / 5".
     */
    public static void showImportProgress(ImportProgressDialog progressDialog, int current, int total) {
        progressDialog.setState(BackupState.RUNNING, current, total, current + " / " + total);
    }

    /**
     * A cancellation is shown with the FAILED state but keeps the count reached, unlike
     * showImportCanceled, which zeroes it.
     */
    public static void showImportCanceledProgress(ImportProgressDialog progressDialog, int current, int total,Context context) {
        progressDialog.setState(BackupState.FAILED, current, total, context.getString(R.string.str_import_canceled));
    }

    /**
     * Current and total are both set to count so the bar shows as full.
     */
    public static void showImportSuccess(ImportProgressDialog progressDialog, int count, Context context) {
        progressDialog.setState(BackupState.SUCCESS, count, count,
                context.getString(R.string.str_import_success_count, count));
    }

    public static void showImportCanceled(ImportProgressDialog progressDialog, Context context) {
        progressDialog.setState(BackupState.FAILED, 0, 0, context.getString(R.string.str_import_canceled));
    }

    /**
     * The exception message is shown as is, without the failure prefix used for backups.
     */
    public static void showImportFailure(ImportProgressDialog progressDialog, Exception e) {
        progressDialog.setState(BackupState.FAILED, 0, 0, e.getMessage());
    }

    /**
     * Overwrites the target if it exists. The loop stops when read returns 0 or -1.
     */
    public static void copyFile(File source, File target) throws IOException {
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(target)) {

            byte[] buffer = new byte[8192];
            int len;

            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        }
    }

    /**
     * Same resolution as readTemplatesFromDir for a single folder, but throws
     * FileNotFoundException when template.json is missing instead of skipping, and parses with a
     * plain Gson.
     */
    public static TemplateDetailDTO readTemplateFromFolder(File folder) throws Exception {

        File jsonFile = new File(folder, "template.json");

        if (!jsonFile.exists()) {
            throw new FileNotFoundException("template.json 不存在");
        }

        String content = readFileText(jsonFile);

        Gson gson = new Gson();

        TemplateDetailDTO item = gson.fromJson(content, TemplateDetailDTO.class);
        String resolvedRibbon = resolveRibbonImages(item.getRibbonData(), folder);

        item.setRibbonData(resolvedRibbon);

        // preview
        File preview = new File(folder, "preview.png");
        if (preview.exists()) {
            item.setPreview(preview.getAbsolutePath());
        }

        //bg
        List<String> bgList = item.getBg();

        if (bgList != null && !bgList.isEmpty()) {
            List<String> bg = new ArrayList<>();
            for (String bgStr : bgList) {

                if (TextUtils.isEmpty(bgStr)) continue;
                if (bgStr.startsWith("http://") || bgStr.startsWith("https://")) {
                    bg.add(bgStr);
                    continue;
                }

                File bgFile = new File(bgStr);

                String fileName = bgFile.getName();

                File localBg = new File(folder, fileName);

                if (localBg.exists() && localBg.isFile()) {
                    bg.add(localBg.getAbsolutePath());
                }

            }

            item.setBg(bg);
        }

        if (item.getPaperCode().startsWith("custom_paper_")) {
            item.setPaperCode("");
        }

        return item;
    }

    /**
     * Receives import results. Both methods are called from the executor's worker thread, so UI
     * work inside them must be posted to the main thread.
     */
    public interface ImportCallback {
        void onSuccess(List<TemplateDetailDTO> list);

        void onError(Exception e);
    }
}

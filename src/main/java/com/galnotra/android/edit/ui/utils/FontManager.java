/*
 * Keeps the editor's font catalog and the font files on disk: it fetches font pages and
 * categories, mirrors the full list into FontDB, and downloads, checks, unpacks and renames font
 * archives in the font download folder. A font request runs from getFontInfoByName to a
 * cached-file check, then to downloadFontTTFBinary or downloadFontTTFFromOss, then size and MD5
 * checks, unZipTTF and renameTtfAndGz, and ends in a TransferCallback. Files are named by
 * SafeFileNameCodec from the font name, and each later lookup or delete rebuilds that name.
 * Per-download state lives in two concurrent maps keyed by font id, shared by the network
 * callbacks and releaseFont.
 */
package com.galnotra.android.edit.ui.utils;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.talranex.data.FontList;
import com.talranex.data.FontListDto;
import com.talranex.data.FontListItem;
import com.talranex.data.FontListItemAdapterModel;
import com.talranex.data.FontTypeBean;
import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.JsonUtils;
import com.talranex.uitils.DateUtils2;
import com.talranex.uitils.PathUtils;
import com.talranex.uitils.PreferenceStore;
import com.flyjingfish.android_aop_core.annotations.Delay;
import com.google.gson.internal.LinkedTreeMap;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.callback.FileCallback;
import com.galnotra.android.base_lib.okgo.model.Progress;
import com.galnotra.android.base_lib.okgo.model.Response;
import com.galnotra.android.base_lib.okgo.request.base.Request;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.edit.ui.db.FontDB;
import com.galnotra.android.edit.ui.db.dao.FontDao;

import app.api.ApiUrls;
import callback.FontListCallback;
import callback.FontTypeCallback;
import callback.TransferCallback;
import compress.Decompressor;
import app.digest.DigestUtil;
import http.AppHttp;
import com.galnotra.android.edit.ui.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Reached through getInstance, so every download shares this one instance's maps, folder path and
 * downloadUrl.
 */
public class FontManager {
    /**
     * Context from the first getInstance call; the font folder path is resolved from it on each
     * use rather than stored.
     */
    public Context context;
    public FontDB fontDB;
    public FontDao fontDao;
    /**
     * URL of the most recently started download, overwritten by each start; it does not tell which
     * downloads are still running.
     */
    public String downloadUrl;
    /**
     * Keyed by font id: filled by progress callbacks with the server MD5 and content length, read
     * again in onSuccess for the checks, and walked by releaseFont to cancel downloads.
     */
    public Map<Integer, DownloadInfo> downloadInfos;

    /**
     * Keyed by font id; a second download for the same id replaces the earlier callback, and
     * releaseCallback removes an entry only while it still holds the caller's own callback.
     */
    public Map<Integer, TransferCallback> downloadCallbacks;

    /**
     * Both maps are created before the database is opened; the DAO comes from FontDB.fontDB() and
     * is used by listFont and readCacheFontList.
     */
    public FontManager(Context context) {
        this.context = context;
        downloadCallbacks = new ConcurrentHashMap<>();
        downloadInfos = new ConcurrentHashMap<>();
        fontDB = FontDB.getInstance(context);
        fontDao = fontDB.fontDB();
    }

    /**
     * Set by the first getInstance call and kept for the life of the process.
     */
    public static FontManager instance;

    /**
     * Later calls ignore their argument: getInstance(a) followed by getInstance(b) returns the
     * manager built with a.
     */
    public static FontManager getInstance(Context context) {
        if (instance == null) {
            instance = new FontManager(context);
        }
        return instance;
    }


    //获取所有可用的字体列表
    public void listFont(int pageNo, int pageSize, int typeId, FontListCallback callback) {

        //查询全部字体时 若距上次刷新不足5分钟 只异步刷新本地字体库 不再请求网络

        if (typeId == 0) {
            // typeId 0 means the full list, and only that case is throttled. The last refresh time
            // is read from PreferenceStore and defaults to 0, so the first call after install
            // always goes to the network.
            long lastRefreshFontDBTime = PreferenceStore.getInstance().getLong(key_cache_font_time, 0);
            // Example: last refresh at 1,000,000 ms and now 1,120,000 ms gives 120,000, which is
            // below timeDiff 300,000, so only the local database refresh runs and callback is
            // never called on this path.
            if (System.currentTimeMillis() - lastRefreshFontDBTime < timeDiff) {
                LogUtils.d("上次刷新字体与当前字体刷新时间差:%d ms 上次刷新时间:%s", (System.currentTimeMillis() - lastRefreshFontDBTime), DateUtils2.formatMills(lastRefreshFontDBTime));
                FontManager2.getInstance().refreshFontDBAsync(ContextUtils.getContext());

                return;//提前返回
            }
            LogUtils.d("上次刷新字体与当前字体刷新时间差:%d ms", (System.currentTimeMillis() - lastRefreshFontDBTime));

        }
        // The params go as a POST body to FONT_LIST, and the reply is converted to FontListDto
        // before any of the callbacks below run.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize); //页大小
        params.put("typeId", typeId);

        LogUtils.d("listFont:" + JsonUtils.map2Json(params));
        AppHttp.getAppRequest().post(ApiUrls.FONT_LIST, params, new AppDataBeanConvert<FontListDto>(FontListDto.class), new IAppRequestCallBack<FontListDto>() {
            @Override
            public void OnRequestSuccess(FontListDto fontListDto) {
                // Only the full list rewrites the database: clearAllTables empties every table,
                // then only this page's rows are inserted, so the table holds exactly what the
                // server sent for this pageNo and pageSize.
                if (typeId == 0) {
                    FontManager.this.fontDB.clearAllTables();
                    FontManager.this.fontDao.insertBatch(fontListDto.getRows());
                    //刷新了SQLite_DataBase 字体 存储current time  五分钟内刷新不做操作
                    PreferenceStore.getInstance().put(key_cache_font_time, System.currentTimeMillis(), true);

                    //第一页的第一条记录
                    if (!fontListDto.getRows().isEmpty()) {
                        LogUtils.d("Total:" + fontListDto.getTotal(), "PageCount:" + fontListDto.getPageCount(), fontListDto.getRows().get(0).toString());
                    }
                    // Runs after the insert, so FontManager2 reads the new rows.
                    FontManager2.getInstance().refreshFontDBAsync(ContextUtils.getContext());

                    // The one-time file migration needs these rows to map old file names to font
                    // names; after its first full run it returns at once.
                    renameOldVersion(fontListDto.getRows());
                }

                // callback may be null; then the result only feeds the database.
                if (callback != null) {
                    callback.onData(fontListDto);
                }
            }

            @Override
            public void OnRequestError(String msg) {
                LogUtils.d(msg);

                if (callback != null) {
                    callback.onError(msg);
                }
            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {
                if (callback != null) {
                    callback.onError(appResponse.getMsg());
                }
            }
        });
    }

    /**
     * 把旧版本离的获得gz文件 & ttf文件 转换成新版本的 安全Base64命名
     */
    public static void renameOldVersion(List<FontListItem> rows) {


        // The flag is written at the end of each full run even when no file matched, so the scan
        // happens once per install; a run that throws before the end leaves it unset and repeats
        // next time.
        boolean cacheFontRenameTag = PreferenceStore.getInstance().getBoolean(key_cache_font_rename,false);
        if (cacheFontRenameTag) {
            //已经修改过了 不需要在继续重命名了
            return;
        }

        String oldFontPath = UriFileHelper.getFileDirPath(ContextUtils.getContext(), UriFileHelper.dirFontDownload);
        // Non-recursive: only .ttf files directly in the font folder are considered.
        List<File> ttfFiles = (List<File>) FileUtils.listFiles(new File(oldFontPath), new String[]{"ttf"}, false);

        for (File ttfFile : ttfFiles) {

            LogUtils.d("需要重命名:%s  文件大小:%d", FilenameUtils.getName(ttfFile.getAbsolutePath()), FileUtils.sizeOf(ttfFile));

            // Returns an empty string when no row's attachment shares this file's base name; the
            // blank check then leaves the file as it is.
            String fontListItemName = getFontListItemByName(rows, FilenameUtils.getName(ttfFile.getAbsolutePath()));

            if (!StringUtils.isBlank(fontListItemName)) {
                String fontListItemNameEncode = SafeFileNameCodec.encodeTTF(fontListItemName);
                LogUtils.d("重命名ttf文件：%s \t\tBase64编码后名字:%s", fontListItemName, fontListItemNameEncode);
                // rename is given only the new file name; ttfFile still holds the old path, which
                // is why the gz lookup below can take the old base name from it.
                PathUtils.rename(ttfFile, fontListItemNameEncode);

                //修改同名gz文件 如果存在的话
                File gzFile = new File(oldFontPath + File.separator + FilenameUtils.getBaseName(ttfFile.getAbsolutePath()) + ".gz");
                LogUtils.d("gzFile:%s", gzFile);

                if (gzFile.exists()) {
                    // The gz name uses FilenameUtils.getName of the font name, which drops any
                    // path prefix, while the ttf name above uses the font name as is.
                    fontListItemNameEncode = SafeFileNameCodec.encodeGz(FilenameUtils.getName(fontListItemName));
                    LogUtils.d("重命名gz文件：%s \t\tBase64编码后名字:%s", FilenameUtils.getName(gzFile.getAbsolutePath()), fontListItemNameEncode);
                    PathUtils.rename(gzFile, fontListItemNameEncode);
                }

            }
        }

        // Marks the migration done so later listFont calls skip the folder scan.
        PreferenceStore.getInstance().put(key_cache_font_rename, true);
    }

    /**
     * Compares base names, so folder and extension are ignored: file abc.ttf matches attachment
     * fonts/abc.gz. The comparison is case-sensitive and the first matching row wins.
     */
    public static String getFontListItemByName(List<FontListItem> rows, String fileName) {
        String listItemName = "";
        for (int i = 0; i < rows.size(); i++) {
            FontListItem fontListItem = rows.get(i);
            if (FilenameUtils.getBaseName(fontListItem.getAttachment()).
                    equals(FilenameUtils.getBaseName(fileName))) {
                listItemName = fontListItem.getName();
                break;
            }
        }
        LogUtils.d("文件名:%s  文件名对应的字体名:%s", fileName, listItemName);
        return listItemName;
    }

    /**
     * Builds one adapter model per row in row order; each starts not loading, with delete hidden
     * and progress 0, while isDownloadLocal comes from a disk check, so this reads the file system
     * once per row.
     */
    public List<FontListItemAdapterModel> convertDto(FontListDto fontListDto) {
        List<FontListItemAdapterModel> items = new ArrayList<>();
        List<FontListItem> rows = fontListDto.getRows();

        for (FontListItem fontListItem : rows) {
            // The row's code is passed as the expected MD5 of the gz archive.
            boolean downState = isFontDownloadNew(fontListItem.getName(), fontListItem.getCode());
            FontListItemAdapterModel fontListItemAdapterModel = FontListItemAdapterModel.builder()
                    .hasProtocol(fontListItem.getHasProtocol())
                    .copyright(fontListItem.getCopyright())
                    .protocolLink(fontListItem.getProtocolLink())
                    .protocolName(fontListItem.getProtocolName())
                    .isLoading(false)
                    .isShowDelete(false)
                    .isVip(fontListItem.getIsVip())
                    .isDownloadLocal(downState)
                    .progress(0)
                    .id(fontListItem.getId())
                    .attachment(fontListItem.getAttachment())
                    .code(fontListItem.getCode())
                    .image(fontListItem.getImage())
                    .name(fontListItem.getName())
                    .attachmentUrl(fontListItem.getAttachmentUrl())
                    .build();
            items.add(fontListItemAdapterModel);
        }
        return items;
    }

    /**
     * Older check keyed on the server attachment name rather than the encoded font name: true only
     * when the archive exists, a .ttf with the same base name exists, and the archive's MD5 equals
     * fileMD5 ignoring case.
     */
    @Deprecated
    public boolean isFontDownload(String attachment, String fileMD5) {
        String fontDownloadPath = UriFileHelper.getFileDirPath(context, UriFileHelper.dirFontDownload);
        boolean isDownload = new File(fontDownloadPath + File.separator + attachment).exists();//原始下载文件
        boolean isDownloadTTF = new File(fontDownloadPath + File.separator + FilenameUtils.getBaseName(attachment) + ".ttf").exists();//解压缩后的文件
        //是否下载的文件MD5码都是一致的
        boolean fileCRC = false;
        String localMD5 = "";
        String path = fontDownloadPath + File.separator + attachment;
        File localFile = new File(path);

        // The digest is computed before the existence check but is compared only when the archive
        // exists.
        localMD5 = DigestUtil.getFileMD5(localFile);
        if (isDownload) {
            fileCRC = StringUtils.equalsIgnoreCase(fileMD5, localMD5);
        }

        LogUtils.d("isFontDownload:" + attachment +
                "\tisDownload:" + isDownload + "\tisDownloadTTF:" + isDownloadTTF +
                "\tfileCRC:" + fileCRC + "\tlocalMD5:" + localMD5 + "\tpath:" + path
        );


        return isDownload && isDownloadTTF && fileCRC;
    }


    /**
     * A font counts as downloaded only when the encoded gz and encoded ttf both exist and the gz
     * MD5 equals fileMD5 ignoring case; an archive with a different MD5 makes the font show as not
     * downloaded even though its ttf is present.
     */
    public boolean isFontDownloadNew(String fontName, String fileMD5) {
        String fontDownloadPath = UriFileHelper.getFileDirPath(context, UriFileHelper.dirFontDownload);
        String downloadFontGzName = SafeFileNameCodec.encodeGz(fontName);
        String downloadFontTTFName = SafeFileNameCodec.encodeTTF(fontName);

        String localFontGZPath = fontDownloadPath + File.separator + downloadFontGzName;//离线缓存GZ文件的路径

        String localMD5 = DigestUtil.getFileMD5(new File(localFontGZPath));
        boolean isDownload = new File(localFontGZPath).exists();//默认的检测离线缓存 GZ文件是否存在
        boolean isDownloadTTF = new File(fontDownloadPath + File.separator + downloadFontTTFName).exists(); //解压缩后离线缓存的 TTF文件是否存在

        boolean fileMD5IsEquals = false;
        if (isDownload) { //如果GZ文件存在的话 比较本地 GZ文件的md5 与网络GZ文件的md5是否相等
            fileMD5IsEquals = StringUtils.equalsIgnoreCase(fileMD5, localMD5);
        }

        LogUtils.d("isDownload:" + isDownload + "\nisDownloadTTF:" + isDownloadTTF + "\nfileCRC:" + fileMD5IsEquals
                + "\nlocalMD5:" + localMD5 + "\npath:" + localFontGZPath);

        return isDownload && isDownloadTTF && fileMD5IsEquals;
    }

    //是否已经下载过某个字体文件了  ,返回TTF文件  返回真实的TTF文件路径 not byteArray

    @Deprecated
    public File isTTFDownload(String attachment) {
        // Older lookup comparing base names case-insensitively against the attachment, so
        // attachment x/Abc.gz finds abc.ttf. Returns null for a null attachment, an empty folder
        // or no match.
        List<File> files = listTTF();

        File ttfFile = null;

        if (attachment != null && files != null && !files.isEmpty()) {
            // Both branches search the same way; streams need API level 24 (N), so older devices
            // use the loop. findAny may return any match, while the loop returns the first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Optional<File> find = files.stream().filter(tempFile ->
                        isSameBaseName(attachment, tempFile)
                ).findAny();

                return find.orElse(null);

            } else {
                for (File tempFile : files) {
                    if (StringUtils.equalsIgnoreCase(FilenameUtils.getBaseName(tempFile.getAbsolutePath()),
                            FilenameUtils.getBaseName(attachment))) {
                        return tempFile;
                    }
                }
            }
        }
        return ttfFile;
    }

    /**
     * Predicate for the stream branch above: case-insensitive match of base names, ignoring folder
     * and extension on both sides.
     */
    public static boolean isSameBaseName(String fontName, File tempFile) {
        return StringUtils.equalsIgnoreCase(FilenameUtils.getBaseName(tempFile.getAbsolutePath()),
                FilenameUtils.getBaseName(fontName));
    }

    //是否已经下载过某个字体文件了  ,返回TTF文件  返回真实的TTF文件路径 not byteArray

    public File isTTFDownloadNew(String fontName) {
        // Compares the whole file name, extension included, with the encoded ttf name ignoring
        // case; a null or blank name returns null without scanning the folder.
        List<File> files = listTTF();

        File ttfFile = null;

        if (fontName != null && !StringUtils.isBlank(fontName) && files != null && !files.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Optional<File> find = files.stream().filter(tempFile ->
                        isSameTtfName(fontName, tempFile)
                ).findAny();

                return find.orElse(null);

            } else {
                for (File tempFile : files) {
                    if (StringUtils.equalsIgnoreCase(FilenameUtils.getName(tempFile.getAbsolutePath()),
                            SafeFileNameCodec.encodeTTF(fontName))) {
                        return tempFile;
                    }
                }
            }
        }
        return ttfFile;
    }

    /**
     * Predicate for the stream branch above; the loop branch repeats the same comparison inline.
     */
    public static boolean isSameTtfName(String fontName, File tempFile) {
        return StringUtils.equalsIgnoreCase(FilenameUtils.getName(tempFile.getAbsolutePath()),
                SafeFileNameCodec.encodeTTF(fontName));
    }
    /**
     * 1000 * 60 * 5 = 300,000 ms, the window listFont compares against the time stored under
     * key_cache_font_time.
     */
    public static final int timeDiff = 1000 * 60 * 5;//5分钟间隔
    /**
     * Unlike isTTFDownloadNew, the comparison here is case-sensitive. Returns an empty string,
     * after a warning, when no .ttf carries the model's encoded name.
     */
    public String getCacheFontPath(FontListItemAdapterModel model) {
        //遍历判断model的字体文件是否已经存在 在ttf 文件中
        List<File> ttfFiles = listTTF();
        String basePath = "";
        for (File item : ttfFiles) {
            // item.getName() is already a bare file name, so FilenameUtils.getName returns it
            // unchanged.
            String baseName = FilenameUtils.getName(item.getName());
            String baseAttachment = SafeFileNameCodec.encodeTTF(model.getName());
            if (baseName.equals(baseAttachment)) {//比较基本名称是否相等
                //已经下载
                LogUtils.d("ttf 已经下载 baseName:%s\t\tbaseAttachment:%s",
                        baseName, baseAttachment);
                basePath = item.getAbsolutePath();
                break;
            }
        }
        if (StringUtils.isBlank(basePath)) {
            LogUtils.w("ttf 无法在下载目录中找到 model:%s", model.toString());
        }
        return basePath;
    }

    /**
     * Always starts with a server lookup by name; a font already on disk is reported only after
     * that lookup returns or fails.
     */
    public void downloadFontTTF(String fontName, TransferCallback downloadCallBack) {
        getFontInfoByName(fontName, downloadCallBack);
    }

    /** Downloads a font of the list, looked up again by its name. */
    public void downloadFontTTF(FontListItem fontListItem, TransferCallback downloadCallBack) {
        downloadFontTTF(fontListItem.getName(), downloadCallBack);
    }


    /*findAll*/
    @NonNull
    public List<FontListItemAdapterModel> readCacheFontList() {
        // Lists fonts on disk that can still be described: a file is kept only if it is larger
        // than 4096 bytes, its name decodes, and metadata is found in the database or in
        // PreferenceStore.
        ArrayList<FontListItemAdapterModel> listItems = new ArrayList<>();
        String fontDownloadPath = UriFileHelper.getFileDirPath(context, UriFileHelper.dirFontDownload);
        List<File> ttfPaths = listTTF();
        // The database rows are loaded once and searched again for every file.
        List<FontListItem> fontListItems = fontDao.getFontListItems();
        for (File ttfFile : ttfPaths) {
            if (ttfFile.exists() && ttfFile.length() > 4096) {//字体文件大小需大于4K
                // lastModified serves as the access time; setLastModifiedNew touches a file when
                // its font is used, so recently used fonts sort first.
                long instantAccessMills = getFileAccessMills(ttfFile);
                String originFontName = FilenameUtils.getName(ttfFile.getAbsolutePath());

                String decodeTTF;
                try {
                    // A name that decodeTTF rejects with IllegalArgumentException is logged and
                    // skipped, so that file never reaches the list.
                    decodeTTF = SafeFileNameCodec.decodeTTF(originFontName);
                } catch (IllegalArgumentException e) {
                    LogUtils.w("字体文件名解码失败: " + originFontName + ", 异常信息: " + e.getMessage());
                    continue;
                }

                // The decoded name is the font name, matched case-insensitively against database
                // rows, with the stored parcel as fallback.
                FontListItem findFontListItem = findFontListItem(fontListItems, decodeTTF);
                if (findFontListItem != null) {

                    LogUtils.d("originFontName:" + originFontName +
                            "\ndecodeTTF:" + decodeTTF +
                            "\nttfFile:" + ttfFile.getName() +
                            "\ninstantAccessMills:" + instantAccessMills + "\n" +
                            DateUtils2.getDateTimeFormat().format(instantAccessMills));

                    listItems.add(FontListItemAdapterModel.builder()
                            .isSelected(false)
                            .isVip(findFontListItem.getIsVip())
                            .accessFileMills(instantAccessMills)
                            .isShowDelete(false)
                            .isDownloadLocal(true)
                            .progress(0)
                            .id(findFontListItem.getId())
                            .attachment(findFontListItem.getAttachment())
                            .attachmentUrl(findFontListItem.getAttachmentUrl())
                            .code(findFontListItem.getCode())
                            .image(findFontListItem.getImage())
                            .name(findFontListItem.getName())
                            .build());
                } else {

                    // No metadata anywhere: the file stays on disk but is left out of the list.
                    LogUtils.w("历史字体已经下载 但字体已经下架  已经无法找到字体的原始Model 数据 直接不显示这个字体" +
                            "originFontName:%s   decodeTTF:%s ", originFontName, decodeTTF);
                }
            }
        }
        // Sorts newest first by file time, so the order does not depend on folder listing order.
        sortByAccessTime(listItems);

        return listItems;
    }

    /**
     * 按照最后访问时间降序排列
     */
    public static void sortByAccessTime(ArrayList<FontListItemAdapterModel> cacheFonts) {
        // Long.compare(o2, o1) reverses the natural order: items with times 2000 and 1000 come out
        // with 2000 first. Collections.sort is stable, so equal times keep their scan order.
        Collections.sort(cacheFonts, new Comparator<FontListItemAdapterModel>() {
            @Override
            public int compare(FontListItemAdapterModel o1, FontListItemAdapterModel o2) {
                return Long.compare(o2.getAccessFileMills(), o1.getAccessFileMills());
            }
        });
    }

    /**
     * 从sqlite dB中 找对应的字体原始数据
     */
    public final FontListItem findFontListItem(List<FontListItem> fontListItems, String decodeTTF) {
        // Database first, matching names ignoring case, first match wins; otherwise the parcel
        // stored under encodeTTF(name) by getFontInfoByName is tried, which can still yield null.
        FontListItem findFontListItem = null;
        for (FontListItem fontListItem : fontListItems) {
            if (fontListItem.getName().equalsIgnoreCase(decodeTTF)) {
                findFontListItem = fontListItem;
                break;
            }
        }
        if (findFontListItem == null) {
            LogUtils.w("字体已经下架 从缓存中拿字体model fontName:%s", decodeTTF);
            findFontListItem = PreferenceStore.getInstance().decodeParcelable(SafeFileNameCodec.encodeTTF(decodeTTF), FontListItem.class);
        }
        return findFontListItem;
    }

    /**
     * The file's modification time stands in for its last use.
     */
    public long getFileAccessMills(File ttfFile) {
        return ttfFile.lastModified();
    }


    /**
     * PreferenceStore key for the time of the last full-list database refresh.
     */
    public static final String key_cache_font_time = "key_cache_font_time_millis";
    /**
     * PreferenceStore key for the flag that the one-time file migration has run.
     */
    public static final String key_cache_font_rename = "key_cache_font_name";


    /**
     * Returns a new empty list when the font folder is missing or is not a directory; otherwise
     * the list comes from PathUtils.getFileList filtered to the ttf extension.
     */
    public List<File> listTTF() {
        String folder = UriFileHelper.getFileDirPath(context, UriFileHelper.dirFontDownload);
        String[] extensions = {"ttf"};

        List<File> fileList = new ArrayList<>();
        if (!new File(folder).exists() || !new File(folder).isDirectory()) {
            LogUtils.w("扫描的FontDownload ttf 文件夹不存在:" + folder);
            return fileList;
        }
        return PathUtils.getFileList(folder, extensions);

    }

    /**
     * Gets the font's metadata by name, then returns the cached TTF file or starts a download.
     * Every outcome ends in one downloadCallBack call, except an OSS download cancelled by leaving
     * the page.
     */
    public void getFontInfoByName(final String fontName, final TransferCallback downloadCallBack) {
        // Lookup by display name through GET on FONT_INFO_BY_NAME; the reply is converted to
        // FontListItem.
        Map<String, Object> params = new HashMap<>();

        params.put("name", fontName);
        AppHttp.getAppRequest().get(ApiUrls.FONT_INFO_BY_NAME, params, new AppDataBeanConvert<>(FontListItem.class), new IAppRequestCallBack<FontListItem>() {
            @Override
            public void OnRequestError(String msg) {
                // Network errors and server failures both fall back to whatever copy of the font
                // is on disk.
                callFontNotFound(fontName, downloadCallBack, "请求出错：" + msg);
            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {
                callFontNotFound(fontName, downloadCallBack, "请求失败");
            }

            @Override
            public void OnRequestSuccess(FontListItem fontListItem) {
                // An empty reply takes the same fallback as a failed request.
                if (fontListItem == null) {
                    callFontNotFound(fontName, downloadCallBack, "找不到字体");
                    return;
                }
                LogUtils.d("downloadFontTTF:" + fontListItem);

                //如果已经下载 可以直接返回
                File FontFile = isTTFDownloadNew(fontListItem.getName());
                // A file already on disk under the encoded name is returned with the server's id,
                // and no download starts.
                if (FontFile != null) {
                    downloadCallBack.onSuccess(fontListItem.getId(), FontFile.getAbsolutePath());
                    return;
                }
                //把下载的字体信息 存储到本地缓存中
                PreferenceStore.getInstance().encode(SafeFileNameCodec.encodeTTF(fontName), fontListItem);


                // The metadata was stored under the requested fontName before choosing a source;
                // the code field is the expected MD5 of the archive.
                String attachment = fontListItem.getAttachment();
                String fileMD5 = fontListItem.getCode();
                int id = fontListItem.getId();
                // A blank attachmentUrl selects the signed FONT_DOWNLOAD endpoint; otherwise the
                // file is fetched from the given URL as is.
                if (StringUtils.isBlank(fontListItem.getAttachmentUrl())) {
                    downloadFontTTFBinary(id, attachment, fileMD5, downloadCallBack, fontName);
                } else {
                    downloadFontTTFFromOss(id, attachment, fileMD5, fontListItem.getAttachmentUrl(), downloadCallBack, fontName);
                }
            }
        });
    }


    public final void downloadFontTTFBinary(final int id, String attachment, String fileMD5, final TransferCallback downloadCallBack, String fontName) {
        // The archive is saved as destFileDir/attachment by FileCallback; the request URL is
        // FONT_DOWNLOAD followed by the query string from RequestSigner.downloadSign.
        String destFileDir = UriFileHelper.getFileDirPath(context, UriFileHelper.dirFontDownload);
        String sign = RequestSigner.downloadSign(attachment);
        final String url = ApiUrls.FONT_DOWNLOAD + "?" +
                sign;

        LogUtils.d("downloadFontTTFBinary:" + url, "attachment:" + attachment, "fileMD5:" + fileMD5
                , "destFileDir:" + destFileDir, "sign:" + sign, "url:" + url.toString());

        setDownloadUrl(url);
        // Registering by id replaces any callback for the same id, so a repeated request for one
        // font reports progress to the newer caller.
        downloadCallbacks.put(id, downloadCallBack);
        AppHttp.getAppRequest().downloadFile(url, new FileCallback(destFileDir, attachment) {
            @Override
            public void uploadProgress(Progress progress) {
                super.uploadProgress(progress);
                LogUtils.d("uploadProgress:" + progress.toString() + "\t\t" + (int) progress.fraction * 100);
            }

            @Override
            public void downloadProgress(Progress progress) {

                super.downloadProgress(progress);
                // extra1 to extra3 are read as strings for server MD5, content length and file
                // name; which of them FileCallback fills is decided there.
                String md5 = (String) progress.extra1;
                String contentLength = (String) progress.extra2;
                String fileName = (String) progress.extra3;
                // A fraction of 0.437 times 100 gives 43.7, which the cast truncates to 43.
                int progressPer = (int) FloatMath.multiply(progress.fraction, 100.0F);

                LogUtils.d("downloadProgress:" + progress.toString() + "\ndownloadProgress fraction:" + progress.fraction + "progress:" + progressPer
                        + "\tmd5:" + md5 + "\tContent_Length:" + contentLength + "\tfileName:" + fileName
                );

                DownloadInfo downloadInfo;
                // One DownloadInfo per id is reused across progress calls and read again in
                // onSuccess.
                if (downloadInfos.containsKey(id)) {
                    downloadInfo = downloadInfos.get(id);
                } else {
                    downloadInfo = new DownloadInfo();
                }
                // A blank header MD5 falls back to the metadata code, so the later server MD5
                // check then repeats the code check.
                if (!StringUtils.isBlank(md5)) {
                    downloadInfo.setServerFileMd5(md5);
                } else {
                    downloadInfo.setServerFileMd5(fileMD5);
                }

                // A missing or non-numeric length becomes 0, which onSuccess treats as unknown and
                // does not check.
                if (!StringUtils.isBlank(contentLength) && UrlUtils.isNumber(contentLength)) {
                    downloadInfo.setContentLength(Long.parseLong(contentLength));

                } else {
                    downloadInfo.setContentLength(0);

                }
                downloadInfos.put(id, downloadInfo);
                // get(id) returns whichever callback is registered now, which can belong to a
                // newer request for the same id.
                downloadCallbacks.get(id).onProgress(id, progressPer);

                if (progress.fraction == 1) {
                    File newFile = new File(destFileDir + File.separator + fileName);
                    LogUtils.d("downloadProgressSuccess:" + newFile.toString());
                }
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                LogUtils.d("onError:" + response.code() + "\tresponse.isSuccessful():" + response.isSuccessful() + "\tresponse.body():" +
                        response.body());
                if (response.code() == 200 && response.isSuccessful()) {
                    response.body();
                }
                // The error goes to the callback registered now, then the entry is removed only if
                // it is still this call's callback.
                downloadCallbacks.get(id).onError(id, "onError:" + response.code() + "\tresponse.isSuccessful():" +
                        response.isSuccessful() + "\tresponse.body():" + response.body());
                releaseCallback(id, downloadCallBack);
            }

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
                LogUtils.d("onStart:" + request.getUrl());
            }

            @Override
            public void onSuccess(Response<File> response) {

                LogUtils.d("onSuccess:" + response.code() + "\tresponse.isSuccessful():" + response.isSuccessful() + "\tresponse.body():" +
                        response.body());

                // The callback is read before releaseCallback so it can still receive the result
                // after its map entry is gone.
                TransferCallback downloadCallback = downloadCallbacks.get(id);
                DownloadInfo downloadInfo;
                if (downloadInfos.containsKey(id)) {
                    downloadInfo = downloadInfos.get(id);
                } else {
                    downloadInfo = new DownloadInfo();
                }
                releaseCallback(id, downloadCallBack);
                if (!response.isSuccessful()) {
                    downloadCallback.onError(id, "ERROR_CODE_NETWORK");
                } else {
                    // Checks run in this order and stop at the first failure: HTTP status, file
                    // exists, not a directory, size equals a known content length, MD5 equals a
                    // non-blank server MD5, MD5 equals the metadata code, then unpacking.
                    if (!new File(response.body().toString()).exists()) {
                        downloadCallback.onError(id, "File Not Exit");
                        return;
                    }
                    String localMD5 = DigestUtil.getFileMD5(response.body());
                    String serverFileMd5 = downloadInfo.getServerFileMd5();
                    long contentLength = downloadInfo.getContentLength();
                    File createGZFile = new File(response.body().toString());
                    if (!createGZFile.exists()) {
                        downloadCallback.onError(id, "ERROR_CODE_FILE_NOT_EXITS");
                    } else if (createGZFile.isDirectory()) {
                        downloadCallback.onError(id, "ERROR_CODE_FFTFILE_ISDIRECTORY");
                    } else {
                        // Example: contentLength 52,000 and a 51,900-byte file give
                        // ERROR_CODE_CONTENT_LENGTH; contentLength 0 skips the size test.
                        if (contentLength > 0 && FileUtils.sizeOf(createGZFile) != contentLength) {
                            downloadCallback.onError(id, "ERROR_CODE_CONTENT_LENGTH");
                        } else if (contentLength > 0 && FileUtils.sizeOf(new File(response.body().toString())) != contentLength) {
                            downloadCallback.onError(id, "ERROR_CODE_CONTENT_LENGTH");
                        } else if (!StringUtils.isBlank(serverFileMd5) && !StringUtils.equalsIgnoreCase(serverFileMd5, localMD5)) {
                            downloadCallback.onError(id, "ERROR_CODE_MD5");
                        } else if (!StringUtils.equalsIgnoreCase(fileMD5, localMD5)) {
                            downloadCallback.onError(id, "ERROR_CODE_FILE_CHECKSUM");
                        } else {
                            // Only an archive that passed every check is unpacked and renamed; the
                            // callback then receives the encoded ttf path.
                            File unZipFile = unZipTTF(fontName, response.body().getAbsolutePath());
                            if (unZipFile == null) {
                                downloadCallback.onError(id, "ERROR_CODE_UNZIP");
                            } else {
                                downloadCallback.onSuccess(id, unZipFile.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Reads the whole archive into memory, inflates it with Decompressor and writes the bytes
     * beside it as base.ttf, so fonts/abc.gz gives fonts/abc.ttf, then renames both to encoded
     * names. An IOException is logged and yields null, which callers report as ERROR_CODE_UNZIP.
     */
    public File unZipTTF(String fontName, String localPath) {
        LogUtils.d("unZipTTF:" + localPath);
        File ttfFile = null;
        try {

            byte[] bytes = PathUtils.readFileToByteArray(new File(localPath));
            Decompressor decompressor = new Decompressor();
            byte[] gzData = decompressor.uncompress(bytes);
            String baseName = FilenameUtils.getBaseName(localPath);
            String localZipPath = new File(localPath).getParentFile().getAbsolutePath();
            String ttfPath = localZipPath + File.separator + baseName + ".ttf";
            FileUtils.writeByteArrayToFile(new File(ttfPath), gzData);

            //下载的文件名 都要弄成Base64编码
            String encodeFontName = renameTtfAndGz(fontName, ttfPath, localPath);
            // The returned path joins the folder with the encoded name rather than reading it back
            // from the rename, so it relies on PathUtils.rename keeping the file in the same
            // folder.
            String ttfFileNewPath = new File(ttfPath).getParentFile().getAbsolutePath() + File.separator + encodeFontName;
            ttfFile = new File(ttfFileNewPath);
        } catch (IOException e) {
            LogUtils.e(e.getMessage());
        }
        return ttfFile;
    }


    /**
     * Both new names derive only from fontName, which lets isFontDownloadNew, readCacheFontList
     * and deleteFontCacheFile find these files by font name later. Returns the ttf name.
     */
    public final String renameTtfAndGz(String fontName, String localTTFFile, String localGzFile) {
        String newGzName = SafeFileNameCodec.encodeGz(fontName);
        String newTTFName = SafeFileNameCodec.encodeTTF(fontName);

        LogUtils.d("重命名 ttf与gz 文件 fontName:%s\nlocalTTFFile:%s\nlocalGzFile:%s\nnewGzName:%s\nnewTTFName:%s",
                fontName, localTTFFile, localGzFile, newGzName, newTTFName);


        PathUtils.rename(localTTFFile, newTTFName);
        PathUtils.rename(localGzFile, newGzName);


        return newTTFName;
    }

    /**
     * Same checks as downloadFontTTFBinary, but the URL is used as given, each DownloadInfo
     * records id and url so releaseFont can cancel it, failed checks delete the archive, and the
     * entry leaves downloadInfos when done.
     */
    public final void downloadFontTTFFromOss(final int id, String attachment, String fileMD5, String mConnectionUrl, final TransferCallback downloadCallBack, String fontName) {
        String destFileDir = UriFileHelper.getFileDirPath(context, UriFileHelper.dirFontDownload);
        String url = mConnectionUrl;
        LogUtils.d("downloadFontTTFFromOSS downloadFontTTFBinary:" + url, "attachment:" + attachment, "fileMD5:" + fileMD5, "destFileDir:" + destFileDir);
        downloadCallbacks.put(id, downloadCallBack);
        setDownloadUrl(url);
        AppHttp.getAppRequest().downloadFile(url, new FileCallback(destFileDir, attachment) {
            @Override
            public void downloadProgress(Progress progress) {

                super.downloadProgress(progress);
                String md5 = (String) progress.extra1;
                String contentLength = (String) progress.extra2;
                String fileName = (String) progress.extra3;
                long totalSize = progress.totalSize;
                long currentSize = progress.currentSize;

                LogUtils.d("downloadProgress", "totalSize = " + totalSize + " , currentSize = " + currentSize);
                int progressPer = (int) FloatMath.multiply(progress.fraction, 100.0F);
                LogUtils.d("downloadProgress:" + progress.toString() + "\ndownloadProgress fraction:" + progress.fraction + "progress:" + progressPer
                        + "\tmd5:" + md5 + "\tContent_Length:" + contentLength + "\tfileName:" + fileName
                );


                DownloadInfo downloadInfo;
                if (downloadInfos.containsKey(id)) {
                    downloadInfo = downloadInfos.get(id);
                } else {
                    downloadInfo = new DownloadInfo();
                }
                // id and url are set on every progress call, because releaseFont only cancels
                // entries that carry a url.
                downloadInfo.setId(id);
                downloadInfo.setUrl(url);

                if (!StringUtils.isBlank(md5)) {
                    downloadInfo.setServerFileMd5(md5);
                } else {
                    downloadInfo.setServerFileMd5(fileMD5);
                }

                if (!StringUtils.isBlank(contentLength) && UrlUtils.isNumber(contentLength)) {
                    downloadInfo.setContentLength(Long.parseLong(contentLength));

                } else {
                    downloadInfo.setContentLength(0);

                }
                downloadInfos.put(id, downloadInfo);

                // This onProgress overload also passes the total and current byte counts.
                downloadCallbacks.get(id).onProgress(id, progressPer, totalSize, currentSize);

                if (progress.fraction == 1) {
                    File newFile = new File(destFileDir + File.separator + fileName);
                }
            }

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                LogUtils.w("onError:" + response.code() + "\tresponse.isSuccessful():" + response.isSuccessful() +
                        "\tresponse.body():" + response.body() + "\texception:" + response.getException().getLocalizedMessage());

                //处理下载失败逻辑
                TransferCallback downloadCallback = downloadCallbacks.get(id);
                // The callback is read before release, and the DownloadInfo is dropped so
                // releaseFont no longer sees this download.
                releaseCallback(id, downloadCallBack);
                downloadInfos.remove(id);


                // A 200 code with an unsuccessful response, no body and a SocketException is taken
                // as the request being cancelled on leaving the page: nothing is deleted and no
                // callback runs.
                if (response.code() == 200 && !response.isSuccessful() && response.body() == null && response.getException() != null && response.getException() instanceof SocketException) {
                    LogUtils.w("手动退出页面 取消下载id:" + id);
                    return;
                }

                //下载失败时删除残留的压缩包
                deleteZipFile(response.body() != null ? response.body().getAbsolutePath() : "");
                // Other failures clear the partial archive and report a localized network error; a
                // null callback is skipped.
                if (downloadCallback != null) {
                    downloadCallback.onError(id, ContextUtils.getString(R.string.xb_NetworkError1));
                }
            }

            @Override
            public void onSuccess(Response<File> response) {

                LogUtils.d("onSuccess:" + response.code() + "\tresponse.isSuccessful():" + response.isSuccessful() + "\tresponse.body():" +
                        response.body());

                TransferCallback downloadCallback = downloadCallbacks.get(id);
                DownloadInfo downloadInfo;
                if (downloadInfos.containsKey(id)) {
                    downloadInfo = downloadInfos.get(id);
                } else {
                    downloadInfo = new DownloadInfo();
                }

                // Release happens before any result is sent, so a new download for this id can
                // register while the checks below run.
                releaseCallback(id, downloadCallBack);

                if (downloadInfos.containsKey(id)) {

                    downloadInfo.setId(id);
                    downloadInfo.setUrl(url);
                }

                if (!response.isSuccessful()) {
                    downloadCallback.onError(id, "ERROR_CODE_NETWORK");
                } else {
                    if (!new File(response.body().toString()).exists()) {
                        downloadCallback.onError(id, "File Not Exit");
                        return;
                    }
                    String localMD5 = DigestUtil.getFileMD5(response.body());//压缩包的md5
                    String serverFileMd5 = downloadInfo.getServerFileMd5();
                    long contentLength = downloadInfo.getContentLength();
                    File createGZFile = new File(response.body().toString());
                    // A known content length that equals the file size is logged here. A mismatch
                    // is reported by the length check below, and an unknown length is not
                    // checked.
                    if (contentLength <= 0 || FileUtils.sizeOf(createGZFile) == contentLength) {
                        LogUtils.d("onSuccess:" + url, "onSuccess:" + response.code(),
                                "response.isSuccessful():" + response.isSuccessful(), "response.body:" + response.body(),
                                "serverFileMd5:" + serverFileMd5, "localMD5:" + localMD5, "fileMD5:" + fileMD5,
                                "contentLength:" + contentLength
                        );
                    } else {
                        LogUtils.w("ERROR_CODE_CONTENT_LENGTH contentLength:" + contentLength);
                    }

                    if (!createGZFile.exists()) {
                        downloadCallback.onError(id, "ERROR_CODE_FILE_NOT_EXITS");
                        // Each failed check deletes destFileDir/attachment, the path FileCallback
                        // was given, so a bad archive is not picked up by a later disk check.
                        deleteZipFile(destFileDir + File.separator + attachment);
                    }
                    if (createGZFile.isDirectory()) {
                        downloadCallback.onError(id, "ERROR_CODE_FFTFILE_ISDIRECTORY");
                        deleteZipFile(destFileDir + File.separator + attachment);
                    } else {
                        if (contentLength > 0 && FileUtils.sizeOf(createGZFile) != contentLength) {
                            downloadCallback.onError(id, "ERROR_CODE_CONTENT_LENGTH");
                            deleteZipFile(destFileDir + File.separator + attachment);
                        } else if (!StringUtils.isBlank(serverFileMd5) && !StringUtils.equalsIgnoreCase(serverFileMd5, localMD5)) {
                            downloadCallback.onError(id, "ERROR_CODE_MD5");
                            deleteZipFile(destFileDir + File.separator + attachment);
                        } else if (!StringUtils.equalsIgnoreCase(fileMD5, localMD5)) {
                            downloadCallback.onError(id, "ERROR_CODE_FILE_CHECKSUM");
                            deleteZipFile(destFileDir + File.separator + attachment);
                        } else {
                            File unZipFile = unZipTTF(fontName, response.body().getAbsolutePath());
                            if (unZipFile == null) {
                                downloadCallback.onError(id, "ERROR_CODE_UNZIP");
                            } else {
                                downloadCallback.onSuccess(id, unZipFile.getAbsolutePath());
                            }
                        }
                    }
                    // Runs only on the successful-response branch, after success or failure has
                    // been reported.
                    downloadInfos.remove(id);
                }
            }

            @Override
            public void uploadProgress(Progress progress) {
                super.uploadProgress(progress);
                LogUtils.d("uploadProgress:" + progress.toString() + "\t\t" + (int) progress.fraction * 100);
            }
        });
    }

    /**
     * Deletes the file at the given path if it exists; deleteQuietly reports failure through its
     * return value instead of throwing.
     */
    public final void deleteZipFile(String body) {
        if (new File(body).exists()) {
            FileUtils.deleteQuietly(new File(body));
        }
    }

    /**
     * Identity comparison: only the exact callback this download registered is removed, so a newer
     * registration for the same id survives.
     */
    private void releaseCallback(int id, TransferCallback callback) {
        if (downloadCallbacks.get(id) == callback) {
            downloadCallbacks.remove(id);
        }
    }

    /**
     * Called as each download starts.
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Older variant that touches the file named after the attachment instead of the encoded ttf.
     */
    @Deprecated
    public void setLastModified(String attachment) {
        String fontDownloadPath = UriFileHelper.getFileDirPath(context, UriFileHelper.dirFontDownload);
        boolean ret = new File(fontDownloadPath + File.separator + attachment).setLastModified(System.currentTimeMillis());
        LogUtils.d("setLastModified:" + ret);
    }

    /**
     * Touches the encoded ttf so readCacheFontList puts this font first; setLastModified returns
     * false when the file is absent.
     */
    public void setLastModifiedNew(String fontName) {
        String fontDownloadPath = UriFileHelper.getFileDirPath(context, UriFileHelper.dirFontDownload);
        boolean ret = new File(fontDownloadPath + File.separator + SafeFileNameCodec.encodeTTF(fontName)).setLastModified(System.currentTimeMillis());
        LogUtils.d("setLastModified:" + ret);

    }

    /**
     * Fallback when the server cannot describe the font: a local ttf under the encoded name still
     * counts as success, with the id from stored metadata or 0 if none was stored. Without a local
     * file the error carries id -1.
     */
    public final void callFontNotFound(String fontName, TransferCallback downloadCallBack, String error) {
        LogUtils.w("fontName 找不到:%s，原因：%s", fontName, error);
        File ttfFile = isTTFDownloadNew(fontName);
        if (ttfFile != null) {//去下载目录找找看是不是已经下了
            int id = 0;
            if (PreferenceStore.getInstance().contains(SafeFileNameCodec.encodeTTF(fontName))) {
                FontListItem fontListItem = PreferenceStore.getInstance().decodeParcelable(SafeFileNameCodec.encodeTTF(fontName), FontListItem.class);
                if (fontListItem != null) {
                    id = fontListItem.getId();
                    LogUtils.w("fontName 找到:%s 引用了已经下架的字体 下级字体相关:%s", fontName, fontListItem);

                }
            }
            downloadCallBack.onSuccess(id, ttfFile.getAbsolutePath());
        } else {
            downloadCallBack.onError(-1, "fontName 找不到:" + fontName);
        }
    }

    /**
     * Per-download record filled by progress callbacks; serverFileMd5 starts empty and
     * contentLength at 0, the values the success checks treat as no server MD5 and unknown length.
     */
    public static class DownloadInfo {
        public int id;
        public String url;
        public String fileMd5;
        public String serverFileMd5 = "";
        public long contentLength = 0;

        public long getContentLength() {
            return contentLength;
        }

        public String getFileMd5() {
            return fileMd5;
        }

        public int getId() {
            return id;
        }

        public String getServerFileMd5() {
            return serverFileMd5;
        }

        public String getUrl() {
            return url;
        }

        public void setContentLength(long contentLength) {
            this.contentLength = contentLength;
        }

        public void setFileMd5(String fileMd5) {
            this.fileMd5 = fileMd5;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setServerFileMd5(String serverFileMd5) {
            this.serverFileMd5 = serverFileMd5;
        }

        public void setUrl(String url) {
            this.url = url;
        }


        public DownloadInfo() {
        }

        /**
         * Fills the checksum and length fields directly; id and url stay unset.
         */
        public DownloadInfo(String fileMd5, String serverFileMd5, long contentLength) {
            this.fileMd5 = fileMd5;
            this.serverFileMd5 = serverFileMd5;
            this.contentLength = contentLength;
        }
    }


    /**
     * Cancels each tracked download that has a url and deletes the file in the font folder named
     * after the URL's last path segment. Entries stay in the map; iterating a ConcurrentHashMap
     * does not throw if a callback removes entries at the same time.
     */
    public void releaseFont() {
        // Map.forEach needs API level 24 (N); the loop below repeats cancelAndDeleteFile inline
        // for older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            downloadInfos.forEach((key, downloadInfo) -> cancelAndDeleteFile(key, downloadInfo));
        } else {
            for (Map.Entry<Integer, DownloadInfo> downloadInfoEntry : downloadInfos.entrySet()) {
                Integer key = downloadInfoEntry.getKey();
                DownloadInfo downloadInfo = downloadInfoEntry.getValue();
                if (!StringUtils.isBlank(downloadInfo.getUrl())) {
                    AppHttp.getAppRequest().cancelRequest(downloadInfo.getUrl());
                    String fontDownloadFolder = UriFileHelper.getFileDirPath(context, UriFileHelper.dirFontDownload);
                    File file = new File(fontDownloadFolder + File.separator + FilenameUtils.getName(downloadInfo.getUrl()));
                    if (file.exists()) {
                        FileUtils.deleteQuietly(new File(file.getAbsolutePath()));
                    }
                }
            }
        }
    }

    public final void cancelAndDeleteFile(Integer key, DownloadInfo downloadInfo) {
        if (!StringUtils.isBlank(downloadInfo.getUrl())) {
            AppHttp.getAppRequest().cancelRequest(downloadInfo.getUrl());
            String fontDownloadFolder = UriFileHelper.getFileDirPath(context, UriFileHelper.dirFontDownload);
            File file = new File(fontDownloadFolder + File.separator + FilenameUtils.getName(downloadInfo.getUrl()));
            if (file.exists()) {
                FileUtils.deleteQuietly(new File(file.getAbsolutePath()));
            }
        }
    }

    /**
     * Fetches categories with no params; unlike listFont, callback is called without a null check,
     * so it must be non-null.
     */
    public void listFontCategory(FontTypeCallback callback) {


        AppHttp.getAppRequest().get(ApiUrls.FONT_CATEGORY_LIST, null, new AppDataBeanConvert<>(FontList.class), new IAppRequestCallBack<FontList>() {
            @Override
            public void OnRequestError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {
                callback.onError(appResponse.getMsg());
            }

            @Override
            public void OnRequestSuccess(FontList object) {
                ArrayList<FontTypeBean> fontTypeBeanList = new ArrayList<>();
                // Each element is read as a Gson LinkedTreeMap, and only its id and name keys are
                // copied into a FontTypeBean, in server order.
                for (Object item : object) {
                    LinkedTreeMap<String, Object> itemMap = (LinkedTreeMap) item;
                    Integer id = (Integer) itemMap.get("id");
                    String name = (String) itemMap.get("name");
                    FontTypeBean convertItem = FontTypeBean.builder().id(id).name(name).build();
                    fontTypeBeanList.add(convertItem);
                }


                callback.onData(fontTypeBeanList);
            }
        });
    }

    /**
     * Join point for deleteFontCacheFile, built on the first call and reused; volatile so a fully
     * built join point set by one thread is seen by the others.
     */
    private volatile aop.AopJoinPoint deleteFontCacheFile$$c77c27e3a4b342b4f43d865429d43a5e$$AndroidAOPField;

    /**
     * Calls go through the join point: the first call builds it under double-checked locking,
     * naming DeleteFontCacheInvoker, the List argument type and the body method below; every call
     * then hands the list to joinPointExecute. The Delay annotation carries id deleteFontCacheFile
     * and delay 10.
     */
    @Delay(id = "deleteFontCacheFile", delay = 10)
    @annotations.AopAnnotation(keepName = "deleteFontCacheFile")
    public void deleteFontCacheFile(List<FontListItemAdapterModel> adapterModelList) {
        if (deleteFontCacheFile$$c77c27e3a4b342b4f43d865429d43a5e$$AndroidAOPField == null) {
            synchronized (this) {
                if (deleteFontCacheFile$$c77c27e3a4b342b4f43d865429d43a5e$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.utils.DeleteFontCacheInvoker", FontManager.class, "deleteFontCacheFile", "deleteFontCacheFile$$c77c27e3a4b342b4f43d865429d43a5e$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{List.class});
                    joinPoint.setParamNames(new String[]{"adapterModelList"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.utils.DeleteFontCacheInvoker(), false);
                    deleteFontCacheFile$$c77c27e3a4b342b4f43d865429d43a5e$$AndroidAOPField = joinPoint;
                }
            }
        }
        deleteFontCacheFile$$c77c27e3a4b342b4f43d865429d43a5e$$AndroidAOPField.joinPointExecute(new Object[]{adapterModelList}, null);
    }

    /**
     * Deletes the encoded gz and ttf for each model by font name; a missing file gives false
     * instead of an error. The attachment is only logged, never used to build a path.
     */
    @annotations.AopAnnotation(keepName = "deleteFontCacheFile$$c77c27e3a4b342b4f43d865429d43a5e$$AndroidAOP")
    public void deleteFontCacheFile$$c77c27e3a4b342b4f43d865429d43a5e$$AndroidAOP(List<FontListItemAdapterModel> adapterModelList) {

        String fontDownloadPath = UriFileHelper.getFileDirPath(context, UriFileHelper.dirFontDownload);
        for (FontListItemAdapterModel fontListItem : adapterModelList) {

            String isDeleteGZ = fontDownloadPath + File.separator + SafeFileNameCodec.encodeGz(fontListItem.getName());
            boolean deleteQuietly = FileUtils.deleteQuietly(new File(isDeleteGZ));


            String isDeleteTTF = fontDownloadPath + File.separator + SafeFileNameCodec.encodeTTF(fontListItem.getName());
            boolean retTTFDelete = FileUtils.deleteQuietly(new File(isDeleteTTF));


            LogUtils.d("deleteFontCacheFile:" + fontListItem.getAttachment() + "\t\tdeleteQuietly:" +
                    deleteQuietly + "\t\tretTTF:" + retTTFDelete);


        }
    }


}

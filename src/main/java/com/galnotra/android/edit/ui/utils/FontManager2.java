/*
 * Keeps one shared set of font data and turns font names or paths into Typeface objects. init (or
 * initFontDatabase) must run before refreshFontDB, since both read items through the DAO it sets.
 * The item list is appended by init and replaced by refresh; the DTO map and type list are plain
 * caches filled through setters and reset by clearMemeryCache. Every loader returns
 * Typeface.DEFAULT when the name or path is blank or the expected file is absent, and
 * createFromFile otherwise.
 */
package com.galnotra.android.edit.ui.utils;

import util.StringUtils2;

import printer.ThreadPoolManager;

import log.Logger;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;

import com.galnotra.android.edit.ui.bean.FontBean;
import com.talranex.data.FontListDto;
import com.talranex.data.FontListItem;
import com.talranex.data.FontTypeBean;
import com.talranex.uitils.ContextUtils;
import com.galnotra.android.edit.ui.db.FontDB;
import com.galnotra.android.edit.ui.db.dao.FontDao;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

public class FontManager2 {
    public static FontManager2 instance;
    public FontDB fontDb;
    public FontDao fontDao;

    /**
     * Guards only instance creation; the caches and lists are not accessed under it.
     */
    public static final Object LOCK = new Object();

    /**
     * volatile so a list swapped in by a pool thread during refresh is seen by other threads.
     */
    public volatile List<FontListItem> appFontList = new ArrayList<>();
    /**
     * Keyed by the int passed to addFontListDtoMap; a repeated key replaces the earlier entry.
     */
    public Map<Integer, FontListDto> fontListDtoMap = new HashMap<>();

    public  ArrayList<FontTypeBean> fontTypeBeans = new ArrayList<>();
    public final String defaultFontName = "system font";
    public final String defaultSystemFontName = "System";



    public static FontManager2 getInstance() {
        // Creation runs under the lock, so concurrent first calls still share one instance.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new FontManager2();
            }
            return instance;
        }
    }
    public void clearMemeryCache(){
        // Resets the two caches to new empty collections; appFontList is left as is.
        fontTypeBeans = new ArrayList<>();
        fontListDtoMap = new HashMap<>();
    }

    public void init(Context context) {
        initFontDatabase(context);
        List<FontListItem> fontListItems = fontDao.getFontListItems();
        // Appends to the current list, so calling init twice holds each item twice; refreshFontDB
        // replaces instead.
        appFontList.addAll(fontListItems);
        initFontTypes(context);
    }
    public void initFontDatabase(Context context) {
        fontDb = FontDB.getInstance(context);
        fontDao = fontDb.fontDB();
    }

    public final void initFontTypes(Context context) {
    }
    public void addFontListDtoMap(int k, FontListDto fontListDto) {
        fontListDtoMap.put(k, fontListDto);
    }
    /**
     * Runs on a pool thread while the UI may be reading appFontList. The reloaded items are
     * published as a new list, so readers keep the list they already hold.
     */
    public void refreshFontDBAsync(Context context) {
        ThreadPoolManager.getInstance().getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                refreshFontDB(context);
            }
        });
    }

    public void release() {
        // Empties the current list in place, so a caller holding it sees it emptied too.
        appFontList.clear();
    }

    /**
     * Replaces the list when reloading so that repeated refreshes do not accumulate duplicate
     * items.
     */
    public final void refreshFontDB(Context context) {
        List<FontListItem> fontListItems = fontDao.getFontListItems();
        appFontList = new ArrayList<>(fontListItems);
        Logger.d("refreshFontDB Font列表总数量:%d", fontListItems.size());
        initFontTypes(context);
    }

    /**
     * Returns the held map itself, not a copy.
     */
    public Map<Integer, FontListDto> getFontListDtoMap() {
        return fontListDtoMap;
    }

    public FontListDto getFontListDtoMap(int k) {
        // Null when nothing was stored under that key.
        return fontListDtoMap.get(k);
    }

    public ArrayList<FontTypeBean> getFontTypeBeans() {
        return fontTypeBeans;
    }

    public void setFontTypeBeans(ArrayList<FontTypeBean> fontTypeBeans) {
        // Stores the caller's list reference as given.
        this.fontTypeBeans = fontTypeBeans;
    }

    public Typeface getDefaultFont() {
        return Typeface.DEFAULT;
    }

    @Deprecated
    public Typeface loadLocalStorageFontByNameOld(String fontName) {
        Logger.d("loadLocalStorageFontByName:" + fontName);

        if (fontName == null || StringUtils.isBlank(fontName)){
            Logger.w("本地文件不存在 返回默认系统字体null fontPath:" + fontName);
            return Typeface.DEFAULT;
        } else {
            // Searches by exact name in the in-memory list, so it only finds fonts loaded by init
            // or refresh.
            FontListItem fontListItem = findFont(getAppFontList(), fontName);
            if (fontListItem != null){
                String fileDirPath = UriFileHelper.getFileDirPath(ContextUtils.getContext(), UriFileHelper.dirFontDownload);
                String destPath = fileDirPath
                        + File.separator
                        + fontListItem.getAttachment();
                // Both the downloaded attachment and a .ttf with its base name must exist; e.g.
                // attachment "x.zip" needs "x.ttf" in the same directory.
                boolean isDownload = new File(destPath).exists();

                String ttfPath = fileDirPath
                        + File.separator
                        + FilenameUtils.getBaseName(fontListItem.getAttachment()) + ".ttf";

                boolean ttfIsUnZip = new File(ttfPath).exists();

                if (!isDownload || !ttfIsUnZip){
                    return  Typeface.DEFAULT;
                } else {
                    return Typeface.createFromFile(ttfPath);
                }
            }else {
                Logger.w("本地数据库找不到 fontName:" + fontName);
                return Typeface.DEFAULT;
            }

        }
    }

    public Typeface loadLocalStorageFontByName(String fontName) {
        Logger.d("loadLocalStorageFontByName:%s", fontName);

        if (fontName == null || StringUtils.isBlank(fontName)){
            Logger.w("本地文件不存在 返回默认系统字体null fontPath:" + fontName);
            return Typeface.DEFAULT;
        } else {
            String destPath = UriFileHelper.getFileDirPath(ContextUtils.getContext(), UriFileHelper.dirFontDownload);
            // Names are encoded before use as file names, so the .ttf looked for and the one
            // loaded are the same encoded file.
            boolean isDownload = new File(destPath + File.separator + SafeFileNameCodec.encodeTTF(fontName)).exists();

            String ttfPath = destPath
                    + File.separator
                    + SafeFileNameCodec.encodeTTF(fontName);

            // The .gz check only feeds the debug log below; the result depends on the encoded .ttf
            // alone.
            boolean ttfIsUnZip = new File(destPath + File.separator + SafeFileNameCodec.encodeGz(fontName)).exists();
            Logger.d("isDownload:%b\t\tttfPath:%s\t\tttfIsUnZip:%b", isDownload, ttfPath, ttfIsUnZip);

            if (!isDownload){
                return  Typeface.DEFAULT;
            } else {
                return Typeface.createFromFile(ttfPath);
            }
        }
    }


    public Typeface loadLocalStorageFont(String fontPath) {
        Logger.d("loadLocalStorageFont:" + fontPath);

        if (StringUtils.isBlank(fontPath)|| !new File(fontPath).exists()){
            Logger.w("本地文件不存在 返回默认系统字体null fontPath:" + fontPath);
            return Typeface.DEFAULT;
        } else {
            return Typeface.createFromFile(fontPath);
        }
    }

    public List<FontListItem> getAppFontList() {
        return appFontList;
    }

    @Deprecated
    public static FontListItem findFont(List<FontListItem> fontListItems, String targetFontName) {
        FontListItem targetFontBean = null;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // Both branches match on exact equality of getName and return null when nothing
            // matches.
            targetFontBean = fontListItems.stream().filter(item -> isSameFontName(targetFontName, item)).findAny().orElse(null);
        }else {
            for (FontListItem fontListItem : fontListItems) {
                if (fontListItem.getName().equals(targetFontName)) {
                    targetFontBean = fontListItem;
                    break;
                }
            }
        }

        return targetFontBean;
    }
    public static boolean isSameFontName(String targetFontName, FontListItem item) {
        return item.getName().equals(targetFontName);
    }

    public String getFontNameByPath(@NotNull String fontPath) {
        String fontName = "";

        // Empty input keeps the "" default. For "/fonts/a.ttf" the result is "a"; for
        // "/fonts/b.otf" it is "b.otf", since only .ttf is removed.
        if (!StringUtils2.isEmpty(fontPath)){
            fontName = fontPath;

            if (fontName.endsWith(".ttf")){
                // replace removes every ".ttf" occurrence, and fontPath is reassigned so the log
                // shows the trimmed path.
                fontPath = fontPath.replace(".ttf", "");
                fontName = fontPath;

                if (fontName.contains("/")){
                    fontName = fontName.substring(fontName.lastIndexOf("/") + 1);
                }
            } else if (fontName.contains("/")){
                fontName = fontName.substring(fontName.lastIndexOf("/") + 1);
            }
        }

        Logger.d("source fontPath:" + fontPath + "\ttarget fontName:" + fontName);

        return fontName;
    }

    /**
     * Declared for callers loading font lists: onGetFail on failure, onGetSuccess with the
     * resulting beans.
     */
    public interface FontLoadCallback {
        void onGetFail();

        void onGetSuccess(List<FontBean> fonts);
    }

}

/*
 * Builds paths under the app's internal files and cache directories and creates files and folders
 * there, through one shared instance. Folder names pass through TemplateFilePath.escapeFileName
 * before they are joined to the files directory. Templates live in a "temp" subfolder: initFile
 * prepares it and createTemplate adds subfolders inside it.
 */
package com.talranex.data.edit;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

import log.Logger;

public class AppFile {

    private static final Object mLock = new Object();
    private static AppFile instance;

    /**
     * Creates the shared instance on the first call while holding mLock, so concurrent first calls
     * build only one; every later call returns that same object.
     */
    public static AppFile getInstance() {
        synchronized (mLock) {
            if (instance == null) {
                instance = new AppFile();
            }
        }

        return instance;
    }


    public String appCachePath(@NonNull Context context) {
        return context.getCacheDir().getAbsolutePath();
    }


    /**
     * Same as appRootPath: the absolute path of the app's internal files directory, which the
     * folder and template paths below are built on.
     */
    public String appPath(@NonNull Context context) {
        return appRootPath(context);
    }


    public String appRootPath(@NonNull Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Returns the file named target under folderPath, creating it empty if absent, and leaves an
     * existing file untouched. Returns null when creation throws IOException, for example when
     * folderPath does not exist.
     */
    public File createFile(String folderPath, String target) {
        try {
            File file = new File(folderPath, target);
            if (!file.exists()) {
                file.createNewFile();
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the File for the escaped path from createFolderPath, creating that folder and any
     * missing parents if it does not exist yet.
     */
    public File createFolder(@NonNull Context context, String targetFolderName) {
        String folderPath = createFolderPath(context, targetFolderName);
        File targetFolder = new File(folderPath);
        if (!targetFolder.exists()) {
            targetFolder.mkdirs();
        }

        return targetFolder;
    }

    public String createFolderPath(@NonNull Context context, String targetFolderName) {
        String processDirName = TemplateFilePath.escapeFileName(targetFolderName);
        Logger.d("originDirName:" + targetFolderName + "\tprocessDirName:" + processDirName);
        return appPath(context) + File.separator + processDirName;
    }


    /**
     * mkdir creates only the last level, so the temp folder from templatePath must already exist,
     * as initFile makes it; the subfolder name is escaped first and the File is returned either
     * way.
     */
    public File createTemplate(@NonNull Context context, String targetDirName) {
        String processDirName = TemplateFilePath.escapeFileName(targetDirName);
        File parentFile = new File(templatePath(context));
        File dir = new File(parentFile, processDirName);
        if (!dir.exists()) {
            dir.mkdir();
        }

        return dir;
    }


    /**
     * Returns this so calls can be chained after setup; an IOException is printed and logged, not
     * thrown.
     */
    public AppFile initFile(@NonNull Context context) {
        try {
            String path = templatePath(context);
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e("AppFile", "创建模板文件夹失败！");
        }


        return this;
    }


    public String templatePath(@NonNull Context context) {
        return appPath(context) + File.separator +"temp";
    }
}

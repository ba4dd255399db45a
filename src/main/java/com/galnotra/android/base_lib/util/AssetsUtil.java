/*
 * Static helpers that read, list and copy files packaged in the app's assets through the context's
 * AssetManager, read raw resources, and read or write files in the app's private internal storage.
 * None of the methods keep state; they take a context as an argument, except getAssetInputStream,
 * which gets one from AppContextUtil. Most methods catch failures themselves and hand back null,
 * an empty string or nothing. copyOneFileFromAssetsToSD instead rethrows failures as
 * RuntimeException and returns false when the target's parent directory can't be had.
 * copyFolderFromAssetsToSD calls itself to walk an asset directory tree.
 */
package com.galnotra.android.base_lib.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.WebView;

import log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件描述：Assets文件处理工具
 */

public class AssetsUtil {

    public static String[] getFileNamesArray(Context mContext, String assetsPath) {
        try {
            // Gives the names of the entries directly under assetsPath, not full paths; null when
            // listing throws IOException.
            return mContext.getResources().getAssets().list(assetsPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void loadAssetsHtml(WebView mWebView, String assetsFilePath) {
        mWebView.loadUrl("file:///android_asset/" + assetsFilePath);
    }


    /**
     * 得到Assets下的指定的文件夹或者文件,返回为String
     * @param mContext    上下文
     * @param assetsFilePath 指定文件路径
     * @return 读取成功后的 xml文件或者文件转换成了字符串
     */
    public static String getStringFromAssert(Context mContext,String assetsFilePath) {
        String mResultString = "";
        try {
            InputStream mInputStream = mContext.getResources().getAssets().open(assetsFilePath);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            int len = 0;
            // 逐字节读取直到流结束
            while (true) {
                // read() returns each byte as 0..255 and -1 only at end of stream, so -1 safely
                // ends the loop.
                len = mInputStream.read();
                if (len == -1) {
                    break;
                }
                outStream.write(len);
            }
            byte[] mByte = outStream.toByteArray();// 文件的内容转为字节
            outStream.close();
            mInputStream.close();

            // Decoding happens once over the whole buffer, so multi-byte UTF-8 characters are
            // never split.
            mResultString = new String(mByte, "UTF-8");
        } catch (Exception mE) {
            // Any failure, including a missing asset, is logged and turns into an empty string,
            // the same result as an empty file.
            Logger.e("对不起，没有找到指定文件！" + "+assetsFilePath:" + assetsFilePath + "\t\tmContext:" + mContext + "\t\tMessage:" + mE.getLocalizedMessage());
            return "";
        }
        return mResultString;
    }

    /**
     * 将assets中的文件(资源)复制到手机指定目录
     * @param mContext  上下文
     * @param assetPath  工程中assets的路径
     * @param savePath   手机指定目录copy
     */
    public static void copyFolderFromAssetsToSD(Context mContext, String assetPath, String savePath) {
        try {
            //源文件路径
            String fileNames[] = mContext.getResources().getAssets().list(assetPath);
            //如果是一个目录
            if (fileNames.length > 0) {
                //在sd上创建目录
                File file = new File(savePath);
                // A non-empty listing means a directory: the target directory is created, then
                // each child is copied by a recursive call, e.g. "web" to "/sdcard/web" copies
                // entry "a.js" from "web/a.js" to "/sdcard/web/a.js".
                if (!file.exists()) {
                    file.mkdirs();
                }
                //遍历源文件路径,完成数据的递给
                for (String fileName : fileNames) {
                    //获取源文件路径
                    copyFolderFromAssetsToSD(mContext, assetPath + "/" + fileName, savePath + "/" + fileName);
                }
            } else {
                //如果是一个文件
                InputStream is = mContext.getResources().getAssets().open(assetPath);
                FileOutputStream fos = null;
                try {
                    // An empty listing means a plain file, so an empty asset directory also ends
                    // up on this branch.
                    fos = new FileOutputStream(new File(savePath));

                    /*实现文件的拷贝*/
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    // Only len bytes are written because the last read may fill just part of the
                    // 1024-byte buffer.
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                } finally {
                    // Streams are closed whether or not the copy succeeds; an exception during the
                    // copy is printed.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } finally {
                        is.close();
                    }
                }
            }
        } catch (Exception e) {
            // A failure stops the walk at that point; files already copied are left in place.
            e.printStackTrace();
        }
    }

    /**
     * 将assets中的文件(资源)复制到手机指定目录
     * 这个方法实际只是复制一个文件到指定有的地方(指定路径到指定路径)
     */
    public static boolean copyOneFileFromAssetsToSD(Context mContext, String assetPath, String savePath) {
        try {
            //源文件的路径
            InputStream is = mContext.getResources().getAssets().open(assetPath);
            //目标文件的路径
            File toFile = new File(savePath);
            OutputStream fos = null;
            try {
                //如果文件所在的文件夹不存在则新建
                String dirPath = toFile.getAbsolutePath();
                // The parent directory is found by cutting the absolute path at its last
                // separator, e.g. "/sdcard/a/b.txt" gives "/sdcard/a".
                if (dirPath == null || dirPath.length() == 0) {
                    dirPath = "";
                } else {
                    int end = dirPath.lastIndexOf(File.separator);
                    dirPath = (end == -1) ? "" : dirPath.substring(0, end);
                }
                Boolean result = false;
                // With an empty parent path, e.g. "/b.txt" where the separator is at index 0,
                // result stays false and the method returns false without writing.
                if (dirPath != null && dirPath.length() != 0) {
                    File dirFile = new File(dirPath);
                    result = (dirFile.exists() && dirFile.isDirectory());
                    if (!result) result = dirFile.mkdirs();
                }
                if (!result) return false;
                int readByte = 0; //读取的字节数
                // The false flag truncates and overwrites an existing file rather than appending
                // to it.
                fos = new FileOutputStream(toFile, false);
                byte[] buffer = new byte[1024];
                while ((readByte = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, readByte);
                }
                fos.flush();
            } catch (FileNotFoundException e) {
                // These are caught again by the outer catch, so callers get a RuntimeException
                // whose cause is this RuntimeException.
                throw new RuntimeException("FileNotFoundException occurred. ", e);
            } catch (IOException e) {
                throw new RuntimeException("IOException occurred. ", e);
            } finally {
                // The input stream is closed on every path, including the early false return.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    is.close();
                } catch (IOException e) {
                    throw new RuntimeException("IOException occurred. ", e);
                }
            }
            // Reached only after the whole copy and both closes succeed.
            return true;
        } catch (Exception e) {
            throw new RuntimeException("Exception occurred. ", e);
        }
    }

    public static Bitmap getImageBitmapFromAssetsFile(Context mContext, String assetsFilePath) {
        Bitmap image = null;
        AssetManager am = mContext.getResources().getAssets();
        try {
            InputStream is = am.open(assetsFilePath);
            // decodeStream returns null for data it can't decode, so null means either an
            // unreadable asset or undecodable image data.
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * 功能介绍:得到res/raw下的文件,返回为String
     *
     * @param mContext    上下文
     * @param resourceRaw 指定文件id值
     * @return 读取成功后的 文件转换成的字符串
     */
    public static String getStringFromRaw(Context mContext, int resourceRaw) {
        String Result = "";
        try {
            //得到资源中的Raw数据流
            InputStream in = mContext.getResources().openRawResource(resourceRaw);
            //得到数据的大小
            int length = in.available();
            // The buffer is sized from available() and filled by a single read call.
            byte[] buffer = new byte[length];
            in.read(buffer);
            Result = new String(buffer, "UTF-8");
            in.close();
        } catch (Exception mE) {
            mE.printStackTrace();
        }
        return Result;
    }

    /**
     * 功能介绍:写文件到/data/data目录下
     *
     * @param mContext  上下文
     * @param fileName  生成的文件名
     * @param writeInfo 要写入的数据
     */
    public static void writeFileToData(Context mContext, String fileName, String writeInfo) {
        try {
            // MODE_PRIVATE replaces any existing file of that name in the app's private files
            // directory.
            FileOutputStream fout = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
            // getBytes() uses the platform default charset, UTF-8 on Android, which matches the
            // UTF-8 decoding in getStringFileFromData.
            byte[] bytes = writeInfo.getBytes();
            fout.write(bytes);
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能介绍: 读取/data/data目录下的文件
     *
     * @param mContext 上下文
     * @param fileName 文件名
     * @return 文件内容转换成的字符串
     */
    public static String getStringFileFromData(Context mContext, String fileName) {
        String res = "";
        try {
            //得到文件的数据流
            FileInputStream fin = mContext.openFileInput(fileName);
            //获取文件的字节数
            int length = fin.available();
            //创建byte数组
            byte[] buffer = new byte[length];
            fin.read(buffer);
            //将byte数组转换成指定格式的字符串
            res = new String(buffer, "UTF-8");
            fin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }


    /**
     * 列出Assets指定目录下的文件
     */
    public static String[] listFilesFromAssets(Context mContext, String path) {
        AssetManager assets = mContext.getAssets();
        String[] files = null;
        //获取assets指定目录下的所有文件及目录名
        try {
            // Unlike getFileNamesArray, this also logs each entry name at debug level.
            files = assets.list(path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (files != null) {
            for (String filename : files) {  //依次循环打印
                Logger.d("文件名: " + filename);
            }
        }
        return files;
    }

    public static InputStream getAssetInputStream(String FileName) {
        InputStream is = null;
        // Relies on AppContextUtil already holding a context; the caller owns the returned stream
        // and must close it.
        Context mContext = AppContextUtil.getContext();
        try {
            AssetManager am = mContext.getResources().getAssets();
            is = am.open(FileName);
        } catch (IOException e) {
            return null;
        }
        return is;
    }
}

/*
 * Compresses and fixes a batch of images through ImageHelper, then reports a success flag and a
 * path list to a BatchCompressCallback. On success the outputs are paired with inputs by index,
 * their sizes are logged, and the output paths are returned. On failure or a count mismatch, the
 * original input paths are returned with false.
 */
package com.galnotra.android.edit.ui.utils;

import log.Logger;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

import com.alsarel.tiny.callback.FileBatchCallback;

public class BatchImageCompressor {
    /**
     * 批量压缩并修复图片
     *
     * @param context   上下文
     * @param paths     要压缩的图片路径列表
     * @param useMd5Dir 是否使用MD5目录
     * @param callback  压缩完成回调 (isSuccess, 结果路径列表)
     */
    public static void compressAndFixImages(Context context,
                                            List<String> paths,
                                            boolean useMd5Dir,
                                            BatchCompressCallback callback) {
        // A null or empty list reports failure with an empty list and never calls the helper; a
        // null callback is accepted here and in every later branch.
        if (paths == null || paths.isEmpty()) {
            if (callback != null) {
                callback.onResult(false, new ArrayList<>());
            }
            return;
        }

        ImageHelper.getDefault(context).compressAndFix(paths,useMd5Dir, new FileBatchCallback() {
            @Override
            public void callback(boolean isSuccess, String[] finalFiles, Throwable t) {
                ArrayList<String> resultList = new ArrayList<>();
                // Success also needs exactly one output per input, so isSuccess with 3 paths but 2
                // outputs still takes the failure branch.
                if (isSuccess && finalFiles != null && finalFiles.length == paths.size()) {
                    for (int i = 0; i < finalFiles.length; i++) {
                        File sourceFile = new File(paths.get(i));
                        File targetFile = new File(finalFiles[i]);
                        // A missing output file is only logged, not treated as failure.
                        if (targetFile.exists()) {
                            // 获取原文件大小
                            long sourceSize = FileUtils.sizeOf(sourceFile);
                            // 获取目标文件大小
                            long targetSize = FileUtils.sizeOf(targetFile);

                            // 使用Apache Commons IO格式化大小（B, KB, MB, GB等）
                            String sourceSizeReadable = FileUtils.byteCountToDisplaySize(sourceSize);
                            String targetSizeReadable = FileUtils.byteCountToDisplaySize(targetSize);

                            // 输出单位化的大小
                            Logger.d("压缩前:%s   压缩后size:%s", sourceSizeReadable, targetSizeReadable);
                        } else {
                            Logger.d("压缩后文件不存在: %s", finalFiles[i]);
                        }
                        // The output path is added even when the file is missing, so the list
                        // keeps the same order and size as the input.
                        resultList.add(finalFiles[i]);
                    }
                    if (callback != null) {
                        callback.onResult(true, resultList);
                    }
                } else {
                    // When no Throwable is given, the log message ends with an empty string.
                    Logger.e("batch compress file failed! " + (t != null ? t.getMessage() : ""));
                    // Failure returns the original paths, so the caller can still use the
                    // uncompressed images.
                    resultList.addAll(paths);
                    if (callback != null) {
                        callback.onResult(false, resultList);
                    }
                }
            }
        });
    }
    public interface BatchCompressCallback {
        /**
         * 压缩完成回调
         *
         * @param isSuccess 是否成功（所有图片都压缩成功才为true）
         * @param resultMap 成功时为压缩后的图片路径列表，失败时为原始图片路径列表
         */
        void onResult(boolean isSuccess, ArrayList<String> resultMap);
    }
}

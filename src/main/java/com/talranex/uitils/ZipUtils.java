/*
 * Packs a file or folder tree into a zip stream, or a list of files into an archive file, and
 * unpacks an archive into a directory. addToZip recurses through folders for the tree form.
 * Packing failures become a RuntimeException. Unpacking prints errors and returns the files
 * written so far.
 */
package com.talranex.uitils;

import log.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /**
     * Copy chunk in bytes, 2048, used by both packing paths. Unpacking uses its own 1024-byte
     * buffer.
     */
    public static final int BUFFER_SIZE = 2 * 1024;

    /**
     * 获得解压包内的所有文件解压后的 List（包括子目录）
     */
    public List<File> decompression(String zipPath, String targetPath) {
        File file = new File(zipPath);
        // A missing archive gives null, while the stream overload gives an empty list on failure,
        // so callers must handle both.
        if (file.exists()) {
            try {
                return decompression(new FileInputStream(file), targetPath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * 压缩文件或文件夹到输出流，includeFirstFolder 决定条目是否带上文件夹名称。
     *
     * @param out 输出流
     */
    public void toZip(String srcFileString, OutputStream out, boolean includeFirstFolder) throws RuntimeException {
        long start = System.currentTimeMillis();
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(out);
            File srcFile = new File(srcFileString);
            // The root's own name is the first entry name. For a single file, that name is the
            // whole entry.
            addToZip(srcFile, zos, srcFile.getName(), includeFirstFolder);
            Logger.d("压缩完成，耗时：" + (System.currentTimeMillis() - start) + " ms");
        } catch (Exception e) {
            throw new RuntimeException("zip error from ZipUtils", e);
        } finally {
            if (zos != null) {
                try {
                    // Closing the ZipOutputStream writes the archive's central directory and also
                    // closes the caller's out stream.
                    zos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Recursive. With includeFirstFolder false, only the top folder's name is left out of the
     * entry paths; deeper subfolders keep their names.
     */
    public final void addToZip(File file, ZipOutputStream zos, String zipEntryName, boolean includeFirstFolder) throws Exception {
        // Each recursive call allocates its own buffer.
        byte[] buffer = new byte[BUFFER_SIZE];
        if (file.isFile()) {
            zos.putNextEntry(new ZipEntry(zipEntryName));
            FileInputStream fis = new FileInputStream(file);
            try {
                int len;
                while ((len = fis.read(buffer)) != -1) {
                    zos.write(buffer, 0, len);
                }
                zos.closeEntry();
            } finally {
                fis.close();
            }
        } else {
            File[] listFiles = file.listFiles();
            // listFiles is null for a non-folder or a read error. An empty folder gets a name
            // ending in "/" only when includeFirstFolder is true. So an empty root with false
            // yields an archive with no entries, while empty subfolders still appear, since
            // children are always called with true.
            if (listFiles == null || listFiles.length == 0) {
                //空文件夹的处理 是否包含根目录
                if (includeFirstFolder) {
                    zos.putNextEntry(new ZipEntry(zipEntryName + "/"));
                    zos.closeEntry();
                }
            } else {
                for (File childFile : listFiles) {
                    // Example: root "data" holding "a.txt" and "sub/b.txt" gives "data/a.txt" and
                    // "data/sub/b.txt" when true. When false it gives "a.txt" and "sub/b.txt".
                    if (includeFirstFolder) {
                        // 递归压缩文件夹
                        addToZip(childFile, zos, zipEntryName + "/" + childFile.getName(), includeFirstFolder);
                    } else {
                        // 递归压缩文件
                        addToZip(childFile, zos, childFile.getName(), true);
                    }
                }
            }
        }
    }

    /**
     * 获得解压包内的所有文件解压后的 List（包括子目录）
     */
    public List<File> decompression(InputStream inputStream, String targetPath) {
        List<File> fileList = new ArrayList<>();
        ZipInputStream zis = null;
        FileOutputStream fos = null;
        try {
            zis = new ZipInputStream(inputStream);
            ZipEntry entry;
            // The trailing separator stops a sibling such as "/out2" from passing the prefix test
            // for "/out".
            String canonicalTarget = new File(targetPath, "").getCanonicalPath() + File.separator;

            while ((entry = zis.getNextEntry()) != null) {
                // Backslashes are turned into forward slashes so that names written with them
                // still map to nested folders.
                String fileName = entry.getName().replace("\\", "/");
                // 创建目标文件
                File unzipFile = new File(targetPath, fileName);
                // 跳过会写到目标目录之外的条目
                if (!unzipFile.getCanonicalPath().startsWith(canonicalTarget)) {
                    // An entry like "../x" resolves outside the target and is skipped.
                    continue;
                }
                // Directory entries are created as folders so later entries inside them can be
                // written.
                if (entry.isDirectory()) {
                    unzipFile.mkdirs();
                    continue;
                }
                // Parent folders are created here because a file may arrive before its directory
                // entry, or without one.
                if (!unzipFile.exists()) {
                    unzipFile.getParentFile().mkdirs();
                    unzipFile.createNewFile();
                }
                // 写入解压后的文件
                fos = new FileOutputStream(unzipFile);
                byte[] buffer = new byte[1024];
                int len = 0;
                // Returns -1 at the end of the current entry, not of the whole archive.
                while ((len = zis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    fos.flush();
                }
                fos.close();
                // Only fully written regular files are listed. Folders, skipped entries and a file
                // cut off by an error are left out.
                fileList.add(unzipFile);
            }
            zis.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
            closeQuietly(zis);
        }
        return fileList;
    }


    /**
     * 将文件列表压缩到 out 文件，条目放在以压缩包名（去掉扩展名）命名的文件夹下。
     *
     * @param out 目标压缩文件
     */
    public void toZip(List<File> srcFiles, File out) throws RuntimeException {
        long start = System.currentTimeMillis();
        ZipOutputStream zos = null;
        try {
            if (!out.exists()) {
                File parent = out.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                // The archive file and its missing parent folders are created first, so the output
                // stream can open.
                out.createNewFile();
            }
            FileOutputStream outputStream = new FileOutputStream(out);
            zos = new ZipOutputStream(outputStream);
            // Strips the extension from the archive name, e.g. "logs.zip" gives "logs". A name
            // with no dot is used as is.
            int dot = out.getName().lastIndexOf(".");
            String folderName = dot >= 0 ? out.getName().substring(0, dot) : out.getName();
            // Each source must be a readable regular file. A folder or a missing file fails to
            // open, and any duplicate entry name makes ZipOutputStream throw. Both become the
            // RuntimeException below.
            for (File srcFile : srcFiles) {
                byte[] buf = new byte[BUFFER_SIZE];
                // Every file sits flat under folderName, keeping only its own name, so its source
                // folders are dropped.
                zos.putNextEntry(new ZipEntry(folderName + File.separator + srcFile.getName()));
                int len;
                FileInputStream in = new FileInputStream(srcFile);
                try {
                    while ((len = in.read(buf)) != -1) {
                        zos.write(buf, 0, len);
                    }
                    zos.closeEntry();
                } finally {
                    in.close();
                }
            }

            Logger.d("压缩完成，耗时：" + (System.currentTimeMillis() - start) + " ms");
        } catch (Exception e) {
            throw new RuntimeException("zip error from ZipUtils", e);
        } finally {
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Close errors are printed instead of thrown, so a failed close cannot replace the result or
     * an earlier exception. Null is ignored.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * A Lombok-generated SelectedItem for one file entry in a list, which is either a server record or
 * a file on the device. Lombok supplies getters, setters, equals and hashCode (which include the
 * parent's fields) and a builder that also covers inherited fields. Two static converters produce
 * entries. convertExcelModel copies a remote ExcelModel and marks it non-local. convertLocal reads
 * a File's path, size and modification time and marks it local with id -1.
 */
package com.galnotra.android.edit.ui.bean;

import com.galnotra.android.base_lib.util.DateUtils;

import java.io.File;
import java.util.Date;

import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@SuperBuilder()
@Data
public class SelectedFileImpl extends SelectedItem {

    /**
     * 是否显示checkbox
     */
    @Builder.Default
    public boolean isShowCheckBox = false;

    /**
     * 是否本地文件
     */
    private boolean isLocalFile;

    /**
     * id
     */
    private int id;

    /**
     * 文件名
     */
    private String fileName;

    /**
     * 原始名
     */
    private String originalName;

    private String code;


    /**
     * 时间戳
     */
    private long timestamp;

    /**
     * 创建时间
     */
    private String createTime;


    /**
     * userId
     */
    private int userId;

    /**
     * 文件大小
     */
    private float fileSize;


    /**
     * 文件大小（字节）
     */
    private long size;

    /**
     * Leaves the other fields at zero, null or false. This constructor applies the isShowCheckBox
     * argument directly instead of the builder default.
     */
    public SelectedFileImpl(String item, boolean isChecked, boolean isShowCheckBox) {
        super(item, isChecked);
        this.isShowCheckBox = isShowCheckBox;
    }

    /**
     * Builds through the builder, so isShowCheckBox takes its Builder.Default of false. The item
     * field is left unset, and fileName, size and timestamp come straight from the model.
     */
    public static SelectedFileImpl convertExcelModel(ExcelModel model) {
        return SelectedFileImpl.builder()
                .code(model.getCode())
                .fileName(model.getFileName())
                .size(model.getSize())
                .fileSize(model.getFileSize())
                .createTime(model.getCreateTime())
                .id(model.getId())
                .isLocalFile(false)
                .userId(model.getUserId())
                .originalName(model.getOriginalName())
                .timestamp(model.getTimestamp())
                .build();
    }

    /**
     * Uses setters instead of the builder. Lombok names the boolean setters setLocalFile and
     * setShowCheckBox after stripping the "is" prefix.
     */
    public static SelectedFileImpl convertLocal(File file) {
        SelectedFileImpl selectedFile = new SelectedFileImpl();
        selectedFile.setItem(file.getAbsolutePath());
        selectedFile.setLocalFile(true);
        // Formats the file's last-modified time with the server date format, while timestamp keeps
        // the raw milliseconds.
        selectedFile.setCreateTime(DateUtils.getDateTimeFormatByServer().format(new Date(file.lastModified())));
        selectedFile.setTimestamp(file.lastModified());
        // fileSize is whole kilobytes, truncated through an int cast: 2047 bytes gives 1 and 1023
        // bytes gives 0. size on the next line keeps the exact byte count.
        selectedFile.setFileSize((int) (FileUtils.sizeOf(file) / 1024));
        selectedFile.setSize(FileUtils.sizeOf(file));
        // The displayed name is the last path segment, and fileName stays unset for local files.
        selectedFile.setOriginalName(FilenameUtils.getName(file.getAbsolutePath()));
        selectedFile.setChecked(false);
        selectedFile.setShowCheckBox(false);
        selectedFile.setId(-1);
        return selectedFile;
    }
}

/*
 * Represents a selectable file entry, either a server-side record copied from an ExcelModel or a
 * file read from local disk, adding file metadata to the checked-item base. The two static
 * factories fill the same fields from different sources. convertExcelModel copies the model's
 * fields through the Lombok builder and marks the entry non-local. convertLocal reads the File on
 * disk, stores its absolute path as the item, and derives the sizes and times from it.
 */
package com.talranex.data;

import com.talranex.uitils.DateUtils2;

import java.io.File;
import java.util.Date;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

@SuperBuilder
@ToString
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
public class SelectedFileImpl extends SelectedItem {
    @Setter
    @Getter
    @Builder.Default
    protected boolean isShowCheckBox = defaultShowCheckBox();
    @Setter
    @Getter
    private boolean isLocalFile;
    @Setter
    @Getter
    private int id;
    @Setter
    @Getter
    private String fileName;
    @Setter
    @Getter
    private String originalName;
    @Setter
    @Getter
    private String code;
    @Setter
    @Getter
    private long timestamp;
    @Setter
    @Getter
    private String createTime;
    @Setter
    @Getter
    private int userId;
    @Setter
    @Getter
    private float fileSize;
    @Setter
    @Getter
    private long size;

    /**
     * Only item, checked state and checkbox visibility are set here; every file field keeps its
     * Java default.
     */
    public SelectedFileImpl(String item, boolean isChecked, boolean isShowCheckBox) {
        super(item, isChecked);
        this.isShowCheckBox = isShowCheckBox;
    }

    public static boolean defaultShowCheckBox() {
        return false;
    }

    /**
     * The item is never set here, so it stays null, and isChecked falls back to the base builder
     * default of false.
     */
    public static SelectedFileImpl convertExcelModel(ExcelModel excelExcelModel) {
        return SelectedFileImpl.builder().code(excelExcelModel.getCode())
                .fileName(excelExcelModel.getFileName())
                .size(excelExcelModel.getSize())
                .fileSize(excelExcelModel.getFileSize())
                .createTime(excelExcelModel.getCreateTime())
                .id(excelExcelModel.getId())
                .isLocalFile(false)
                .userId(excelExcelModel.getUserId())
                .originalName(excelExcelModel.getOriginalName())
                .timestamp(excelExcelModel.getTimestamp())
                .build();
    }


    public static SelectedFileImpl convertLocal(File accessory) {
        SelectedFileImpl selectedFileImpl = new SelectedFileImpl();
        selectedFileImpl.setItem(accessory.getAbsolutePath());
        selectedFileImpl.setLocalFile(true);
        // Both createTime and timestamp come from the file's last-modified time, so the two values
        // always describe the same moment.
        selectedFileImpl.setCreateTime(DateUtils2.getDateTimeFormatByServer().format(new Date(accessory.lastModified())));
        selectedFileImpl.setTimestamp(accessory.lastModified());
        // Integer division truncates to whole KiB before the value is widened to float; for
        // example, 2560 bytes gives 2 and is stored as 2.0.
        selectedFileImpl.setFileSize((int) (FileUtils.sizeOf(accessory) / 1024));
        selectedFileImpl.setSize(FileUtils.sizeOf(accessory));
        // Keeps only the last path segment, for example "/tmp/a.xlsx" becomes "a.xlsx"; fileName
        // is left null for local entries.
        selectedFileImpl.setOriginalName(FilenameUtils.getName(accessory.getAbsolutePath()));
        selectedFileImpl.setChecked(false);
        selectedFileImpl.setShowCheckBox(false);
        // Local entries always get id -1, whereas convertExcelModel copies the model's id.
        selectedFileImpl.setId(-1);
        return selectedFileImpl;
    }
}

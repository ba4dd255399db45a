package com.galnotra.android.edit.ui.umeng;

import java.util.Map;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;
import lombok.experimental.SuperBuilder;

/**
 * A step of photo printing: entering the page, leaving it, or a tool of the operation area. Only
 * the entries that were set are sent.
 */
@SuperBuilder
@Getter
@EqualsAndHashCode(callSuper = true)
@ToString
@FieldDefaults(level = AccessLevel.PRIVATE)
public class ReportPicturePrintEvent extends BaseReportEvent {
    Integer exitRecoFile;
    String picturePath;
    String operateModuleType;
    Integer operateModuleValue;
    Integer isInBatches;

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> map = super.getMap();
        if (exitRecoFile != null) {
            map.put("exit_reco_file", exitRecoFile);
        }
        if (picturePath != null) {
            map.put("picture_path", picturePath);
        }
        if (operateModuleType != null) {
            map.put("operate_module_type", operateModuleType);
        }
        if (operateModuleValue != null) {
            map.put("operate_module_value", operateModuleValue);
        }
        if (isInBatches != null) {
            map.put("is_in_batches", isInBatches);
        }
        return map;
    }
}

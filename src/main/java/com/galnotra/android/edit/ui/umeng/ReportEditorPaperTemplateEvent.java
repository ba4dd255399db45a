package com.galnotra.android.edit.ui.umeng;

import java.util.HashMap;
import java.util.Map;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;
import lombok.experimental.SuperBuilder;

/**
 * The paper and template the label editor works on, sent on entry and on a paper change, and
 * merged into the print report.
 */
@SuperBuilder
@Getter
@EqualsAndHashCode(callSuper = true)
@ToString
@FieldDefaults(level = AccessLevel.PRIVATE)
public class ReportEditorPaperTemplateEvent extends BaseReportEvent {
    String print_paper_name;
    String print_paper_code;
    String print_paper_template_name;
    int print_paper_template_id;
    float print_paper_width;
    float print_paper_height;
    float print_paper_gap;
    int print_paper_toward;
    int print_paper_type;
    int cable_labels_are;

    /**
     * The paper entries alone, without the base entries.
     */
    public Map<String, Object> getPaperMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("print_paper_name", print_paper_name);
        map.put("print_paper_code", print_paper_code);
        map.put("print_paper_template_name", print_paper_template_name);
        map.put("print_paper_template_id", print_paper_template_id);
        map.put("print_paper_width", print_paper_width);
        map.put("print_paper_height", print_paper_height);
        map.put("print_paper_gap", print_paper_gap);
        map.put("print_paper_toward", print_paper_toward);
        map.put("print_paper_type", print_paper_type);
        map.put("cable_labels_are", cable_labels_are);
        return map;
    }

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> map = super.getMap();
        map.putAll(getPaperMap());
        return map;
    }
}

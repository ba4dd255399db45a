/*
 * Holds the names of editor ribbon menu events and builds their analytics map. The event carries
 * no fields of its own, so its map is the base event's entries plus an optional report_id taken
 * from the shared StatisticsManager singleton at the moment getMap is called. Because the id is
 * read at call time, the same event object can yield different maps before and after a document id
 * is assigned.
 */
package com.galnotra.android.edit.ui.umeng;

import app.analytics.StatisticsManager;

import java.util.Map;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.FieldDefaults;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@EqualsAndHashCode(callSuper = true)
@ToString
@FieldDefaults( level = AccessLevel.PRIVATE )
public class ReportEditorMenuEvent extends BaseReportEvent {

    /**
     * These are fixed event-name strings that getMap never reads, so editing a value changes only
     * what code passing that constant sends, and two constants with equal values would look
     * identical to consumers.
     */
    public static final String label_print_page= "label_print_page";
    public static final String label_Opera_area_text= "print_label_ribbon_label_Opera_area_text";
    public static final String label_Opera_area_voiceident= "print_label_ribbon_label_label_Opera_area_voiceident";
    public static final String label_Opera_area_twocode= "print_label_ribbon_label_Opera_area_twocode";
    public static final String label_Opera_area_pattern= "print_label_ribbon_label_Opera_area_pattern";
    public static final String label_Opera_area_onecode= "print_label_ribbon_label_Opera_area_onecode";
    public static final String label_Opera_area_no= "print_label_ribbon_label_Opera_area_no";
    public static final String label_Opera_area_line= "print_label_ribbon_label_Opera_area_line";
    public static final String label_Opera_area_ident1= "print_label_ribbon_label_Opera_area_ident1";
    public static final String label_Opera_area_filescan= "print_label_ribbon_label_Opera_area_filescan";
    public static final String label_Opera_area_area_time= "print_label_ribbon_label_Opera_area_time";
    public static final String label_Opera_area_area_photo= "print_label_ribbon_label_Opera_area_photo";
    public static final String label_Opera_area_area_table= "print_label_ribbon_label_Opera_area_table";
    public static final String label_Opera_area_area_box= "print_label_ribbon_label_Opera_area_box";
    public static final String label_Opera_area= "print_label_ribbon_label_Opera_area";

    public static final String label_Opera_area_ident = "print_label_ribbon_label_Opera_area_ident";
    public static final String label_Opera_area_pattern1 = "print_label_ribbon_label_Opera_area_pattern1";
    public static final String label_Opera_area_shape = "print_label_ribbon_label_label_Opera_area_shape";
    public static final String label_Opera_area_draw = "print_label_ribbon_label_label_Opera_area_draw";
    public static final String label_Opera_area_scan = "print_label_ribbon_label_Opera_area_scan";




    /**
     * This event adds no fields of its own. Its map is the base entries, plus report_id only while
     * StatisticsManager holds a positive document id. With the default 0, consumers see no report_id
     * key rather than a zero value.
     */
    @Override
    public Map<String ,Object> getMap() {
        // Base entries are gathered first, so if the base map already had a report_id key it would
        // be replaced here whenever an id is set.
        final Map<String, Object> map = super.getMap();
        // attach the current document report id only when one has been assigned
        if (StatisticsManager.getInstance().getDocumentReporterId() > 0 ){
            map.put("report_id",StatisticsManager.getInstance().getDocumentReporterId());
        }
        // When no positive id is assigned, the map holds only what the base event supplied.
        return  map;
    }


}

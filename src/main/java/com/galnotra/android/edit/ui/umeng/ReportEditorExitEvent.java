/*
 * Builds an editor-exit analytics event whose map is the base entries plus exit_reco_file and,
 * when the shared StatisticsManager holds a positive document id, a report_id read at the moment
 * getMap runs.
 */
package com.galnotra.android.edit.ui.umeng;

import app.analytics.StatisticsManager;

import java.util.Map;

import lombok.AccessLevel;
import lombok.Builder.Default;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@EqualsAndHashCode(callSuper = true)
@ToString
@FieldDefaults(level = AccessLevel.PRIVATE )
public class ReportEditorExitEvent extends BaseReportEvent {
    public static final String EDITOR_EXIT_RECORD_EVENT  = "print_editor_exit_record_file";
    @Getter
    @Setter
    @Default
    private int exit_reco_file = 0;

    @Override
    public Map<String ,Object> getMap() {
        final Map<String, Object> map = super.getMap();
        map.put("exit_reco_file",getExit_reco_file() );

        // attach the current document report id only when one has been assigned
        if (StatisticsManager.getInstance().getDocumentReporterId() > 0 )
            map.put("report_id",StatisticsManager.getInstance().getDocumentReporterId());
        return  map;
    }

   
}

/*
 * Builds a document-exit analytics event whose map is the base event's entries plus
 * exit_reco_file; unlike the editor exit event, it never adds report_id.
 */
package com.galnotra.android.edit.ui.umeng;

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
public class ReportDocumentExitEvent extends BaseReportEvent {
    public static final String DOCUMENT_PRINT_EXIT_RECORD_EVENT  = "print_document_exit_record_file";
    @Getter
    @Setter
    @Default
    private int exit_reco_file = 0;

    @Override
    public Map<String ,Object> getMap() {
        final Map<String, Object> map = super.getMap();
        map.put("exit_reco_file",getExit_reco_file() );
        return map;

    }



}

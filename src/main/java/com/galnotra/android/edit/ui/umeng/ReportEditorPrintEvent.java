/*
 * Editor print report that adds a click timestamp, paper type and result error code to the map
 * built by its parent. It also adds a report id when the statistics manager holds one. Lombok
 * supplies the builder, accessors and equality that includes the parent's fields.
 */
package com.galnotra.android.edit.ui.umeng;

import java.util.Map;

import app.analytics.StatisticsManager;

import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.SuperBuilder;

@Data
@EqualsAndHashCode(callSuper = true)
@SuperBuilder
public class ReportEditorPrintEvent extends ReportPrintEvent {

	public long ts;
	public String getPrint_result_error_code() {
		return print_result_error_code;
	}
	public void setPrint_result_error_code(String print_result_error_code) {
		this.print_result_error_code = print_result_error_code;
	}
	/**
	 * Builders that never set the code get "10000" here rather than null.
	 */
	@Builder.Default
	public String print_result_error_code = "10000";

	@Override
	public Map<String, Object> getMap() {
		Map<String, Object> map = super.getMap();
		map.put("click_timestamp", ts);
		map.put("print_paper_type", getPrint_paper_type());
		map.put("print_result_error_code", getPrint_result_error_code());
		// report_id is added only when the id is positive, so a zero or negative id leaves the key
		// absent.
		if(StatisticsManager.getInstance().getDocumentReporterId() > 0){
			map.put("report_id", StatisticsManager.getInstance().getDocumentReporterId());
		}
		return map;
	}

}

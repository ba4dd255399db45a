/*
 * Describes one print-ribbon user action as an analytics event, made of a module type, a value and
 * optional extra key/value pairs, which getMap flattens on top of the base event's map. The string
 * constants are event names for the file-upload and page-operation areas. The map also gets a
 * report id when StatisticsManager holds a positive one.
 */
package com.galnotra.android.edit.ui.umeng;

import android.util.Pair;

import app.analytics.StatisticsManager;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@SuperBuilder
public class DocumentPrintRibbonEvent extends BaseReportEvent {


  /************************************************* 文件上传 *************************************************/
  // 搜索文件

  public static final String DOCUMENT_SEARCH_FILE = "print_document_search_file";
  // 文件自读清理
  public static final String DOCUMENT_AUTO_CLEAN = "print_document_auto_clean";

  /************************************************* 主要操作 *************************************************/

  // 页面操作
  public static final String OPERA_PAPER_INFO = "print_document_ribbon_Opera_paper_info";

  // 页面操作-图片
  public static final String PICTURE_OPERA_PAPER_INFO = "print_picture_ribbon_Opera_paper_info";

  // 操作区域-操作区域
  public static final String OPERA_AREA = "print_document_ribbon_Opera_area";

  // 操作区域-分割
  public static final String OPERA_AREA_SPLIT = "print_document_ribbon_Opera_area_split";

  // 操作区域-缩放
  public static final String OPERA_AREA_ZOOM = "print_document_ribbon_Opera_area_zoom";

  // 操作区域-调整
  public static final String OPERA_AREA_ADJUST = "print_document_ribbon_Opera_area_adjust";

  // 操作区域-滤镜
  public static final String OPERA_AREA_FILTER = "print_document_ribbon_Opera_area_filter";

  /***************************************** 变量 ******************************************/





  public long operate_timestamp;
  public String operate_module_type;
  public Object operate_module_value;
  public List<Pair<String, Object>> subData;


  /**
   * Keeps the passed list itself, so addSubData later appends to the caller's list.
   */
  public DocumentPrintRibbonEvent(final long operate_timestamp, final String operate_module_type, final Object operate_module_value, final List<Pair<String, Object>> subData) {
    this.operate_timestamp = operate_timestamp;
    this.operate_module_type = operate_module_type;
    this.operate_module_value = operate_module_value;
    this.subData = subData;
  }

  @Override
  public Map<String, Object> getMap() {
    Map<String, Object> map = super.getMap();

    // The stamp is taken when getMap runs; the operate_timestamp field is not what gets reported.
    map.put("operate_timestamp", System.currentTimeMillis());
    map.put("operate_module_type", getOperate_module_type());
    map.put("operate_module_value", getOperate_module_value());
    // A reporter id of 0 or below is left out of the map.
    if (StatisticsManager.getInstance().getDocumentReporterId() > 0) {
      map.put("report_id", StatisticsManager.getInstance().getDocumentReporterId());
    }
    if (getSubData() != null && getSubData().size() > 0) {
      // Pairs are put last, so a pair with key "operate_module_type" overwrites the value set
      // above, and among duplicate keys the later pair wins.
      for (Pair<String, Object> extraDatum : getSubData()) {
        map.put(extraDatum.first, extraDatum.second);
      }
    }
    return map;
  }

  public void addSubData(Pair<String, Object> pair) {
    // Creates the list on first use, so an event built with the no-args constructor or the
    // builder, where subData is null, can still take pairs.
    if (getSubData() == null) {
      setSubData(new ArrayList<>());
    }
    getSubData().add(pair);
  }

  @Override
  public String toString() {
    return "ReportDocumentPrintRibbonEvent(operate_timestamp=" + getOperate_timestamp() + ", operate_module_type="
        + getOperate_module_type() + ", operate_module_value=" + getOperate_module_value() + ", subData="
        + getSubData() + ")";
  }


}

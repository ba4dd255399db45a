/*
 * Packs one banner's click count into the flat key/value map that BannerStatisticsManager sends as
 * an analytics event, adding a timestamp, device id and build environment read at the moment
 * getMap runs.
 */
package com.galnotra.android.edit.ui.umeng;

import app.api.ApiUrls;
import deviceinfo.AppInfo;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

import java.util.HashMap;
import java.util.Map;

@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@SuperBuilder
@AllArgsConstructor
public class BannerHitsEvent extends BaseReportEvent {


  /**
   * Same string the manager passes as the event id when it reports hits.
   */
  public static final String OPERA_BEGIN_HITS_RECORD_FILE = "banner_hits_statistics";


  /***************************************** 变量 ******************************************/

  @Builder.Default public int hits = 0;
  @Builder.Default public int bannerID = 0;



  @Override
  public Map<String, Object> getMap() {
    // Starts from an empty map rather than super.getMap(), so only the five keys put below are
    // reported.
    Map<String, Object> map = new HashMap<>();
    map.put("operate_timestamp", System.currentTimeMillis());
    map.put("IMEI_id", AppInfo.getDeviceUUId());
    map.put("env", ApiUrls.isReleaseEnv() ? "prod" : "dev");

    map.put("operate_hits", hits);
    map.put("bannerID", bannerID);



    return map;
  }

  @Override
  public String toString() {
    return "ReportBannerHitsEvent(hits=" + getHits() + ", bannerID=" + getBannerID() + ")";
  }


}

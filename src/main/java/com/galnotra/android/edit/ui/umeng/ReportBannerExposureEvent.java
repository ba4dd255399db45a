/*
 * A Lombok data class with a builder that describes a banner exposure. getMap builds a new map on
 * every call with the current time, the device UUID, an environment tag taken from
 * ApiUrls.isReleaseEnv, and the exposure and banner id fields.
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

/**
 * Banner曝光上报事件
 */
@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class ReportBannerExposureEvent extends BaseReportEvent {
    public final static String OPERA_BEGIN_RECORD_FILE = "banner_exposure_statistics";
    /**
     * Builder.Default keeps the value 0 for any field the builder does not set.
     */
    @Builder.Default
    public int exposure = 0;
    @Builder.Default
    public int bannerID = 0;


    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("operate_timestamp", System.currentTimeMillis());
        map.put("IMEI_id", AppInfo.getDeviceUUId());
        map.put("env", ApiUrls.isReleaseEnv() ? "prod" : "dev");
        map.put("operate_exposure", exposure);
        map.put("bannerID", bannerID);
        return map;
    }

}

/*
 * Build-specific values exposed read-only: app identity, signing credentials, service hosts,
 * analytics keys, version data and feature switches.
 */
package app.build3;

import androidx.annotation.StringRes;

public interface AppBuildConfig {

    String getApplicationId();

    String getSignAppId();

    String getSignAppSecret();

    String getSignServerPublic();

    String getBuglyId();

    String getNewbieGuideUrl();

    /**
     * 文档中心地址
     */
    String getDocHost();

    String getAppVipProductId();

    boolean debugEnable();

    int getHomeBannerType();

    boolean isLabelnizeAPP();

    boolean isAlsarelAPP();

    boolean logEnable();

    /**
     * Returns a string resource id, not the text itself; the annotation lets lint check callers
     * pass it as one.
     */
    @StringRes
    int getAppNameString();

    /**
     * Integer version, kept apart from the display name returned by getAppVersionName.
     */
    int getAppVersion();

    String getAppVersionName();

    String getBuildType();

    /**
     * 获取本地设备列表配置文件路径
     */
    String getLocalDevicesListConfigPath();

    /**
     * 文件域名
     */
    String getFileHost();

    /**
     * api域名
     */
    String getApiHost();

    /**
     * app关联的umeng appKey
     */
    String getUmengAppKey();

    String getUmengMessageSecret();

    int getAppReportBrandType();
}

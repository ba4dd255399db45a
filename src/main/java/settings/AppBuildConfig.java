package settings;

import com.alsarel.printer.R;

/**
 * This app's build values. The app's servers and keys are settings (Java system properties, or the same
 * names in the environment with dots as underscores, upper case): app.api.host, app.file.host, app.doc.host,
 * app.sign.id, app.sign.secret, app.sign.public, app.bugly.id, app.umeng.key, app.umeng.secret,
 * app.vip.product, app.guide.url, app.build.type (release unless set to debug, which turns on the debug-only
 * paths). The hosts default to this machine (http://localhost:8080).
 */
public class AppBuildConfig implements app.build3.AppBuildConfig {

    static final String LOCAL_HOST = "http://localhost:8080";

    static String setting(String name, String fallback) {
        String value = System.getProperty(name);
        if (value == null) {
            value = System.getenv(name.replace('.', '_').toUpperCase());
        }
        return value != null ? value : fallback;
    }

    @Override
    public String getApplicationId() {
        return "com.alsarel.printer";
    }

    @Override
    public String getSignAppId() {
        return setting("app.sign.id", "");
    }

    @Override
    public String getSignAppSecret() {
        return setting("app.sign.secret", "");
    }

    @Override
    public String getSignServerPublic() {
        return setting("app.sign.public", "");
    }

    @Override
    public String getBuglyId() {
        return setting("app.bugly.id", "");
    }

    @Override
    public String getNewbieGuideUrl() {
        return setting("app.guide.url", getDocHost() + "/guide");
    }

    @Override
    public String getDocHost() {
        return setting("app.doc.host", LOCAL_HOST);
    }

    @Override
    public String getAppVipProductId() {
        return setting("app.vip.product", "alsarel_vip");
    }

    @Override
    public boolean debugEnable() {
        return !"release".equals(getBuildType());
    }

    @Override
    public int getHomeBannerType() {
        return 1;
    }

    @Override
    public boolean isLabelnizeAPP() {
        return false;
    }

    @Override
    public boolean isAlsarelAPP() {
        return true;
    }

    @Override
    public boolean logEnable() {
        return debugEnable();
    }

    @Override
    public int getAppNameString() {
        return R.string.app_name;
    }

    @Override
    public int getAppVersion() {
        return 1;
    }

    @Override
    public String getAppVersionName() {
        return "1.0";
    }

    @Override
    public String getBuildType() {
        return setting("app.build.type", "release");
    }

    @Override
    public String getLocalDevicesListConfigPath() {
        return "devices/device_list.json";
    }

    @Override
    public String getFileHost() {
        return setting("app.file.host", LOCAL_HOST);
    }

    @Override
    public String getApiHost() {
        return setting("app.api.host", LOCAL_HOST);
    }

    @Override
    public String getUmengAppKey() {
        return setting("app.umeng.key", "");
    }

    @Override
    public String getUmengMessageSecret() {
        return setting("app.umeng.secret", "");
    }

    @Override
    public int getAppReportBrandType() {
        return 2;
    }
}

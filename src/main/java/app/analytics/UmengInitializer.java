package app.analytics;

import android.content.Context;
import android.os.Handler;

import com.galnotra.android.zhprint.app.App;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.build3.AppBuildProvider;

/**
 * 友盟 SDK 初始化类。
 */
public class UmengInitializer {
    /** 更新推送设置状态的广播 Action */
    public static final String UPDATE_STATUS_ACTION = "com.umeng.message.example.action.UPDATE_STATUS";

    /** Application 类名 */
    public static final String APP_CLASS_NAME = App.class.getName();

    /**
     * Nothing in this class ever assigns or reads it.
     */
    public Handler handler;

    /**
     * 初始化友盟 SDK。
     */
    public void UMinit(Context context) {
        // 关闭 IMSI 收集
        UMConfigure.enableImsiCollection(false);
        // 关闭 ICCID 收集
        UMConfigure.enableIccidCollection(false);
        // 关闭 IMEI 收集
        UMConfigure.enableImeiCollection(false);
        // 关闭 WiFi Mac 收集
        UMConfigure.enableWiFiMacCollection(false);

        // The collection switches above must be set before init so they apply from the start. The
        // app key comes from the build provider, not from AppKeys.APP_KEY. The last argument is
        // passed as null.
        UMConfigure.init(context, AppBuildProvider.get().getUmengAppKey(), AppKeys.CHANNEL,
                UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setCatchUncaughtExceptions(false);    //关闭错误统计
        // Turns on reporting of process events.
        UMConfigure.setProcessEvent(true);
        // Pages are tracked automatically, so screens do not need manual start and end calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

}

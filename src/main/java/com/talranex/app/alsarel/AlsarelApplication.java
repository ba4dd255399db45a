/*
 * Wires this app into a shared base application. Each static holder gets an app-specific provider,
 * and the seven aspect factories go to the join point runtime in one call. The base startup runs
 * only after all of them are set.
 */
package com.talranex.app.alsarel;

import com.galnotra.android.zhprint.app.App;

import app.settings.ActivityNavigator;
import settings.AppBuildConfig;
import settings.HomeMenuProvider;
import app.provider.OAuthProviderHolder;
import app.settings.UiResourceProvider;

import app.provider.ActivityLauncherHolder;
import app.provider.AppResourceHolder;
import app.provider.AppWidgetHolder;
import app.settings.OAuthProxyFactory;

import app.build3.AppBuildProvider;

import aspect.BluetoothCheckFactory;
import aspect.CustomScheduledAwayFactory;
import aspect.CustomScheduledFactory;
import aspect.DelayAwayFactory;
import aspect.LoginCheckFactory;
import aspect.NetworkCheckFactory;
import aspect.StatisticsFactory;
import joinpoint.AspectJoinPoint;

public class AlsarelApplication extends App {

    @Override
    public void onCreate() {
        // Register the app-specific providers before the base application starts
        AppResourceHolder.init(new UiResourceProvider());
        AppBuildProvider.init(new AppBuildConfig());
        ActivityLauncherHolder.register(new ActivityNavigator());
        AppWidgetHolder.init(new HomeMenuProvider());
        OAuthProviderHolder.init(new OAuthProxyFactory());
        // The app's own point cuts, run by the AOP runtime around the annotated methods
        AspectJoinPoint.register(new BluetoothCheckFactory(), new CustomScheduledFactory(),
                new CustomScheduledAwayFactory(), new DelayAwayFactory(), new LoginCheckFactory(),
                new NetworkCheckFactory(), new StatisticsFactory());

        // Kept last so that anything the base startup reads from the holders and join point
        // registry above is already filled in.
        super.onCreate();
    }
}

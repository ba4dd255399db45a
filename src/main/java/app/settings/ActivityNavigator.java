package app.settings;

import android.content.Context;
import android.content.Intent;

import com.talranex.app.alsarel.ui.account.AboutUsActivity;
import com.talranex.app.alsarel.ui.home.HomeActivity;

import app.provider.ActivityLauncher;

/**
 * This app's screens behind ActivityLauncher: its home is com.talranex.app.alsarel.ui.home.HomeActivity.
 * The launcher's first screen (SplashActivity) opens the shared com.galnotra.android.zhprint.home.HomeActivity,
 * so both count as the home screen.
 */
public class ActivityNavigator implements ActivityLauncher {

    @Override
    public String getHomeActivityName() {
        return HomeActivity.class.getName();
    }

    @Override
    public Intent initHomeIntent(Context context) {
        return new Intent(context, HomeActivity.class);
    }

    @Override
    public boolean instanceofHomeActivity(Context context) {
        return context instanceof HomeActivity || context instanceof com.galnotra.android.zhprint.home.HomeActivity;
    }

    @Override
    public void launchHome(Context context) {
        Intent intent = initHomeIntent(context);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void launchAboutUs(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

/*
 * Contract for opening the home and about-us screens and recognising the home activity; callers
 * reach it through ActivityLauncherHolder.
 */
package app.provider;

import android.content.Context;
import android.content.Intent;

public interface ActivityLauncher {
    String getHomeActivityName();

    Intent initHomeIntent(Context context);

    boolean instanceofHomeActivity(Context context);

    void launchHome(Context context);

    void launchAboutUs(Context context);
}

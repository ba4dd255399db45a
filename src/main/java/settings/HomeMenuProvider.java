package settings;

import com.galnotra.android.edit.ui.widget.dialog.BaseHomeMenuMoreDialog;
import com.talranex.app.alsarel.dialog.AlsarelHomeMenuMoreDialog;

/**
 * This app's "more" menu of the home screen.
 */
public class HomeMenuProvider implements app.provider.HomeMenuProvider {

    @Override
    public BaseHomeMenuMoreDialog getHomeMenuMoreDialog() {
        return new AlsarelHomeMenuMoreDialog();
    }
}

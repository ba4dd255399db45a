/*
 * Produces the "more" dialog shown from the home menu.
 */
package app.provider;

import com.galnotra.android.edit.ui.widget.dialog.BaseHomeMenuMoreDialog;

public interface HomeMenuProvider {
    BaseHomeMenuMoreDialog getHomeMenuMoreDialog();
}

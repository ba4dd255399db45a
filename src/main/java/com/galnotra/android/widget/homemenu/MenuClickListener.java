/*
 * Receives menu events from HomePageMenuLayout and its More dialog: taps, long presses, and
 * clearing of a bean's new badge.
 */
package com.galnotra.android.widget.homemenu;

import com.talranex.data.homemenu.HomeMenuType;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuBean;

public interface MenuClickListener {
    void onMenuClick(HomeMenuBean menuBean, HomeMenuType menuType);

    void onMenuLongClick(HomeMenuBean menuBean, HomeMenuType menuType);

    void onMenuTagCancel(HomeMenuBean menuBean, HomeMenuType menuType);
}

package menuevent;

import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuBean;

import java.util.List;

/**
 * EventBus event: the home menu list of the current printer has changed.
 */
public class HomeMenuUpdateEvent {

    private final List<HomeMenuBean> menuBeanList;

    public HomeMenuUpdateEvent(List<HomeMenuBean> menuBeanList) {
        this.menuBeanList = menuBeanList;
    }

    public List<HomeMenuBean> getMenuBeanList() {
        return menuBeanList;
    }
}

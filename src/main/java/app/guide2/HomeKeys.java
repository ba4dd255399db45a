/*
 * Holds four public string constants, each a fixed key for a home-screen item.
 */
package app.guide2;

public class HomeKeys {
    public static final String KEY_HOME_SELECT_PAPER = "home_select_label";
    public static final String KEY_HOME_CONNECT_DEVICES = "home_connect_devices";
    public static final String KEY_HOME_MINE_TEMPLATE = "home_mine_template";
    public static final String KEY_HOME_MENU_MORE = "home_menu_more";
}

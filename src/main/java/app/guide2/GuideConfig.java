/*
 * Holds the string keys under which guide-related boolean flags are stored in PreferenceStore,
 * plus a helper that checks an int array for zeros. debug() reads debugEnable() from
 * AppBuildProvider and, only when it is true, writes true under 19 of these keys through the
 * PreferenceStore singleton. The class keeps no state of its own, so the keys are the only link
 * between it and the code that reads these flags.
 */
package app.guide2;

import com.talranex.uitils.PreferenceStore;

import log.Logger;

public class  GuideConfig {
    /**连接界面**/
    public static final String KEY_GUIDE_BLUETOOTH_CONNECT_1 = "Guide_Bluetooth_Connect";

    /**主界面引导**/
    public static final String KEY_GUIDE_MORE_ITEM_2 = "Guide_More_Item";
    public static final String KEY_GUIDE_PAGE_RESET_SIZE_2 = "guide_page_reset_size";
    public static final String KEY_GUIDE_PAGE_CANVAS_3 = "guide_page_canvas";
    public static final String KEY_GUIDE_PAGE_MENU_4= "guide_page_menu";
    public static final String KEY_GUIDE_PAGE_FUNCTION_MENU_5 = "guide_page_function_menu";
   public static final String KEY_GUIDE_PAGE_EXPAND_CLOSE_6 = "guide_page_expand_close";


    /*** 历史记录**/
    public static final String KEY_GUIDE_PAGE_PRINT_HISTORY = "guide_page_Print_history";

    /**模板中的提示*/
      public static final String KEY_GUIDE_PAGE_SETTING= "guide_paper_setting";
    /**
     * None of these four template keys is written by debug(), so their stored values stay as they
     * are when it runs.
     */
    public static final String KEY_GUIDE_PAGE_TEMPLATE_PRINT_HISTORY= "guide_paper_template_print_history";
    public static final String KEY_GUIDE_PAGE_TEMPLATE_SPLIT_EDIT= "guide_paper_template_split_edit";
    public static final String KEY_GUIDE_PAGE_TEMPLATE_ITEM= "guide_paper_template_item";
    public static final String KEY_GUIDE_PAGE_NEW_TEMPLATE= "guide_paper_new_template";


   /**网页输入框与返回的引导*/
   public static final String KEY_GUIDE_PAGE_WEB_INPUT_BOX = "guide_page_web_input_box";
   public static final String KEY_GUIDE_PAGE_WEB_STEP_BACK = "guide_page_web_step_back";

    /**
     * This key is not a guide key, yet debug() also writes true under it along with the guide
     * keys.
     */
    public static final String KEY_VERSION_SKIP = "version_skip";

    /**首页引导**/
    public static final String KEY_GUIDE_PAGE = "Printing_guidance";
    public static final String KEY_GUIDE_DENSITY = "Printing_density";
    public static final String KEY_GUIDE_PAGE_ANSWER_DISPLAY_HIDDEN = "guide_page_Answer_display_hidden";
    public static final String KEY_GUIDE_PAGE_SETTING_1= "guide_page_setting";
    public static final String KEY_GUIDE_LABEL_PAPER = "Guide_page";

    /**模板页面**/
    public static final String KEY_GUIDE_TEMPLATE_IMAGE_3 = "Guide_Template_Image";
    /**模板中的提示1*/
    public static final String KEY_GUIDE_PAGE_MENU_SORTING = "guide_page_menu_sorting";


    //智能剪切的引导标签
    public static final String INTELLIGENT_CUTTING="intelligent_cutting";
    /**
     * debug() writes neither of the two cutting keys.
     */
    public static final String GUIDE_INTELLIGENT_CUTTING="guide_intelligent_cutting";


    /**
     * 数组中所的值是否全部不为0
     * @param numbers 数组
     * @return 值状态
     */
    public static boolean areAllValuesNonZero(int[] numbers) {
        // A null or empty array returns false, so an empty array never counts as all nonzero.
        if (numbers == null ||numbers.length == 0){
            return false;
        }

        for (int number : numbers) {
            // The loop stops at the first zero, e.g. {3, 0, 5} returns false on the second
            // element; negatives count as nonzero, so {1, -2} returns true.
            if (number == 0) {
                return false;
            }
        }
        return true;
    }
    /**
     * DEBUG模式下重置引导页面
     **/
    public static void debug() {
        // The flag is logged before the check, so the log line appears whether or not the writes
        // below happen.
        Logger.d("DEBUG:%b", app.build3.AppBuildProvider.get().debugEnable());
        // When debugEnable() is false, the method returns before any write, so no stored value
        // changes.
        if (!app.build3.AppBuildProvider.get().debugEnable()) {
            return;
        }
        // Each of the following puts writes true under one key; keys not listed here keep their
        // stored values, and a key added above needs its own line here to take part in the reset.
        PreferenceStore.getInstance().put(KEY_GUIDE_PAGE_MENU_SORTING,true);
        PreferenceStore.getInstance().put(KEY_GUIDE_PAGE,true);
        PreferenceStore.getInstance().put(KEY_GUIDE_DENSITY,true);
        PreferenceStore.getInstance().put(KEY_GUIDE_PAGE_SETTING_1,true);
        PreferenceStore.getInstance().put(KEY_GUIDE_PAGE_RESET_SIZE_2,true);
        PreferenceStore.getInstance().put(KEY_GUIDE_PAGE_CANVAS_3,true);
        PreferenceStore.getInstance().put(KEY_GUIDE_PAGE_MENU_4,true);
        PreferenceStore.getInstance().put(KEY_GUIDE_PAGE_FUNCTION_MENU_5,true);
        PreferenceStore.getInstance().put(KEY_GUIDE_PAGE_EXPAND_CLOSE_6,true);
        PreferenceStore.getInstance().put(KEY_GUIDE_PAGE_ANSWER_DISPLAY_HIDDEN,true);
        PreferenceStore.getInstance().put(KEY_GUIDE_PAGE_WEB_INPUT_BOX,true);
        PreferenceStore.getInstance().put(KEY_GUIDE_PAGE_WEB_STEP_BACK,true);
        PreferenceStore.getInstance().put(KEY_GUIDE_LABEL_PAPER,true);
        PreferenceStore.getInstance().put(KEY_GUIDE_TEMPLATE_IMAGE_3,true);
        PreferenceStore.getInstance().put(KEY_GUIDE_BLUETOOTH_CONNECT_1,true);
        PreferenceStore.getInstance().put(KEY_GUIDE_MORE_ITEM_2,true);
        PreferenceStore.getInstance().put(KEY_VERSION_SKIP, true);
        PreferenceStore.getInstance().put(KEY_GUIDE_PAGE_PRINT_HISTORY,true);
        PreferenceStore.getInstance().put(KEY_GUIDE_PAGE_SETTING,true);

    }
}

/*
 * Shows a bottom-menu dialog for two consumable RFID errors: paper that cannot be identified as
 * genuine, and paper whose format does not match. Each method builds a two-item menu with ids 0
 * and 1 and attaches a listener that dismisses the dialog, maps id 0 to onReplaceCallback and id 1
 * to onContinuePrintingCallback, and passes cancel straight to onCancelCallback. It then shows the
 * dialog and fills in its items and texts. The class holds no state besides its singleton.
 */
package com.galnotra.android.edit.ui.utils;

import android.app.Activity;

import com.talranex.data.MenuBean;
import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;
import com.galnotra.android.edit.ui.widget.FRIDBottomMenuDialog;

import java.util.ArrayList;

/**
 * 耗材RFID的错误处理
 * 无法识别为原装耗材
 * 耗材类型不匹配
 */
public class CompatiblePaperErrorManager {

    public static volatile CompatiblePaperErrorManager instance;
    /**
     * Double-checked locking: the volatile field makes the built instance visible to other
     * threads, and the second null check inside the lock stops two threads that both saw null from
     * each creating one.
     */
    public static CompatiblePaperErrorManager getInstance() {
        if (instance == null) {
            synchronized (CompatiblePaperErrorManager.class) {
                if (instance == null) {
                    instance = new CompatiblePaperErrorManager();
                }
            }
        }
        return instance;
    }

    /**
     * 识别是否为原装耗材
     */
    public void showIdentifyGenuinePaperDialog(Activity activity,DialogCallback callback){
        FRIDBottomMenuDialog dialog;
        // Double-brace initialization makes an anonymous ArrayList subclass. The ids 0 and 1 given
        // here are the ones onClick compares against, so renumbering or reordering items means
        // changing both.
        ArrayList<MenuBean> menuItems = new ArrayList<MenuBean>() {

            {
                add(new MenuBean(0, ContextUtils.getString(R.string.str_compatible_menu_used_rfid_error),R.color.color_282828));
                add(new MenuBean(1, ContextUtils.getString(R.string.str_compatible_menu_continue_error), R.color.color_282828));
            }
        };

        dialog = new FRIDBottomMenuDialog(activity, menuItems);
        dialog.setOnClickItemListener(new FRIDBottomMenuDialog.onClickItemListener() {
            @Override
            public void onClick(int id) {
                // The dialog is dismissed before any callback runs. An id other than 0 or 1 is
                // only dismissed, with no callback. Cancel, below, reports without dismissing
                // here.
                dialog.dismiss();
                if(id == 0){
                    callback.onReplaceCallback();
                }else if (id == 1){
                    callback.onContinuePrintingCallback();
                }
            }

            @Override
            public void onCancel() {
                callback.onCancelCallback();
            }
        });
        dialog.show();
        // show runs before the cancelable flag, items and titles are set, so they are applied to
        // an already visible dialog. The list passed to the constructor is set a second time.
        dialog.setCancelable(false);
        dialog.setData(menuItems);
        dialog.setTextTitle(ContextUtils.getString(R.string.str_compatible_title_rfid_error));
        dialog.setTextSecondTitle(ContextUtils.getString(R.string.str_compatible_message_rfid_error));
    }

    /**
     * 耗材格式不匹配
     */
    public void showPaperFormatErrorDialog(Activity activity,DialogCallback callback){
        FRIDBottomMenuDialog dialog;
        ArrayList<MenuBean> menuItems = new ArrayList<MenuBean>() {

            {
                add(new MenuBean(0, ContextUtils.getString(R.string.str_compatible_paper_rfid_error_change),R.color.color_282828));
                add(new MenuBean(1, ContextUtils.getString(R.string.str_compatible_menu_continue_error), R.color.color_282828));
            }
        };

        dialog = new FRIDBottomMenuDialog(activity, menuItems);
        dialog.setOnClickItemListener(new FRIDBottomMenuDialog.onClickItemListener() {
            @Override
            public void onClick(int id) {
                dialog.dismiss();
                if(id == 0){
                    callback.onReplaceCallback();
                }else if (id == 1){
                    callback.onContinuePrintingCallback();
                }
            }

            @Override
            public void onCancel() {
                callback.onCancelCallback();
            }
        });
        dialog.show();
        dialog.setCancelable(false);
        dialog.setData(menuItems);
        dialog.setTextTitle(ContextUtils.getString(R.string.str_compatible_paper_rfid_error));
        dialog.setTextSecondTitle(ContextUtils.getString(R.string.str_compatible_paper_rfid_error_warning));
    }


    public interface DialogCallback {
        void onReplaceCallback();
        void onContinuePrintingCallback();
        void onCancelCallback();
    }

}

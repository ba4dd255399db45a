/*
 * Shows the save dialogs for a label and reports the outcome through SaveListener, where method 0
 * means save and 1 means save as. showInputLabelNameDialog asks for a name prefilled with def, and
 * saveInputContent checks that name before reporting 0. showSaveDialog first offers a bottom menu.
 * Its second entry opens an empty name dialog whose confirm goes through saveAsInputContent and
 * reports 1, while any other choice reports 0 with the given labelName unchecked.
 */
package com.galnotra.android.edit.ui.edit.editmain;

import toast.ToastUtils;

import android.content.Context;
import android.content.DialogInterface;

import com.talranex.data.MenuBean;
import com.talranex.resources.R;
import com.galnotra.android.base_lib.widget.CoolEditDialog;
import com.galnotra.android.edit.ui.widget.BottomMenuDialog;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

import toast.ToastUtil;

import log.Logger;

public class EditHelper {

    /**
     * Receives the outcome; content is the typed name, or for a plain save the labelName passed to
     * showSaveDialog.
     */
    public interface SaveListener {
        void onSave(int method, String content);
    }

    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Expects the dialog to be the CoolEditDialog built in this class, since it casts it to read
     * the text.
     */
    public static void saveInputContent(SaveListener listener, DialogInterface dialog, int which) {
        String content = ((CoolEditDialog) dialog).getContent();
        Logger.d("content:" + content);
        // Null, empty or whitespace-only text such as "   " shows a toast and returns without
        // dismissing, so the user can type again.
        if (StringUtils.isAllBlank(content)) {
            ToastUtil.show(R.string.str_cannot_empty_context);
            Logger.d("输入模板名字为空content:" + content);
            return;
        }
        // The dialog is dismissed before the listener runs, so onSave sees it already closed.
        dialog.dismiss();
        listener.onSave(0, content);
    }

    // Same as saveInputContent, but reports the "save as" choice (1)
    private static void saveAsInputContent(SaveListener listener, DialogInterface dialog, int which) {
        String content = ((CoolEditDialog) dialog).getContent();
        Logger.d("content:" + content);
        if (StringUtils.isAllBlank(content)) {
            ToastUtil.show(R.string.str_cannot_empty_context);
            Logger.d("输入模板名字为空content:" + content);
            return;
        }
        dialog.dismiss();
        listener.onSave(1, content);
    }

    public static void showInputLabelNameDialog(Context context, String def, SaveListener listener) {
        new CoolEditDialog.CoolEditBuilder(context)
                .setTitle(context.getString(R.string.str_save))
                .setContent(def)
                .setMaxIntputLength(48) // 限制输入最多输入48个字符
                .setCancel(context.getString(R.string.str_cancel), context.getResources().getColor(R.color.color_909090), (dialog, which) -> {
                    dismissDialog(dialog, which);
                })
                .setSure(context.getString(R.string.str_save), context.getResources().getColor(R.color.color_282828), (dialog, which) -> {
                    saveInputContent(listener, dialog, which);
                })
                .build()
                .show();
    }

    public static void showSaveDialog(Context context, String labelName, SaveListener listener) {

        // The list order fixes the positions the menu reports: 0 is save and 1 is save as.
        ArrayList<MenuBean> menuList = new ArrayList<MenuBean>() {{
            add(new MenuBean(0, context.getString(R.string.str_save), R.color.color_282828));
            add(new MenuBean(1, context.getString(R.string.str_save_as), R.color.color_282828));
        }};
        BottomMenuDialog mBottomMenuDialog = new BottomMenuDialog(context, menuList);
        mBottomMenuDialog.setCancelable(true);
        mBottomMenuDialog.setCanceledOnTouchOutside(true);

        mBottomMenuDialog.setOnClickItemListener(new BottomMenuDialog.onClickItemListener() {
            @Override
            public void onClick(int position) {
                mBottomMenuDialog.dismiss();

                // Branches on the clicked position, not on the MenuBean id; the two match here
                // because the ids follow list order.
                if (position == 1) {
                    new CoolEditDialog.CoolEditBuilder(context)
                            .setTitle(context.getString(R.string.str_save_as_template))
                            .setCancel(context.getString(R.string.str_cancel), context.getResources().getColor(R.color.color_909090), (dialog, which) -> {
                                dismissDialog(dialog, which);
                            })
                            .setSure(context.getString(R.string.str_save), context.getResources().getColor(R.color.app_color), (dialog, which) -> {
                                saveAsInputContent(listener, dialog, which);
                            })
                            .build()
                            .show();
                } else {
                    // A plain save skips the name dialog and the blank check, and passes labelName
                    // through unchanged.
                    listener.onSave(0, labelName);
                }
            }

            @Override
            public void onCancel() {
                // do nothing
            }
        });

        mBottomMenuDialog.show();
        mBottomMenuDialog.setData(menuList);
    }

}

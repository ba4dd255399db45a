/*
 * Shows a crash notice as soon as the activity is created, over a fully transparent, undimmed
 * window, so only the dialog is visible. Either button ends the activity, and so does any
 * dismissal of the dialog.
 */
package com.talranex.app.common.crash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

public class CrashPromptActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Color 0 is fully transparent in ARGB, so the activity draws nothing behind the dialog.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setDimAmount(0.0f);

        showCrashDialog();
    }

    /**
     * 展示崩溃提示对话框
     */
    public final void showCrashDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("プログラムクラッシュ")
                .setMessage("申し訳ありませんが、プログラムに異常が発生しました。クラッシュログはクリップボードに自動的にコピーされているので、できるだけ早く修復するためにフィードバックしてください。")
                .setPositiveButton("分かりました", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("閉める", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // This also runs after either button, because a button click dismisses the
                        // dialog.
                        finish();
                    }
                });
        builder.create().show();
    }
}

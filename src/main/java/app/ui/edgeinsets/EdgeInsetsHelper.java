/*
 * Lets a dialog's window draw behind the system bars, then pads the decor view from window insets.
 * This keeps the dialog's content clear of the bars and of the on-screen keyboard.
 */
package app.ui.edgeinsets;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

public class EdgeInsetsHelper {
    /**
     * 为 Dialog 启用 edgeToEdge 模式
     * @param dialog 要处理的 Dialog
     */
    public static void applyEdgeToEdge(Dialog dialog) {
        Window window = dialog.getWindow();
        if(window==null){
            return;
        }
        // Decor fitting is turned off only above API 29, while navigation bar contrast enforcement
        // is turned off from API 29, the level that call needs.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
            WindowCompat.setDecorFitsSystemWindows(window, false);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(false);
        }

        ViewCompat.setOnApplyWindowInsetsListener(
                window.getDecorView(),
                EdgeInsetsHelper::applyInsetsPadding
        );
    }

    /**
     * 按系统栏和输入法的 insets 为 view 设置内边距
     * @param view DecorView
     */
    public static WindowInsetsCompat applyInsetsPadding(View view, WindowInsetsCompat insets) {
        Insets sys = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
        // Taking the larger bottom value lets the keyboard, while shown, replace the bar height
        // rather than add to it. For example, a 48 px bar and an 800 px keyboard give 800 px of
        // padding.
        int bottom = Math.max(sys.bottom, imeInsets.bottom);
        view.setPadding(sys.left, sys.top, sys.right, bottom);
        // The insets are returned unchanged after padding is applied.
        return insets;
    }

}

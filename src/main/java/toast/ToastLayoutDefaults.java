/*
 * Supplies fixed layout defaults for toast view providers: centered gravity, zero pixel offsets
 * and zero margins, whatever provider is passed.
 */
package toast;

import android.view.Gravity;

import androidx.annotation.NonNull;

public final class ToastLayoutDefaults {
    /**
     * 默认重心位置
     */
    public static int defaultGravity(@NonNull ToastViewProvider provider) {
        // Every default here ignores the provider and returns a constant.
        return Gravity.CENTER;
    }

    /**
     * With a zero offset, the toast stays exactly where its gravity places it.
     */
    public static int defaultXOffset(@NonNull ToastViewProvider provider) {
        return 0;
    }

    public static int defaultYOffset(@NonNull ToastViewProvider provider) {
        return 0;
    }

    public static float defaultHorizontalMargin(@NonNull ToastViewProvider provider) {
        return 0;
    }

    public static float defaultVerticalMargin(@NonNull ToastViewProvider provider) {
        return 0;
    }
}

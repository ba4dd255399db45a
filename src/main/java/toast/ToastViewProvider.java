/*
 * Supplies a toast's view and placement: createView must return a non-null view, while gravity,
 * pixel offsets and margins position it.
 */
package toast;

import android.content.Context;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Px;

/**
 * <pre>
 *     desc  : 吐司布局提供者
 * </pre>
 */
public interface ToastViewProvider<V extends View> {

    /**
     * 当吐司需要创建布局时回调该方法
     *
     * @param context 上下文
     */
    @NonNull
    V createView(@NonNull Context context);

    int getGravity();

    @Px
    int getXOffset();

    @Px
    int getYOffset();

    /**
     * Margins are fractions of the container between 0 and 1, not pixels.
     */
    @FloatRange(from = 0.0, to = 1.0)
    float getHorizontalMargin();

    @FloatRange(from = 0.0, to = 1.0)
    float getVerticalMargin();
}

/*
 * Defines how toasts are registered with the application, shown from a config, cancelled, and
 * created as handles from view providers.
 */
package toast;

import android.app.Application;



/**
 * <pre>
 *     desc  : 吐司策略
 * </pre>
 */
public interface ToastStrategy {

    void registerStrategy(Application application);

    void showToast(ToastConfig config);

    void cancelToast();

    ToastHandle createToast(ToastViewProvider<?> provider);
}

package toast;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows toasts from any thread: {@link #init} once with the application, then {@code show}
 * a text, a string resource id or a {@link ToastConfig}.
 */
public class ToastUtils {

    /** Texts longer than this stay on screen for the long duration. */
    private static final int LONG_TEXT_LENGTH = 20;

    private static Application sApplication;
    private static Toast sToast;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void init(Application application) {
        sApplication = application;
    }

    public static boolean isInit() {
        return sApplication != null;
    }

    public static void show(int id) {
        show(stringOf(id));
    }

    public static void show(Object object) {
        show(String.valueOf(object));
    }

    public static void show(CharSequence text) {
        ToastConfig config = new ToastConfig();
        config.text = text;
        show(config);
    }

    public static void showLong(int id) {
        showLong(stringOf(id));
    }

    public static void showLong(Object object) {
        showLong(String.valueOf(object));
    }

    public static void showLong(CharSequence text) {
        ToastConfig config = new ToastConfig();
        config.text = text;
        config.duration = Toast.LENGTH_LONG;
        show(config);
    }

    public static void show(ToastConfig config) {
        if (sApplication == null) {
            throw new IllegalStateException("ToastUtils has not been initialized");
        }
        if (config.text == null || config.text.length() == 0) {
            return;
        }
        if (config.duration == -1) {
            config.duration = config.text.length() > LONG_TEXT_LENGTH ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(config);
        } else {
            HANDLER.post(() -> showNow(config));
        }
    }

    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }

    private static void showNow(ToastConfig config) {
        cancel();
        Toast toast;
        if (config.style == null) {
            toast = Toast.makeText(sApplication, config.text, config.duration);
        } else {
            ToastViewProvider<?> style = config.style;
            View view = style.createView(sApplication);
            TextView message = findMessageView(view);
            if (message != null) {
                message.setText(config.text);
            }
            toast = new Toast(sApplication);
            toast.setView(view);
            toast.setDuration(config.duration);
            toast.setGravity(style.getGravity(), style.getXOffset(), style.getYOffset());
            toast.setMargin(style.getHorizontalMargin(), style.getVerticalMargin());
        }
        sToast = toast;
        toast.show();
    }

    private static TextView findMessageView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        View message = view.findViewById(android.R.id.message);
        if (message instanceof TextView) {
            return (TextView) message;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView child = findMessageView(group.getChildAt(i));
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /** The string of a resource id, or the number itself where no string has that id. */
    private static CharSequence stringOf(int id) {
        try {
            return sApplication.getResources().getText(id);
        } catch (Resources.NotFoundException e) {
            return String.valueOf(id);
        }
    }
}

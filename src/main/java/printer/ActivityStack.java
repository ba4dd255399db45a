package printer;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的界面栈：BaseActivity 创建时加入、销毁时移出
 */
public class ActivityStack {

    private static volatile ActivityStack instance;

    private final List<Activity> activities = new ArrayList<>();

    protected ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** 移出栈并关闭 */
    public synchronized void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /** 关闭栈中这一类的所有界面 */
    public synchronized void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /** 栈顶（最后打开）的界面 */
    public synchronized Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** 栈底（最先打开）的界面 */
    public synchronized Activity getFirstActivity() {
        return activities.isEmpty() ? null : activities.get(0);
    }

    public synchronized int getActivitySize() {
        return activities.size();
    }

    public synchronized boolean isCurrentActivity(Class<?> cls) {
        Activity current = getCurrentActivity();
        return current != null && current.getClass().equals(cls);
    }

    public synchronized boolean isCurActivityExists(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /** 关闭所有界面，退出应用 */
    public synchronized void appExit() {
        for (Activity activity : new ArrayList<>(activities)) {
            finishActivity(activity);
        }
        activities.clear();
    }
}

package app.context;

import android.content.Context;

import com.talranex.uitils.ContextUtils;

/** 打印机 SDK 所用的应用 Context（init 的 key 不作他用）；未 init 时用应用全局的 Context */
public class AppContextHolder {

    private static Context context;

    public static void init(Context ctx, String key) {
        context = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context != null ? context : ContextUtils.getContext();
    }
}

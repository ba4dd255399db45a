package app.printer;

import android.content.Context;

/** 连接时设备名校验的发起方，持有被校验的连接 */
public class PrinterCommander implements DevCheckListener {

    public final AbstractDeviceConnection connection;

    public PrinterCommander(AbstractDeviceConnection connection) {
        this.connection = connection;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Formats log arguments into one message and passes it to BluetoothPrinterManager.log when that
 * sink is set; when it is not set, logging does nothing.
 */
package sdkutils;

import printer.sdk.BluetoothPrinterManager;

public abstract class LogHelper {
    public static final int defaultCode = 0;

    static {
        System.getProperty("line.separator");
    }

    /**
     * With two or more params each one goes on its own line, e.g. ("t", "a", null) gives
     * "\nparam[0] = a\nparam[1] = null\n"; one param gives its string, and zero params throw
     * ArrayIndexOutOfBoundsException once the sink is set.
     */
    public static void log(String tag, Object... params) {
        if (BluetoothPrinterManager.log != null) {
            if (tag == null) {
                tag = "";
            }
            String msg;
            if (params.length > 1) {
                StringBuilder stringBuilder = new StringBuilder("\n");
                for (int i = 0; i < params.length; i++) {
                    if (params[i] == null) {
                        stringBuilder.append("param[").append(i).append("] = ").append("null").append("\n");
                    } else {
                        stringBuilder.append("param[").append(i).append("] = ").append(params[i].toString()).append("\n");
                    }
                }
                msg = stringBuilder.toString();
            } else {
                msg = (params[0] == null) ? "null" : params[0].toString();
            }
            BluetoothPrinterManager.log.msg(tag, msg);
        }
    }

}

package printer;

import printer.sdk.AbstractPrinter;

/** 各类连接（0 Wi-Fi，1 串口，2 BLE，5 Wi-Fi 设置）的打印机，每类一个 */
public class PrinterFactory extends app.printer.PrinterManager {

    private static final PrinterFactory INSTANCE = new PrinterFactory();

    public static PrinterFactory getInstance() {
        return INSTANCE;
    }

    /** 没有时创建 */
    public AbstractPrinter getPrinter(int type) {
        return getPrinter(type, true);
    }
}

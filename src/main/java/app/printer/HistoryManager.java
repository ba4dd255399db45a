package app.printer;

import app.print.PrinterDevice;

/** 旧连接关闭后，按同一设备重新连接 */
public class HistoryManager implements Runnable {

    private final PrinterDriver driver;
    private final PrinterDevice device;

    public HistoryManager(PrinterDriver driver, PrinterDevice device) {
        this.driver = driver;
        this.device = device;
    }

    @Override
    public void run() {
        driver.connect(device);
    }
}

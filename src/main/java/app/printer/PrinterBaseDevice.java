/*
 * Adds Wi-Fi queries and configuration to a BLE printer connection and paces writes. Devices whose
 * name starts with P44S take a separate path. For P44S, IP, SSID and Wi-Fi setup use AT text
 * commands. Other models use PrintCommand data, or "set ssid" and "set key" lines split into
 * 10-character pieces. write(int) takes the next queued PrintJob; for other models it first waits
 * while the notify characteristic holds a value. write(PrintJob) on P44S waits for the GATT
 * object's internal busy flag to clear before handing the job to the base class.
 */
package app.printer;

import android.bluetooth.BluetoothGatt;

import java.lang.reflect.Field;
import java.util.ArrayList;

import listener.ResultCallback;
import app.print.PrintJob;
import printer.sdk.PrintCommand;
import com.talranex.uitils.ByteUtils;

public abstract class PrinterBaseDevice extends BleConnection {
    public int retryCount;

    public PrinterBaseDevice() {
        this.retryCount = 0;
    }

    public void getIP(ResultCallback callback) {
        PrintCommand command = PrintCommand.get_wifiIP();
        // The task type always comes from the PrintCommand, even when the P44S AT string replaces
        // its data.
        addTask(deviceItem.name.startsWith("P44S") ? "AT+LIP\r\n".getBytes() : getData(command), command.type, null, true, callback);
    }

    public void getSSID(ResultCallback callback) {
        PrintCommand command = PrintCommand.get_wifiSSID();
        addTask(deviceItem.name.startsWith("P44S") ? "AT+RAP\r\n".getBytes() : getData(command), command.type, null, true, callback);
    }

    @Override
    public void onSD(BluetoothGatt gatt) {
        super.onSD(gatt);
    }

    @Override
    public void receiveData(byte[] data) {
        super.receiveData(data);
    }

    /**
     * Does nothing when ssid is blank or the device is not connected; otherwise every line built
     * below is joined by ByteUtils.concatLists into one WIFI_CONFIG task.
     */
    public void setConfig(String ssid, String key) {
        if (!ByteUtils.isBlank(ssid) && isConnect()) {
            ArrayList<byte[]> list = new ArrayList<>();
            if (!deviceIsP44S()) {
                // SSID and key are sent in pieces of 10 characters
                int size = ssid.length() / 10 + ((ssid.length() % 10 > 0) ? 1 : 0);
                // A 23-character SSID gives size 3, with pieces 0-9, 10-19 and 20-22; the last
                // piece takes the rest of the string.
                for (int i = 0; i < size; i++) {
                    StringBuilder ssidLine = new StringBuilder();
                    // The first line is "set ssid " plus the piece. Later lines put a carriage
                    // return before the piece, and every line ends in a NUL byte.
                    String marker = (i == 0) ? "" : "\r";
                    ssidLine.append("set ssid ");
                    ssidLine.append(marker);
                    String piece;
                    if (i == size - 1) {
                        piece = ssid.substring(i * 10);
                    } else {
                        piece = ssid.substring(i * 10, (i + 1) * 10);
                    }
                    ssidLine.append(piece);
                    list.add((ssidLine.toString() + '\000').getBytes());
                }
                // A blank key sends a single "set key " line with no value.
                if (ByteUtils.isBlank(key)) {
                    list.add("set key \000".getBytes());
                } else {
                    int length = key.length();
                    int i = 0;
                    // Same splitting as the SSID: a 10-character key gives one line, and an
                    // 11-character key gives two, the second holding one character.
                    int size2 = length / 10 + ((key.length() % 10 > 0) ? 1 : 0);
                    while (i < size2) {
                        StringBuilder keyLine = new StringBuilder();
                        String marker;
                        if (i == 0) {
                            marker = "";
                        } else {
                            marker = "\r";
                        }
                        keyLine.append("set key ");
                        keyLine.append(marker);
                        String piece;
                        if (i == size2 - 1) {
                            piece = key.substring(i * 10);
                        } else {
                            piece = key.substring(i * 10, (i + 1) * 10);
                        }
                        keyLine.append(piece);
                        list.add((keyLine.toString() + '\000').getBytes());
                        i++;
                    }
                }
                // After the SSID and key lines, "reset wifi" with CRLF ends the sequence.
                list.add("reset wifi \r\n".getBytes());
            } else {
                // P44S takes one line, "AT+RAP=ssid" or "AT+RAP=ssid,key", ending in CRLF.
                String command = "AT+RAP=" + ssid;
                if (ByteUtils.isBlank(key)) {
                    command = command + "\r\n";
                } else {
                    command = command + "," + key + "\r\n";
                }
                list.add(command.getBytes());
            }
            addTask(ByteUtils.concatLists(list), "WIFI_CONFIG", null, true, null);
        }
    }

    private boolean deviceIsP44S() {
        return this.deviceItem.name.startsWith("P44S");
    }

    @Override
    public void write(int attempt) {
        // other models: wait up to five times while the notify characteristic still holds a value
        if (this.deviceItem.name.startsWith("P44S") || (this.notifyCharacteristic.getValue() == null || attempt >= 5)) {
            // The removed job becomes currentCommand even when it is null; a null job is not
            // written.
            PrintJob c = this.taskList.remove(0);
            currentCommand = c;
            if (c != null) {
                write(c);
            }
            return;
        }
        // Starting from attempt 0, this sleeps 200 ms on the calling thread up to five times,
        // about one second in total, and then writes anyway.
        try {
            Thread.sleep(200L);
        } catch (InterruptedException ignored) {
        }
        write(attempt + 1);
    }

    @Override
    public boolean write(PrintJob job) {
        if (this.deviceItem.name.startsWith("P44S")) {
            // wait until the Bluetooth stack reports that it is no longer busy
            try {
                while (true) {
                    // Reads BluetoothGatt's private mDeviceBusy field by reflection every 10 ms.
                    // Any exception, such as the field being absent, ends the wait and the job is
                    // still written below.
                    Field field = BluetoothGatt.class.getDeclaredField("mDeviceBusy");
                    field.setAccessible(true);
                    if (((Boolean) field.get(this.gatt)) == Boolean.FALSE) {
                        break;
                    }
                    Thread.sleep(10L);
                }
                // One more 100 ms pause follows once the flag reads false.
                Thread.sleep(100L);
            } catch (Exception ignored) {
            }
        }
        return super.write(job);
    }
}

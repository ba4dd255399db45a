package com.alsarel.printer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnotra.android.edit.ui.bt.BluetoothActivity;
import com.galnotra.android.edit.ui.print.Print4InchActivity;

import com.printer.psdk.device.bluetooth.classic.ClassicBluetooth;
import com.syretor.minilzo.NativeMiniLzoJNITools;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import app.battery.notify.PrinterConfigEvent;
import app.bluetooth.impl.BTPrinterManager;
import bluetooth.scan.UnifiedSppBluetoothScanner;

/**
 * The printer: a plain stand-in for a label printer of the EZ/TSPL family (a device, the host's side), on
 * Robolectric's shadowed Bluetooth. {@link #start} makes a printer of the given name found by the app's scan
 * (ACTION_FOUND whenever the adapter discovers) and bonded; StartApp starts one with -Dstart.printer=NAME. When the
 * app connects over SPP, it reads what the app writes (the socket's output sink) and answers on the socket's input
 * feeder as the printer does: status (one byte, 00 ready), CONFIG?, BATTERY?, the RFID of the paper it holds,
 * PRINTERCLEAN? and PRINTERCLEAN START, CHUNKSIZE?, GAIN? and CALI (the print offsets), READSTA (PL70e), while
 * printing the copy requests ("c " go on, "c 00" done), and the firmware update's steps. As the PM230 it is an ESC
 * printer: it takes PAPERTYPE, and each page in chunks of CHUNKSIZE's size (see escChunk). Each print job is kept under target/printer/ (its commands as
 * text, each bitmap as a PNG) and told in one log line; so is each setting the app sends (BEEP, TIMER: its value).
 */
public final class Printer {

    public static final File DIR = new File("target/printer");
    /** The paper it holds: width and length in mm, as its RFID tells them. */
    public static int paperWidth = 12;
    public static int paperLength = 30;
    /** The firmware version that CONFIG? reports (three bytes); a firmware update installs another. */
    public static byte[] firmware = {0x01, 0x00, 0x05};
    /** The jobs printed since start: each one's commands, one line each, BITMAP with its size in dots. */
    public static final List<String> JOBS = new ArrayList<>();
    /** Labels printed since start (PRINTERCLEAN? tells it; PRINTERCLEAN START clears it). */
    public static int printed;
    /** Its twelve print offsets, two bytes each, as CALI last wrote them (GAIN? tells them). */
    public static byte[] offsets = new byte[24];

    private static final Map<String, BluetoothDevice> FOUND = new LinkedHashMap<>();
    /** The printers that this test's app has connected (and its home reported to the server). */
    private static final java.util.Set<String> REPORTED = new HashSet<>();
    private static Application app;
    private static Thread thread;
    private static Application served;

    private Printer() {
    }

    /**
     * A printer of this name is switched on near the phone: bonded, and found by each scan. The phone has Bluetooth
     * (LE too, which the app's scan asks for) and the user has allowed the app to use it. Each test's application is a new process of the app, so the app's Bluetooth singletons,
     * which keep the first application they saw, start again with this one.
     */
    public static synchronized BluetoothDevice start(String name) {
        if (app != RuntimeEnvironment.getApplication()) {
            app = RuntimeEnvironment.getApplication();
            FOUND.clear();
            REPORTED.clear();
            JOBS.clear();
            printed = 0;
            offsets = new byte[24];
            firmware = new byte[]{0x01, 0x00, 0x05};
            ReflectionHelpers.setStaticField(ClassicBluetooth.class, "instance", null);
            ReflectionHelpers.setField(UnifiedSppBluetoothScanner.INSTANCE, "context", null);
            UnifiedSppBluetoothScanner.INSTANCE.lastSearchTime = 0;
            UnifiedSppBluetoothScanner.INSTANCE.searching = false;
            UnifiedSppBluetoothScanner.INSTANCE.clearCacheDevice();
            UnifiedSppBluetoothScanner.INSTANCE.initScanner(app);
            shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        }
        BluetoothAdapter adapter = adapter();
        adapter.enable();
        int hash = name.hashCode();
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(String.format("DC:0D:30:%02X:%02X:%02X",
                (hash >> 16) & 0xFF, (hash >> 8) & 0xFF, hash & 0xFF));
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        FOUND.put(name, device);
        shadowOf(adapter).setBondedDevices(new HashSet<>(FOUND.values()));
        if (adapter.isDiscovering()) {
            announce(device);
        }
        if (thread == null || !thread.isAlive() || served != app) {
            // The previous test's printer stops by itself as its application goes.
            served = app;
            thread = new Thread(Printer::run, "printer");
            thread.setDaemon(true);
            thread.start();
        }
        return device;
    }

    /**
     * Switches the printer on and connects it as a user does: the Bluetooth screen that the home opens lists it,
     * a tap on its row connects it, and the screen closes (and goes, as the system destroys a finished screen). From
     * then on the test waits with waitFor, and the screens' frames move the main looper's clock only as the test
     * moves it (a spinning wait view, drawing one frame after another, would else run it ahead of the printer, which
     * answers in real time).
     * Where the app reads a printer's settings on connecting (its device entry has settings or encrypted paper) and
     * its home is up (the home, the one that listens for them, reports them to the server), the server answers the
     * phone's first connection of that printer with its first-connection campaign, which pops up: each test's app
     * is a new install (its settings are empty), so its device id, made from the time, is new to the server. The
     * user closes it.
     */
    public static void connect(String name) {
        ShadowChoreographer.setPaused(true);
        start(name);
        org.robolectric.android.controller.ActivityController<? extends android.app.Activity> shown = Robolectric.buildActivity(
                BluetoothActivity.class, BluetoothActivity.createBluetoothWithParams(app, "HomeFragment")).setup();
        android.app.Activity screen = shown.get();
        firstRow(screen.findViewById(com.talranex.app.common.R.id.frag_spp_list_rcv), name + " listed").performClick();
        waitFor(name + " connected", () -> BTPrinterManager.getInstance().isConnect() && screen.isFinishing());
        shown.pause().stop().destroy();
        closeCampaign(name);
    }

    /** The first-connection campaign, where the app shows it for this printer (see connect), closed as a user does. */
    public static void closeCampaign(String name) {
        com.talranex.data.devices.Devices devices = printer.DeviceManager.getInstance(app).getDevices();
        if (devices != null && (devices.supportSetting() || devices.isPaperEncrypt()) && REPORTED.add(name)
                && org.greenrobot.eventbus.EventBus.getDefault().hasSubscriberForEvent(PrinterConfigEvent.class)) {
            Class<?> campaign = com.galnotra.android.edit.ui.edit.editmain.OperationDialogActivity.class;
            waitFor("the first-connection campaign", () -> shadowOf(app).peekNextStartedActivity() != null
                    && campaign.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
            org.robolectric.android.controller.ActivityController<? extends android.app.Activity> shown = Robolectric.buildActivity(com.galnotra.android.edit.ui.edit.editmain.OperationDialogActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup();
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.talranex.app.common.R.id.tv_cancel).performClick();
            waitFor("the campaign closed", shown.get()::isFinishing);
            shown.pause().stop().destroy();
        }
    }

    /** The list's first row, once the list shows one (laid out on a phone's screen). */
    public static View firstRow(RecyclerView list, String what) {
        waitFor(what, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(0) != null;
        });
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * Runs the main looper with its clock in step with real time (the printer answers in real time, and the app
     * times its answers on that clock), until the condition holds, for at most ten seconds.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            step(true);
        }
    }

    /** Opens the 4-inch print screen that {@code from} started, waits for its pages, taps Print and waits for each printed. */
    public static Print4InchActivity printOn4Inch(Activity from, int pages) {
        waitFor("the print screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        Print4InchActivity print = com.alsarel.printer.Screens.open(shadowOf(from).getNextStartedActivity(), Print4InchActivity.class);
        waitFor("the pages to print", () -> Print4InchActivity.getComponent(print).getBitmapList().size() == pages);
        print.findViewById(com.talranex.app.common.R.id.tv_print).performClick();
        waitFor("the pages printed", () -> JOBS.size() == pages);
        return print;
    }

    /**
     * Runs the main looper for this long of its clock: while a printer is connected, no faster than real time (so
     * no wait for the printer's answer ends before the printer could answer), else at once.
     */
    public static void idleFor(Duration time) {
        for (long left = time.toMillis(); left > 0; left -= 20) {
            step(BTPrinterManager.getInstance().isConnect());
        }
    }

    /** Moves the main looper's clock 20 ms on, running what falls due; in real time: after as long a sleep. */
    private static void step(boolean realTime) {
        if (realTime) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The share of the dots that a job's first bitmap leaves white (1 blank paper, 0 all black), read from its PNG. */
    public static synchronized double whiteShare(int job) throws IOException {
        BufferedImage image = ImageIO.read(new File(DIR, "job-" + job + "-1.png"));
        int white = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                white += image.getRaster().getSample(x, y, 0) > 127 ? 1 : 0;
            }
        }
        return white / (double) (image.getWidth() * image.getHeight());
    }

    private static BluetoothAdapter adapter() {
        return app.getSystemService(BluetoothManager.class).getAdapter();
    }

    private static void announce(BluetoothDevice device) {
        Application to = app;
        new Handler(Looper.getMainLooper()).post(() -> to.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_RSSI, (short) -40)));
    }

    /** Runs while the application that started it does: finds itself to each scan and serves each socket. */
    private static void run() {
        Application mine = app;
        boolean discovering = false;
        Session session = null;
        try {
            while (RuntimeEnvironment.getApplication() == mine) {
                boolean now = adapter().isDiscovering();
                if (now && !discovering) {
                    synchronized (Printer.class) {
                        FOUND.values().forEach(Printer::announce);
                    }
                }
                discovering = now;
                BluetoothSocket socket = ReflectionHelpers.getStaticField(ShadowBluetoothDevice.class, "bluetoothSocket");
                if (session != null && session.socket != socket) {
                    session = null;
                }
                if (session == null && socket != null) {
                    session = new Session(socket);
                }
                if (session == null || !session.serve()) {
                    Thread.sleep(5);
                }
            }
        } catch (Exception e) {
            System.out.println("PRINTER stopped: " + e);
        }
    }

    /** One SPP connection: what the app writes, read as the printer's parser does, and the answers. */
    static final class Session {
        final BluetoothSocket socket;
        final InputStream sink;
        final OutputStream feeder;
        final InputStream appSide;
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        boolean connected;
        long lastData;
        /** The job being received: its command lines and bitmaps. */
        List<String> job;
        List<BufferedImage> images = new ArrayList<>();
        int copies;
        boolean printAhead;
        boolean bitmapSinceAnswer;
        boolean allEnd;
        /** A firmware update's first eight bytes: the file's magic and its length. */
        final byte[] firmwareHead = new byte[8];
        /** The PM230 takes ESC pages: the page being received, unpacked (null between pages), and PAPERTYPE's type. */
        boolean esc;
        ByteArrayOutputStream escPage;
        int paperType;

        Session(BluetoothSocket socket) {
            this.socket = socket;
            ShadowBluetoothSocket shadow = Shadow.extract(socket);
            sink = shadow.getOutputStreamSink();
            feeder = shadow.getInputStreamFeeder();
            appSide = ReflectionHelpers.getField(shadow, "inputStream");
        }

        /** Reads and answers what there is; false when there was nothing to do. */
        boolean serve() throws IOException {
            if (!socket.isConnected()) {
                if (connected) {
                    // The app closed it: the next connection gets a socket of its own.
                    ReflectionHelpers.setStaticField(ShadowBluetoothDevice.class, "bluetoothSocket", null);
                }
                return false;
            }
            if (!connected) {
                // The app sets the socket's device before it connects; the host may publish the socket before that.
                esc = socket.getRemoteDevice() != null && socket.getRemoteDevice().getName().startsWith("PM230");
                connected = true;
            }
            int available = sink.available();
            if (available > 0) {
                byte[] data = new byte[available];
                int read = sink.read(data);
                synchronized (sink) {
                    // The pipe's writer, waiting for room, is else woken only by its one-second poll.
                    sink.notifyAll();
                }
                buffer.write(data, 0, read);
                lastData = System.currentTimeMillis();
                parse(false);
                return true;
            }
            if (lastData > 0 && System.currentTimeMillis() - lastData > 30) {
                // The end of what the app sent at once.
                lastData = 0;
                parse(true);
                endOfPacket();
            }
            return false;
        }

        private void parse(boolean idle) throws IOException {
            while (buffer.size() > 0) {
                byte[] data = buffer.toByteArray();
                int used;
                if (esc && (escPage != null || data.length > 1 && data[0] == 0x10 && data[1] == (byte) 0xFF)) {
                    used = escChunk(data);
                } else if (data.length >= 7 && Arrays.equals(Arrays.copyOf(data, 7), FIRMWARE)) {
                    used = firmware(data);
                } else if (startsWith(data, "BITMAP ")) {
                    used = bitmap(data);
                } else if (startsWith(data, "CALI")) {
                    used = calibrate(data);
                } else {
                    int end = indexOf(data, new byte[]{'\r', '\n'});
                    if (end < 0 && !idle) {
                        return;
                    }
                    used = end < 0 ? data.length : end + 2;
                    command(Arrays.copyOf(data, end < 0 ? data.length : end));
                }
                if (used == 0) {
                    return;
                }
                buffer.reset();
                buffer.write(data, used, data.length - used);
            }
        }

        /** CALI, the twelve offsets (24 bytes, kept as sent), CR LF: answered 01. The bytes used, 0 while it is incomplete. */
        private int calibrate(byte[] data) throws IOException {
            if (data.length < 30) {
                return 0;
            }
            offsets = Arrays.copyOfRange(data, 4, 28);
            finish("CALI " + offsets.length + " bytes (the print offsets)");
            answer(new byte[]{0x01});
            return 30;
        }

        /**
         * A chunk of an ESC page: the page's first 19 bytes come as they are, then each chunk is its LZO-packed length
         * (two bytes, high first) and data, answered D9 0E 11 (send on). The page, unpacked, is its density (10 FF 10
         * 00 n), its picture (1D 76 30 00, width in bytes and height low byte first, a set bit black), then CR LF, or
         * ALLEND CR LF after the job's last page; a whole page prints, and the printer tells its state ("state", a
         * space, 00 ready). The bytes used, 0 while the chunk is incomplete.
         */
        private int escChunk(byte[] data) throws IOException {
            int at = escPage == null ? 19 : 0;
            int length = data.length < at + 2 ? Integer.MAX_VALUE : (data[at] & 0xFF) << 8 | data[at + 1] & 0xFF;
            if (data.length < at + 2 + (long) length) {
                return 0;
            }
            if (escPage == null) {
                escPage = new ByteArrayOutputStream();
                escPage.write(data, 0, 19);
            }
            escPage.write(NativeMiniLzoJNITools.lzo_decompress(Arrays.copyOfRange(data, at + 2, at + 2 + length)));
            byte[] page = escPage.toByteArray();
            int widthBytes = (page[9] & 0xFF) | (page[10] & 0xFF) << 8;
            int end = 13 + widthBytes * ((page[11] & 0xFF) | (page[12] & 0xFF) << 8);
            String tail = new String(page, Math.min(end, page.length), Math.max(page.length - end, 0), StandardCharsets.US_ASCII);
            boolean whole = tail.equals("\r\n") || tail.equals("ALLEND\r\n");
            if (whole) {
                byte[] dots = Arrays.copyOfRange(page, 13, end);
                for (int i = 0; i < dots.length; i++) {
                    dots[i] = (byte) ~dots[i];
                }
                images.add(image(dots, widthBytes, dots.length / widthBytes, false));
                jobLine("PAPERTYPE " + paperType + " | DENSITY " + page[4] + " | BITMAP " + widthBytes * 8 + "x"
                        + dots.length / widthBytes + " dots, ESC raster" + (tail.length() > 2 ? " | ALLEND" : ""));
                copies = 1;
                finish(null);
                escPage = null;
            }
            answer(new byte[]{(byte) 0xD9, 0x0E, 0x11});
            if (whole) {
                answer(new byte[]{'s', 't', 'a', 't', 'e', ' ', 0x00});
            }
            return at + 2 + length;
        }

        /** BITMAP x,y,width in bytes,height,mode,[length,]data: the bytes used, 0 while it is incomplete. */
        private int bitmap(byte[] data) {
            String[] fields = new String[6];
            int at = 7;
            for (int i = 0; i < 6; i++) {
                int comma = at;
                while (comma < data.length && data[comma] != ',') {
                    comma++;
                }
                if (comma >= data.length) {
                    return 0;
                }
                fields[i] = new String(data, at, comma - at, StandardCharsets.US_ASCII).trim();
                at = comma + 1;
                if (i == 4 && !"3".equals(fields[4])) {
                    break;
                }
            }
            int widthBytes = Integer.parseInt(fields[2]);
            int height = Integer.parseInt(fields[3]);
            int length = fields[5] != null ? Integer.parseInt(fields[5]) : widthBytes * height;
            if (data.length < at + length) {
                return 0;
            }
            byte[] dots = Arrays.copyOfRange(data, at, at + length);
            int used = at + length;
            if (used + 1 < data.length && data[used] == '\r' && data[used + 1] == '\n') {
                used += 2;
            }
            String mode = fields[4];
            boolean gray = "8".equals(mode);
            String line = "BITMAP " + fields[0] + "," + fields[1] + " " + (gray ? widthBytes : widthBytes * 8) + "x"
                    + height + " dots, mode " + mode + ", " + length + " bytes";
            if (fields[5] == null) {
                images.add(image(dots, widthBytes, height, gray));
            }
            jobLine(line);
            bitmapSinceAnswer = true;
            return used;
        }

        /**
         * A firmware update's step (1F 1B 1F 00 00 01 F0, then the step): the file's magic, its length, then the file
         * from its ninth byte. The printer answers the magic and the length as it got them, and for the file the sum
         * of its bytes but the last four, which hold that sum; a file that adds up is installed: its bytes 8 to 11
         * name the model and 12 to 14 are the version that CONFIG? reports from then on. The bytes used, 0 while
         * the step is incomplete.
         */
        private int firmware(byte[] data) throws IOException {
            if (data.length < 8) {
                return 0;
            }
            if (data[7] < 2) {
                if (data.length < 12) {
                    return 0;
                }
                System.arraycopy(data, 8, firmwareHead, data[7] * 4, 4);
                answer(Arrays.copyOfRange(data, 8, 12));
                return 12;
            }
            int length = ByteBuffer.wrap(firmwareHead, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (length < 16 || data.length < length) {
                return length < 16 ? data.length : 0;
            }
            byte[] file = concat(firmwareHead, Arrays.copyOfRange(data, 8, length));
            int sum = 0;
            for (int i = 0; i < length - 4; i++) {
                sum += file[i] & 0xFF;
            }
            byte[] checksum = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(sum).array();
            if (Arrays.equals(checksum, Arrays.copyOfRange(file, length - 4, length))) {
                firmware = Arrays.copyOfRange(file, 12, 15);
                finish("FIRMWARE " + new String(file, 8, 4, StandardCharsets.US_ASCII) + " " + firmware[0] + "."
                        + firmware[1] + "." + firmware[2] + " installed (" + length + " bytes)");
            } else {
                finish("FIRMWARE refused: its checksum does not add up");
            }
            answer(checksum);
            return length;
        }

        private static BufferedImage image(byte[] dots, int widthBytes, int height, boolean gray) {
            int width = gray ? widthBytes : widthBytes * 8;
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int value = gray ? dots[y * widthBytes + x] & 0xFF
                            : (dots[y * widthBytes + x / 8] & (0x80 >> (x % 8))) != 0 ? 255 : 0;
                    image.getRaster().setSample(x, y, 0, value);
                }
            }
            return image;
        }

        private void command(byte[] line) throws IOException {
            String text = new String(line, StandardCharsets.ISO_8859_1).trim();
            if (line.length >= 3 && line[0] == 0x1B && line[1] == '!' && line[2] == '?') {
                answer(new byte[]{0x00});
            } else if (line.length >= 3 && line[0] == 0x1B && line[1] == '!' && line[2] == 'o') {
                answer(rfid());
            } else if (text.equals("CONFIG?")) {
                answer(concat("CONFIG ".getBytes(StandardCharsets.US_ASCII),
                        new byte[]{0x00, (byte) 203, 0x01, 0x00, 0x01}, firmware, new byte[]{0x02, 0x01, '\r', '\n'}));
            } else if (text.equals("GAIN?")) {
                answer(concat(offsets, new byte[]{'\r', '\n'}));
            } else if (text.equals("BATTERY?")) {
                answer(concat("BATTERY ".getBytes(StandardCharsets.US_ASCII), new byte[]{(byte) 0x80, 0x00, '\r', '\n'}));
            } else if (text.equals("PRINTERCLEAN?")) {
                answer(concat("PRINTEDCOUNT ".getBytes(StandardCharsets.US_ASCII),
                        new byte[]{(byte) printed, (byte) (printed >> 8), '\r', '\n'}));
            } else if (text.equals("PRINTERCLEAN START")) {
                printed = 0;
                finish("PRINTERCLEAN START (the head cleaned)");
                answer("PRINTERCLEAN FINISH\r\n".getBytes(StandardCharsets.US_ASCII));
            } else if (text.equals("CHUNKSIZE?")) {
                answer(new byte[]{0x04, 0x00});
            } else if (text.startsWith("READSTA")) {
                answer("READSTA PAPER,\r\n".getBytes(StandardCharsets.US_ASCII));
            } else if (text.equals("SELFTEST")) {
                finish("SELFTEST (a self-test page)");
            } else if (text.isEmpty()) {
                return;
            } else if (text.startsWith("PAPERTYPE")) {
                paperType = line[10] & 0xFF;
            } else if (text.startsWith("BEEP") || text.startsWith("TIMER")) {
                String setting = text.startsWith("BEEP") ? "BEEP" : "TIMER"; // the name, a space, the setting's byte
                finish(setting + " " + (line[setting.length() + 1] & 0xFF) + " (a setting)");
            } else if (text.startsWith("PRINT ")) {
                copies = Integer.parseInt(text.substring(6).split(",")[0].trim());
                jobLine(text);
                printAhead = images.isEmpty();
                if (!printAhead) {
                    finish(null);
                    answer(new byte[]{'c', 0x00});
                }
            } else if (text.equals("ALLEND")) {
                jobLine(text);
                allEnd = true;
            } else if (text.startsWith("SIZE") || job != null) {
                jobLine(text.replaceAll("[^ -~]", "?"));
            } else {
                System.out.println("PRINTER ignored: " + text.replaceAll("[^ -~]", "?"));
            }
        }

        private void endOfPacket() throws IOException {
            if (printAhead && bitmapSinceAnswer) {
                // Printing while it is sent: each copy asks for the next, the last one ends the job.
                bitmapSinceAnswer = false;
                if (allEnd || images.size() >= copies) {
                    finish(null);
                    answer(new byte[]{'c', 0x00});
                } else {
                    answer(new byte[]{'c', ' '});
                }
            }
        }

        private void jobLine(String line) {
            if (job == null) {
                job = new ArrayList<>();
            }
            job.add(line);
        }

        /** The job printed: kept under target/printer/ and told in one line. */
        private void finish(String single) throws IOException {
            List<String> lines = single != null ? List.of(single) : job != null ? job : List.of();
            String text = String.join(" | ", lines);
            synchronized (Printer.class) {
                int number = JOBS.size() + 1;
                DIR.mkdirs();
                Files.write(new File(DIR, "job-" + number + ".txt").toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
                StringBuilder files = new StringBuilder();
                for (int i = 0; i < images.size() && single == null; i++) {
                    File png = new File(DIR, "job-" + number + "-" + (i + 1) + ".png");
                    ImageIO.write(images.get(i), "png", png);
                    files.append(' ').append(png.getPath());
                }
                JOBS.add(text); // counted once its files are written: tests wait on JOBS, then read them
                if (single == null) {
                    printed += Math.max(copies, 1);
                }
                System.out.println("PRINTER job " + number + ": " + text + (files.length() > 0 ? " ->" + files : ""));
            }
            if (single == null) {
                job = null;
                images = new ArrayList<>();
                copies = 0;
                printAhead = false;
                allEnd = false;
            }
        }

        /** Answers once the app has taken the previous answer, as the printer's packets come one by one. */
        private void answer(byte[] reply) throws IOException {
            long end = System.currentTimeMillis() + 1000;
            while (appSide.available() > 0 && System.currentTimeMillis() < end) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            feeder.write(reply);
            feeder.flush();
        }

        /** 16 bytes: state, 0x0c, version 1 with trade 1, white, batch, label paper, length, width, CRC-16. */
        private static byte[] rfid() {
            byte[] data = {0x00, 0x0c, 0x00, 0x11, 0x03, 0x20, 0x01, 0x01, 0x02, 0x00, 0x00,
                    (byte) paperLength, 0x00, (byte) paperWidth, 0, 0};
            int crc = 0xFFFF;
            for (int i = 0; i < 14; i++) {
                crc ^= data[i] & 0xFF;
                for (int bit = 0; bit < 8; bit++) {
                    crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
                }
            }
            data[14] = (byte) (crc >> 8);
            data[15] = (byte) crc;
            return data;
        }
    }

    static final byte[] FIRMWARE = {0x1F, 0x1B, 0x1F, 0x00, 0x00, 0x01, (byte) 0xF0};

    static boolean startsWith(byte[] data, String prefix) {
        byte[] bytes = prefix.getBytes(StandardCharsets.US_ASCII);
        return data.length >= bytes.length && Arrays.equals(Arrays.copyOf(data, bytes.length), bytes);
    }

    static int indexOf(byte[] data, byte[] part) {
        for (int i = 0; i + part.length <= data.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(data, i, i + part.length), part)) {
                return i;
            }
        }
        return -1;
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    /**
     * The host's part: each connection that the app opens gets a socket of its own, as on a phone (Robolectric hands
     * every connection one shared socket, so a second connection's reader, the older home's and the app's printer
     * list's, took the answers meant for the other), which reaches its device (as its remote device). The printer
     * serves the newest.
     */
    @org.robolectric.annotation.Implements(BluetoothDevice.class)
    public static class ShadowOwnSocket extends ShadowBluetoothDevice {
        @org.robolectric.annotation.RealObject
        private BluetoothDevice device;

        @org.robolectric.annotation.Implementation
        @Override
        protected BluetoothSocket createRfcommSocketToServiceRecord(java.util.UUID uuid) throws IOException {
            ReflectionHelpers.setStaticField(ShadowBluetoothDevice.class, "bluetoothSocket", null);
            BluetoothSocket socket = super.createRfcommSocketToServiceRecord(uuid);
            ReflectionHelpers.setField(socket, "mDevice", device);
            return socket;
        }
    }
}

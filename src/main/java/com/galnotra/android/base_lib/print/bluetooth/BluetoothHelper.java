/*
 * Static helpers for a Bluetooth printing layer: they classify a printer's chip by its ordered
 * GATT service UUIDs, check scanned device names and manufacturer data, and keep a caller's list
 * of BluetoothModel rows in step with scans and connection changes. Position lookups return -1
 * when nothing matches. The update methods change rows in place, so they act on whatever list the
 * caller shares. Other helpers map RSSI to a distance or a signal level and remove bonds through
 * reflection. The rest turn TSPL or ESC print data into command bytes by appending commands to a
 * LabelCommand or EscCommand and converting them in one final step.
 */
package com.galnotra.android.base_lib.print.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;

import com.talranex.data.print.TSPLPrintData;
import com.talranex.data.print.TSPLReceiptPrintData;
import com.talranex.uitils.codec.QuickLZUtils;
import com.talranex.uitils.StringUtils3;
import com.galnotra.android.base_lib.bean.BluetoothModel;
import com.galnotra.android.base_lib.cmd.EscCommand;
import com.galnotra.android.base_lib.print.cmd.LabelCommand;
import com.galnotra.android.base_lib.print.message.BleMessage;
import com.galnotra.android.base_lib.print.util.BitmapUtils;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import deviceinfo.DeviceBuildInfo;

import log.Logger;

import app.imageproc.GalleryImageProcessor;

import uuidutil.BleUuidUtils;

/**
 * Holds no instance state: every member is static, and the public arrays and the enum are shared
 * by all callers.
 */
public class BluetoothHelper {
    /**
     * 百蕊互联MCU
     */

    public final static String[] baiRuiMCU = {
            BleUuidUtils.uuid16To128("ff00"),
            BleUuidUtils.uuid16To128("ff10"),
            BleUuidUtils.uuid16To128("18f0"),
            BleUuidUtils.uuid16To128("fee7"),
            BleUuidUtils.uuid16To128("ff80"),
            BleUuidUtils.uuid16To128("fff0"),

            "49535343-fe7d-4ae5-8fa9-9fafd205e455"
    };

    /**
     * Numeric code per chip family, 0, 1 and 2 in declaration order; getTypes builds a new array
     * in that same order on each call.
     */
    public enum BluetoothManufacturerType {
        ManufacturerDefault(0), // 默认值
        ManufacturerBaiRuiHuLian(1),//百蕊互联
        ManufacturerJieLi(2);//杰理科技

        public int value;

        BluetoothManufacturerType(int value) {
            this.value = value;
        }

        public static BluetoothManufacturerType[] getTypes() {
            return new BluetoothManufacturerType[]{
                    ManufacturerDefault,
                    ManufacturerBaiRuiHuLian,
                    ManufacturerJieLi
            };
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 杰理科技MCU
     */
    public final static String[] jieLiMCU = {
            BleUuidUtils.uuid16To128("1800"),
            BleUuidUtils.uuid16To128("ff00"),
            BleUuidUtils.uuid16To128("ae3a"),
            BleUuidUtils.uuid16To128("ae00"),
    };

    public static final double PATH_LOSS_FACTOR = 2.5; // `n` 参数，通常范围为 2 到 4
    // 参考 RSSI 值，表示在参考距离（通常为 1 米）时的接收信号强度
    public static final double REFERENCE_RSSI = 50;


    /**
     * 百芮互联, bairui
     * <p>
     * 这边的判断是通过打印机的MCU来判断的
     * */
    public static boolean isBaiRuiHuLian(List<BluetoothGattService> services) {
        // Matches only when the list has exactly as many services as baiRuiMCU and the i-th
        // service's UUID equals baiRuiMCU[i], ignoring case. Order counts, so the same seven UUIDs
        // in another order give false. An empty or longer list gives false without looping.
        boolean enabled = false;
        if (services.size() == baiRuiMCU.length) {
            int index = 0;
            for (BluetoothGattService i : services) {
                String uuid = i.getUuid().toString();
                if (StringUtils.equalsIgnoreCase(uuid, baiRuiMCU[index])) {
                    enabled = true;
                } else {
                    // One mismatch decides the result, so the loop stops here rather than letting
                    // a later match set enabled back to true.
                    enabled = false;
                    break;
                }
                index++;
            }
        }
        return enabled;
    }


    /**
     * 杰理科技, jieli
     * */
    public static boolean isJieLi(List<BluetoothGattService> services) {
        // Same positional check as isBaiRuiHuLian, against the four jieLiMCU entries. Both tables
        // are built from "ff00" but at different indexes, so only the count and the order tell the
        // two apart.
        boolean enabled = false;
        if (services.size() == jieLiMCU.length) {
            int index = 0;
            for (BluetoothGattService i : services) {

                String uuid = i.getUuid().toString();
                if (StringUtils.equalsIgnoreCase(uuid, jieLiMCU[index])) {
                    enabled = true;
                } else {
                    enabled = false;
                    break;
                }
                index++;
            }
        }
        return enabled;
    }


    /**
     * 蓝牙功能是否打开了
     * true   已启用
     * false  已禁用
     */
    public static boolean isBluetoothOpen() {

        BluetoothAdapter bluetoothAdapter;
        //获取本地蓝牙适配器，即蓝牙设备
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            //说明本机没有找到蓝牙硬件或驱动
            Logger.w("本机没有找到蓝牙硬件或驱动");
            return false;
        } else {
            return bluetoothAdapter.isEnabled(); //判断是否打开蓝牙设备
        }
    }


    /**
     * 系统是否支持BLE 技术
     * */
    public static boolean isSupportBle(Context context) {
        // Only asks the package manager for the BLE feature flag; it says nothing about whether
        // Bluetooth is currently switched on.
        boolean bleFlag = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        if (!bleFlag) {
            Logger.w("系统不支持BLE");
            return false;
        }
        return true;
    }

    /**
     * 判断设备名称是否以给定前缀开头，且不以 _BLE、-LE、_LE 结尾
     * */
    @SuppressLint("MissingPermission")
    public static boolean verifyDevicesInRange(String[] names, String BluetoothName, String manufacturerData) {
        boolean ok = false;
        // Blank names are rejected, and manufacturer data longer than 18 characters after trimming
        // disqualifies the device; a null manufacturerData counts as length 0.
        if (StringUtils.isNotBlank(BluetoothName) && StringUtils.length(StringUtils.trim(manufacturerData)) <= 18) {

            // The prefix test is case-sensitive. An empty names array leaves ok false, so every
            // device is then rejected.
            for (String yhdC1Name : names) {
                if (StringUtils.startsWith(BluetoothName, yhdC1Name)) {
                    ok = true;
                    break;
                }
            }

            // Example with names {"P1"}: "P1-0A" gives true, "P1_BLE" gives false and "XP1" gives
            // false. The suffix checks are case-sensitive, so "P1_ble" passes.
            return !(!ok || BluetoothName.endsWith("_BLE") || BluetoothName.endsWith("-LE") || BluetoothName.endsWith("_LE"));
        }
        return false;
    }

    /**
     * Returns the index of the first row whose name and MAC equal bd's, ignoring case, but whose
     * RSSI differs. A row with the same RSSI counts as no change, so -1 means either absent or
     * unchanged and does not by itself show that the device is new.
     */
    public static int updateRssiDeviceByMac(List<BluetoothModel> devices, BluetoothModel bd) {
        for (int i = 0; i < devices.size(); i++) {
            String name = devices.get(i).getBluetoothName();
            String addr = devices.get(i).getBluetoothMac();
            int rssi = devices.get(i).getRssi();


            String name0 = bd.getBluetoothName();
            String addr0 = bd.getBluetoothMac();
            int rssi0 = bd.getRssi();
            // Under StringUtils.equalsIgnoreCase two nulls count as equal, so rows with null names
            // or MACs can match a bd with nulls in the same fields.
            if (StringUtils.equalsIgnoreCase(name, name0) &&
                    StringUtils.equalsIgnoreCase(addr, addr0) &&
                    rssi != rssi0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Compares the UUID argument with each row's MAC, ignoring case; a null argument matches a row
     * whose MAC is also null.
     */
    public static boolean containsUUID(List<BluetoothModel> devices, String UUID) {

        boolean match = false;
        int index = 0;
        while (index < devices.size()) {
            BluetoothModel bd = devices.get(index);
            if (StringUtils.equalsIgnoreCase(bd.getBluetoothMac(), UUID)) {
                match = true;
                break;
            }
            index++;
        }
        return match;
    }

    public static int getItemPositionByMac(List<BluetoothModel> devices, String UUID) {


        int index = 0;
        while (index < devices.size()) {
            BluetoothModel bd = devices.get(index);
            String bd_uuid = bd.getBluetoothMac();
            // Unlike containsUUID, a null argument or a null row MAC never matches, so a null
            // address always yields -1.
            if (bd_uuid != null && UUID != null) {
                if (StringUtils.equalsIgnoreCase(bd_uuid, UUID)) {
                    return index;
                }
            }
            index++;
        }
        return -1;
    }

    /**
     * A connection to the device with this address failed: its row goes back to disconnected.
     */
    public static void updateFair(List<BluetoothModel> devices, String mac) {
        int index = getItemPositionByMac(devices, mac);
        // An address not in the list leaves every row unchanged.
        if (index >= 0) {
            devices.get(index).setBluetoothState(BluetoothModel.DISCONNECT);
        }
    }

    /**
     * @param devices
     * @return 正在连接蓝牙设备的位置
     */
    public static int getConnectingItemPosition(List<BluetoothModel> devices) {

        // If several rows are CONNECTING, only the lowest index is reported.
        for (int i = 0; i < devices.size(); i++) {
            int btn_sate = devices.get(i).getBluetoothState();
            if (btn_sate == BluetoothModel.CONNECTING) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @param devices
     * @return 已经连接蓝牙设备的位置
     */
    public static int getConnectedItemPosition(List<BluetoothModel> devices) {
        // Same first-match rule, applied to CONNECTED rows.
        for (int i = 0; i < devices.size(); i++) {
            int btn_sate = devices.get(i).getBluetoothState();
            if (btn_sate == BluetoothModel.CONNECTED) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Forces every row except the one at index to DISCONNECT, whatever its state; an index of -1
     * or past the end resets all rows.
     */
    public static void updateAllBroken(List<BluetoothModel> devices, int index) {

        for (int i = 0; i < devices.size(); i++) {
            if (i == index) {
                continue;
            }
            devices.get(i).setBluetoothState(BluetoothModel.DISCONNECT);
        }
    }

    /**
     * Gentler variant: a CONNECTED row other than index moves to DISCONNECTING and is logged, a
     * CONNECTING row drops straight to DISCONNECT, and rows in any other state keep it.
     */
    public static void updateAllBroken(Context context, List<BluetoothModel> devices, int index) {

        for (int i = 0; i < devices.size(); i++) {
            if (i == index) {
                continue;
            }
            int bluetoothState = devices.get(i).getBluetoothState();
            if (bluetoothState == BluetoothModel.CONNECTED) {
                Logger.e("存在正在连接或已经连接上的设备:" +
                        devices.get(i).getBluetoothName() + "\t\t" +
                        devices.get(i).getBluetoothMac() + "\t\t" + devices.get(i).getBluetoothState()
                );
                devices.get(i).setBluetoothState(BluetoothModel.DISCONNECTING);

            } else if (bluetoothState == BluetoothModel.CONNECTING) {
                devices.get(i).setBluetoothState(BluetoothModel.DISCONNECT);
            } else {
                int i1 = devices.get(i).getBluetoothState();
            }
        }
    }


    public static boolean isYZYDeviceName(String[] list, String name, String manufacturerData) {

        // Stricter than verifyDevicesInRange: the whole name must equal a list entry, ignoring
        // case; starting with it is not enough.
        if (StringUtils.isBlank(name)) {
            return false;
        }

        // Here null or blank manufacturer data is rejected and the trimmed limit is 17 characters,
        // while verifyDevicesInRange allows null and 18. For example, trimmed data of 18
        // characters passes there but fails here.
        if (StringUtils.isBlank(manufacturerData) ||
                StringUtils.trim(manufacturerData).length() > 17) {
            return false;
        }
        boolean ok = false;
        for (String yhdC1Name : list) {
            if (yhdC1Name != null && StringUtils.equalsIgnoreCase(yhdC1Name, name)) {
                ok = true;
                break;
            }
        }
        return ok;
    }


    /**
     * Exact, case-sensitive match on both MAC and name against the live BluetoothDevice; a row
     * whose stored name differs from bd.getName() is not found.
     */
    @SuppressLint("MissingPermission")
    public static int getPosition(List<BluetoothModel> after, BluetoothDevice bd) {
        for (int i = 0; i < after.size(); i++) {
            if (StringUtils.equals(after.get(i).getBluetoothMac(), bd.getAddress())
                    && StringUtils.equals(after.get(i).getBluetoothName(), bd.getName())
            ) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds the transport type to the key, so the same MAC and name scanned under a different
     * scanType counts as a separate row.
     */
    public static int getPosition(List<BluetoothModel> after, BluetoothModel beanModel, int scanType) {
        for (int i = 0; i < after.size(); i++) {
            if (after.get(i).getBluetoothTransportType() == scanType
                    && StringUtils.equals(after.get(i).getBluetoothMac(), beanModel.getBluetoothMac())
                    && StringUtils.equals(after.get(i).getBluetoothName(), beanModel.getBluetoothName())
            ) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same MAC and name key as the BluetoothDevice overload, read from a BleMessage instead.
     */
    @SuppressLint("MissingPermission")
    public static int getPosition(List<BluetoothModel> after, BleMessage bd) {
        for (int i = 0; i < after.size(); i++) {
            if (StringUtils.equals(after.get(i).getBluetoothMac(), bd.getMacAddress())
                    && StringUtils.equals(after.get(i).getBluetoothName(), bd.getName())
            ) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Log-distance estimate d = 10^((|rssi| - REFERENCE_RSSI) / (10 * PATH_LOSS_FACTOR));
     * REFERENCE_RSSI is stored as a positive 50 because it is compared with the magnitude of rssi.
     * Example: rssi -75 gives (75 - 50) / 25 = 1, so 10; rssi -50 gives 1; rssi -40 gives 10^-0.4,
     * about 0.40. The result is in the unit of the reference distance.
     */
    public static double getLeDistance(int rssi) {
        double n = (Math.abs(rssi) - REFERENCE_RSSI) / (10.0 * PATH_LOSS_FACTOR);
        return Math.pow(10, n);
    }

    /**
     * Delegates to the LE formula; there is no separate classic-Bluetooth distance.
     */
    public static double calcDistByRSSI(int rssi) {
        //对于低功耗蓝牙
        return getLeDistance(rssi);
    }

    /**
     * Strict comparisons put boundary values in the lower band: -49 gives 3, -50 gives 2 and -70
     * gives 1.
     */
    public static byte getBredrLevel(int rssi) {
        if (rssi > -50) {
            return 3;
        } else if (rssi > -70) {
            return 2;

        } else {
            return 1;
        }
    }


    /**
     * Four LE bands: -59 and above gives 4, -60 to -69 gives 3, -70 to -79 gives 2, and -80 and
     * below gives 1.
     */
    public static byte getLeLevel(int rssi) {
        if (rssi > -60) {
            return 4;
        } else if (rssi > -70) {
            return 3;
        } else if (rssi > -80) {
            return 2;

        } else {
            return 1;
        }
    }

    @SuppressLint("MissingPermission")
    public static void unPairDevices() {
        //解绑所有设备
        //判断手机的蓝牙是否开启
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        // Bonds are removed only when an adapter exists and is enabled. removeBond is looked up by
        // reflection on each device's class.
        if (adapter != null && adapter.isEnabled()) {
            Set<BluetoothDevice> pairedDevices1 = adapter.getBondedDevices();
            StringBuilder builder = new StringBuilder();
            builder.append("pair device size: " + pairedDevices1.size()).append("\n");
            for (BluetoothDevice device : pairedDevices1) {
                // Each device has its own try block, so one failed removeBond is logged and the
                // loop carries on. Only devices whose call returned normally are added to the log
                // text.
                try {
                    // 获取 removeBond 方法
                    Method removeBondMethod = device.getClass().getMethod("removeBond");
                    // 调用 removeBond 方法来取消配对
                    removeBondMethod.invoke(device);
                    //解绑已配对的设备：
                    builder.append(device.getAddress() + "\t\t" + device.getName()).append("\n");

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.w("Failed to unpair device: " + device.getName());
                }
            }
            Logger.d(builder.toString());
        } else {
            Logger.w("Bluetooth is disabled or not available.");
        }

    }


    //设备是否安卓12系统及以上系统
    public static boolean isAndroid12() {
        // True on API level 31 (S) and above, so it also holds on later releases, not only on 12.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /**
     * Replaces the bitmap inside printData with the processed image before building commands. The
     * caller's object is therefore changed, and a second call processes the image again.
     */
    public static byte[] convertPrintData2Bytes(Context context, TSPLPrintData printData) {
        //图片处理
        printData.setBitmap(GalleryImageProcessor.imageProcessing(printData.getBitmap()));
        // Commands accumulate in call order: size, gap, direction, optional density, CLS, the
        // bitmap and then PRINT. The bitmap is added after CLS so the clear does not wipe it,
        // PRINT comes last so it prints the finished image, and covert2 turns the whole list into
        // bytes.
        LabelCommand labelCommand = new LabelCommand();
        float gap = printData.getGap();

        labelCommand.addSize(printData.getLabelW(), printData.getLabelH());

        //间隙
        labelCommand.addGap(gap);

        //方向
        labelCommand.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        int density = printData.getDensity();
        LabelCommand.DENSITY polyDensity = LabelCommand.DENSITY.valueOf(density);
        if (polyDensity != LabelCommand.DENSITY.DNESITY_NONE) {//密度为NONE时不设置
            labelCommand.addDensity(polyDensity);
        }
        labelCommand.addCls();//清除数据缓存区

        //把打印的图片转成指令
        labelCommand.initBitmap(context, printData.getPrintX(), printData.getPrintY(),
                printData.getBitmap(),
                printData.getThreshold(),
                printData.getQuickLZCompressMode(),
                printData.getBitmapModel());
        labelCommand.addPrint(printData.getPrintfNumber());


        return labelCommand.covert2(labelCommand.getCommand());
    }

    /**
     * Receipt variant: processReceiptBitmap rescales the image to getBitmapW/getBitmapH, but the
     * size sent to the printer comes from getPaperW/getPaperH. The image is always placed at 0, 0,
     * and printData's bitmap is replaced with the rescaled one.
     */
    public static byte[] TSPLReceiptPrintData2Bytes(Context context, TSPLReceiptPrintData printData) {
        Bitmap bitmap = processReceiptBitmap(context, printData);
        printData.setBitmap(bitmap);
        LabelCommand labelCommand = new LabelCommand();
        float gap = printData.getGap();

        float labelH = printData.getPaperH();
        float labelW = printData.getPaperW();
        labelCommand.addSize(labelW, labelH);
        //间隙
        labelCommand.addGap(gap);
        //方向
        labelCommand.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        int density = printData.getDensity();
        LabelCommand.DENSITY polyDensity = LabelCommand.DENSITY.valueOf(density);
        if (polyDensity != LabelCommand.DENSITY.DNESITY_NONE) {//密度为NONE时不设置
            labelCommand.addDensity(polyDensity);
        }
        labelCommand.addCls();//清除数据缓存区
        //把打印的图片转成指令
        QuickLZUtils.QuickLZCompressMode quickLZCompressMode = printData.getQuickLZCompressMode();
        // getQuickLZCompressMode must not return null here, because its name is logged before the
        // bitmap is encoded.
        Logger.d("QuickLZCompressMode:%s", quickLZCompressMode.name());
        labelCommand.initBitmap(context, 0, 0,
                bitmap,
                printData.getThreshold(),
                quickLZCompressMode,
                printData.getBitmapModel());
        labelCommand.addPrint(printData.getPrintfNumber());

        return labelCommand.covert2(labelCommand.getCommand());
    }

    /**
     * The target size in dots is the bitmap dimensions times getMMDotScale; for example, 48 by 30
     * with a scale of 8 gives 384 by 240. The float products go to BitmapUtils.handleBitmap
     * unrounded.
     */
    public static Bitmap processReceiptBitmap(Context context, TSPLReceiptPrintData printData) {
        float paperW = printData.getBitmapW();
        float paperH = printData.getBitmapH();
        Bitmap bitmap = printData.getBitmap();
        int scale = printData.getMMDotScale();
        // The source bitmap must be non-null, as its size is read here before any processing.
        Logger.d("图片处理之前的宽高 bitmapW:" + bitmap.getWidth() + " bitmapH:" + bitmap.getHeight());

        // 按目标点数尺寸先后以 0 和 360 两种参数处理图片
        bitmap = BitmapUtils.handleBitmap(bitmap,
                paperW * scale, paperH * scale, 0);
        bitmap = BitmapUtils.handleBitmap(bitmap,
                paperW * scale, paperH * scale, 360);

        Logger.d("图片处理之后的宽高 bitmapW:" + bitmap.getWidth() + " bitmapH:" + bitmap.getHeight());

        return bitmap;
    }


    /**
     * The ESC path sends printData's bitmap as it is, with no rescaling, at 0, 0, and always with
     * QuickLZ DEFAULT, whatever mode printData holds. step chooses addAllEnd over addCRLF as the
     * closing command.
     */
    public static byte[] ESCReceiptPrintData2Bytes(Context context, TSPLReceiptPrintData printData, boolean step) {
        EscCommand esc = new EscCommand();
        esc.addDensity(printData.getDensity());
        esc.initBitmap(context, 0, 0,
                printData.getBitmap(),
                printData.getThreshold(),
                QuickLZUtils.QuickLZCompressMode.DEFAULT,
                printData.getBitmapModel());
        if (step) {
            esc.addAllEnd();
        } else {
            esc.addCRLF();
        }
        return esc.covert2(esc.getCommand());
    }

    @SuppressLint("MissingPermission")
    public static void removePairDevice(BluetoothAdapter adapter) {
        // A null adapter does nothing. Unlike unPairDevices, this does not check that the adapter
        // is enabled, and it logs every bonded device whether or not its removal succeeds.
        if (adapter != null) {
            StringBuilder info = new StringBuilder();
            Set<BluetoothDevice> pairedDevices1 = adapter.getBondedDevices();
            for (BluetoothDevice device : pairedDevices1) {
                info.append(device.getName());
                info.append("\t\t");

                info.append(device.getAddress());
                info.append("\t\t");

                info.append(device.getType());
                info.append("\n");
                // removeBond catches its own failures, so one device cannot stop the loop.
                BluetoothHelper.removeBond(device);
            }
            Logger.d(info);
        }
    }

    /**
     * Exceptions from the reflective lookup or call are caught and logged, never thrown, so
     * callers cannot tell whether the bond was removed.
     */
    public static void removeBond(BluetoothDevice device) {
        try {
            device.getClass().getMethod("removeBond").invoke(device);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        }
    }

    /**
     * True only when the SDK level is exactly UPSIDE_DOWN_CAKE (34) and the reported version
     * string parses to 14. A later SDK level fails the first test, and a version that
     * StringUtils3.isNumeric rejects leaves inner at 0; either way the result is false.
     */
    public static boolean isAndroid14() {
        String version = DeviceBuildInfo.getDeviceAndroidVersion();
        int inner = 0;
        if (StringUtils3.isNumeric(version)) {
            inner = Integer.parseInt(version);
        }
        boolean isAndroid14 = Build.VERSION.SDK_INT == Build.VERSION_CODES.UPSIDE_DOWN_CAKE && inner == 14;
        Logger.d("isAndroid14:" + isAndroid14);
        return isAndroid14;
    }

    /**
     * Returns text inferred from the OS SDK level alone; the adapter's real Bluetooth version is
     * never queried. The no-adapter and disabled messages take precedence over the level check.
     */
    public static String getBluetoothVersion() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return "No Bluetooth Adapter";
        }

        if (!bluetoothAdapter.isEnabled()) {
            return "Bluetooth Disabled";
        }

        int sdkInt = Build.VERSION.SDK_INT;

        // Levels are checked from newest down, so each device gets the first band whose minimum
        // its SDK level reaches.
        if (sdkInt >= Build.VERSION_CODES.S) { // Android 12+
            return "Bluetooth 5.2 or newer (depending on device)";
        } else if (sdkInt >= Build.VERSION_CODES.R) { // Android 11
            return "Bluetooth 5.1 or newer (depending on device)";
        } else if (sdkInt >= Build.VERSION_CODES.Q) { // Android 10
            return "Bluetooth 5.1 likely";
        } else if (sdkInt >= Build.VERSION_CODES.O) { // Android 8.0+
            return "Bluetooth 5.0";
        } else {
            return "Bluetooth 4.1 / 4.2";
        }
    }
}

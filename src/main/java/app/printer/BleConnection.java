/*
 * Drives a printer over a Bluetooth LE GATT link: connect decrypts the candidate service and
 * characteristic UUIDs once, picks a write chunk size and opens GATT; onSD then tries service
 * layouts in a fixed order, and setupServices wires the write and notify characteristics before
 * the device-name check. Handler message 101 paces the job queue: sendTask sends one job at a time
 * and polls for its reply or timeout, while receiveData completes the job and schedules the next.
 * currentCommand is the state they share; null means no job awaits a reply, so incoming bytes
 * count as unsolicited.
 */
package app.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.Message;

import java.util.List;
import java.util.UUID;

import printer.sdk.AbstractPrinter;
import app.print.PrintJob;
import app.print.PrinterConstants;
import printer2.CommandBase;
import com.talranex.uitils.ByteUtils;
import sdkutils.DesCipher;
import app.context.AppContextHolder;

public class BleConnection extends AbstractPrinter {


    public String serviceUuidC;
    public String serviceUuidB;
    public String serviceUuidA;
    public String serviceUuidD;
    public String charUuidD;
    public String charUuidE;
    public String charUuidA;
    public String charUuidC;
    public String charUuidB;
    public String charUuidF;
    public String descriptorUuid;

    public BluetoothGatt gatt;
    public final String SERVICE_UUID3 = "0000fff0-0000-1000-8000-00805f9b34fb";
    public final String CHARACTERISTIC_RX_UUID3 = "0000fff1-0000-1000-8000-00805f9b34fb";
    public final String CHARACTERISTIC_TX_UUID3 = "0000fff2-0000-1000-8000-00805f9b34fb";

    public BluetoothGattCharacteristic writeCharacteristic = null;// tx
    public BluetoothGattCharacteristic notifyCharacteristic = null;// 订阅
    public BluetoothGattCharacteristic readCharacteristic = null;// rx
    public int packetSize = 182; // 最大的数据写入长度
    public final BluetoothGattCallback gattCallback;
    /**
     * Job already written to the printer and still awaiting its reply or timeout; null when idle.
     */
    public PrintJob currentCommand;


    public BleConnection() {
        gattCallback = new BleGattCallback(this);
        // BLE connections wait 2000 ms before reconnecting to the same device.
        this.connectDelay = 2000;
    }


    /**
     * 连接
     */
    @Override
    public void connect(boolean retry) {
        // descriptorUuid doubles as a marker that the encrypted UUID strings were already decoded,
        // so decryption runs once per instance.
        if (descriptorUuid == null) {
            descriptorUuid = DesCipher.decryptHexToString("c3ec88601127a4179a1ad029860ff30a6723a63209b44e30db559912309489dd327520ee60f89289");
            //有多个UUID需要做一个兼容
            serviceUuidC = DesCipher.decryptHexToString("bc9afd2ccb0dd8c19a1ad029860ff30a6723a63209b44e30db559912309489dd327520ee60f89289");
            charUuidE = DesCipher.decryptHexToString("08f63d2cc07072d39a1ad029860ff30a6723a63209b44e30db559912309489dd327520ee60f89289");
            charUuidD = DesCipher.decryptHexToString("adec04602a2e2d779a1ad029860ff30a6723a63209b44e30db559912309489dd327520ee60f89289");
            serviceUuidB = DesCipher.decryptHexToString("ced7b792f2ba1d649a1ad029860ff30a6723a63209b44e30db559912309489dd327520ee60f89289");
            serviceUuidA = DesCipher.decryptHexToString("e46ba89eae79ff5650b68e89c9858a42a45d1853e446534d9db83da5b0142fc68212646bcb5846c2");
            charUuidA = DesCipher.decryptHexToString("e46ba89eae79ff56e3d8841522e8ccf20e47a601bf236ff9466ffe1054204f77bbdd6438e4757a96");
            charUuidC = DesCipher.decryptHexToString("e46ba89eae79ff5691bc44147ee266e8a21f05599e064d5a3fae73a19fde9fb160c4ea065b84c285");
            serviceUuidD = DesCipher.decryptHexToString("ef7659f3314393619a1ad029860ff30a6723a63209b44e30db559912309489dd327520ee60f89289");
            charUuidB = DesCipher.decryptHexToString("e005430bc02356819a1ad029860ff30a6723a63209b44e30db559912309489dd327520ee60f89289");
            charUuidF = DesCipher.decryptHexToString("e005430bc02356819a1ad029860ff30a6723a63209b44e30db559912309489dd327520ee60f89289");
        }

        // Names containing any of these model substrings get 90-byte chunks; other named devices
        // get 90 only when a reflective OS-brand query returns the checked brand, otherwise 182.
        // Any failure in that reflective lookup leaves the flag false.
        if(deviceItem.name != null && (deviceItem.name.contains("P12") || deviceItem.name.contains("P15s")
                || deviceItem.name.contains("P15_") || deviceItem.name.contains("P50_")
                || deviceItem.name.contains("P50S_") || deviceItem.name.contains("P11"))){
            packetSize = 90;
        }else if(deviceItem.name != null){
            boolean isHarmonyOS = false;
            try {
                Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
                Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
                isHarmonyOS = "Harmony".equalsIgnoreCase(osBrand.toString());
            } catch (Throwable ignored) {
            }
            if(isHarmonyOS){
                packetSize = 90;
            }else{
                packetSize = 182;
            }
        }else{
            packetSize = 182;
        }
        // Clearing the pending job before reconnecting keeps an old reply wait from carrying into
        // the new session's timeout polling.
        currentCommand = null;
        // On API 23 and later the fourth argument 2 is the LE transport, requesting a BLE link
        // rather than letting the system choose.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.gatt = this.deviceItem.blueDevice.connectGatt(AppContextHolder.getContext(), false, this.gattCallback, 2);
        } else {
            this.gatt = this.deviceItem.blueDevice.connectGatt(AppContextHolder.getContext(), false, this.gattCallback);
        }
        // A null result from connectGatt is reported as a connect failure straight away.
        if (this.gatt == null) {
            this.onConnectFailed("mBluetoothGatt null!");
        }
    }

    /**
     * 断开连接
     */
    @Override
    public void disconnect_SDK(String reason) {
        currentCommand = null;
        // Exceptions from disconnect or close are swallowed so the fields below are still reset
        // and the base disconnect still runs.
        if (gatt != null) {
            try {
                gatt.disconnect();
                gatt.close();
            } catch (Exception e) {
            }
        }
        gatt = null;
        writeCharacteristic = null;
        notifyCharacteristic = null;
        readCharacteristic = null;
        super.disconnect_SDK(reason);
    }

    /**
     * 查询是否连接
     */
    @Override
    public boolean isConnect() {
        // True only when a GATT handle exists, the device has a name, the adapter is enabled and
        // on, and the system's list of GATT-connected devices contains this device's address.
        if (gatt == null || deviceItem == null || deviceItem.name == null) {
            return false;
        }
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }
        if (!bluetoothAdapter.isEnabled()) {// 判断蓝牙是否开启
            return false;
        }
        if (bluetoothAdapter.getState() != BluetoothAdapter.STATE_ON) { // 判断蓝牙是否已打开
            return false;
        }
        BluetoothManager bluetoothManager = (BluetoothManager) AppContextHolder.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        List<BluetoothDevice> devices = bluetoothManager.getConnectedDevices(android.bluetooth.BluetoothProfile.GATT);
        for (int i = 0; i < devices.size(); i++) {
            BluetoothDevice d = devices.get(i);
            if (d.getAddress().equals(deviceItem.address)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tries service layouts in priority order and stops at the first whose write and notify
     * characteristics both resolve; names with one particular model substring try the serviceUuidA
     * layout first. If no layout fits, the link is dropped and a connect failure reported.
     */
    public void onSD(BluetoothGatt gatt) {
        if (deviceItem.name != null && deviceItem.name.contains("P80")) {
            if (setupServices(gatt, serviceUuidA, null, charUuidC,charUuidA)) {
                return;
            }
        }
        if (setupServices(gatt, serviceUuidC, serviceUuidB, charUuidD, charUuidE)) {
            return;
        }
        if (setupServices(gatt, serviceUuidA, null, charUuidC,charUuidA)) {
            return;
        }
        if (setupServices(gatt, serviceUuidD, null, charUuidB,charUuidF)) {
            return;
        }
        disconnect_SDK("BLE connect()连接配置流通道失败，SDK主动调用disconnect_SDK()");
        onConnectFailed("setCharacteristic Failed!");// SDK 主动断开，通知客户端连接失败
    }

    /**
     * As used, reservedServiceUUID is the service, reserverdService1 the optional read
     * characteristic, serviceUUID the notify characteristic and characteristicUUID the write
     * characteristic. Returns false with no changes when a required UUID is blank or the service
     * is absent; otherwise clears all three fields and assigns them from this service.
     */
    public final boolean setupServices(BluetoothGatt gatt, String reservedServiceUUID, String reserverdService1, String serviceUUID, String characteristicUUID) {
        if (ByteUtils.isBlank(reservedServiceUUID) || ByteUtils.isBlank(serviceUUID) || ByteUtils.isBlank(characteristicUUID)) {
            return false;
        }
        BluetoothGattService service = gatt.getService(UUID.fromString(reservedServiceUUID));
        if (service == null) {
            return false;
        }
        readCharacteristic = null;
        writeCharacteristic = null;
        notifyCharacteristic = null;
        setupCharacteristic(0, service, reserverdService1);
        setupCharacteristic(1, service, characteristicUUID);
        setupCharacteristic(2, service, serviceUUID);
        // Characteristics are cleared above, so this check only passes when both came from this
        // service.
        if (writeCharacteristic == null || notifyCharacteristic == null) {// 判断写入和监听通道是否都配置成功
            return false;
        }// 走到这里已经是连接成功
        // Reaching here means both channels exist; the message-101 handler is created before the
        // name check, which queues its query as a task.
        initHandler(101);
        // These models skip the device-name check; a null name gets the check.
        if(deviceItem.name == null || (!deviceItem.name.contains("P44S") && !deviceItem.name.contains("RW401") && !deviceItem.name.contains("TPP941"))){
            byte[] cmd = connection.getDeviceName();
            checkDevName(cmd);
        }else{
            onConnected();
        }
        return true;
    }

    @Override
    public byte[] read() {
        // Always empty; replies are handled in receiveData rather than read on demand.
        return new byte[0];
    }

    public void receiveData(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        if (currentCommand == null) {// 说明发生了主动上报，通知外部的监听，但是不阻塞打印，最后直接返回，防止打印发生异常
            systemData(data);
            return;
        }
        String parse;//解析返回值
        if (connection != null) {
            // Without connection every reply counts as OTHER, which means success.
            parse = CommandBase.classifyResponse(data);
        } else {
            parse = "OTHER";
        }
        if (parse.equals("SYSTEM")) { // 主动上报, 打印继续后面的内容
            systemData(data);
            return;
        }
        // The reply is attached to the job so the posted result carries it; any classification
        // other than SYSTEM or ERROR counts as success.
        currentCommand.content = data;
        if (parse.equals("ERROR")) {
            readError(currentCommand);
        } else {
            readOK(currentCommand);
        }
        // Clearing the job and rescheduling lets the queue advance 100 ms later instead of waiting
        // out the timeout poll.
        currentCommand = null;
        sendWhat_write();
    }

    /**
     * 检查当前命令是否超时，并发送队列中的下一条命令
     */
    @Override
    public void sendTask(Message msg) {
        // On a lost link this method schedules no further message.
        if (!isConnect()) {
            disconnect_SDK("BLE sendTask(),SDK查询连接状态异常，主动调用disconnect_SDK()");
            return;
        }
        if (currentCommand != null){
            // msg.arg1 counts the wait: the 100 ms message after a send has arg1 0, and each
            // re-poll adds 30. With a timeout of 3000 the job is rechecked every 30 ms until arg1
            // reaches 3030, then reported as timed out. Jobs without a callback use
            // PrinterConstants.PTINT_TIME_OUT.
            int timeOut = currentCommand.callback == null ? PrinterConstants.PTINT_TIME_OUT : currentCommand.callback.timeOut();
            if (msg.arg1 <= timeOut) {//判断是否超时
                Message message = new Message();
                message.arg1 = msg.arg1 + 30;
                message.what = 101;
                // Removing every pending message keeps a single poll chain alive.
                this.handler.removeCallbacksAndMessages(null);
                this.handler.sendMessageDelayed(message, 30);
                return;
            }
            readTimeOut(currentCommand);
            currentCommand = null;
        }
        // With nothing queued, the handler keeps idling and rechecks every 100 ms.
        if (this.taskList.isEmpty()) {
            sendWhat_write();
            return;
        }
        write(0);
        sendWhat_write();
    }

    public void sendWhat_write() {
        this.handler.removeCallbacksAndMessages(null);
        this.handler.sendEmptyMessageDelayed(101, 100);
    }

    public void write(int time) {
        // While the notify characteristic still holds a value, waits 200 ms and retries, up to
        // five times (about one second), then sends regardless.
        if (this.notifyCharacteristic.getValue() != null && time < 5) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
            write(time + 1);
            return;
        }
        // Takes the queue head; sendTask has already checked that the queue is not empty.
        currentCommand = this.taskList.remove(0);
        if (currentCommand != null && !write(currentCommand)) {
            this.onConnectFailed("数据写入失败，自动断开");
        }
    }

    @Override
    public boolean write(PrintJob job) {
        byte[] cmd = this.nativeb(job.type, job.content);
        int offset = 0;// 偏移长度
        try {
            while (offset < cmd.length) {// 每次都偏移packetSize个字节
                // Chunks hold at most packetSize bytes: 400 bytes with packetSize 182 go out as
                // 182, 182 and 36, with a 10 ms pause after each.
                int packageSize = cmd.length - offset > this.packetSize ? this.packetSize : cmd.length - offset;
                byte[] byteBuffer = new byte[packageSize];
                System.arraycopy(cmd, offset, byteBuffer, 0, packageSize);
                this.writeCharacteristic.setValue(byteBuffer);
                // Returns false as soon as any chunk is rejected, and the caller then reports a
                // connection failure. An exception during the writes also returns false.
                if (!this.gatt.writeCharacteristic(this.writeCharacteristic)) {// 客户端向服务器写入操作
                    return false;
                }
                offset += packageSize;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 配置每条通道
     *
     * @param type
     * @param service
     * @param UUID
     */
    public final void setupCharacteristic(int type, BluetoothGattService service, String UUID) {
        // A blank UUID or a characteristic missing from the service leaves the matching field as
        // setupServices cleared it.
        if (ByteUtils.isBlank(UUID)) {
            return;
        }
        BluetoothGattCharacteristic c = service.getCharacteristic(java.util.UUID.fromString(UUID));//获取对应服务中的各个特征值
        if (c == null) {
            return;
        }
        // Type 0 sets the read field, 1 the write field and 2 the notify field; the write
        // characteristic uses write-without-response and returns before any subscription.
        switch (type) {
            case 0:
                this.readCharacteristic = c;
                break;
            case 1:
                this.writeCharacteristic = c;
                this.writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                return;
            case 2:
                notifyCharacteristic = c;
                break;
            default:
                break;
        }
        final int prop = c.getProperties();
        // Bit 16 is the notify property and bit 32 the indicate property; a characteristic with
        // either is subscribed, and notification wins when both are set.
        final int props = prop & 16;// Notify 订阅
        if (props > 0 || (prop & 32) > 0) {
            if (this.gatt == null || !this.gatt.setCharacteristicNotification(c, true)) {//给定的特性设置通知
                return;
            }
            BluetoothGattDescriptor descriptor;
            // A characteristic with exactly one descriptor uses it directly; otherwise the decoded
            // descriptorUuid is looked up, and if that is absent no descriptor is written.
            if (c.getDescriptors() == null || c.getDescriptors().size() != 1) {
                descriptor = c.getDescriptor(java.util.UUID.fromString(this.descriptorUuid));
            } else {
                descriptor = c.getDescriptors().get(0);
            }
            if (descriptor != null) {
                if(props > 0) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                }else if((prop & 32) > 0) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                }
                this.gatt.writeDescriptor(descriptor);
            }
        }
    }
}

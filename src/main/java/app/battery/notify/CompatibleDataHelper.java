package app.battery.notify;

import com.galnotra.android.base_lib.print.bluetooth.ByteDataCompatibleHelper;

/** 无法识别的回传数据的兼容处理，即 {@link ByteDataCompatibleHelper}；序列号以 CRC16 校验 */
public class CompatibleDataHelper extends ByteDataCompatibleHelper {

    /** 最后两个字节为前面数据的 CRC16 */
    public static boolean judgeSerialNumberIsOk(byte[] data) {
        return DeviceUtils.judgeSerialNumberIsOk(data);
    }
}

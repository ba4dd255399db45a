package blemodel;

/**
 * 分包写入的数据：每包 packLength 字节，包间隔 delay 毫秒；autoWriteMode 为真时每包等写入回调
 * 再发下一包
 */
public class WriteEntityData {
    public final boolean autoWriteMode;
    public final String address;
    public final byte[] data;
    public final int packLength;
    public final long delay;
    public final boolean lastPackComplete;

    public WriteEntityData(boolean autoWriteMode, String address, byte[] data, int packLength, long delay,
                           boolean lastPackComplete) {
        this.autoWriteMode = autoWriteMode;
        this.address = address;
        this.data = data;
        this.packLength = packLength;
        this.delay = delay;
        this.lastPackComplete = lastPackComplete;
    }
}

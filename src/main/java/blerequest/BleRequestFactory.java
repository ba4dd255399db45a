package blerequest;

import bleclient.BleClient;

/** 写入请求：交给 BleClient 的当前连接 */
public class BleRequestFactory {

    private static final BleRequestFactory INSTANCE = new BleRequestFactory();

    public static BleRequestFactory getBleRequest() {
        return INSTANCE;
    }

    public boolean writeCharacteristic(String address, byte[] data) {
        return BleClient.getInstance().writeCharacteristic(address, data);
    }
}

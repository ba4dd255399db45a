package app.ble.scan;

/** 默认扫描器：BluetoothAdapter 的 LE 扫描 */
public class DefaultBleScanner extends LeBleScanner {
}

package app.ble.tuning;

/** 可调整扫描频率的对象 */
public interface TuningTarget {
}

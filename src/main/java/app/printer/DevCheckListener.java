package app.printer;

/** 设备名校验的发起方 */
public interface DevCheckListener extends ConnectionTarget {
}

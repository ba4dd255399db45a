package com.printer.psdk.frame.ota.types.mark;

/** 固件升级过程发给 Handler 的消息（Message.what） */
public enum UpgradeMarker {
    MSG_OTA_DATA_START_PRINTER(0x101),
    MSG_UPDATE_PROGRESS_BAR_PRINTER(0x102),
    MSG_OTA_FINISHED_PRINTER(0x103),
    MSG_OTA_DATA_COMMAND_SEND_FAILED_PRINTER(0x104);

    private final int code;

    UpgradeMarker(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** 未知的消息当作失败 */
    public static UpgradeMarker getByCode(int code) {
        for (UpgradeMarker marker : values()) {
            if (marker.code == code) {
                return marker;
            }
        }
        return MSG_OTA_DATA_COMMAND_SEND_FAILED_PRINTER;
    }
}

package com.talranex.data.enums;

import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;

/** Why a firmware upgrade failed, with the message shown for it. */
public enum FirmwareError {
    DOWNLOAD_FAILED(R.string.str_ota_firmware_download_failed),
    PARSE_FAILED(R.string.str_ota_unknown_error),
    SEND_FAILED(R.string.ota_upgrade_failed),
    VERIFY_FAILED(R.string.ota_upgrade_failed),
    CONNECTION_LOST(R.string.str_bluetooth_disconnected);

    private final int msgId;

    FirmwareError(int msgId) {
        this.msgId = msgId;
    }

    public String getMsg() {
        return ContextUtils.getString(msgId);
    }
}

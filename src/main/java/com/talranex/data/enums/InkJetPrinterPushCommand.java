package com.talranex.data.enums;

/** The kinds of message an ink-jet printer pushes while it prints, numbered for logs. */
public enum InkJetPrinterPushCommand {
    NORMAL_STATUS_READY(0),
    PAPER_ROAD_HAS_PAPER(1),
    PROGRESS_IS_0(2),
    INK_DROPLET_CONSUMPTION_REPORTING(3),
    PRINTING_COMPLETED(4);

    private final int value;

    InkJetPrinterPushCommand(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

package com.printer.psdk.device.adapter;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;

/** 读取设备回传数据的参数 */
@Getter
@Builder
@ToString
public class ReadOptions {

    /** 读取超时（毫秒） */
    @Builder.Default
    private long timeout = 3000L;

    public static ReadOptions def() {
        return ReadOptions.builder().build();
    }
}

package com.printer.psdk.device.adapter.types;

import java.io.Serializable;

import lombok.Builder;
import lombok.Data;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
@ToString
public class QueueConfig implements Serializable {

    /**
     * Off by default, so def() gives direct device reads with no background thread.
     */
    @Builder.Default
    private boolean enable = false;

    /**
     * Seconds the reader thread waits between reads of the device.
     */
    @Builder.Default
    private int interval = 2;

    public static QueueConfig def() {
        return QueueConfig.builder().build();
    }
}

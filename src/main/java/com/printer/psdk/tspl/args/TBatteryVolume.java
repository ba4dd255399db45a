/*
 * Represents a query command made only of the header text READC BATTERY_LEVEL, with no arguments.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.args.common.OnlyTextHeaderArg;
import lombok.Builder;

public class TBatteryVolume extends OnlyTextHeaderArg<TBatteryVolume> {

    @Builder
    public TBatteryVolume() {
    }

    @Override
    public String header() {
        return "READC BATTERY_LEVEL";
    }
}

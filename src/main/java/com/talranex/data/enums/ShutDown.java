/*
 * Describes auto shutdown choices, each pairing display text with a minute count, and converts a
 * list position or a stored minute count back into a choice.
 */
package com.talranex.data.enums;

import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;

public enum ShutDown {
    Default(ContextUtils.getString(R.string.str_never), 0),
    Time_15("15min", 15),
    Time_30("30min", 30),
    Time_60("60min", 60),
    UNKNOWN("unknown", 100);

    String showText;
    int time;

    ShutDown(String showText, int time) {
        this.showText = showText;
        this.time = time;
    }

    public String getShowText() {
        return showText;
    }

    public int getTime() {
        return time;
    }

    /**
     * Positions 0 to 3 give Default, 15, 30 and 60 minutes; any other position, e.g. 4 or -1,
     * gives UNKNOWN.
     */
    public static ShutDown leverOf(int position) {
        switch (position) {
            case 0:
                return Default;
            case 1:
                return Time_15;
            case 2:
                return Time_30;
            case 3:
                return Time_60;
        }

        return UNKNOWN;
    }

    /**
     * Checks each real choice in turn, so 30 gives Time_30, while 45, or even 100, ends at
     * UNKNOWN.
     */
    public static ShutDown timeOf(int time) {
        if (time == Default.time) {
            return Default;
        } else if (time == Time_15.time) {
            return Time_15;
        } else if (time == Time_30.time) {
            return Time_30;
        } else if (time == Time_60.time) {
            return Time_60;
        } else {
            return UNKNOWN;
        }
    }

    /**
     * For the first four entries, the array index matches the leverOf positions.
     */
    public static ShutDown[] allValues() {
        return new ShutDown[]{Default, Time_15, Time_30, Time_60, UNKNOWN};
    }
}

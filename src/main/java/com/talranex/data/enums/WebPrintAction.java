/*
 * Names the actions of the web printing feature; allValues lists them in declaration order.
 */
package com.talranex.data.enums;

public enum WebPrintAction {
    enter,
    exit,
    open_web,
    print_web,
    Opera_area_function;

    public static WebPrintAction[] allValues() {
        return new WebPrintAction[]{enter, exit, open_web, print_web, Opera_area_function};
    }
}

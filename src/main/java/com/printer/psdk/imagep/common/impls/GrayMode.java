/*
 * Lists nine grayscale conversion modes, named the same as GrayOptions.Mode.
 */
package com.printer.psdk.imagep.common.impls;

public enum GrayMode {
    floating,
    integer,
    shift,
    avg,
    red,
    green,
    blue,
    max,
    min,
}

/*
 * Declares an empty final class with no fields or methods.
 */
package com.printer.psdk.frame.toolkit;

public final class ToolkitHolder {
}

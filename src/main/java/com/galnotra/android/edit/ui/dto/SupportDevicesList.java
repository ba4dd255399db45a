/*
 * An ArrayList subclass that adds no members. SupportDevice here is a type parameter, not a class.
 */
package com.galnotra.android.edit.ui.dto;

import java.util.ArrayList;

public class SupportDevicesList<SupportDevice> extends ArrayList<SupportDevice> {

}

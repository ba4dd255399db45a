/*
 * Generic ArrayList subclass; NormalIdAndNameDto here is a type parameter, so it accepts any
 * element type.
 */
package com.galnotra.android.edit.ui.bean;

import java.util.ArrayList;

public class NormalIdAndNameList<NormalIdAndNameDto> extends ArrayList<NormalIdAndNameDto> {
}

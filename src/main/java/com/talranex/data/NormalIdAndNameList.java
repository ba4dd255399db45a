/*
 * An ArrayList subclass whose type parameter only shares the name NormalIdAndNameDto and is a free
 * type variable.
 */
package com.talranex.data;

import java.util.ArrayList;

public class NormalIdAndNameList<NormalIdAndNameDto> extends ArrayList<NormalIdAndNameDto> {
}

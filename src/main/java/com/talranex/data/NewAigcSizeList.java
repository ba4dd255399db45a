/*
 * An ArrayList subclass whose type parameter only shares the name NewAigcSizeDTO and does not
 * refer to that class.
 */
package com.talranex.data;

import java.util.ArrayList;

public class NewAigcSizeList<NewAigcSizeDTO> extends ArrayList<NewAigcSizeDTO> {
}

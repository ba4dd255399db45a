/*
 * An empty ArrayList subclass that gives the list a named type.
 */
package com.talranex.data;

import java.util.ArrayList;

public class NewAigcCueWordTypeList<NewAigcCueWordTypeDTO> extends ArrayList<NewAigcCueWordTypeDTO> {

}

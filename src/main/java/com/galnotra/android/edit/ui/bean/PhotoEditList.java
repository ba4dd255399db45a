/*
 * A named list type for template categories, usable where a concrete collection class is needed.
 */
package com.galnotra.android.edit.ui.bean;

import java.util.ArrayList;

public class PhotoEditList extends ArrayList<PhotoEditTemplateType> {
}

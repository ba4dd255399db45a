/*
 * A generic ArrayList subtype that adds no members, usable as a distinctly named list type.
 */
package com.galnotra.android.edit.ui.bean;

import java.util.ArrayList;

public class TemplateCategoryList<T> extends ArrayList<T> {
}

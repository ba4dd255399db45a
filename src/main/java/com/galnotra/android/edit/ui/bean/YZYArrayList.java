/*
 * A generic ArrayList subtype that declares no members of its own.
 */
package com.galnotra.android.edit.ui.bean;

import java.util.ArrayList;

public class YZYArrayList<E> extends ArrayList<E> {

}

/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.galnotra.android.edit.ui.bean;

public class   TestGson {
}

/*
 * Final class with an empty body: no fields, methods or declared constructors.
 */
package com.galnotra.android.edit.ui.edit.editmain;

public final class UtilityHolder {}

/*
 * Empty class with no fields or methods; carries no data.
 */
package com.galnotra.android.edit.ui.event;

public class TemplateListUpdateEvent {
}

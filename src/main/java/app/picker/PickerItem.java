/*
 * Contract for items that supply the text a picker shows.
 */
package app.picker;

public interface PickerItem {
    String getPickerViewText();
}

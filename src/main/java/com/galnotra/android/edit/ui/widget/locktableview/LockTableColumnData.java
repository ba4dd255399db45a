/*
 * Holds a column's index text and checked flag; Lombok generates accessors, equality and both
 * constructors.
 */
package com.galnotra.android.edit.ui.widget.locktableview;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class LockTableColumnData {
    private String index;
    private boolean isChecked;
}

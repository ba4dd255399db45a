/*
 * Text formatting setters: character and line margins, four on/off style toggles, and gravity.
 */
package com.galnotra.android.edit.ui.edit.base;

public interface TextViewIntf {

    void charMargin(float margin);

    void lineMargin(float margin);

    void underline(boolean isSelected);

    void bold(boolean isSelected);

    void tilt(boolean isSelected);

    void deleteLine(boolean isSelected);

    void gravity(int gravity);
}

/*
 * Declares calls that apply fixed text styling to a template view: char and line margins, bold,
 * tilt, underline, deleteLine and gravity.
 */
package ui.base;

/**
 * 此类用于设置模板View的不变项
 *
 */
public interface KeepName {


    /**
     * 设置字符间距
     *
     */
    void charMargin(float charMargin);


    void lineMargin(float lineMargin);

    void bold(boolean bold);


    void tilt(boolean tilt);

    void underline(boolean underline);

    void deleteLine(boolean deleteLine);

    void gravity(int gravity);
}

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

    /**
     * Plain flag setters; true turns the style on, false turns it off.
     */
    void bold(boolean z);


    void tilt(boolean z);

    void underline(boolean z);

    void deleteLine(boolean z);

    void gravity(int gravity);
}

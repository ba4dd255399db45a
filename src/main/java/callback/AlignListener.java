/*
 * Callbacks for six edge and center alignment actions, plus one that passes an x and y position.
 */
package callback;

public interface AlignListener {
    void alignLeft();

    void alignRight();

    void alignHorizontalCenter();

    void alignTop();

    void alignBottom();

    void alignVerticalCenter();

    void setALLViewXY(float x, float y);
}

package ui.base;

/**
 * An element of the edit canvas that can be rotated, locked and laid out continuously.
 */
public interface EditElement {

    /**
     * Interaction states for a template view, numbered 0 to 5; each value must stay distinct.
     */
    int STATUS_INIT=0x00;
    int STATUS_DRAG=0x01;
    int STATUS_RIGHT_ZOOM=0x02;
    int STATUS_BOTTOM_ZOOM=0x03;
    int STATUS_BOTTOM_RIGHT_ZOOM=0x04;
    int STATUS_DELETE=0x05;


    /**
     * Current View rotation angle
     */
    void setRotate(float rotate);

    /**
     * Pairs with isContinuity, which reads back the value set here.
     */
    void setContinuity(boolean isContinuity);

    /**
     * Pairs with isLock, which reads back the value set here.
     */
    void setIsLock(boolean isLock);

    boolean isLock();

    /**
     * Current View rotation angle
     */
    float rotate();

    boolean isContinuity();

    String getType();
}

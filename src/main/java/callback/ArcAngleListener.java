/*
 * Reports the start of an arc-angle touch and integer arc-angle changes with a forTts flag.
 */
package callback;

public interface ArcAngleListener {
    void onStartTouchArcAngle();

    void onArcAngleChange(int arcAngle, boolean forTts);
}

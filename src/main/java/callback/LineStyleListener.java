/*
 * Callbacks for line color, thickness, dash interval and solid-or-dashed style; the two numeric
 * changes also carry whether the user made them.
 */
package callback;

public interface LineStyleListener {
    void onTextColorChange(String textColor);

    void onLineThicknessValueChange(final float lineThicknessValue, final boolean fromUser);

    void onDashedIntervalValueChange(final float dashedIntervalValue, final boolean fromUser);

    void onLineStyleChange(final boolean lineStyleSolid);
}

/*
 * Contract for setting a border's stroke width and color, together or separately, and its corner
 * radii through uniform, four-value, side and single-corner setters.
 */
package app.shape;

public interface RoundedBorder {
    void setStrokeWidthColor(float width, int color);

    void setStrokeWidth(float width);

    void setStrokeColor(int color);

    void setRadius(float radius);

    /**
     * The four values run clockwise, starting at the top-left corner.
     */
    void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft);

    void setRadiusLeft(float radius);

    void setRadiusTop(float radius);

    void setRadiusRight(float radius);

    void setRadiusBottom(float radius);

    void setRadiusTopLeft(float radius);

    void setRadiusTopRight(float radius);

    void setRadiusBottomLeft(float radius);

    void setRadiusBottomRight(float radius);
}

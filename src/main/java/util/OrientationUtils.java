package util;

/**
 * A 3x3 transform matrix held as nine values in row order, as android.graphics.Matrix#getValues gives them.
 */
public class OrientationUtils {

    private final float[] values;

    public OrientationUtils(float[] values) {
        this.values = values.clone();
    }

    public float[] getValues() {
        return values.clone();
    }

    /** The inverse transform (the adjugate over the determinant). */
    public OrientationUtils inverseMatrix() {
        float a = values[0], b = values[1], c = values[2];
        float d = values[3], e = values[4], f = values[5];
        float g = values[6], h = values[7], i = values[8];
        float det = a * (e * i - f * h) - b * (d * i - f * g) + c * (d * h - e * g);
        float s = 1f / det;
        return new OrientationUtils(new float[]{
                (e * i - f * h) * s, (c * h - b * i) * s, (b * f - c * e) * s,
                (f * g - d * i) * s, (a * i - c * g) * s, (c * d - a * f) * s,
                (d * h - e * g) * s, (b * g - a * h) * s, (a * e - b * d) * s});
    }
}

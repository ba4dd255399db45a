/*
 * Paper shapes with codes 0 to 2, read through getShape; getAllShapes returns a new array of all
 * three.
 */
package com.talranex.data.paper;

public enum PaperShape {
    RECTANGLE(0), ROUND(1), FLOURISH(2);
    int shape;

    PaperShape(int shape) {
        this.shape = shape;
    }

    public int getShape() {
        return shape;
    }

    public static PaperShape[] getAllShapes() {
        return new PaperShape[]{RECTANGLE, ROUND, FLOURISH};
    }


}

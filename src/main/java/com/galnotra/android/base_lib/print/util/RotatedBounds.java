/*
 * Computes the axis-aligned rectangle that encloses a rotated View, in its parent's coordinates.
 * The constructor reads the view's position, size, pivot and rotation, then rotates the four
 * corners about the pivot. It folds each rotated corner into the left, top, right and bottom
 * fields. Before layout, width and height are zero, so the bounds collapse to a single point.
 */
package com.galnotra.android.base_lib.print.util;

import android.graphics.PointF;
import android.view.View;

/**
 * 处理图片旋转带来的边界移动，通过计算包围边界的轮廓得到最小外切正矩形
 */
public class RotatedBounds {
  public float top;
  public float left;
  public float right;
  public float bottom;
  public float angle;
  private boolean topSet;
  private boolean leftSet;

  public RotatedBounds(View v) {
    measureView(v);
  }

  public float getAngle() {
    return angle;
  }

  public float getBottom() {
    return bottom;
  }

  public float getLeft() {
    return left;
  }

  public float getRight() {
    return right;
  }

  public float getTop() {
    return top;
  }

  public void setAngle(float a) {
    this.angle = a;
  }

  public final void expandBottom(PointF p) {

    // A bottom of zero or less counts as not yet set, so the first point replaces it outright;
    // right follows the same rule.
    if (bottom > 0) {
      bottom = Math.max(p.y, bottom);
    } else {
      bottom = p.y;
    }
  }

  public final void expandRight(PointF p) {
    if (right > 0) {
      right = Math.max(p.x, right);
    } else {
      right = p.x;
    }
  }

  /**
   * The topSet flag lets the first point set top even when its y is zero or negative; leftSet does
   * the same for left.
   */
  public final void expandTop(PointF p) {
    if (topSet) {
      top = Math.min(p.y, top);
    } else {
      top = p.y;
      topSet = true;
    }
  }

  public final PointF rotatePoint(PointF center, PointF origin, float degree) {
    float px = center.x;
    float py = center.y;
    float ox = origin.x;
    float oy = origin.y;
    // Converts degrees to radians and applies the 2D rotation about center. For example, center
    // (0,0), origin (1,0) and 90 degrees give about (0,1), which is a clockwise turn on screen
    // because y points down.
    double angle = (Math.PI / 180) * degree;
    double x = px + Math.cos(angle) * (ox - px) - Math.sin(angle) * (oy - py);
    double y = py + Math.sin(angle) * (ox - px) + Math.cos(angle) * (oy - py);
    return new PointF((float) x, (float) y);
  }

  /**
   * Each edge keeps the extreme value over all four points, so the order of the corners does not
   * change the result.
   */
  public final void includePoints(PointF a, PointF b, PointF c, PointF d) {
    expandLeft(a);
    expandLeft(b);
    expandLeft(c);
    expandLeft(d);

    expandRight(a);
    expandRight(b);
    expandRight(c);
    expandRight(d);

    expandTop(a);
    expandTop(b);
    expandTop(c);
    expandTop(d);

    expandBottom(a);
    expandBottom(b);
    expandBottom(c);
    expandBottom(d);
  }

  public final void expandLeft(PointF p) {
    if (leftSet) {
      left = Math.min(p.x, left);
    } else {
      left = p.x;
      leftSet = true;
    }
  }

  public final void measureView(View view) {
    float angle = view.getRotation();
    float x = view.getX();
    float y = view.getY();
    int w = view.getWidth();
    int h = view.getHeight();
    float wf = x + w;
    float hf = y + h;
    // Pivot values are relative to the view, so adding x and y puts the rotation center in the
    // same parent coordinates as the corners.
    PointF center = new PointF(x + view.getPivotX(), y + view.getPivotY());
    PointF p1 = new PointF(x, y);
    PointF p2 = new PointF(wf, y);
    PointF p3 = new PointF(x, hf);
    PointF p4 = new PointF(wf, hf);
    PointF p1r = rotatePoint(center, p1, angle);
    PointF p3r = rotatePoint(center, p3, angle);
    PointF p2r = rotatePoint(center, p2, angle);
    PointF p4r = rotatePoint(center, p4, angle);
    setAngle(angle);
    includePoints(p1r, p2r, p3r, p4r);
  }
}

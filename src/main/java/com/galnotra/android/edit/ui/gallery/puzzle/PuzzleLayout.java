package com.galnotra.android.edit.ui.gallery.puzzle;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A collage layout: the frame cut into areas, each holding one picture. Areas are four-cornered, kept as fractions
 * of the frame, so straight and slanted cuts are made the same way. A subclass makes its cuts in {@link #layout()},
 * starting from the one area that fills the frame.
 */
public abstract class PuzzleLayout {

    /** An area's corners, in fractions of the frame: left-top, right-top, right-bottom, left-bottom. */
    public static class Area {
        final PointF[] corners;

        Area(PointF leftTop, PointF rightTop, PointF rightBottom, PointF leftBottom) {
            corners = new PointF[]{leftTop, rightTop, rightBottom, leftBottom};
        }

        /** The area's outline inside the given frame, shrunk by padding pixels on each side. */
        public Path getPath(RectF frame, float padding) {
            RectF bounds = getBounds(frame);
            float cx = bounds.centerX(), cy = bounds.centerY();
            Path path = new Path();
            for (int i = 0; i < 4; i++) {
                float x = frame.left + corners[i].x * frame.width();
                float y = frame.top + corners[i].y * frame.height();
                x += Math.signum(cx - x) * Math.min(padding, Math.abs(cx - x));
                y += Math.signum(cy - y) * Math.min(padding, Math.abs(cy - y));
                if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
            }
            path.close();
            return path;
        }

        /** The smallest rectangle around the area inside the given frame. */
        public RectF getBounds(RectF frame) {
            float left = 1, top = 1, right = 0, bottom = 0;
            for (PointF p : corners) {
                left = Math.min(left, p.x);
                top = Math.min(top, p.y);
                right = Math.max(right, p.x);
                bottom = Math.max(bottom, p.y);
            }
            return new RectF(frame.left + left * frame.width(), frame.top + top * frame.height(),
                    frame.left + right * frame.width(), frame.top + bottom * frame.height());
        }
    }

    private final List<Area> areas = new ArrayList<>();

    /** Makes the layout's cuts with {@link #addLine} and {@link #cutAreaEqualPart}. */
    public abstract void layout();

    private void ensureLayout() {
        if (areas.isEmpty()) {
            areas.add(new Area(new PointF(0, 0), new PointF(1, 0), new PointF(1, 1), new PointF(0, 1)));
            layout();
        }
    }

    public int getAreaCount() {
        ensureLayout();
        return areas.size();
    }

    public Area getArea(int index) {
        ensureLayout();
        return areas.get(index);
    }

    /** Cuts the area by a straight line at ratio of its height (horizontal) or width. */
    protected void addLine(int areaIndex, boolean horizontal, float ratio) {
        addLine(areaIndex, horizontal, ratio, ratio);
    }

    /**
     * Cuts the area in two by a line from startRatio along its first edge to endRatio along the opposite one
     * (left and right edges for a horizontal line, top and bottom edges otherwise). The first part keeps the
     * index, the second follows it.
     */
    protected void addLine(int areaIndex, boolean horizontal, float startRatio, float endRatio) {
        Area area = areas.get(areaIndex);
        PointF lt = area.corners[0], rt = area.corners[1], rb = area.corners[2], lb = area.corners[3];
        Area first, second;
        if (horizontal) {
            PointF start = lerp(lt, lb, startRatio), end = lerp(rt, rb, endRatio);
            first = new Area(lt, rt, end, start);
            second = new Area(start, end, rb, lb);
        } else {
            PointF start = lerp(lt, rt, startRatio), end = lerp(lb, rb, endRatio);
            first = new Area(lt, start, end, lb);
            second = new Area(start, rt, rb, end);
        }
        areas.set(areaIndex, first);
        areas.add(areaIndex + 1, second);
    }

    /** Cuts the area into rows x columns equal parts, in reading order. */
    protected void cutAreaEqualPart(int areaIndex, int rows, int columns) {
        for (int row = rows; row > 1; row--) {
            addLine(areaIndex, true, 1f / row);
            areaIndex++;
        }
        areaIndex -= rows - 1;
        for (int row = 0; row < rows; row++) {
            for (int column = columns; column > 1; column--) {
                addLine(areaIndex, false, 1f / column);
                areaIndex++;
            }
            areaIndex++;
        }
    }

    private static PointF lerp(PointF a, PointF b, float ratio) {
        return new PointF(a.x + (b.x - a.x) * ratio, a.y + (b.y - a.y) * ratio);
    }
}

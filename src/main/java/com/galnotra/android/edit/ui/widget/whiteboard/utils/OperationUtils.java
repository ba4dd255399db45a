package com.galnotra.android.edit.ui.widget.whiteboard.utils;

import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * The whiteboard's shared state: the tool states, colour and sizes, and its steps. Saved steps are
 * what is drawn; undone steps wait on the delete list for a redo.
 */
public class OperationUtils {
    private static OperationUtils instance;

    /** Undo and redo are taken while this is set. */
    public boolean DISABLE = true;
    public int mCurrentColor = WhiteBoardVariable.Color.BLACK;
    public int mCurrentPenSize = WhiteBoardVariable.PenSize.MIDDLE_2;
    public int mCurrentEraserSize = WhiteBoardVariable.PenSize.MIDDLE_2;
    /** 1 pen drawing, 3 eraser drawing. */
    public int mCurrentDrawType = 1;
    /** Pen state 1 (off), 2 (on) or 3 (on, pressed again). */
    public int mCurrentOPerationPen = 2;
    /** Eraser state 10 (off), 11 (on) or 12 (on, pressed again). */
    public int mCurrentOPerationEraser = 10;

    private final List<DrawPoint> savePoints = new ArrayList<>();
    private final List<DrawPoint> deletePoints = new ArrayList<>();

    public static synchronized OperationUtils getInstance() {
        if (instance == null) {
            instance = new OperationUtils();
        }
        return instance;
    }

    public List<DrawPoint> getSavePoints() {
        return savePoints;
    }

    public List<DrawPoint> getDeletePoints() {
        return deletePoints;
    }

    /** One step: type 1 is a stroke drawn on the DrawPenView. */
    public static class DrawPoint {
        private final int type;
        private final Path path;
        private final Paint paint;

        public DrawPoint(int type, Path path, Paint paint) {
            this.type = type;
            this.path = path;
            this.paint = paint;
        }

        public int getType() {
            return type;
        }

        public Path getPath() {
            return path;
        }

        public Paint getPaint() {
            return paint;
        }
    }
}

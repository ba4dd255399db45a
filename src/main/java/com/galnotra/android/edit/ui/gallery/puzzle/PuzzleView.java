package com.galnotra.android.edit.ui.gallery.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.talranex.data.BitmapPair;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a collage: each picture of its pieces in one area of the layout, with lines between the areas. A tap picks a
 * piece; dragging a piece onto another swaps the two.
 */
public class PuzzleView extends View {

    public interface OnPieceSwapListener {
        void onPieceSwap(int index1, int index2);
    }

    private PuzzleLayout puzzleLayout;
    private final List<PuzzlePiece> pieces = new ArrayList<>();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lineSize = 4;
    private float pieceOuterPadding;
    private float pieceRadian;
    private boolean needDrawLine;
    private boolean needDrawOuterLine;
    private boolean touchEnable = true;
    private boolean enableRadian = true;
    private int selectedIndex = -1;
    private int downIndex = -1;
    private PuzzleHelper.OnPieceSelectedListener onPieceSelectedListener;
    private OnPieceSwapListener onPieceSwapListener;

    public PuzzleView(Context context) {
        this(context, null);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setColor(0xFF1E88E5);
        selectedPaint.setStrokeWidth(4);
    }

    public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        this.puzzleLayout = puzzleLayout;
        selectedIndex = -1;
        invalidate();
    }

    public PuzzleLayout getPuzzleLayout() {
        return puzzleLayout;
    }

    public void addPiece(Bitmap bitmap) {
        pieces.add(new PuzzlePiece(bitmap, ""));
        invalidate();
    }

    public void addPieces(List<BitmapPair> bitmaps) {
        for (BitmapPair pair : bitmaps) pieces.add(new PuzzlePiece(pair.getCurrentBitmap(), ""));
        invalidate();
    }

    /** Adds the pictures shrunk to thumbnail size, for the layout list. */
    public void addCompressPieces(List<BitmapPair> bitmaps) {
        for (BitmapPair pair : bitmaps) {
            pieces.add(new PuzzlePiece(BitmapRotateUtil.compressBitmap(pair.getCurrentBitmap(), 100, 150), ""));
        }
        invalidate();
    }

    public void clearPieces() {
        pieces.clear();
        selectedIndex = -1;
        invalidate();
    }

    public List<PuzzlePiece> getPuzzlePieces() {
        return pieces;
    }

    private PuzzlePiece selected() {
        return selectedIndex >= 0 && selectedIndex < pieces.size() ? pieces.get(selectedIndex) : null;
    }

    /** Puts the bitmap in the picked piece. */
    public void replace(Bitmap bitmap, String path) {
        PuzzlePiece piece = selected();
        if (piece != null) {
            piece.setBitmap(bitmap, path);
            invalidate();
        }
    }

    /** Puts the bitmap in the picked piece, undoing its turns and flips. */
    public void resetBitmap(Bitmap bitmap) {
        PuzzlePiece piece = selected();
        if (piece != null) {
            piece.setBitmap(bitmap, piece.getPath());
            piece.reset();
            invalidate();
        }
    }

    public void rotate(float degrees) {
        PuzzlePiece piece = selected();
        if (piece != null) {
            piece.rotate(degrees);
            invalidate();
        }
    }

    public void flipHorizontally() {
        PuzzlePiece piece = selected();
        if (piece != null) {
            piece.flip(true);
            invalidate();
        }
    }

    public void flipVertically() {
        PuzzlePiece piece = selected();
        if (piece != null) {
            piece.flip(false);
            invalidate();
        }
    }

    public void setSelected(int position) {
        selectedIndex = position;
        invalidate();
    }

    public void hideSelection() {
        selectedIndex = -1;
        invalidate();
    }

    public float getLineSize() {
        return lineSize;
    }

    public void setLineSize(float lineSize) {
        this.lineSize = lineSize;
        invalidate();
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public float getPieceOuterPadding() {
        return pieceOuterPadding;
    }

    public void setPieceOuterPadding(float padding) {
        pieceOuterPadding = padding;
        invalidate();
    }

    public float getPieceRadian() {
        return pieceRadian;
    }

    public void setPieceRadian(float radian) {
        pieceRadian = radian;
        invalidate();
    }

    public void setEnableRadian(boolean enable) {
        enableRadian = enable;
        invalidate();
    }

    public boolean isNeedDrawLine() {
        return needDrawLine;
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
        invalidate();
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setOnPieceSelectedListener(PuzzleHelper.OnPieceSelectedListener listener) {
        onPieceSelectedListener = listener;
    }

    public void setOnPieceSwapListener(OnPieceSwapListener listener) {
        onPieceSwapListener = listener;
    }

    private RectF frame() {
        return new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
    }

    /** The area's outline: inside the lines, and rounded when rounding is on. */
    private Path areaPath(int index, RectF frame) {
        PuzzleLayout.Area area = puzzleLayout.getArea(index);
        float inset = pieceOuterPadding + (needDrawLine ? lineSize / 2 : 0);
        if (enableRadian && pieceRadian > 0) {
            RectF bounds = area.getBounds(frame);
            bounds.inset(inset, inset);
            Path path = new Path();
            path.addRoundRect(bounds, pieceRadian, pieceRadian, Path.Direction.CW);
            path.op(area.getPath(frame, inset), Path.Op.INTERSECT);
            return path;
        }
        return area.getPath(frame, inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (puzzleLayout == null) return;
        RectF frame = frame();
        linePaint.setStrokeWidth(lineSize);
        // With no pieces (a style's thumbnail) only the lines are drawn.
        for (int i = 0; i < puzzleLayout.getAreaCount(); i++) {
            Path path = areaPath(i, frame);
            PuzzlePiece piece = pieces.isEmpty() ? null : pieces.get(i % pieces.size());
            if (piece != null && piece.getBitmap() != null) {
                canvas.save();
                canvas.clipPath(path);
                canvas.drawBitmap(piece.getBitmap(), piece.getMatrix(puzzleLayout.getArea(i).getBounds(frame)), bitmapPaint);
                canvas.restore();
            }
            if (needDrawLine) canvas.drawPath(puzzleLayout.getArea(i).getPath(frame, 0), linePaint);
            if (i == selectedIndex) canvas.drawPath(path, selectedPaint);
        }
        if (needDrawOuterLine) canvas.drawRect(frame, linePaint);
    }

    /** The index of the area under the point, or -1. */
    int findArea(float x, float y) {
        if (puzzleLayout == null) return -1;
        RectF frame = frame();
        for (int i = 0; i < puzzleLayout.getAreaCount(); i++) {
            RectF bounds = new RectF();
            Path path = puzzleLayout.getArea(i).getPath(frame, 0);
            path.computeBounds(bounds, true);
            android.graphics.Region region = new android.graphics.Region();
            region.setPath(path, new android.graphics.Region((int) bounds.left, (int) bounds.top,
                    (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom)));
            if (region.contains((int) x, (int) y)) return i;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable) return super.onTouchEvent(event);
        int index = findArea(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downIndex = index;
                return true;
            case MotionEvent.ACTION_UP:
                if (downIndex >= 0 && index >= 0 && index != downIndex && index < pieces.size()
                        && downIndex < pieces.size()) {
                    PuzzlePiece moved = pieces.get(downIndex);
                    pieces.set(downIndex, pieces.get(index));
                    pieces.set(index, moved);
                    selectedIndex = -1;
                    invalidate();
                    if (onPieceSwapListener != null) onPieceSwapListener.onPieceSwap(downIndex, index);
                } else if (index >= 0 && index == downIndex && index < pieces.size()) {
                    selectedIndex = index;
                    invalidate();
                    if (onPieceSelectedListener != null) onPieceSelectedListener.onPieceSelected(pieces.get(index), index);
                } else if (index < 0) {
                    hideSelection();
                    if (onPieceSelectedListener != null) onPieceSelectedListener.onPieceUnselected();
                }
                downIndex = -1;
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

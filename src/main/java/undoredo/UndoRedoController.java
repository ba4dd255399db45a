package undoredo;

import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Undo and redo of a picture edited step by step: it keeps each bitmap an edit produced, and its
 * two buttons step back and forth through them, handing the bitmap of the step to the listener.
 * Each button is enabled only while there is a step in its direction.
 */
public class UndoRedoController {

    /** Receives the bitmap that undo or redo brings back. */
    public interface OnBitmapChangeListener {
        void changeBitmap(Bitmap resultBitmap);
    }

    private final View mUndoBtn;
    private final View mRedoBtn;
    private final OnBitmapChangeListener mListener;
    private final List<Bitmap> mSteps = new ArrayList<>();
    private int mCurrent = -1;

    public UndoRedoController(View undoBtn, View redoBtn, OnBitmapChangeListener listener) {
        mUndoBtn = undoBtn;
        mRedoBtn = redoBtn;
        mListener = listener;
        if (mUndoBtn != null) {
            mUndoBtn.setOnClickListener(v -> undo());
        }
        if (mRedoBtn != null) {
            mRedoBtn.setOnClickListener(v -> redo());
        }
        updateButtons();
    }

    /**
     * Records an edit that replaced mainBit with newBit. The first edit also records the bitmap it
     * started from; steps that were undone before are dropped.
     */
    public void switchMainBit(Bitmap mainBit, Bitmap newBit) {
        if (mCurrent < 0 && mainBit != null) {
            mSteps.add(mainBit);
            mCurrent = 0;
        }
        while (mSteps.size() > mCurrent + 1) {
            mSteps.remove(mSteps.size() - 1);
        }
        mSteps.add(newBit);
        mCurrent = mSteps.size() - 1;
        updateButtons();
    }

    private boolean canUndo() {
        return mCurrent > 0;
    }

    private boolean canRedo() {
        return mCurrent >= 0 && mCurrent < mSteps.size() - 1;
    }

    private void undo() {
        if (canUndo()) {
            mCurrent--;
            onStep();
        }
    }

    private void redo() {
        if (canRedo()) {
            mCurrent++;
            onStep();
        }
    }

    private void onStep() {
        updateButtons();
        if (mListener != null) {
            mListener.changeBitmap(mSteps.get(mCurrent));
        }
    }

    private void updateButtons() {
        if (mUndoBtn != null) {
            mUndoBtn.setEnabled(canUndo());
        }
        if (mRedoBtn != null) {
            mRedoBtn.setEnabled(canRedo());
        }
    }
}

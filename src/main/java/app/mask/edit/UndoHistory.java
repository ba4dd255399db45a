package app.mask.edit;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Class that manages history for undo and redo actions.
 * <p>
 * This visualization will show the workflow:
 * <pre>
 * current --> Initial mask            {A}
 *             Save state              {A}
 *             Erase                   {B}
 *             Save state              {B}
 *             Redo                    {B}
 *             Undo                    {A}
 *             Undo doesnt take action {A}
 *             Erase                   {B}
 *             Save state              {B}
 *             Erase                   {C}
 *             Save state              {C}
 *             Undo                    {B}
 *             Undo                    {A}
 * </pre>
 */
public class UndoHistory {
    public static final int MAX_SIZE = 10;
    public final Deque<EditRecord> undoStack = new ArrayDeque<>();
    public final Deque<EditRecord> redoStack = new ArrayDeque<>();

    public EditRecord current;

    /**
     * Saves a deep copy of the given state as the current state.
     * </p>
     * If the new state is different from the current one,
     * the current state is pushed to the undo stack (up to MAX_SIZE).
     * <p>
     * Calling this method also clears the redo stack.
     *
     * @param record The new state to save.
     */
    public void saveState(EditRecord record) {
        if (record == null) {
            return;
        }

        EditRecord copy = record.deepCopy();

        // Avoid saving the same state twice in a row
        if (current != null && current.equals(copy)) {
            return;
        }

        if (current != null) {
            undoStack.addLast(current);
            // Keeps at most MAX_SIZE states for undo by dropping the oldest one from the front.
            if (undoStack.size() > MAX_SIZE) {
                undoStack.removeFirst();
            }
        }

        current = copy;
        // A new state starts a new branch, so states that were undone can no longer be redone.
        redoStack.clear();
    }

    /**
     * Returns a deep copy of the current state, which can be modified safely
     * @return A deep copy of the current state.
     * May be null if the history is empty.
     */
    public EditRecord getEditableCopy() {
        return current != null ? current.deepCopy() : null;
    }

    /**
     * Reverts to the previous state (if available).
     * @return The new current state, or null if there is none.
     */
    public EditRecord undo() {
        if (undoStack.isEmpty()) {
            return null;
        }
        // When undoStack is not empty, current was set by an earlier save, so current is not null
        // here. The redo stack has no size limit.
        redoStack.addLast(current);
        current = undoStack.removeLast();
        return current;
    }

    /**
     * Moves to the next state (if an undone action exists).
     *
     * @return The new current state, or null if there is none.
     */
    public EditRecord redo() {
        if (redoStack.isEmpty()) {
            return null;
        }
        // The current state goes back onto the undo stack without the MAX_SIZE trim used in
        // saveState.
        undoStack.addLast(current);
        current = redoStack.removeLast();
        return current;
    }

    /**
     * Checks if undo is possible.
     *
     * @return True if there are previous states to undo.
     */
    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    /**
     * Checks if redo is possible.
     *
     * @return True if there are undone states to redo.
     */
    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    /**
     * Clears both undo and redo stacks, and resets the current state.
     */
    public void clear() {
        undoStack.clear();
        redoStack.clear();
        current = null;
    }
}

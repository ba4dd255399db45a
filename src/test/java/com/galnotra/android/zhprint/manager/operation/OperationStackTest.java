package com.galnotra.android.zhprint.manager.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Undo and redo of the editor's steps, as OperationManager drives its stack. */
public class OperationStackTest {

    static class Step implements Destroyable {
        final String name;
        boolean destroyed;

        Step(String name) {
            this.name = name;
        }

        @Override
        public void onDestroy() {
            destroyed = true;
        }
    }

    private OperationStack<Step> stack;
    private final Step start = new Step("start");
    private final Step a = new Step("a");
    private final Step b = new Step("b");

    @Before
    public void setUp() {
        stack = new OperationStack<>();
        stack.initStartOperation(start);
        stack.put(a);
        stack.put(b);
    }

    @Test
    public void undoStepsBackToTheStartAndRedoForward() {
        assertTrue(stack.isCanRevoke());
        assertFalse(stack.isCanRecover());
        assertEquals("a", stack.onRevoke().name);
        assertEquals("start", stack.onRevoke().name);
        assertFalse(stack.isCanRevoke());
        assertTrue(stack.isCanRecover());
        assertEquals("a", stack.onRecover().name);
        assertEquals("b", stack.onRecover().name);
        assertFalse(stack.isCanRecover());
    }

    @Test
    public void aNewStepAfterUndoDropsTheRedoBranch() {
        stack.onRevoke();
        Step c = new Step("c");
        stack.put(c);
        assertTrue(b.destroyed);
        assertFalse(stack.isCanRecover());
        assertEquals("c", stack.getTail().name);
        assertEquals("a", stack.onRevoke().name);
    }

    @Test
    public void undoAtTheStartStaysThereAndANewStepIsKeptAndCleared() {
        stack.onRevoke();
        stack.onRevoke();
        assertNull(stack.onRevoke());
        Step c = new Step("c");
        stack.put(c);
        assertEquals("c", stack.getHead().name);
        stack.removeAll();
        assertTrue(c.destroyed);
    }

    @Test
    public void stepsPutBeforeTheStartAreDroppedAndClearingEmptiesTheStack() {
        OperationStack<Step> fresh = new OperationStack<>();
        fresh.put(new Step("early"));
        assertTrue(fresh.isEmpty());
        assertNull(fresh.onRevoke());

        stack.removeAll();
        assertTrue(stack.isEmpty());
        assertTrue(a.destroyed && b.destroyed);
        assertFalse(stack.isCanRevoke());
    }
}

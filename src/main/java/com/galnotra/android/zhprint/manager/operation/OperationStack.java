/*
 * Keeps an undo/redo history as a doubly linked list with a movable cursor, guarded by the
 * instance lock. initialNode is a base state set by initStartOperation. It sits before head, is
 * not counted by size, and appendNode adds nothing until it exists. put truncates everything after
 * the cursor and appends a new tail that becomes the cursor. With the limit on, put trims the
 * oldest entry once maxCount is reached. onRevoke and onRecover step the cursor, and undo from
 * head lands on initialNode.
 */
package com.galnotra.android.zhprint.manager.operation;

public class OperationStack<T extends Destroyable> {
    /**
     * Volatile because setLimitationCount and setCount write these fields without taking the lock
     * that put holds.
     */
    public volatile boolean limitationEnabled;
    public volatile int maxCount;
    /**
     * Base state before head; its prev stays null, and appending or removing head keeps its next
     * pointing at the current head.
     */
    public OperationNode<T> initialNode;
    public OperationNode<T> head;
    public OperationNode<T> tail;
    /**
     * Cursor on the entry shown now; it is null before the first append and after removeAll.
     */
    public OperationNode<T> current;

    public OperationStack() {
        this.limitationEnabled = false;
        this.maxCount = 1000;
    }

    public void put(T data) {
        synchronized (this) {
            destroyAfter(current);
            // Example: with the limit on and maxCount 3, a fourth put finds size 3, appends, then
            // drops head so three entries remain.
            if (!limitationEnabled || size() < maxCount) {
                appendNode(data);
                return;
            }
            // Appending before removeHead matters because removeHead never updates tail. With
            // maxCount 1, dropping the only entry first would leave tail on the removed node.
            appendNode(data);
            removeHead();
        }
    }

    public synchronized T onRecover() {
        return moveToNext();
    }

    public synchronized T onRevoke() {
        return moveToPrevious();
    }

    public synchronized T getCurrentData() {
        return current != null ? current.data : null;
    }

    public synchronized T getHead() {
        return head == null ? null : head.data;
    }

    public synchronized T getTail() {
        return tail == null ? null : tail.data;
    }

    public synchronized boolean isCanRevoke() {
        // From head, undo can still reach initialNode; on initialNode itself prev is null, so this
        // returns false.
        if (current == null)
            return false;
        else if (current == head)
            return true;
        else
            return current.prev != null;
    }

    /**
     * With no cursor, redo is possible whenever entries exist, since moveToNext then jumps to
     * tail.
     */
    public synchronized boolean isCanRecover() {
        if (current == null) {
            return tail != null;
        }
        return current.next != null;
    }

    public synchronized boolean isOnHeadBound() {
        return current == head || current == null;
    }

    public synchronized boolean isOnTailBound() {
        return current == tail || current == null;
    }

    public synchronized boolean isEmpty() {
        return head == null && tail == null;
    }

    public synchronized void removeAll() {
        if (head == null)
            return;
        OperationNode nextTmp;
        // The first pass clears head.prev, so the condition then compares against null and the
        // walk ends after tail.
        for (OperationNode tmp = head; tmp != head.prev; tmp = nextTmp) {
            nextTmp = tmp.next;
            tmp.data.onDestroy();
            tmp.next = null;
            tmp.prev = null;
        }
        // initialNode is kept, so a later put starts a new list on the same base.
        head = null;
        tail = null;
        current = null;
    }

    public void setLimitationCount(boolean isEnabled) {
        this.limitationEnabled = isEnabled;
    }

    public void setCount(int count) {
        this.maxCount = count;
    }

    public final synchronized T moveToNext() {
        if (tail == null)
            return null;
        // At tail, the cursor stays there and tail's data is returned again. From initialNode,
        // whose next is head, the cursor steps to head.
        if (isOnTailBound()) {
            current = tail;
            return current.data;
        } else if (current == null) {
            if (head != null) {
                current = head;
                return current.data;
            } else
                return null;
        }

        current = current.next;
        return current.data;
    }

    public final synchronized T moveToPrevious() {
        if (head == null)
            return null;
        // Undo from head lands on initialNode and returns its data; without a base, the cursor is
        // cleared and head's data is returned.
        if (isOnHeadBound()) {
            if (initialNode != null) {
                current = initialNode;
                return current.data;
            } else {
                current = null;
                return head.data;
            }

        }
        // current.prev can be initialNode; that is not head, and undo from there has nowhere
        // further to go.
        if (current.prev == null)
            return null;
        current = current.prev;
        return current.data;
    }

    /**
     * 初始状态的链表处理，前往最底部调用此方法
     */
    public void initStartOperation(T currentData) {
        synchronized (this) {
            // Null data is ignored; the local named current shadows the field, so the cursor does
            // not move here.
            if (currentData != null) {
                OperationNode<T> current = new OperationNode<>(currentData);
                current.next = head;
                initialNode = current;
            }
        }
    }

    /**
     * Takes no lock itself and relies on put holding it. The new node becomes both tail and
     * cursor.
     */
    public final void appendNode(T data) {
        OperationNode<T> newNode = new OperationNode<>(data);
        if (initialNode != null) {  //initialNode非空判断，防止空指针引用
            current = newNode;
            //如果当前结点的尾部为null，则当前是第一条结点
            if (tail == null) {
                head = newNode;
                tail = newNode;

                newNode.prev = initialNode;
                initialNode.next = newNode;
            } else {
                newNode.prev = tail;
                tail.next = newNode;
                tail = newNode;
            }
        }
    }

    public final synchronized int size() {
        int size = 0;
        if (tail == null)
            return size;
        // Counting adds one per node walked back from tail, stopping at initialNode;
        // for three entries plus the initial node the result is 3.
        OperationNode curr = tail;
        size = 0;
        while (curr != null && curr != initialNode) {
            size++;
            curr = curr.prev;
        }
        return size;
    }

    /**
     * Assumes head is non-null and leaves tail untouched; put calls it only right after appending.
     */
    public final void removeHead() {
        // Remove from List
        OperationNode<T> headNode = head;
        // The new head is linked back to the node before the removed one, and that node forward.
        head = headNode.next;
        if (head != null)
            head.prev = headNode.prev;
        if (headNode.prev != null)
            headNode.prev.next = head;

        // Destroy
        headNode.data.onDestroy();

        // Cleanup
        headNode.next = null;
        headNode.prev = null;
    }

    public final void destroyAfter(OperationNode<T> referenceNode) {
        // With no cursor nothing is truncated, and the list is left as it is.
        if (referenceNode == null) {
            return;
        }

        for (OperationNode currentNode = referenceNode.next; currentNode != null; ) {
            // Remember next here, else would be lost when calling destroy
            OperationNode nextNode = currentNode.next;

            // Destroy
            currentNode.data.onDestroy();

            // Cleanup
            currentNode.next = null;
            currentNode.prev = null;

            // Next
            currentNode = nextNode;
        }

        // The reference node becomes the new tail, so destroying after current leaves current as
        // the last entry; destroying after initialNode leaves no entries.
        tail = referenceNode;
        referenceNode.next = null;
        if (referenceNode == initialNode) {
            head = null;
            tail = null;
        }
    }
}

/*
 * Doubly linked node holding one history entry, with raw-typed prev and next links.
 */
package com.galnotra.android.zhprint.manager.operation;

/**
 * 自定义操作链表节点
 */
public class OperationNode<T extends Destroyable> {
    public OperationNode prev;
    public OperationNode next;
    public T data;

    public OperationNode(T data) {
        this.data = data;
    }
}

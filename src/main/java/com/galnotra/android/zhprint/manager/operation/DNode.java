/*
 * Doubly linked list node holding one DNodeEntity through public links.
 */
package com.galnotra.android.zhprint.manager.operation;

public class DNode<T extends DNodeEntity> {
    public DNode prev;
    public DNode next;
    public T data;

    public DNode(T data) {
        this.data = data;
    }
}

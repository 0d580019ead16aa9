/*
 * Keeps a fixed ring of byte-array slots linked in a cycle, written and read under the instance
 * lock. write copies into the write slot and advances it. When the ring is full, write first moves
 * the read pointer on, so the oldest entry is overwritten. Equal pointers mean either empty or
 * full, and size tells the two apart.
 */
package com.pelvador.push;

import android.util.Log;

public class  CircleQueue {
    private static final String LOG_TAG = "CircleQueue";

    public class Node {
        public Node next = null;
        public byte[] data = null;
    }

    private int capacity = 0;
    private int size = 0;

    private Node readNode = null;
    private Node writeNode = null;

    /**
     * Capacity 3 links A to B to C and back to A, with both pointers at A; a capacity of 0 or less
     * leaves both null and logs an error.
     */
    public CircleQueue(int capacity) {
        this.capacity = capacity;
        Node prev = null;
        for (int i = 0; i < capacity; i++) {
            Node node = new Node();
            if (writeNode == null || readNode == null) {
                writeNode = node;
                readNode = node;
            } else {
                prev.next = node;
            }
            prev = node;
        }
        if (prev != null) {
            prev.next = writeNode;
        }
        if (writeNode == null) {
            Log.e(LOG_TAG, "TimeBufferCycleQueue init failed!");
        }
    }

    /**
     * With capacity 2, two writes give size 2 and the pointers meet. A third write moves read to
     * the second slot, overwrites the first slot and keeps size at 2. A slot's array is
     * reallocated only when the length changes.
     */
    public synchronized void write(byte[] source) {
        if (this.isFull()) {
            readNode = readNode.next;
        }
        if (this.writeNode.data == null || this.writeNode.data.length != source.length) {
            this.writeNode.data = new byte[source.length];
        }
        System.arraycopy(source, 0, this.writeNode.data, 0, source.length);
        this.writeNode = this.writeNode.next;
        if (this.size < this.capacity) {
            this.size++;
        }
    }

    /**
     * When empty it sleeps 10 ms once while holding the lock, then reads anyway; target must be at
     * least as long as the stored data.
     */
    public synchronized boolean read(byte[] target) {
        if (isEmpty()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (this.readNode.data == null) {
            return false;
        }
        System.arraycopy(this.readNode.data, 0, target, 0, this.readNode.data.length);
        if (this.readNode.next != this.writeNode) {
            this.readNode = this.readNode.next;
            if (this.size > 0) {
                this.size--;
            }
        }
        return true;
    }

    public boolean isEmpty() {
        return this.readNode == this.writeNode && this.writeNode != null && size <= 0;
    }

    public boolean isFull() {
        return this.readNode == this.writeNode && this.writeNode != null && size > 0;
    }
}

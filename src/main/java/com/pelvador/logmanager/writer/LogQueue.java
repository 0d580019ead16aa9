/*
 * Buffers log entries in an unbounded blocking queue and hands that same queue to a LogWorker.
 * start replaces any running worker, and entries added before start wait in the queue.
 */
package com.pelvador.logmanager.writer;

import java.util.concurrent.LinkedBlockingQueue;

public class LogQueue {
    private final LinkedBlockingQueue<LogEntry> entries = new LinkedBlockingQueue<>();
    private LogWorker worker;

    public void enqueue(LogEntry logEntry) {
        try {
            // The queue has no capacity limit, so add fails only for a null entry, whose
            // NullPointerException is caught and printed.
            this.entries.add(logEntry);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopWorker() {
        try {
            LogWorker logWorker = this.worker;
            if (logWorker != null) {
                logWorker.shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() {
        // The previous worker is shut down before a new one is given the same queue.
        stopWorker();
        try {
            this.worker = new LogWorker(this.entries);
            this.worker.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

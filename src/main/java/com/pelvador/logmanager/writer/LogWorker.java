package com.pelvador.logmanager.writer;

import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Thread that takes the queued log entries in order and writes each to the Android log at its
 * level (1 debug, 2 info, 3 error; anything else verbose), under the entry's tag or, without one,
 * LogWriter's tag. shutdown() ends it after the entry in hand; entries still queued are dropped.
 */
public class LogWorker extends Thread {
    private final LinkedBlockingQueue<LogEntry> entries;
    private volatile boolean running = true;

    public LogWorker(LinkedBlockingQueue<LogEntry> entries) {
        super("pelvador-log");
        this.entries = entries;
        // Daemon, so a worker that is never shut down does not keep the process alive.
        setDaemon(true);
    }

    public void shutdown() {
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        while (running) {
            LogEntry entry;
            try {
                // Timed poll, so a cleared running flag is seen within one second even without the
                // interrupt.
                entry = entries.poll(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interrupt from shutdown ends the loop at once; entries still queued are never
                // written.
                break;
            }
            if (entry != null) {
                write(entry);
            }
        }
    }

    private void write(LogEntry entry) {
        // String.valueOf turns a null LogWriter tag or message into "null" instead of passing null
        // to Log.
        String tag = entry.getTag() != null ? entry.getTag() : String.valueOf(LogWriter.getTag());
        String message = String.valueOf(entry.getMessage());
        switch (entry.getLevelValue()) {
            case LogEntry.LEVEL_DEBUG:
                Log.d(tag, message);
                break;
            case LogEntry.LEVEL_INFO:
                Log.i(tag, message);
                break;
            case LogEntry.LEVEL_ERROR:
                Log.e(tag, message);
                break;
            default:
                Log.v(tag, message);
                break;
        }
    }
}

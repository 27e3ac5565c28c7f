/*
 * Watches a log stream read with the given filter and turns each line into an entry tied to this
 * process id. It passes each entry to the log sink, with the entry's level converted to the sink's
 * level. a() starts the reader task on the executor and schedules a check that starts it again
 * whenever it has finished or been cancelled.
 */
package com.bugfender.sdk.internal.a.d;

import android.text.TextUtils;

import com.bugfender.sdk.internal.a.d.b.a;
import com.bugfender.sdk.internal.a.f.g;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class c implements b_2 {
    private final String filter;
    private final com.bugfender.sdk.internal.a.b_2 logSink;
    private final int pid;
    private final ScheduledExecutorService executor;
    private Future<?> reader = null;

    public c(String filter, com.bugfender.sdk.internal.a.b_2 logSink, ScheduledExecutorService executor) {
        this.filter = filter;
        this.logSink = logSink;
        // Captured once at construction and passed to every line parse.
        this.pid = android.os.Process.myPid();
        this.executor = executor;
    }

    /**
     * Each forwarded entry reaches the sink as 0, "logcat", "Logcat", the mapped level, entry.c()
     * and entry.b(). The value checked for the prefix below is the same entry.c() that gets
     * forwarded.
     */
    private void forward(a entry) {
        // Lines carrying the "BF/" prefix are not forwarded
        if (entry.c().startsWith("BF/")) {
            return;
        }

        // ASSERT and WTF both map to F. Unknown levels are dropped.
        switch (entry.a()) {
            // VERBOSE is sent with level T.
            case VERBOSE:
                logSink.a(0, "logcat", "Logcat", g.b.T, entry.c(), entry.b());

                break;

            case DEBUG:
                logSink.a(0, "logcat", "Logcat", g.b.D, entry.c(), entry.b());

                break;

            case INFO:
                logSink.a(0, "logcat", "Logcat", g.b.I, entry.c(), entry.b());

                break;

            case WARNING:
                logSink.a(0, "logcat", "Logcat", g.b.W, entry.c(), entry.b());

                break;

            case ERROR:
                logSink.a(0, "logcat", "Logcat", g.b.E, entry.c(), entry.b());

                break;

            case ASSERT:
                logSink.a(0, "logcat", "Logcat", g.b.F, entry.c(), entry.b());

                break;

            case WTF:
                logSink.a(0, "logcat", "Logcat", g.b.F, entry.c(), entry.b());

                break;

            default:
                break;
        }
    }

    @Override
    public void a() {
        a_2.a callback = new a_2.a() {
            @Override
            public void a(String line) {
                try {
                    // A line the parser rejects throws the caught exception and is skipped, and so
                    // is an entry whose b() is null or empty.
                    final a entry = com.bugfender.sdk.internal.a.d.b.a.a(line, pid);

                    if (TextUtils.isEmpty(entry.b())) {
                        return;
                    }

                    forward(entry);
                } catch (com.bugfender.sdk.internal.a.d.a.a ignored) {
                }
            }
        };

        final a_2 task = new a_2(filter);
        task.a(callback);

        // Each call to a() submits another reader and schedules another check, so calling it twice
        // runs two readers side by side.
        reader = executor.submit(task);
        // Resubmit the reader task every 5 minutes if it has stopped
        executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // The first check runs one minute after a(), then five minutes after each check
                // ends. The field reader is replaced here, on an executor thread.
                if (reader.isDone() || reader.isCancelled()) {
                    reader = executor.submit(task);
                }
            }
        }, 1, 5, TimeUnit.MINUTES);
    }
}

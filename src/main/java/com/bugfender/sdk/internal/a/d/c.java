package com.bugfender.sdk.internal.a.d;

import android.text.TextUtils;

import com.bugfender.sdk.internal.a.d.b.a;
import com.bugfender.sdk.internal.a.f.g;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Forwards this process's logcat lines into the log sink on the given executor, and restarts the
 * reader whenever it stops.
 */
public class c implements b_2 {
    private final String b_3;
    private final com.bugfender.sdk.internal.a.b_2 a_4;
    private final int c_3;
    private final ScheduledExecutorService d;
    private Future<?> e = null;

    public c(String filter, com.bugfender.sdk.internal.a.b_2 logSink, ScheduledExecutorService executor) {
        this.b_3 = filter;
        this.a_4 = logSink;
        // Captured once at construction so each parsed line can be matched against this process
        // only.
        this.c_3 = android.os.Process.myPid();
        this.d = executor;
    }

    private void a(a entry) {
        // Lines carrying the "BF/" prefix are not forwarded
        if (entry.c().startsWith("BF/")) {
            return;
        }

        // ASSERT and WTF both map to F. Unknown levels are dropped.
        switch (entry.a()) {
            case VERBOSE:
                a_4.a(0, "logcat", "Logcat", g.b.T, entry.c(), entry.b());

                break;

            case DEBUG:
                a_4.a(0, "logcat", "Logcat", g.b.D, entry.c(), entry.b());

                break;

            case INFO:
                a_4.a(0, "logcat", "Logcat", g.b.I, entry.c(), entry.b());

                break;

            case WARNING:
                a_4.a(0, "logcat", "Logcat", g.b.W, entry.c(), entry.b());

                break;

            case ERROR:
                a_4.a(0, "logcat", "Logcat", g.b.E, entry.c(), entry.b());

                break;

            case ASSERT:
                a_4.a(0, "logcat", "Logcat", g.b.F, entry.c(), entry.b());

                break;

            case WTF:
                a_4.a(0, "logcat", "Logcat", g.b.F, entry.c(), entry.b());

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
                    final a entry = com.bugfender.sdk.internal.a.d.b.a.a(line, c.this.c_3);

                    // Entries with an empty message are dropped rather than logged as blank lines.
                    if (TextUtils.isEmpty(entry.b())) {
                        return;
                    }

                    c.this.a(entry);
                } catch (com.bugfender.sdk.internal.a.d.a.a ignored) {
                }
            }
        };

        final a_2 task = new a_2(b_3);
        task.a(callback);

        // The field is reassigned from the scheduled thread as well, so it always refers to the
        // latest run of the same reader task.
        e = d.submit(task);
        // Resubmit the reader task every 5 minutes if it has stopped
        d.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (e.isDone() || e.isCancelled()) {
                    e = d.submit(task);
                }
            }
        }, 1, 5, TimeUnit.MINUTES);
    }
}

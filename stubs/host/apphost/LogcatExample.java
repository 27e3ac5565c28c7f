// Example for the logcat forwarder com.bugfender.sdk.internal.a.d.c: builds it with a sink that
// prints, feeds the stand-in `logcat` (stubs/logcat, first on the PATH) lines of this process at
// each level plus lines it must drop, and prints what reaches the sink.
// Run: mvn -q test -Dtest=LogcatExample -DredirectOutput=false
package apphost;

import android.os.Process;

import com.bugfender.sdk.internal.a.b_2;
import com.bugfender.sdk.internal.a.d.c;
import com.bugfender.sdk.internal.a.f.g;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LogcatExample {

    /** Lines in logcat's threadtime format: this pid at every level, then lines to drop. */
    public static List<String> sampleLines(int pid) {
        List<String> lines = new ArrayList<>();
        String[] levels = {"V", "D", "I", "W", "E", "A", "F"};
        for (String level : levels) {
            lines.add(String.format("12-18 13:05:01.123 %5d %5d %s Example : message at %s", pid, pid, level, level));
        }
        lines.add(String.format("12-18 13:05:02.000 %5d %5d I BF/Internal: own line", pid, pid));
        lines.add(String.format("12-18 13:05:02.000 %5d %5d I Example : ", pid, pid));
        lines.add(String.format("12-18 13:05:02.000 %5d %5d I Example : another app", pid + 1, pid + 1));
        lines.add("--------- beginning of main");
        return lines;
    }

    /** Writes the lines where the stand-in logcat reads them, runs the forwarder, returns the entries. */
    public static List<String> forward(List<String> lines) throws Exception {
        Files.write(new File(System.getenv("LOGCAT_LINES")).toPath(), lines, StandardCharsets.UTF_8);
        final List<String> received = new ArrayList<>();
        b_2 sink = new b_2() {
            @Override
            public void a(int line, String method, String file, g.b level, String tag, String message) {
                synchronized (received) {
                    received.add(level + " " + tag + ": " + message);
                }
            }
        };
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);
        new c("*:V", sink, executor).a();
        Thread.sleep(1500);
        executor.shutdownNow();
        executor.awaitTermination(2, TimeUnit.SECONDS);
        return received;
    }

    @Test
    public void run() throws Exception {
        for (String entry : forward(sampleLines(Process.myPid()))) System.out.println("sink <- " + entry);
    }
}

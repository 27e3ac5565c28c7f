// Stand-in for the Bugfender SDK's logcat reader (not served): runs the `logcat` command with the
// given filter and calls back each line it prints.
package com.bugfender.sdk.internal.a.d;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class a_2 implements Runnable {
    public interface a {
        void a(String line);
    }

    private final String filter;
    private a callback;

    public a_2(String filter) {
        this.filter = filter;
    }

    public void a(a callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        List<String> command = new ArrayList<>(Arrays.asList("logcat", "-v", "threadtime"));
        if (filter != null && !filter.trim().isEmpty()) command.addAll(Arrays.asList(filter.trim().split("\\s+")));
        Process process = null;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null && !Thread.currentThread().isInterrupted()) {
                if (callback != null) callback.a(line);
            }
        } catch (Exception e) {
            // the reader stops; the owner restarts it later
        } finally {
            if (process != null) process.destroy();
        }
    }
}

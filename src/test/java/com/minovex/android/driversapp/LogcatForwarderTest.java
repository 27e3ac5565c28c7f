package com.minovex.android.driversapp;

import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import apphost.LogcatExample;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LogcatForwarderTest {

    @Test
    public void thisProcessesLinesReachTheSinkWithTheirLevel() throws Exception {
        List<String> received = LogcatExample.forward(LogcatExample.sampleLines(Process.myPid()));
        // ASSERT and WTF (F) both go to F, as the forwarder maps them; BF/ lines, empty messages,
        // other processes' lines and non-log lines are dropped.
        assertEquals(Arrays.asList(
                "T Example: message at V", "D Example: message at D", "I Example: message at I",
                "W Example: message at W", "E Example: message at E", "F Example: message at A",
                "F Example: message at F"), received);
    }
}

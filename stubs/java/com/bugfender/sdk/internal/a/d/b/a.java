// Stand-in for the Bugfender SDK's logcat line parser (not served): reads a line in logcat's
// threadtime format ("MM-DD HH:MM:SS.mmm  PID  TID L TAG: message") and keeps only the given pid's.
package com.bugfender.sdk.internal.a.d.b;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class a {
    public enum Level { VERBOSE, DEBUG, INFO, WARNING, ERROR, ASSERT, WTF }

    private static final Pattern LINE = Pattern.compile(
            "^\\d\\d-\\d\\d\\s+\\d\\d:\\d\\d:\\d\\d\\.\\d+\\s+(\\d+)\\s+\\d+\\s+([VDIWEAF])\\s+(.*?)\\s*: ?(.*)$");

    private final Level level;
    private final String message;
    private final String tag;

    private a(Level level, String tag, String message) {
        this.level = level;
        this.tag = tag;
        this.message = message;
    }

    public static a a(String line, int pid) throws com.bugfender.sdk.internal.a.d.a.a {
        Matcher m = LINE.matcher(line == null ? "" : line);
        if (!m.matches()) throw new com.bugfender.sdk.internal.a.d.a.a("not a logcat line: " + line);
        if (Integer.parseInt(m.group(1)) != pid) throw new com.bugfender.sdk.internal.a.d.a.a("other process: " + line);
        return new a(level(m.group(2).charAt(0)), m.group(3), m.group(4));
    }

    private static Level level(char c) {
        switch (c) {
            case 'V': return Level.VERBOSE;
            case 'D': return Level.DEBUG;
            case 'I': return Level.INFO;
            case 'W': return Level.WARNING;
            case 'E': return Level.ERROR;
            case 'A': return Level.ASSERT;
            default: return Level.WTF;
        }
    }

    public Level a() {
        return level;
    }

    public String b() {
        return message;
    }

    public String c() {
        return tag;
    }
}

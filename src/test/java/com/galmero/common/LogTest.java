/*
 * Tests logging to logcat and to files under /mnt/sdcard/reglink_logs, with folders made by
 * DevicePaths and removed after each test. File writes run on the logger's own IO looper, so each
 * file check first calls runIo. runIo advances the main looper's time and then drains the IO
 * looper; without it the file may not yet hold the lines. The tests also check file naming, level
 * filtering, pruning of old logs, and renaming when the clock was wrong.
 */
package com.galmero.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;

/**
 * ReglinkLog and SimplerFileLogger, writing under the head unit's /mnt/sdcard/reglink_logs.
 */
@RunWith(RobolectricTestRunner.class)
public class LogTest {
    @Rule
    public DevicePaths device = new DevicePaths();

    /**
     * Lets the fake clock run, then waits until the logger's IO thread has done what is due.
     */
    private static void runIo(SimplerFileLogger logger, long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // ioH is private, so it is read by reflection to reach the IO looper.
        Handler io = ReflectionHelpers.getField(logger, "ioH");
        shadowOf(io.getLooper()).idle();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void reglinkLogWritesToLogcatAndItsFile() throws Exception {
        // Logging before init throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> ReglinkLog.d("Net", "too early"));
        File dir = device.dir("/mnt/sdcard/reglink_logs/unit");
        // init takes the folder name under reglink_logs and a prefix that goes in front of each
        // logcat tag, so "Net" becomes "Pre.Net".
        ReglinkLog.init(RuntimeEnvironment.getApplication(), "unit", "Pre.");
        assertNotEquals(0, SimplerFileLogger.firstInitTimestamp);
        assertEquals("Pre.", ReglinkLog.tag());
        ReglinkLog.v("Net", "verbose line");
        ReglinkLog.d("Net", "debug line");
        ReglinkLog.i("Net", "info line");
        ReglinkLog.w("Net", "warn line");
        ReglinkLog.e("Net", "error line");
        ReglinkLog.logMqtt("Net", "mqtt line");

        // All six calls reach logcat, with logMqtt logged at DEBUG.
        int[] types = ShadowLog.getLogsForTag("Pre.Net").stream().mapToInt(item -> item.type).toArray();
        assertArrayEquals(new int[]{Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR, Log.DEBUG}, types);
        // 200 ms of looper time pass before the IO looper is drained.
        runIo(ReglinkLog.instance.simplerFileLogger, 200);
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        String text = read(files[0]);
        // Besides the init and package lines, the file holds debug and higher, with mqtt under its
        // own letter M. The verbose line went to logcat but not to the file.
        assertTrue(text.contains(" I/Logger init"));
        assertTrue(text.contains(" D/ReglinkLog Package: " + RuntimeEnvironment.getApplication().getPackageName()));
        for (String line : new String[]{"D/Net debug line", "I/Net info line", "W/Net warn line",
                "E/Net error line", "M/Net mqtt line"}) {
            assertTrue(line, text.contains(line));
        }
        assertFalse(text.contains("verbose line"));
    }

    @Test
    public void fileLoggerWritesFiltersPrunesAndCloses() throws Exception {
        File dir = device.dir("/mnt/sdcard/reglink_logs/prune");
        // Two old 6 MB logs make 12 MB. After pruning, the older name is gone, the newer one
        // stays, and keep.txt, which does not match the log name pattern, is left alone, so the
        // sum is 6.00 MB.
        for (String old : new String[]{"log_200101_000000.txt", "log_200102_000000.txt"}) {
            try (RandomAccessFile file = new RandomAccessFile(new File(dir, old), "rw")) {
                file.setLength(6 * 1024 * 1024);
            }
        }
        File other = new File(dir, "keep.txt");
        assertTrue(other.createNewFile());

        // The 42 appears in each line after the timestamp, followed by a dash and a further
        // number.
        SimplerFileLogger logger = new SimplerFileLogger("prune", 42);
        File output = new File(logger.getFilePath());
        assertTrue(output.getName().matches("log_\\d{6}_\\d{6}\\.txt"));
        // The level is DEBUG: VERBOSE is dropped, while DEBUG and ASSERT, written with the letter
        // A, are kept.
        logger.log(Log.VERBOSE, "T", "below the level");
        logger.log(Log.DEBUG, "T", "at the level");
        logger.log(Log.ASSERT, "T", "above the level");
        // After flush, draining the IO looper with no time advance is enough to write the lines.
        logger.flush();
        runIo(logger, 0);
        String text = read(output);
        assertTrue(text.matches("\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} 42-\\d+ D/T at the level\n"
                + ".* A/T above the level\n"));
        // The logger's own length count matches the characters written.
        assertEquals(text.length(), logger.getCurrentFileLength());
        assertFalse(new File(dir, "log_200101_000000.txt").exists());
        assertTrue(new File(dir, "log_200102_000000.txt").exists());
        assertTrue(other.exists());
        assertTrue(logger.toString().contains("allFileLenSum:6.00 MB"));

        logger.log(Log.INFO, "T", "last line");
        // A line logged just before close is still written when the IO looper runs.
        logger.close();
        runIo(logger, 0);
        assertTrue(read(output).endsWith("I/T last line\n"));
    }

    @Test
    public void fileNamedFromAWrongClockIsRenamed() throws Exception {
        File dir = device.dir("/mnt/sdcard/reglink_logs/clock");
        SimplerFileLogger logger = new SimplerFileLogger("clock", 1);
        // Marks the clock as wrong and points the output at a file with a fixed timestamp name.
        logger.incorrectDatetime = true;
        logger.outputFile = new File(dir, "log_700101_000000.txt");
        logger.log(Log.INFO, "T", "before");
        runIo(logger, 200);
        // After 200 ms the file still has its old name.
        assertTrue(new File(dir, "log_700101_000000.txt").exists());

        // After a further 5000 ms the logger renames the file to a new timestamp name and logs a
        // warning about the rename into it.
        runIo(logger, 5000);
        File renamed = new File(logger.getFilePath());
        assertNotEquals("log_700101_000000.txt", renamed.getName());
        assertFalse(new File(dir, "log_700101_000000.txt").exists());
        logger.log(Log.INFO, "T", "after");
        runIo(logger, 200);
        String text = read(renamed);
        assertTrue(text.contains("I/T before") && text.contains("W/SimplerFileLogger rename log file to "
                + renamed.getName()) && text.contains("I/T after"));
        // The length count carries across the rename, covering text written both before and after
        // it.
        assertEquals(text.length(), logger.getCurrentFileLength());
    }
}

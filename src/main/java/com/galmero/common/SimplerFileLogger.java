/*
 * Writes log lines to a file on external storage through a double buffer and a handler. log()
 * formats each line into foreLogs under logLocker and reschedules a flush 200 ms later. A
 * repeating 5 s timer forces a flush during steady logging. On the handler's thread, flushToFile
 * opens the file on first use, swaps the two lists under the lock, writes the swapped-out list
 * without the lock and fsyncs it. Opening the file trims the oldest log files once the directory
 * holds 10 MiB. A name made with a clock that reads before 2018 is renamed once the clock is
 * right. If no file can be opened within two minutes while more than 1000 lines wait, logging
 * turns itself off.
 */
package com.galmero.common;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.system.ErrnoException;
import android.system.Os;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;

public class SimplerFileLogger implements Handler.Callback {
    static {
        // System.setProperty is process-wide, so this static block changes the property for all
        // code in the process. It is set before any instance of this class is created.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
    }
    /**
     * Every flush, timer, close and rename step is posted here with this object as its callback.
     * All file I/O therefore runs on the handler's thread, one message at a time.
     */
    private final Handler ioH = IoHandler.newHandler(this);
    /**
     * Value 8 is above Log.ASSERT (7), so it passes any logLevel up to 8 and is written with the
     * letter "M/".
     */
    public static final int Log_MQTT = 8;
    private static final String TAG = "SimplerFileLogger";
    private long now;
    /**
     * Lines with level below logLevel are dropped, and -1 lets everything through. With Log.DEBUG
     * only VERBOSE is dropped, while Log_MQTT (8) passes.
     */
    int logLevel = Log.DEBUG;
    /**
     * Guards foreLogs, the fore/back swap and logCount. It also serializes formatLog, whose date,
     * calendar and builder scratch objects below are shared.
     */
    private Object logLocker = new Object();
    /**
     * log() appends to foreLogs. backLogs is read and cleared only on the handler's thread after a
     * swap.
     */
    private LinkedList<String> foreLogs = new LinkedList<String>();
    private LinkedList<String> backLogs = new LinkedList<String>();
    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
    final Date tmpDate = new Date();
    /**
     * Static, so it holds the uptime of the first init() of any instance. The two-minute give-up
     * window in log() counts from there for every logger.
     */
    static long firstInitTimestamp = 0;

    private final CalendarUtil c = new CalendarUtil();
    private final StringBuilder tmpStringBuilder = new StringBuilder(128);
    /**
     * 1024 * 1024 * 10 = 10485760 bytes, the limit on the summed size of all log_*.txt files in
     * this logger's directory.
     */
    final int MAX_LOG_FILE_BYTES = 1024 * 1024 * 10; // 限制总日志文件大小10M
    final int TIMER_FLUSH_INTERVAL = 5000;

    final int Msg_Flush = 2;
    final int Msg_FlushTimer = 3;
    final int Msg_Close = 4;
    final int Msg_FixFileNameDateIncorrect = 5;
    String name;

    File outputFile;
    PrintWriter logPrinter;
    FileOutputStream logStream;
    /**
     * Volatile because log() reads it outside logLocker for the give-up check. It counts lines
     * added since the last swap, and swapLogs resets it.
     */
    volatile int logCount = 0;
    int pid;
    /**
     * Set by removeOldFiles and shown by toString. It is not kept up to date as lines are written.
     */
    long allFileLenSum = 0;
    boolean incorrectDatetime = false;
    /**
     * The file name is fixed here from the current clock as log_<yymmdd_hhmmss>.txt, but the file
     * is opened only on the first flush. A year below 2018 marks the name as made from a wrong
     * clock.
     */
    public SimplerFileLogger(String name, int pid){
        this.pid = pid;
        this.name = name;
        outputFile = new File("/mnt/sdcard/reglink_logs/" + name, getLogFileName());
        CalendarUtil n = new CalendarUtil(System.currentTimeMillis());
        if (n.getYear() < 2018) {
            // 1970 01 01 00:00:00 问题
            // 如果开机时间获取不正确，生成的日志文件要重命名一下。
            incorrectDatetime = true;
        }
    }

    /**
     * Called on every flush but opens the file only while logPrinter is null. If the directory
     * already exists, old files are trimmed first; if not, it is created. FileOutputStream is
     * opened without append, so an existing file of the same name is truncated. When /mnt/sdcard
     * isn't writable it returns false, and the caller keeps lines buffered.
     */
    private boolean createLogFile() {
        if (logPrinter == null) {
            if (FilePath.canWrite("/mnt/sdcard")) {
                File f = new File("/mnt/sdcard", "reglink_logs/" + name);
                if (f.exists() == false){
                    f.mkdirs();
                } else {
                    try {
                        removeOldFiles(f);
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                }
                try {
                    logStream = new FileOutputStream(outputFile);
                    logPrinter = new PrintWriter(new OutputStreamWriter(new BufferedOutputStream(logStream, 8192)));
                } catch (FileNotFoundException e) {
                    Log.e(TAG, "fail to create log file, path:"+outputFile.getAbsolutePath()+",exception:"+e.getMessage());
                }
                if (logPrinter != null) {
                    Log.d(TAG, "log file created, path:"+outputFile.getAbsolutePath());
                }
                if (incorrectDatetime) {
                    ioH.sendEmptyMessageDelayed(Msg_FixFileNameDateIncorrect, 5000);
                }
            } else {
                Log.w(TAG, "/mnt/sdcard unavailable!!  later create");
            }
        }
        return logPrinter != null;
    }

    /**
     * Starts the repeating flush timer. Only the first init in the process sets
     * firstInitTimestamp. The "init" line is buffered like any other and reaches the file on the
     * next flush.
     */
    public boolean init() {
        log("logger "+name+" init");
        // 使用uptimeMillis的好处是load时间不包括开机时间，也不受过程中的时间修改的影响，（如开机3分钟后校正时间）。
        if (firstInitTimestamp == 0) {
            firstInitTimestamp = SystemClock.uptimeMillis();
        }
        ioH.sendEmptyMessageDelayed(Msg_FlushTimer, TIMER_FLUSH_INTERVAL);
        log(Log.INFO, "Logger", "init");
        return true;
    }


    private String getLogFileName() {
        return "log_"+getDateTimeForFileName()+".txt";
    }

    private String getDateTimeForLog() {
        now = System.currentTimeMillis();
        tmpDate.setTime(now);
        return simpleDateFormat.format(tmpDate);
    }

    /**
     * Each field is zero-padded to two digits and the year is taken mod 100. Fixed-width fields
     * keep string order the same as time order, which removeOldFiles relies on.
     */
    private String getDateTimeForFileName() {
        now = System.currentTimeMillis();
        c.setTimeInMillis(now);
        return String.format("%02d%02d%02d_%02d%02d%02d",
                c.getYear()%100, c.getMonth(),c.getDay(), c.getHours(), c.getMinutes(), c.getSecond());
    }

    /**
     * Builds "<MM-dd HH:mm:ss.SSS> <pid>-<tid> <L>/<tag> <msg>". A level outside the switch gets
     * no letter and no slash. The shared StringBuilder is safe only because the caller holds
     * logLocker.
     */
    private String formatLog(int level, String tag, String msg){
        tmpStringBuilder.setLength(0);
        tmpStringBuilder.append(getDateTimeForLog()).append(" ");
        tmpStringBuilder.append(pid).append("-").append(android.os.Process.myTid()).append(" ");
        switch (level){
            case Log_MQTT:
                tmpStringBuilder.append("M/");
                break;
            case Log.VERBOSE:
                tmpStringBuilder.append("V/");
                break;
            case Log.DEBUG:
                tmpStringBuilder.append("D/");
                break;
            case Log.INFO:
                tmpStringBuilder.append("I/");
                break;
            case Log.WARN:
                tmpStringBuilder.append("W/");
                break;
            case Log.ERROR:
                tmpStringBuilder.append("E/");
                break;
            case Log.ASSERT:
                tmpStringBuilder.append("A/");
                break;
        }
        tmpStringBuilder.append(tag).append(" ");
        tmpStringBuilder.append(msg);
        return tmpStringBuilder.toString();
    }

    private void addLogLocked(int level, String tag, String msg){
        String log = formatLog(level, tag, msg);
        foreLogs.add(log);
    }

    /**
     * Drops lines below logLevel unless logLevel is -1. Once more than 1000 lines wait with no
     * open file and at least 120000 ms of uptime have passed since the first init, logLevel
     * becomes Integer.MAX_VALUE. Every later call then returns at the first test, and pending
     * flushes and the timer are cancelled. The line in hand is still buffered. Each call cancels
     * the pending flush and posts a new one 200 ms out, so a burst is written 200 ms after its
     * last line.
     */
    public void log(int level, String tag, String msg) {
        if (logLevel != -1 && level < logLevel) {
            return;
        }

        if (logCount > 1000 && logPrinter == null) {
            long now = SystemClock.uptimeMillis();
            if (now - firstInitTimestamp >= 2 * 60 * 1000) {
                logLevel = Integer.MAX_VALUE;
                ioH.removeMessages(Msg_Flush);
                ioH.removeMessages(Msg_FlushTimer);
            }
        }
        synchronized (logLocker) {
            addLogLocked(level, tag, msg);
            logCount++;
            ioH.removeMessages(Msg_Flush);//限制写频率1/200ms;
            ioH.sendEmptyMessageDelayed(Msg_Flush, 200);
        }
    }

    /**
     * The caller must have an open logPrinter. The writer is flushed into the
     * BufferedOutputStream, then the FileOutputStream is flushed, and Os.fsync pushes the data to
     * storage. Errors from those last steps are printed and ignored.
     */
    private void writeToFile(LinkedList<String> logs) {
        for (String log : logs) {
            logPrinter.println(log);
        }
        logPrinter.flush();
        try {
            logStream.flush();
            try {
                Os.fsync(logStream.getFD());
            } catch (ErrnoException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps only after the file is open. While storage is unavailable, lines pile up in foreLogs
     * and logCount keeps rising toward the give-up check in log().
     */
    private void flushToFile() {
        if (createLogFile()) {
            if (swapLogs() > 0) {
                writeToFile(backLogs);
                backLogs.clear();
            }
        }
    }

    /**
     * The swap under the lock lets log() keep appending to an empty list while the old one is
     * written without the lock. The return value is the number of lines added since the last swap,
     * and 0 means nothing to write.
     */
    private int swapLogs() {
        int logCnt = 0;
        synchronized (logLocker) {
            logCnt = logCount;
            LinkedList<String> tmp = foreLogs;
            this.foreLogs = backLogs;
            this.backLogs = tmp;
            this.foreLogs.clear();
            this.logCount = 0;
        }
        return logCnt;
    }

    /**
     * Posted rather than run directly, so a flush already queued runs first.
     */
    public void close() {
        ioH.sendEmptyMessage(Msg_Close);
    }

    /**
     * Cancels the flush timer, which is not restarted. With no open file it returns at once, and
     * buffered lines are never written. Otherwise it writes what is left, closes both streams and
     * clears them.
     */
    private void doClose() {
        ioH.removeMessages(Msg_Flush);
        ioH.removeMessages(Msg_FlushTimer);
        if (logPrinter == null) {
            return;
        }
        flushToFile();
        try {
            logPrinter.close();
            logStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        logPrinter = null;
        logStream = null;
    }

    /**
     * File.length() returns 0 when the file doesn't exist yet, for example before the first flush.
     */
    public long getCurrentFileLength() {
        return outputFile.length();
    }

    private void log(String msg){
        Log.d(TAG, msg);
    }
    /**
     * Keeps only names that start with "log_" and end with ".txt". listFiles gives null when dir
     * isn't a readable directory.
     */
    private File[] getAllLogFiles(File dir) {
        File[] logFiles = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                if (s.endsWith(".txt") && s.startsWith("log_")) {
                    return true;
                }
                return false;
            }
        });
        return logFiles;
    }
    /**
     * Sums all log file sizes and returns if the total is under 10 MiB. Otherwise it deletes files
     * from the oldest name upward, skipping the current output file, until the total falls below
     * the limit. For example, files of 4, 3 and 5 MiB total 12 MiB. Deleting the 4 MiB file leaves
     * 8 MiB, and the loop stops.
     */
    public void removeOldFiles(File dir) {
        if (dir == null) {
            return;
        }
        if (!dir.exists()) {
            return;
        }
        File[] datalogFiles = getAllLogFiles(dir);
        if (datalogFiles != null && datalogFiles.length > 0) {
            allFileLenSum = 0;
            for (File f : datalogFiles) {
                allFileLenSum += f.length();
            }
        } else {
            return;
        }
        log("name:"+name+", log文件总大小:"+Format.formatFileSize(allFileLenSum));
        if (allFileLenSum >= MAX_LOG_FILE_BYTES) {
            log("log文件超过限制，删除老文件");
        } else {
            return;
        }
        // 文件名都是相同的前缀，带时间，直接比较字符串前后
        // 先将文件按文件名排序，目前是日期排序。
        Arrays.sort(datalogFiles, new Comparator<File>() {
            @Override
            public int compare(File file, File t1) {
                return String.CASE_INSENSITIVE_ORDER.compare(file.getName(), t1.getName());
            }
        });
        for (int i = 0; i < datalogFiles.length; i ++) {
            File f = datalogFiles[i];
            if (outputFile != null
                    && f.getName().equals(outputFile.getName())) {
                continue;
            }
            log("删除文件:" + f.getName());
            // The sum drops before delete() is called, and delete's result isn't checked, so a
            // file that fails to delete is still counted as freed.
            allFileLenSum -= f.length();
            f.delete();
            if (allFileLenSum < MAX_LOG_FILE_BYTES) {
                break;
            }
        }
    }

    /**
     * Same trimming, applied to the directory of the current output file.
     */
    public void freeSpace() {
        removeOldFiles(outputFile.getParentFile());
    }

    public void flush() throws RemoteException {
        ioH.sendEmptyMessage(Msg_Flush);
    }

    public String getFilePath() throws RemoteException {
        return outputFile.getAbsolutePath();
    }

    @Override
    public boolean handleMessage(Message m) {
        switch (m.what){
            case Msg_Flush:
                flushToFile();
                break;
            // Posts an immediate flush and reschedules itself. The loop runs until doClose or the
            // give-up check in log() removes it.
            case Msg_FlushTimer: {
                ioH.sendEmptyMessage(Msg_Flush);
                ioH.sendEmptyMessageDelayed(Msg_FlushTimer, TIMER_FLUSH_INTERVAL);
                break;
            }
            case Msg_Close:
                doClose();
                break;
            // Retries every 5 s until the clock reads a year after 2018. The open stream keeps
            // writing to the file under its new name, because only the path changes. renameTo's
            // result isn't checked, and outputFile points to the new name either way.
            case Msg_FixFileNameDateIncorrect:
                if (incorrectDatetime) {
                    if (outputFile != null) {
                        CalendarUtil n = new CalendarUtil(System.currentTimeMillis());
                        if (n.getYear() > 2018) {
                            String fileName = getLogFileName();
                            File outFile = new File("/mnt/sdcard/reglink_logs/" + name, fileName);
                            outputFile.renameTo(outFile);
                            outputFile = outFile;
                            log(Log.WARN, TAG, "rename log file to " + fileName);
                            Log.d(TAG, "rename log file to " + fileName);
                            incorrectDatetime = false;
                            break;
                        }
                    }
                    ioH.sendEmptyMessageDelayed(Msg_FixFileNameDateIncorrect, 5000);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("[").append("name").append(":").append(name).append(",")
                .append("file").append(":").append(outputFile.getAbsolutePath()).append(",")
                .append("currentFileLen").append(":").append(Format.formatFileSize(getCurrentFileLength())).append(",")
                .append("allFileLenSum").append(":").append(Format.formatFileSize(allFileLenSum)).append("]");
        return sb.toString();
    }
}

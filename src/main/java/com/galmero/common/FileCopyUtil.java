/*
 * Copies a file or a directory tree into an existing, writable directory on its own HandlerThread,
 * reporting each step through Callback. prepare() checks the paths, starts the thread and queues a
 * scan that fills fileList and the totals before calling onPrepared. start() queues the copy pass,
 * which walks fileList in order, creating directories and copying files, then reports onCompleted
 * or onCancelled and releases the thread. Callbacks and counter updates happen on that worker
 * thread, and every run needs its own prepare() before start().
 */
package com.galmero.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileCopyUtil implements Handler.Callback {
    private final static String TAG = "FileCopyUtil";
    /**
     * Every method runs on the worker thread. onFileFail may receive a null exception when a copy
     * ended short or was cancelled rather than failing with an error.
     */
    public interface Callback {
        public void onPrepared(FileCopyUtil copyUtil);
        public void onStart(FileCopyUtil copyUtil);
        public void onCompleted(FileCopyUtil copyUtil);
        public void onCancelled(FileCopyUtil copyUtil);
        public void onFileStart(FileCopyUtil copyUtil, String path, int op);
        public void onFileFail(FileCopyUtil copyUtil, String path, Exception e);
        public void onFileCompleted(FileCopyUtil copyUtil, String path);
    }
    /**
     * Passed to onFileStart as op, to tell a file copy apart from a directory creation.
     */
    public static final int OP_COPY = 1;
    public static final int OP_MKDIR = 2;

    private String src;
    private String dest;
    private File srcFile;
    private File dstFile;

    Callback callback;
    /**
     * Totals are filled by the scan in onPrepare. fileCount counts only regular files, while
     * fileList also holds directories.
     */
    private int fileCount;
    private long totalFileSize;
    private long totalProgress;
    private long currentFileSize;
    private long currentProgress;
    private int progress;
    private String currentFile;
    /**
     * Volatile because cancel() sets it from the caller's thread while the worker polls it between
     * entries and between reads.
     */
    private volatile boolean cancelled = false;
    private boolean completed = false;
    private ArrayList<String> fileList = new ArrayList<>();
    HandlerThread thr;
    Handler H;
    Exception exception;

    public FileCopyUtil(String src, String dest, Callback cb) {
        this.src = src;
        this.dest = dest;
        this.callback = cb;
    }

    private static final int MSG_Start = 1;
    private static final int MSG_Prepare = 2;

    /**
     * Runs on the worker looper. Messages run in the order they were queued, so the scan queued by
     * prepare() finishes before the copy queued by start(), even when start() follows prepare() at
     * once.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_Start:
                onStart();
                break;
            case MSG_Prepare:
                onPrepare();
                break;
        }
        return false;
    }

    /**
     * Fails fast with IllegalStateException before any thread exists. For a directory source
     * without a trailing slash, the source's name is appended to dest and created. So "/data/a"
     * into "/sdcard" copies into "/sdcard/a", while "/data/a/" copies a's contents straight into
     * "/sdcard".
     */
    public void prepare() throws Exception {
        if (callback == null) {
            throw new IllegalStateException("callback == null");
        }
        srcFile = new File(src);
        dstFile = new File(dest);
        if (!srcFile.exists()) {
            throw new IllegalStateException("src must exist");
        }
        if (!(dstFile.exists() && dstFile.canWrite())) {
            throw new IllegalStateException("dest must exist and can write");
        }
        if (!dstFile.isDirectory()) {
            throw new IllegalStateException("dest must be directory");
        }
        if (srcFile.isDirectory() && !src.endsWith("/")) {
            if (dest.endsWith("/")) {
                dest = dest + srcFile.getName();
            } else {
                dest = dest + "/" + srcFile.getName();
            }
            dstFile = new File(dest);
            dstFile.mkdirs();
        }

        // Resets every counter and allocates a new buffer, list and thread, which is why each run
        // starts with prepare().
        fileCount = 0;
        totalFileSize = 0;
        totalProgress = 0;
        currentProgress = 0;
        currentFileSize = 0;
        progress = 0;
        currentFile = null;
        completed = false;
        cancelled = false;
        buffer = new byte[BUFFER_SIZE];
        fileList = new ArrayList<>();
        thr = new HandlerThread("FileCopy");
        thr.start();
        H = new Handler(thr.getLooper(), this);
        H.sendEmptyMessage(MSG_Prepare);
    }
    /**
     * Only queues the copy and returns at once. It throws if prepare() has not run, or if a
     * finished run has already cleared H.
     */
    public void start() throws IllegalStateException {
        if (H == null) {
            throw new IllegalStateException("H == null");
        }
        H.sendEmptyMessage(MSG_Start);
    }
    /**
     * Sets the flag that is checked between files and between buffer reads, lets the worker's
     * looper quit once its queued work is done (so a copy that was never started ends too), then
     * blocks until the worker thread ends. Do not call this from a Callback method: it would make
     * the worker thread wait for itself.
     */
    public void cancel() {
        cancelled = true;
        HandlerThread t = thr;
        if (t != null) {
            t.quitSafely();
        }
        waitComplete();
    }

    /**
     * Called at the end of the copy pass on the worker itself. quitSafely lets the looper exit
     * after the current message, which ends the thread that waitComplete joins.
     */
    private void release() {
        if (thr != null) {
            cancelled = true;
            thr.quitSafely();
        }
        buffer = null;
        fileList = null;
        thr = null;
        H = null;
    }

    /**
     * Pre-order walk: a directory's path is added before its children, so the copy pass creates
     * each directory before copying into it. A directory whose listFiles returns null is kept, but
     * its contents are skipped.
     */
    private void walkFile(File file) {
        if (file.isDirectory()) {
            fileList.add(file.getAbsolutePath());
            File files[] = file.listFiles();
            if (files == null)
                return;
            for (File f : files) {
                walkFile(f);
            }
        } else {
            fileCount++;
            totalFileSize += file.length();
            fileList.add(file.getAbsolutePath());
        }
    }

    /**
     * Empty pieces from leading, trailing or doubled slashes are dropped, so "/a//b/" gives [a,
     * b].
     */
    static List<String> splitPath(String path) {
        String[] subs = path.split("/");
        if (subs == null) {
            return new ArrayList<>();
        }
        ArrayList<String> ret = new ArrayList<>();
        for (String s : subs) {
            if (!TextUtils.isEmpty(s)) {
                ret.add(s);
            }
        }
        return ret;
    }
    //subPath相对srcPath的路径，subPath不是从srcPath派生时返回空串
    public static String relativePath(String subPath, String srcPath) {
        // Example: "/sd/src/x/y.txt" against "/sd/src" splits into four and two pieces; the first
        // two match, ignoring case, and the result is "x/y.txt". The source root itself gives
        // equal sizes and so "", which makes onStart target dstFile itself.
        if (!subPath.contains(srcPath)) {
            return "";
        }
        List<String> sub = splitPath(subPath);
        List<String> src = splitPath(srcPath);
        if (sub.size() <= src.size()) {
            return "";
        }
        for (int i = 0; i < src.size(); i++) {
            if (!src.get(i).equalsIgnoreCase(sub.get(i))) {
                return "";
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = src.size(); i < sub.size(); i++) {
            if (i != src.size()) {
                stringBuilder.append("/");
            }
            stringBuilder.append(sub.get(i));
        }
        return stringBuilder.toString();
    }

    private void onPrepare() {
        walkFile(srcFile);
        Log.d(TAG, "totalFileSize:"+ Format.formatFileSize(getTotalFileSize())+",fileCount:"+getFileCount());
        callback.onPrepared(this);
    }

    /**
     * progress counts files started, not bytes. totalProgress grows by a file's size only when its
     * copy finishes.
     */
    private void copyFile(File s, File d) {
        Log.d(TAG, "copyFile "+s.getAbsolutePath() + " to "+d.getAbsolutePath());
        currentFile = s.getName();
        currentFileSize = s.length();
        currentProgress = 0;
        progress++;
        exception = null;
        callback.onFileStart(this, s.getAbsolutePath(), OP_COPY);

        BufferedInputStream is = null;
        BufferedOutputStream os = null;
        boolean errorOccur = false;
        Exception exception = null;
            try {
                is = new BufferedInputStream(new FileInputStream(s));
                os = new BufferedOutputStream(new FileOutputStream(d));
                // Reading stops at the size recorded above. If end of stream or a cancel comes
                // before that size, the file is reported through onFileFail.
                while (!cancelled && getCurrentProgress() < getCurrentFileSize()) {
                    int ret = is.read(buffer);
                    if (ret == -1) {
                        errorOccur = true;
                        break;
                    }
                    os.write(buffer, 0, ret);
                    currentProgress += ret;
                }
            } catch (FileNotFoundException e) {
                errorOccur = true;
                exception = e;
            } catch (IOException e) {
                errorOccur = true;
                exception = e;
            }finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Passes on the caught exception, which is null when reading ended early or was
            // cancelled without an I/O error.
            if (errorOccur || getCurrentProgress() < getCurrentFileSize()) {
                callback.onFileFail(this, s.getAbsolutePath(), exception);
            } else {
                totalProgress+=currentFileSize;
                callback.onFileCompleted(this, s.getAbsolutePath());
            }
    }
    private void makeDir(File d) {
        Log.d(TAG, "makeDir " + d.getAbsolutePath());
        callback.onFileStart(this, d.getAbsolutePath(), OP_MKDIR);
        try {
            // mkdirs returns false for a directory that already exists, so the isDirectory check
            // lets an existing directory count as completed.
            if (!d.mkdirs() && !d.isDirectory()) {
                throw new IOException("mkdirs failed");
            }
            callback.onFileCompleted(this, d.getAbsolutePath());
        } catch (Exception e) {
            callback.onFileFail(this, d.getAbsolutePath(), e);
        }
    }
    /**
     * Entries are handled in fileList order, and cancel is checked between them, so a file in
     * progress stops at its next buffer read. The final callback follows the flag as it stands at
     * the end, even if every entry was already processed.
     */
    private void onStart() {
        callback.onStart(this);
        if (srcFile.isDirectory()) {
            for (String file : fileList) {
                if (cancelled) {
                    break;
                }
                String relPath = relativePath(file, srcFile.getPath());
                File s = new File(file);
                if (s.isDirectory()) {
                    makeDir(new File(getDstFile(), relPath));
                } else {
                    copyFile(s, new File(getDstFile(), relPath));
                }
            }
        } else {
            copyFile(srcFile, new File(getDstFile(), srcFile.getName()));
        }
        if (cancelled) {
            callback.onCancelled(this);
        } else {
            callback.onCompleted(this);
        }
        release();
        completed = true;
    }
    /**
     * Returns at once after a finished run or when no thread exists, and otherwise blocks until
     * the worker quits. An interrupt is printed and ends the wait early.
     */
    public void waitComplete() {
        if (completed) {
            return;
        }
        HandlerThread t = thr;
        if (t != null) {
            try {
                t.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 8 * 1024 + 4 gives 8196 bytes per read.
     */
    static final int BUFFER_SIZE = 8 * 1024 + 4;
    byte[] buffer;

    public String getSrc() {
        return src;
    }

    public String getDest() {
        return dest;
    }

    public File getDstFile() {
        return dstFile;
    }

    public int getFileCount() {
        return fileCount;
    }

    public long getTotalFileSize() {
        return totalFileSize;
    }

    public long getTotalProgress() {
        return totalProgress;
    }

    public long getCurrentFileSize() {
        return currentFileSize;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public int getProgress() {
        return progress;
    }

    public String getCurrentFile() {
        return currentFile;
    }

}

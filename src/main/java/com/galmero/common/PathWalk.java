/*
 * Scans one or more root folders on a background thread and collects every file whose lower-cased
 * extension is in the configured set, down to ten folder levels. Callers set the listener, roots
 * and extensions, then call walk. The worker walks each root in order through the recursive
 * walkFile and, unless cancel was called, hands the collected list to walkComplete on the worker
 * thread. While walking is set, setListener, setWalkPaths and repeated walk calls do nothing.
 */
package com.galmero.common;

import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashSet;

public class PathWalk {
    public interface Listener {
        void walkComplete(ArrayList<PathWalkItem> walkItems);

        void folderChangedNotify(String fullPath);

        void scanError();
    }

    public static class PathWalkItem {
        public String path;

        public PathWalkItem(String path) {
            this.path = path;
        }
    }

    /**
     * With a null set no file matches, so folders are still traversed but the reported list is
     * empty.
     */
    private HashSet<String> extensions;

    /**
     * will scan files matching ext
     *
     * @param extensions 需要搜索的扩展名，全部小写, 例如: {"mp3","wav","wam"}
     */
    public void setExtensions(HashSet<String> extensions) {
        this.extensions = extensions;
    }

    private Listener listener;

    public void setListener(Listener listener) {
        if (walking)
            return;
        this.listener = listener;
    }

    private ArrayList<String> walkPaths;

    public void setWalkPaths(ArrayList<String> walkPaths) {
        if (walking)
            return;
        this.walkPaths = walkPaths;
    }

    public PathWalk() {
    }

    public PathWalk(ArrayList<String> walkPaths) {
        this.walkPaths = walkPaths;
    }

    /**
     * Cleared at the start of each walk and passed itself to walkComplete, so a listener that
     * keeps it must copy it before another walk starts.
     */
    private ArrayList<PathWalkItem> pathWalkItems = new ArrayList<>();
    private boolean walking;

    public void walk() {

        if (listener == null)
            throw new IllegalStateException("listener == null");

        // walkPaths must have been set before this point; a null list throws NullPointerException
        // here rather than IllegalStateException.
        if (walkPaths.isEmpty())
            throw new IllegalStateException("walkPaths is empty");

        if (walking)
            return;

        pathWalkItems.clear();

        canceled = false;
        walking = true;
        walkThread = new Thread(walkRunnable);
        walkThread.start();
    }

    private boolean canceled;

    public void cancel() {
        canceled = true;
    }

    /**
     * Returns false only when the walk was canceled, and the caller then stops the whole walk. The
     * depth limit or a path that is not a directory returns true. Roots start at deep 1, so a
     * folder at deep 10 contributes its matching files but none of its subfolders.
     */
    private boolean walkFile(String fullFilePath, final int deep) {
        if (isCanceled())
            return false;

        if (deep > 10) {
            return true;
        }

        File file = new File(fullFilePath);
        if (file.isDirectory()) {
            // The filter admits subfolders only while deep is below 10, and files only when their
            // extension is in the set. Everything else is dropped before the loop.
            File[] files = file.listFiles(new FileFilter() {

                @Override
                public boolean accept(File file) {
                    if (file.isDirectory()) {
                        return deep < 10; //deep > 10将不会搜索
                    } else if (file.isFile()) {
                        String fileName = file.getName();
                        String fileExt = FilePath.fileExt(fileName).toLowerCase();
                        if (extensions != null) {
                            if (extensions.contains(fileExt)) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
            // listFiles returns null for a folder it cannot read, which is then skipped silently.
            if (files != null) {
                for (File childFile : files) {
                    if (isCanceled())
                        return false;
                    if (childFile.isDirectory()) {
                        if (deep < 10) {  //deep > 10将不会搜索
                            if (!walkFile(childFile.getAbsolutePath(), deep + 1))
                                return false;
                        }
                    } else {
                        pathWalkItems.add(new PathWalkItem(childFile.getAbsolutePath()));
                    }
                }
            }
        }
        return true;
    }

    private Thread walkThread;

    private Runnable walkRunnable = new Runnable() {

        @Override
        public void run() {
            Log.d("elapsed", "walkRunnable thread id:" + Thread.currentThread().getId());
            StopWatch elapsed = new StopWatch("walk path");
            int scanPathNum = walkPaths.size();
            for (int i = 0; i < scanPathNum; ++i) {
                if (isCanceled())
                    break;
                boolean result = walkFile(walkPaths.get(i), 1);
                if (!result)
                    break;
            }
            elapsed.done();
            // A canceled walk ends without any listener call. walking is cleared last, so
            // isWalking stays true while walkComplete runs.
            if (!isCanceled() && listener != null) {
                listener.walkComplete(pathWalkItems);
            }
            walking = false;
        }
    };

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isWalking() {
        return walking;
    }
}

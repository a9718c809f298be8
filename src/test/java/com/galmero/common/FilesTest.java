/*
 * Exercises file copying, directory walking and XML-to-Bundle reading on real files in a JUnit
 * temporary folder. A Recorder turns each FileCopyUtil callback into a text line and uses three
 * latches: started opens at the first file, resume must be open before any onFileStart returns,
 * and done opens on completion or cancellation. The copy helpers always call prepare before start,
 * because start without prepare throws. The tests then compare the recorded lines with the
 * expected order.
 */
package com.galmero.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * FileCopyUtil, PathWalk and BundleUtil on files of this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes text at a path inside the temporary folder, creating missing parent folders first.
     */
    private File file(String path, String text) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    /**
     * Records the callbacks by name, with paths relative to the temporary folder.
     */
    private class Recorder implements FileCopyUtil.Callback {
        /**
         * Synchronized because callbacks may arrive on a thread other than the test's, while the
         * test thread reads the list.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<>());
        final CountDownLatch started = new CountDownLatch(1);
        /**
         * Every onFileStart blocks on this latch for up to five seconds. This lets a test hold the
         * copy at its first file; tests that don't need that count it down first.
         */
        final CountDownLatch resume = new CountDownLatch(1);
        final CountDownLatch done = new CountDownLatch(1);

        /**
         * Makes paths relative to the folder root, so the expectations do not depend on where the
         * temporary folder lives.
         */
        String rel(String path) {
            return FileCopyUtil.relativePath(path, folder.getRoot().getPath());
        }

        public void onPrepared(FileCopyUtil copyUtil) {
            // Records the file count and the total bytes, e.g. "prepared 1 5" for one five-byte
            // file.
            calls.add("prepared " + copyUtil.getFileCount() + " " + copyUtil.getTotalFileSize());
        }

        public void onStart(FileCopyUtil copyUtil) {
            calls.add("start");
        }

        public void onCompleted(FileCopyUtil copyUtil) {
            // Records progress and total progress at the end; a full copy of 7 bytes gives
            // "completed 2 7".
            calls.add("completed " + copyUtil.getProgress() + " " + copyUtil.getTotalProgress());
            done.countDown();
        }

        public void onCancelled(FileCopyUtil copyUtil) {
            calls.add("cancelled");
            done.countDown();
        }

        public void onFileStart(FileCopyUtil copyUtil, String path, int op) {
            // Any op other than OP_COPY is recorded as "mkdir".
            calls.add((op == FileCopyUtil.OP_COPY ? "copy " : "mkdir ") + rel(path));
            started.countDown();
            try {
                resume.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignore) {
            }
        }

        public void onFileFail(FileCopyUtil copyUtil, String path, Exception e) {
            calls.add("fail " + rel(path));
        }

        public void onFileCompleted(FileCopyUtil copyUtil, String path) {
            calls.add("done " + rel(path));
        }
    }

    private List<String> copy(String src, String dest) throws Exception {
        Recorder recorder = new Recorder();
        // Opened before the copy starts, so no onFileStart waits.
        recorder.resume.countDown();
        FileCopyUtil copy = new FileCopyUtil(src, dest, recorder);
        copy.prepare();
        copy.start();
        // The five-second bound makes the test fail rather than hang if neither onCompleted nor
        // onCancelled arrives.
        assertTrue(recorder.done.await(5, TimeUnit.SECONDS));
        return recorder.calls;
    }

    @Test
    public void copiesAFileAndATree() throws Exception {
        File song = file("src/photos/a/1.jpg", "12345");
        file("src/photos/2.jpg", "67");
        File dest = folder.newFolder("dest");

        Recorder recorder = new Recorder();
        recorder.resume.countDown();
        // One object is prepared and started twice. waitComplete blocks until each run ends, so
        // the two runs' events don't interleave and the list is the single-run sequence repeated.
        FileCopyUtil again = new FileCopyUtil(song.getPath(), dest.getPath(), recorder);
        for (int i = 0; i < 2; i++) {
            again.prepare();
            again.start();
            again.waitComplete();
        }
        // One run copies one 5-byte file straight into dest as 1.jpg, so no mkdir event appears.
        List<String> once = Arrays.asList("prepared 1 5", "start", "copy src/photos/a/1.jpg",
                "done src/photos/a/1.jpg", "completed 1 5");
        List<String> twice = new ArrayList<>(once);
        twice.addAll(once);
        assertEquals(twice, recorder.calls);
        assertEquals("12345", new String(Files.readAllBytes(new File(dest, "1.jpg").toPath())));

        // The source has no trailing slash and the dest has one, so the folder itself is recreated
        // as dest/photos, with 2 files and 5 + 2 = 7 bytes.
        List<String> calls = copy(folder.getRoot() + "/src/photos", dest.getPath() + "/");
        assertEquals("prepared 2 7", calls.get(0));
        // Index 2 comes right after "prepared" and "start", so the top folder is made before
        // anything else.
        assertEquals("mkdir dest/photos", calls.get(2));
        // A folder is created before the files inside it are copied.
        assertTrue(calls.indexOf("mkdir dest/photos/a") < calls.indexOf("copy src/photos/a/1.jpg"));
        assertTrue(calls.contains("done src/photos/2.jpg"));
        assertEquals("completed 2 7", calls.get(calls.size() - 1));
        assertEquals("67", new String(Files.readAllBytes(new File(dest, "photos/2.jpg").toPath())));

        File flat = folder.newFolder("flat");
        // With a trailing slash on the source, only its contents are copied: a/1.jpg lands
        // directly in flat and no photos folder appears.
        copy(folder.getRoot() + "/src/photos/", flat.getPath());
        assertEquals("12345", new String(Files.readAllBytes(new File(flat, "a/1.jpg").toPath())));
        assertFalse(new File(flat, "photos").exists());
    }

    /**
     * Cancels on another thread once the first onFileStart holds the worker, then lets it go on.
     */
    private static void cancelOnceStarted(FileCopyUtil copy, Recorder recorder) throws Exception {
        copy.prepare();
        copy.start();
        assertTrue(recorder.started.await(5, TimeUnit.SECONDS));
        Thread canceller = new Thread(copy::cancel);
        canceller.start();
        // Polls until the canceller thread is WAITING, that is, blocked inside cancel while the
        // worker is held in onFileStart. It also stops if cancel returns early.
        while (canceller.getState() != Thread.State.WAITING && canceller.isAlive()) {
            Thread.sleep(1);
        }
        // The worker is released only now, so the cancel request is already in place before the
        // first file goes on.
        recorder.resume.countDown();
        // The bounded join keeps a cancel that never returns from hanging the test.
        canceller.join(5000);
        assertTrue(recorder.done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void cancelDuringACopyEndsCancelled() throws Exception {
        file("src/1.txt", "1");
        file("src/2.txt", "2");
        Recorder recorder = new Recorder();
        cancelOnceStarted(new FileCopyUtil(folder.getRoot() + "/src/", folder.newFolder("dest").getPath(),
                recorder), recorder);
        // A cancelled copy ends with the cancelled event as its last line.
        assertEquals("cancelled", recorder.calls.get(recorder.calls.size() - 1));
        // The cancel arrived during the first file, so the two files are not both started.
        assertFalse(recorder.calls.contains("copy src/2.txt") && recorder.calls.contains("copy src/1.txt"));

        Recorder single = new Recorder();
        cancelOnceStarted(new FileCopyUtil(folder.getRoot() + "/src/1.txt", folder.newFolder("one").getPath(),
                single), single);
        // For a single file, the file in progress reports a failure before the cancelled event,
        // and no done line appears.
        assertEquals(Arrays.asList("prepared 1 1", "start", "copy src/1.txt", "fail src/1.txt", "cancelled"),
                single.calls);

        // A cancel after prepare but without start must return. The canceller ending within five
        // seconds shows that it does not wait for a worker that never ran.
        FileCopyUtil unstarted = new FileCopyUtil(folder.getRoot() + "/src/", folder.newFolder("none").getPath(),
                new Recorder());
        unstarted.prepare();
        Thread canceller = new Thread(unstarted::cancel);
        canceller.start();
        canceller.join(5000);
        assertFalse(canceller.isAlive());
    }

    @Test
    public void prepareRejectsBadPathsAndRelativePathsFollowTheSource() throws Exception {
        File dest = folder.newFolder("dest");
        File plain = file("plain.txt", "x");
        Recorder recorder = new Recorder();
        // Each bad input fails prepare with its own message: a missing source, a dest that is a
        // plain file, and a dest that does not exist.
        assertEquals("src must exist", assertThrows(IllegalStateException.class,
                () -> new FileCopyUtil(folder.getRoot() + "/missing", dest.getPath(), recorder).prepare()).getMessage());
        assertEquals("dest must be directory", assertThrows(IllegalStateException.class,
                () -> new FileCopyUtil(plain.getPath(), plain.getPath(), recorder).prepare()).getMessage());
        assertEquals("dest must exist and can write", assertThrows(IllegalStateException.class,
                () -> new FileCopyUtil(plain.getPath(), dest + "/none", recorder).prepare()).getMessage());
        // A null callback, and start without prepare, are also rejected with
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new FileCopyUtil(plain.getPath(), dest.getPath(), null).prepare());
        assertThrows(IllegalStateException.class, () -> new FileCopyUtil(plain.getPath(), dest.getPath(), recorder).start());

        // relativePath drops the base and the slash after it, as well as a trailing slash. It
        // gives "" for the base itself and also "" for a path that is not under the base.
        assertEquals("c/d.txt", FileCopyUtil.relativePath("/a/b/c/d.txt", "/a/b"));
        assertEquals("c", FileCopyUtil.relativePath("/a/b/c/", "/a/b"));
        assertEquals("", FileCopyUtil.relativePath("/a/b", "/a/b"));
        assertEquals("", FileCopyUtil.relativePath("/x/a/b/c", "/a/b"));
    }

    private static void waitUntilIdle(PathWalk walk) throws InterruptedException {
        // Polls up to 500 times at 10 ms each, about five seconds, before asserting that the walk
        // has stopped.
        for (int i = 0; i < 500 && walk.isWalking(); i++) {
            Thread.sleep(10);
        }
        assertFalse(walk.isWalking());
    }

    @Test
    public void pathWalkCollectsFilesByExtensionAndCancels() throws Exception {
        file("music/A.MP3", "");
        file("music/b.wav", "");
        file("music/c.txt", "");
        file("music/d/e.Mp3", "");
        file("music/noext", "");
        // The extensions are given in lower case, yet A.MP3 and d/e.Mp3 are found, so matching
        // ignores case. The subfolder d is searched, and c.txt and noext are left out.
        PathWalk walk = new PathWalk(new ArrayList<>(Collections.singletonList(folder.getRoot() + "/music")));
        walk.setExtensions(new HashSet<>(Arrays.asList("mp3", "wav")));
        final List<String> found = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        final int[] completions = new int[1];
        walk.setListener(new PathWalk.Listener() {
            public void walkComplete(ArrayList<PathWalk.PathWalkItem> walkItems) {
                completions[0]++;
                for (PathWalk.PathWalkItem item : walkItems) {
                    found.add(FileCopyUtil.relativePath(item.path, folder.getRoot() + "/music"));
                }
                done.countDown();
            }

            public void folderChangedNotify(String fullPath) {
            }

            public void scanError() {
            }
        });
        // Two walk calls in a row still lead to a single walkComplete, which the completions
        // counter checks.
        walk.walk();
        walk.walk();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        waitUntilIdle(walk);
        assertEquals(1, completions[0]);
        Collections.sort(found);
        assertEquals(Arrays.asList("A.MP3", "b.wav", "d/e.Mp3"), found);

        final CountDownLatch filtering = new CountDownLatch(1);
        final CountDownLatch cancelled = new CountDownLatch(1);
        // This set's contains blocks the walk at its first extension check until the test has
        // called cancel. That places the cancel mid-walk every time.
        walk.setExtensions(new HashSet<String>(Collections.singleton("mp3")) {
            @Override
            public boolean contains(Object o) {
                filtering.countDown();
                try {
                    cancelled.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignore) {
                }
                return super.contains(o);
            }
        });
        found.clear();
        walk.walk();
        assertTrue(filtering.await(5, TimeUnit.SECONDS));
        walk.cancel();
        cancelled.countDown();
        waitUntilIdle(walk);
        // The cancelled walk ends idle and flagged as cancelled, and nothing reaches found.
        assertTrue(walk.isCanceled());
        assertTrue(found.isEmpty());
    }

    @Test
    public void bundleIsReadFromAnXmlFile() throws Exception {
        // Bool, int, string and float entries are read. The int whose value attribute comes before
        // its name is skipped, as is the long entry, which leaves 4 keys.
        File xml = file("prefs.xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<map>\n"
                + "  <bool name=\"mute\" value=\"true\" />\n"
                + "  <int name=\"volume\" value=\"12\" />\n"
                + "  <string name=\"model\" value=\"x25\" />\n"
                + "  <float name=\"ratio\" value=\"0.5\" />\n"
                + "  <int value=\"3\" name=\"ignored\" />\n"
                + "  <long name=\"other\" value=\"1\" />\n"
                + "</map>\n");
        Bundle bundle = BundleUtil.readBundleFromText(xml.getPath());
        assertTrue(bundle.getBoolean("mute"));
        assertEquals(12, bundle.getInt("volume"));
        assertEquals("x25", bundle.getString("model"));
        // The float entry is read back through getDouble.
        assertEquals(0.5, bundle.getDouble("ratio"), 0);
        assertEquals(4, bundle.size());
        // A missing file gives null rather than an exception.
        assertNull(BundleUtil.readBundleFromText(folder.getRoot() + "/missing.xml"));
    }
}

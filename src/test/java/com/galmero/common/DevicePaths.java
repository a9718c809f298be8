package com.galmero.common;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/**
 * The head unit's folders (/mnt/..., /data/..., /system/...) are folders on this machine, where
 * the tests run as root: this rule makes the ones a test needs and removes, after it, only what
 * it made.
 */
public class DevicePaths extends ExternalResource {
    private final List<File> created = new ArrayList<>();

    public File dir(String path) {
        File dir = new File(path);
        File top = null;
        for (File f = dir; f != null && !f.exists(); f = f.getParentFile()) {
            top = f;
        }
        if (top != null) {
            dir.mkdirs();
            created.add(0, top);
        }
        return dir;
    }

    public File file(String path, String text) throws IOException {
        File file = new File(path);
        dir(file.getParent());
        if (!file.exists()) {
            created.add(0, file);
        }
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    @Override
    protected void after() {
        for (File top : created) {
            try (Stream<java.nio.file.Path> tree = Files.walk(top.toPath())) {
                tree.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            } catch (IOException ignore) {
            }
        }
    }
}

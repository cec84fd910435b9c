package com.drateto.variable.object;

import com.drateto.variable.utility.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 磁碟快取: one file per key in a directory, limited to maxSize bytes. Reading an entry marks it
 * as recently used; trimming removes the least recently used files first.
 */
public class DiskLruCache {

    private final File directory;
    private final long maxSize;

    public DiskLruCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    private File fileFor(String key) {
        return new File(directory, new MD5().getMD5ofStr(key));
    }

    /**
     * @return the stored bytes, or null when the key has no entry
     */
    public synchronized byte[] get(String key) throws IOException {
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int offset = 0;
            while (offset < data.length) {
                int read = in.read(data, offset, data.length - offset);
                if (read < 0) {
                    break;
                }
                offset += read;
            }
        } finally {
            in.close();
        }
        file.setLastModified(System.currentTimeMillis());
        return data;
    }

    /**
     * Removes the entry of key; no effect when there is none.
     */
    public synchronized boolean remove(String key) {
        File file = fileFor(key);
        return file.isFile() && file.delete();
    }

    /**
     * Brings the cache back within maxSize, removing the least recently used entries.
     */
    public synchronized void flush() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= maxSize) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= maxSize) {
                break;
            }
            long length = f.length();
            if (f.delete()) {
                total -= length;
            }
        }
    }
}

/*
 * unZip streams the archive one entry at a time. Each name goes through entryFile, which checks
 * and prepares the location. FileUtils.copy then writes the entry's bytes and leaves the zip
 * stream open for the next entry.
 */
package com.evvenix.support.component.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class XZip {

    /**
     * Extracts the zip file zipPath into the folder outPath. Entries that would land outside
     * outPath are refused.
     */
    public static void unZip(String zipPath, String outPath) throws IOException {
        File outDir = new File(outPath);
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath));
        try {
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                // An IOException from a refused name ends the whole extraction; files written
                // before it stay.
                File target = entryFile(outDir, entry.getName(), entry.isDirectory());
                if (entry.isDirectory()) {
                    continue;
                }
                FileUtils.copy(zin, target);
            }
        } finally {
            zin.close();
        }
    }

    /**
     * The file of the archive entry name extracted into outDir; a directory entry is created, for a
     * file entry its folder. A name that would land outside outDir is refused.
     */
    public static File entryFile(File outDir, String name, boolean isDir) throws IOException {
        File target = new File(outDir, name);
        // The separator is appended so that a sibling folder such as out2 does not pass as inside
        // out; a name that resolves to outDir itself fails too.
        if (!target.getCanonicalPath().startsWith(outDir.getCanonicalPath() + File.separator)) {
            throw new IOException("entry outside target: " + name);
        }
        File folder = isDir ? target : target.getParentFile();
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        return target;
    }
}

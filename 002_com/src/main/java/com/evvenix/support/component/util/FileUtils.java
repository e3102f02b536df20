/*
 * Reads and writes text, and copies files and folders, with plain java.io streams. Failures become
 * an empty result, false or a silent return instead of exceptions; copy alone throws. copy is the
 * shared core: copyAssets, copyFolder and XZip's extraction hand it an open stream and close that
 * stream themselves. Bytes from FileUtil.readAll are decoded as UTF-8.
 */
package com.evvenix.support.component.util;

import android.content.Context;

import com.evvenix.base.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers. Text is read and written as UTF-8.
 */
public class FileUtils {

    /**
     * Returns the text of the asset at path (e.g. "guide/tblrole/total/total.json"), or "" if there
     * is no such asset.
     */
    public static String getTextFromLocal(Context context, String path) {
        // A null context or path gives an empty result without logging.
        if (context == null || path == null) {
            return "";
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            // Malformed UTF-8 sequences become replacement characters rather than an exception.
            return new String(FileUtil.readAll(in), "UTF-8");
        } catch (IOException e) {
            LogTool.e("FileUtils", "no asset " + path);
            return "";
        } finally {
            FileUtil.close(in);
        }
    }

    /**
     * Returns the text of the file at path, or "" if it does not exist or cannot be read.
     */
    public static String getStringFromSd(String path) {
        File file = new File(path);
        // isFile is false both for a folder and for a missing path, and both give an empty result;
        // new File(path) throws if path is null.
        if (!file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return new String(FileUtil.readAll(in), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            FileUtil.close(in);
        }
    }

    /**
     * Writes content to dir/fileName, replacing the file; creates dir if needed.
     */
    public static boolean saveStringToFile(String content, String dir, String fileName) {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so the old text is fully replaced; null
            // content writes an empty file.
            out = new FileOutputStream(new File(folder, fileName));
            out.write((content == null ? "" : content).getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            FileUtil.close(out);
        }
    }

    /**
     * Copies the asset assetName to the file destPath. Returns false if it could not.
     */
    public static boolean copyAssets(Context context, String assetName, String destPath) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            // copy creates destPath's parent folders; the asset stream is closed here because copy
            // leaves it open.
            return copy(in, new File(destPath));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            FileUtil.close(in);
        }
    }

    /**
     * Copies the files and sub-folders of oldPath into newPath. Returns true if all were copied.
     */
    public static boolean copyFolder(String oldPath, String newPath) {
        File src = new File(oldPath);
        // listFiles is null when oldPath is missing or not a folder; an empty folder still creates
        // newPath and returns true.
        File[] files = src.listFiles();
        if (files == null) {
            return false;
        }
        File dest = new File(newPath);
        if (!dest.exists() && !dest.mkdirs()) {
            return false;
        }
        boolean ok = true;
        for (File f : files) {
            File target = new File(dest, f.getName());
            if (f.isDirectory()) {
                // A failure does not stop the loop: the remaining entries are still copied, and
                // only the result turns false.
                ok &= copyFolder(f.getPath(), target.getPath());
            } else {
                InputStream in = null;
                try {
                    in = new FileInputStream(f);
                    ok &= copy(in, target);
                } catch (IOException e) {
                    e.printStackTrace();
                    ok = false;
                } finally {
                    FileUtil.close(in);
                }
            }
        }
        return ok;
    }

    /**
     * Deletes everything inside folderPath, then the folder itself (JsonUtils stops reading a moved
     * folder once it is gone).
     */
    public static void deleteAllFileInFolder(String folderPath) {
        File[] files = new File(folderPath).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Sub-folders are emptied first because File.delete removes a directory only when
                // it is empty.
                deleteAllFileInFolder(f.getPath());
            }
            f.delete();
        }
        new File(folderPath).delete();
    }

    /**
     * Writes what is left of in to target (making its folder); in stays open.
     */
    public static boolean copy(InputStream in, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of in; for a ZipInputStream that is the end of the
            // current entry, so XZip copies one entry per call.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Always true when it returns; failures arrive as IOException, and out is closed in
            // finally even then.
            return true;
        } finally {
            out.close();
        }
    }
}

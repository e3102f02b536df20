package com.pelrodex.moments.publish.video.compress;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepares a picked video for upload at outputPath. This build has no video encoder, so the
 * video is written to the output path unchanged (not re-encoded).
 */
public class VideoCompressor {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private String inputPath;
        private String outputPath;
        private boolean async;

        public Builder setInputPath(String inputPath) {
            this.inputPath = inputPath;
            return this;
        }

        public Builder setOutputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        /** When true, compress() returns at once and the work runs on its own thread. */
        public Builder setAsync(boolean async) {
            this.async = async;
            return this;
        }

        public void compress() {
            if (async) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        copy();
                    }
                }).start();
            } else {
                copy();
            }
        }

        private void copy() {
            if (inputPath == null || outputPath == null || inputPath.equals(outputPath)) {
                return;
            }
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(inputPath);
                out = new FileOutputStream(outputPath);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                throw new RuntimeException("cannot write " + outputPath, e);
            } finally {
                close(in);
                close(out);
            }
        }

        private static void close(java.io.Closeable closeable) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

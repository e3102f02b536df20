/*
 * A static factory hands out a fresh Builder each time. The caller sets both paths and then calls
 * compress, which blocks until the copy ends or fails, and no state is shared between builders.
 */
package com.pelrodex.moments.publish.video.compress;

import com.evvenix.base.FileUtil;
import com.evvenix.support.component.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Prepares a picked video for upload at outputPath. This build has no video encoder, so the
 * video is written to the output path unchanged (not re-encoded), on the caller's thread.
 */
public class VideoCompressor {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private String inputPath;
        private String outputPath;

        public Builder setInputPath(String inputPath) {
            this.inputPath = inputPath;
            return this;
        }

        public Builder setOutputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        /** The publisher asks for a synchronous run (false), the only one there is. */
        public Builder setAsync(boolean async) {
            // The argument is ignored and the builder is returned, so the call only keeps the
            // chain going.
            return this;
        }

        public void compress() {
            // Does nothing if either path is missing or both are equal, so a file is never copied
            // onto itself.
            if (inputPath == null || outputPath == null || inputPath.equals(outputPath)) {
                return;
            }
            InputStream in = null;
            try {
                in = new FileInputStream(inputPath);
                FileUtils.copy(in, new File(outputPath));
            } catch (IOException e) {
                // Read and write failures surface as an unchecked exception naming the output
                // path, so callers catch RuntimeException, not IOException.
                throw new RuntimeException("cannot write " + outputPath, e);
            } finally {
                // Runs on success and on failure so the input stream is not left open.
                FileUtil.close(in);
            }
        }
    }
}

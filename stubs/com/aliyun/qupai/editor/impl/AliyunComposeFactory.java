// Stand-in for the Aliyun short-video composer factory (no encoder here).
package com.aliyun.qupai.editor.impl;

import android.content.Context;

import com.aliyun.qupai.editor.AliyunIComposeCallBack;
import com.aliyun.qupai.editor.AliyunIVodCompose;
import com.aliyun.svideo.base.EditorProject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Its composer joins the project's clip files into the output file on a worker thread, reporting progress, then
 * completion or an error.
 */
public class AliyunComposeFactory {
    /** Error code for a project or clip that can't be read, or an output that can't be written. */
    private static final int ERROR_IO = -1;

    public static AliyunIVodCompose createAliyunVodCompose() {
        return new Compose();
    }

    private static class Compose implements AliyunIVodCompose {
        @Override
        public int init(Context context) {
            return 0;
        }

        @Override
        public int compose(final String configPath, final String outputPath, final AliyunIComposeCallBack callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        join(configPath, outputPath, callback);
                    } catch (IOException e) {
                        callback.onComposeError(ERROR_IO);
                        return;
                    }
                    callback.onComposeCompleted();
                }
            }, "aliyun-compose").start();
            return 0;
        }

        /** Nothing is held here once the worker thread has ended. */
        @Override
        public void release() {
        }

        private void join(String configPath, String outputPath, AliyunIComposeCallBack callback) throws IOException {
            if (configPath == null || outputPath == null) {
                throw new IOException("no project or output path");
            }
            List<String> clips = EditorProject.readClips(configPath);
            if (clips.isEmpty()) {
                throw new IOException("no clips in " + configPath);
            }
            long total = 0;
            for (String clip : clips) {
                File file = new File(clip);
                if (!file.isFile()) {
                    throw new IOException("missing clip " + clip);
                }
                total += file.length();
            }
            File output = new File(outputPath);
            File parent = output.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            long done = 0;
            int reported = -1;
            byte[] buffer = new byte[8192];
            try (OutputStream out = new FileOutputStream(output)) {
                for (String clip : clips) {
                    try (InputStream in = new FileInputStream(clip)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            int progress = (int) (done * 100 / total);
                            if (progress != reported) {
                                reported = progress;
                                callback.onComposeProgress(progress);
                            }
                        }
                    }
                }
            }
            if (reported != 100) {
                callback.onComposeProgress(100);
            }
        }
    }
}

// Stand-in for the Aliyun short-video composer, which renders an editing project into one video file.
package com.aliyun.qupai.editor;

import android.content.Context;

public interface AliyunIVodCompose {
    int init(Context context);

    /** Starts writing the project at configPath to outputPath; returns 0 when started. */
    int compose(String configPath, String outputPath, AliyunIComposeCallBack callback);

    /** Frees the composer once its compose has ended. */
    void release();
}

// Stand-in for the Aliyun short-video recorder engine (no camera or encoder here): it writes a clip file.
package com.aliyun.svideo.recorder.mixrecorder;

import java.io.File;
import java.io.IOException;

public interface AlivcIMixRecorderInterface {
    /** Writes a clip standing for durationMs of recording to output. */
    void record(File output, int durationMs) throws IOException;
}

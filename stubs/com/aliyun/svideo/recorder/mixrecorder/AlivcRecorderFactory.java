// Stand-in for the Aliyun short-video recorder factory: every recorder it makes writes a small stand-in clip.
package com.aliyun.svideo.recorder.mixrecorder;

import android.content.Context;

import com.aliyun.svideo.base.EditorProject;

import java.io.File;
import java.io.IOException;

public class AlivcRecorderFactory {
    public enum RecorderType {
        GENERAL, MIX
    }

    public static AlivcIMixRecorderInterface createAlivcRecorderFactory(RecorderType type, Context context) {
        return new AlivcIMixRecorderInterface() {
            @Override
            public void record(File output, int durationMs) throws IOException {
                EditorProject.writeClip(output, durationMs);
            }
        };
    }
}

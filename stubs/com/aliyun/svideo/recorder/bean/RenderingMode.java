// Stand-in for the Aliyun short-video recorder's rendering engine choice (the recorder is not rebuilt here).
package com.aliyun.svideo.recorder.bean;

public enum RenderingMode {
    Race, FaceUnity
}

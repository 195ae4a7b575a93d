// Stand-in for the Aliyun short-video SDK's output video settings, handed from the editor to the publish screen.
package com.aliyun.svideo.sdk.external.struct.common;

import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;

import java.io.Serializable;

public class AliyunVideoParam implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int frameRate;
    private final int gop;
    private final VideoQuality videoQuality;
    private final VideoCodecs videoCodec;
    private final VideoDisplayMode scaleMode;

    public AliyunVideoParam(int frameRate, int gop, VideoQuality videoQuality, VideoCodecs videoCodec,
                            VideoDisplayMode scaleMode) {
        this.frameRate = frameRate;
        this.gop = gop;
        this.videoQuality = videoQuality;
        this.videoCodec = videoCodec;
        this.scaleMode = scaleMode;
    }

    @Override
    public String toString() {
        return "AliyunVideoParam{frameRate=" + frameRate + ", gop=" + gop + ", videoQuality=" + videoQuality
                + ", videoCodec=" + videoCodec + ", scaleMode=" + scaleMode + "}";
    }
}

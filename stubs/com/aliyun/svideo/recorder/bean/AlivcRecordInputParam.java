// Stand-in for the Aliyun short-video recorder's input settings (the recorder is not rebuilt here).
package com.aliyun.svideo.recorder.bean;

import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;

public class AlivcRecordInputParam {
    private int resolutionMode = 3;
    private int ratioMode = 2;
    private int maxDuration = 15000;
    private int minDuration = 2000;
    private int gop = 250;
    private int frame = 30;
    private VideoQuality videoQuality = VideoQuality.HD;
    private VideoCodecs videoCodec = VideoCodecs.H264_HARDWARE;
    private RenderingMode renderingMode = RenderingMode.Race;
    private boolean svideoRace;
    private boolean useFlip;

    public int getResolutionMode() { return resolutionMode; }
    public int getRatioMode() { return ratioMode; }
    public int getMaxDuration() { return maxDuration; }
    public int getMinDuration() { return minDuration; }
    public int getGop() { return gop; }
    public VideoQuality getVideoQuality() { return videoQuality; }
    public VideoCodecs getVideoCodec() { return videoCodec; }
    public RenderingMode getmRenderingMode() { return renderingMode; }
    public boolean isSvideoRace() { return svideoRace; }
    public boolean isUseFlip() { return useFlip; }

    public static class Builder {
        private final AlivcRecordInputParam param = new AlivcRecordInputParam();

        public Builder setResolutionMode(int resolutionMode) { param.resolutionMode = resolutionMode; return this; }
        public Builder setRatioMode(int ratioMode) { param.ratioMode = ratioMode; return this; }
        public Builder setMaxDuration(int maxDuration) { param.maxDuration = maxDuration; return this; }
        public Builder setMinDuration(int minDuration) { param.minDuration = minDuration; return this; }
        public Builder setGop(int gop) { param.gop = gop; return this; }
        public Builder setFrame(int frame) { param.frame = frame; return this; }
        public Builder setVideoQuality(VideoQuality videoQuality) { param.videoQuality = videoQuality; return this; }
        public Builder setVideoCodec(VideoCodecs videoCodec) { param.videoCodec = videoCodec; return this; }
        public Builder setVideoRenderingMode(RenderingMode renderingMode) { param.renderingMode = renderingMode; return this; }
        public Builder setSvideoRace(boolean svideoRace) { param.svideoRace = svideoRace; return this; }

        public AlivcRecordInputParam build() {
            return param;
        }
    }
}

// Stand-in for the Aliyun short-video editor's input settings (the editor is not rebuilt here).
package com.aliyun.svideo.editor.bean;

import com.aliyun.svideo.media.MediaInfo;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;

import java.util.ArrayList;

public class AlivcEditInputParam {
    private int frameRate = 30;
    private int gop = 250;
    private int ratio = 2;
    private VideoQuality videoQuality = VideoQuality.HD;
    private int resolutionMode = 3;
    private VideoCodecs videoCodec = VideoCodecs.H264_HARDWARE;
    private int crf = 23;
    private float scaleRate = 1.0f;
    private VideoDisplayMode scaleMode = VideoDisplayMode.FILL;
    private boolean hasTailAnimation;
    private boolean canReplaceMusic = true;
    private boolean hasWaterMark;
    private ArrayList<MediaInfo> mediaInfos = new ArrayList<>();

    public int getFrameRate() { return frameRate; }
    public int getGop() { return gop; }
    public int getRatio() { return ratio; }
    public VideoQuality getVideoQuality() { return videoQuality; }
    public int getResolutionMode() { return resolutionMode; }
    public VideoCodecs getVideoCodec() { return videoCodec; }
    public int getCrf() { return crf; }
    public float getScaleRate() { return scaleRate; }
    public VideoDisplayMode getScaleMode() { return scaleMode; }
    public boolean isHasTailAnimation() { return hasTailAnimation; }
    public boolean isCanReplaceMusic() { return canReplaceMusic; }
    public boolean isHasWaterMark() { return hasWaterMark; }
    public ArrayList<MediaInfo> getMediaInfos() { return mediaInfos; }

    public static class Builder {
        private final AlivcEditInputParam param = new AlivcEditInputParam();

        public Builder setRatio(int ratio) { param.ratio = ratio; return this; }
        public Builder setScaleMode(VideoDisplayMode scaleMode) { param.scaleMode = scaleMode; return this; }
        public Builder setVideoQuality(VideoQuality videoQuality) { param.videoQuality = videoQuality; return this; }
        public Builder setFrameRate(int frameRate) { param.frameRate = frameRate; return this; }
        public Builder setGop(int gop) { param.gop = gop; return this; }

        public AlivcEditInputParam build() {
            return param;
        }
    }
}

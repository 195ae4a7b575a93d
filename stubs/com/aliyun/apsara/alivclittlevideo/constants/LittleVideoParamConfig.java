// Stand-in for the Aliyun little-video module's settings (the module is not rebuilt here).
package com.aliyun.apsara.alivclittlevideo.constants;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;

public class LittleVideoParamConfig {
    /** Folder (under Constants.SDCardConstants.getDir) that composed videos go to. */
    public static final String DIR_COMPOSE = "compose/";

    public static class Editor {
        public static final VideoDisplayMode VIDEO_SCALE = VideoDisplayMode.FILL;
        public static final VideoQuality VIDEO_QUALITY = VideoQuality.HD;
    }
}

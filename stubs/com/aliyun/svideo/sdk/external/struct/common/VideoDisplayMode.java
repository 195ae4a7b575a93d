// Stand-in for the Aliyun short-video SDK's crop/scale mode (the SDK is not rebuilt here).
package com.aliyun.svideo.sdk.external.struct.common;

public enum VideoDisplayMode {
    SCALE, FILL
}

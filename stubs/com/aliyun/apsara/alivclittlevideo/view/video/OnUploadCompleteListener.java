// Stand-in for the Aliyun little-video module's publish-upload listener.
package com.aliyun.apsara.alivclittlevideo.view.video;

public interface OnUploadCompleteListener {
    void onSuccess(String videoId, String imageUrl, String describe);

    void onFailure(String code, String msg);
}

// Stand-in for the Aliyun short-video composer's callback (the composer is not rebuilt here).
package com.aliyun.qupai.editor;

public interface AliyunIComposeCallBack {
    void onComposeError(int errorCode);

    void onComposeProgress(int progress);

    void onComposeCompleted();
}

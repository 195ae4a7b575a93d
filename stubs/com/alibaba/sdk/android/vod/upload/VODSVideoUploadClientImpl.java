// Stand-in for the Aliyun VOD short-video upload client (no VOD service here).
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * On a worker thread it reads the video's and the cover's bytes, reporting progress, then reports success with a
 * newly made video id and the cover's path.
 */
public class VODSVideoUploadClientImpl {
    private static final int CHUNK = 64 * 1024;

    public VODSVideoUploadClientImpl(Context context) {
    }

    public void init() {
    }

    public void uploadWithVideoAndImg(final VodSessionCreateInfo info, final VODSVideoUploadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(info, callback);
            }
        }, "vod-upload").start();
    }

    private void upload(VodSessionCreateInfo info, VODSVideoUploadCallback callback) {
        if (TextUtils.isEmpty(info.getAccessKeyId()) || TextUtils.isEmpty(info.getAccessKeySecret())
                || TextUtils.isEmpty(info.getSecurityToken())) {
            callback.onUploadFailed("InvalidArgument", "missing STS credentials");
            return;
        }
        File video = info.getVideoPath() == null ? null : new File(info.getVideoPath());
        File image = info.getImagePath() == null ? null : new File(info.getImagePath());
        if (video == null || !video.isFile() || image == null || !image.isFile()) {
            callback.onUploadFailed("FileNotExist", "video or image file not found");
            return;
        }
        long total = video.length() + image.length();
        long uploaded = 0;
        try {
            uploaded = read(video, uploaded, total, callback);
            read(image, uploaded, total, callback);
        } catch (IOException e) {
            callback.onUploadFailed("FileReadError", String.valueOf(e.getMessage()));
            return;
        }
        String videoId = UUID.randomUUID().toString().replace("-", "");
        callback.onUploadSucceed(videoId, image.getAbsolutePath());
    }

    /** Nothing is held here once the upload thread has ended. */
    public void release() {
    }

    /** Reads the file in chunks, reporting progress (when there is anything to report) after each. */
    private long read(File file, long uploaded, long total, VODSVideoUploadCallback callback) throws IOException {
        byte[] buffer = new byte[CHUNK];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                uploaded += n;
                if (total > 0) {
                    callback.onUploadProgress(uploaded, total);
                }
            }
        }
        return uploaded;
    }
}

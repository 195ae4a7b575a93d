// Part of the Aliyun short-video stand-in (not an SDK class): the editing project its recorder and editor hand on.
package com.aliyun.svideo.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.aliyun.svideo.common.utils.BitmapUtils;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The project the recorder and editor stand-ins hand to the publish screen registered with AliyunSvideoActionConfig
 * (a config file listing the clips, and a thumbnail), and that the composer stand-in reads.
 */
public class EditorProject {
    // the extras the publish screen reads
    public static final String KEY_PARAM_CONFIG = "project_json_path";
    public static final String KEY_PARAM_THUMBNAIL = "svideo_thumbnail";
    public static final String KEY_PARAM_VIDEO_RATIO = "key_param_video_ratio";
    public static final String KEY_PARAM_VIDEO_PARAM = "videoParam";
    /** Extras of a reopened draft that the recorder/editor was started with and the publish screen reads back. */
    private static final String[] CARRIED_EXTRAS = {"id", "title", "sub"};
    private static final float VIDEO_RATIO = 9f / 16f;
    private static final int BYTES_PER_SECOND = 4096;

    /** Writes a clip standing for durationMs of video (a few KB of bytes; no camera or encoder here). */
    public static File writeClip(File file, int durationMs) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        byte[] bytes = new byte[Math.max(1, durationMs) * BYTES_PER_SECOND / 1000];
        new Random(System.nanoTime()).nextBytes(bytes);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /**
     * Saves the project for these clips and opens the registered publish screen with it. False (and a toast) when
     * no publish screen is registered or the project can't be written.
     */
    public static boolean startPublish(Activity from, List<String> clips, AliyunVideoParam param) {
        String publishActivity = AliyunSvideoActionConfig.getInstance().getPublishActivity();
        if (publishActivity == null) {
            Toast.makeText(from, "没有发布页面", Toast.LENGTH_SHORT).show();
            return false;
        }
        File dir = new File(Constants.SDCardConstants.getDir(from) + "project/" + System.currentTimeMillis());
        File config = new File(dir, "config.json");
        File thumbnail = new File(dir, "thumbnail.png");
        try {
            dir.mkdirs();
            JSONArray array = new JSONArray();
            for (String clip : clips) {
                array.put(clip);
            }
            JSONObject project = new JSONObject().put("clips", array);
            try (OutputStream out = new FileOutputStream(config)) {
                out.write(project.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            Toast.makeText(from, "视频保存失败", Toast.LENGTH_SHORT).show();
            return false;
        }
        Bitmap cover = Bitmap.createBitmap(180, 320, Bitmap.Config.ARGB_8888);
        cover.eraseColor(0xFF333333);
        BitmapUtils.saveBitmap(cover, thumbnail.getAbsolutePath());

        Intent intent = new Intent();
        intent.setClassName(from, publishActivity);
        intent.putExtra(KEY_PARAM_CONFIG, config.getAbsolutePath());
        intent.putExtra(KEY_PARAM_THUMBNAIL, thumbnail.getAbsolutePath());
        intent.putExtra(KEY_PARAM_VIDEO_RATIO, VIDEO_RATIO);
        intent.putExtra(KEY_PARAM_VIDEO_PARAM, param);
        Intent started = from.getIntent();
        for (String key : CARRIED_EXTRAS) {
            String value = started == null ? null : started.getStringExtra(key);
            if (value != null) {
                intent.putExtra(key, value);
            }
        }
        from.startActivity(intent);
        return true;
    }

    /** The clip paths of a project written by startPublish. */
    public static List<String> readClips(String configPath) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(configPath)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        List<String> clips = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(text).getJSONArray("clips");
            for (int i = 0; i < array.length(); i++) {
                clips.add(array.getString(i));
            }
        } catch (JSONException e) {
            throw new IOException("not a project file: " + configPath, e);
        }
        return clips;
    }
}

// Stand-in for the Aliyun short-video record screen (no camera here).
package com.aliyun.svideo.recorder.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.svideo.base.EditorProject;
import com.aliyun.svideo.recorder.mixrecorder.AlivcRecorderFactory;
import com.aliyun.svideo.recorder.view.AliyunSVideoRecordView;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;

import java.util.Collections;

/**
 * A plain screen holding the recorder view and the tv_1/tv_2/tv_3 tabs the app's subclass wires. A recording is saved
 * as an editing project and handed to the publish screen registered with AliyunSvideoActionConfig, with the draft's
 * id/title/sub this screen was started with.
 */
public class AlivcSvideoRecordActivity extends Activity {
    /** The tabs: pictures, record (this screen), import a video. */
    public TextView tv_1;
    public TextView tv_2;
    public TextView tv_3;
    /** The "id" extra (a draft's id), or "". */
    public String id_2 = "";

    private AliyunSVideoRecordView recordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("id");
        id_2 = id == null ? "" : id;

        recordView = new AliyunSVideoRecordView(this);
        recordView.setActivity(this);
        recordView.setRecorder(AlivcRecorderFactory.createAlivcRecorderFactory(
                AlivcRecorderFactory.RecorderType.GENERAL, this));
        recordView.setBackClickListener(this::finish);
        recordView.setCompleteListener((outputPath, duration, videoSize) -> {
            AliyunVideoParam param = new AliyunVideoParam(30, 250, VideoQuality.HD, VideoCodecs.H264_HARDWARE,
                    VideoDisplayMode.FILL);
            if (EditorProject.startPublish(this, Collections.singletonList(outputPath), param)) {
                finish();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(recordView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout tabs = new LinearLayout(this);
        tabs.setBackgroundColor(Color.BLACK);
        tv_1 = tab(tabs, "图片", false);
        tv_2 = tab(tabs, "拍摄", true);
        tv_3 = tab(tabs, "导入", false);
        root.addView(tabs, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private TextView tab(LinearLayout tabs, String text, boolean current) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(current ? Color.WHITE : Color.GRAY);
        view.setTypeface(current ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        tabs.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        recordView.onResume();
        recordView.startPreview();
    }

    @Override
    protected void onPause() {
        recordView.onPause();
        recordView.stopPreview();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        recordView.onStop();
    }

    @Override
    protected void onDestroy() {
        recordView.destroyRecorder();
        super.onDestroy();
    }
}

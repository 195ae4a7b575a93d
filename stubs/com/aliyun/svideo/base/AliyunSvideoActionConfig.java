// Stand-in for the Aliyun short-video modules' action config: remembers the publish screen the app registers.
package com.aliyun.svideo.base;

public class AliyunSvideoActionConfig {
    private static final AliyunSvideoActionConfig INSTANCE = new AliyunSvideoActionConfig();

    private String publishActivity;

    public static AliyunSvideoActionConfig getInstance() {
        return INSTANCE;
    }

    public void registerPublishActivity(String className) {
        publishActivity = className;
    }

    /** The class name given to registerPublishActivity, or null. */
    public String getPublishActivity() {
        return publishActivity;
    }
}

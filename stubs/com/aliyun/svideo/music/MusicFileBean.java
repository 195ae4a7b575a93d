// Stand-in for the Aliyun short-video modules' chosen background music (its local file).
package com.aliyun.svideo.music;

public class MusicFileBean {
    public String path;
}

// Stand-in for the Aliyun VOD upload SDK's video description (title, text, category).
package com.alibaba.sdk.android.vod.upload.model;

public class SvideoInfo {
    private String title;
    private String desc;
    private Integer cateId;

    public void setTitle(String title) { this.title = title; }
    public void setDesc(String desc) { this.desc = desc; }
    public void setCateId(Integer cateId) { this.cateId = cateId; }

    @Override
    public String toString() {
        return "SvideoInfo{title=" + title + ", desc=" + desc + ", cateId=" + cateId + "}";
    }
}

// Stand-in for OkGo 3.x Progress: how far a download has come.
package com.lzy.okgo.model;

public class Progress {
    public String filePath;
    public long totalSize;
    public long currentSize;
    public float fraction;
}

// Stand-in for the Aliyun short-video licence service (the stand-ins need no licence file).
package com.aliyun.private_service;

import android.content.Context;

public class PrivateService {
    public static void initService(Context context, String licencePath) {
    }
}

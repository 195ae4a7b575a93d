// Stand-in for OkGo 3.x FileCallback: saves the response body to a file, reporting progress on the main thread.
package com.lzy.okgo.callback;

import android.os.Environment;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.exception.StorageException;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String dir = destFileDir != null ? destFileDir
                : Environment.getExternalStorageDirectory().getPath() + File.separator + "download";
        String name = destFileName;
        if (name == null || name.isEmpty()) {
            // The file name here comes only from the URL's last path segment; OkGo's FileCallback
            // first looks for a name in the Content-Disposition header.
            name = response.request().url().pathSegments().get(response.request().url().pathSize() - 1);
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new StorageException("cannot create " + folder);
        }
        File file = new File(folder, name);
        ResponseBody body = response.body();
        final Progress progress = new Progress();
        progress.filePath = file.getPath();
        progress.totalSize = body.contentLength();
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                progress.currentSize += n;
                final Progress shown = new Progress();
                shown.filePath = progress.filePath;
                shown.totalSize = progress.totalSize;
                shown.currentSize = progress.currentSize;
                shown.fraction = progress.totalSize > 0 ? progress.currentSize * 1f / progress.totalSize : 0f;
                // This stub posts a progress update after every 8 KB read, while OkGo throttles
                // these updates to a fixed refresh interval.
                OkGo.getInstance().getDelivery().post(() -> downloadProgress(shown));
            }
        }
        return file;
    }
}

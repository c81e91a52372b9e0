// Stand-in for the uploader service (com.uploader.export.g_2, obfuscated name kept): no upload server is
// reachable here. The gateway stand-in's backend folder (LocalBackend, system property mtop.backend.dir) plays
// the server: the task's file is copied into its "upload" folder and that copy's file: URL is the answer (its
// result map also names the copy as the media file id, under "x-arup-biz-ret", as the video upload reads it). With
// no such folder, or a file that can't be read, the upload fails with a TaskError (code "UPLOAD_UNAVAILABLE").
// Both are reported on the handler given.
package com.uploader.export;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.intf.LocalBackend;

public class g_2 {
    private static final g_2 INSTANCE = new g_2();

    public static g_2 a() {
        return INSTANCE;
    }

    /** Nothing to set up for the stand-in. */
    public boolean isInitialized() {
        return true;
    }

    public boolean uploadAsync(final f_2 task, final a_2 listener, Handler handler) {
        if (listener == null) {
            return false;
        }
        Handler h = handler != null ? handler : new Handler(Looper.getMainLooper());
        h.post(() -> {
            listener.onStart();
            final File stored = store(task);
            if (stored != null) {
                final String url = stored.toURI().toString();
                final Map<String, String> result = new HashMap<>();
                result.put("url", url);
                result.put("x-arup-biz-ret", "{\"mediaCloudFileId\":\"" + stored.getName() + "\"}");
                listener.e(task, new b_2() {
                    @Override
                    public String a() {
                        return url;
                    }

                    @Override
                    public Map<String, String> getResult() {
                        return result;
                    }
                });
                return;
            }
            TaskError error = new TaskError();
            error.code = "UPLOAD_UNAVAILABLE";
            error.subcode = "no_upload_server";
            error.info = "uploads are not available on this machine";
            listener.b(task, error);
        });
        return true;
    }

    /** The stored copy, or null when there is no backend folder or the file can't be copied. */
    private static File store(f_2 task) {
        File folder = LocalBackend.folder(null);
        if (folder == null || task == null || task.b() == null) {
            return null;
        }
        try {
            File source = new File(task.b());
            File target = new File(new File(folder, "upload"), source.getName());
            target.getParentFile().mkdirs();
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return target;
        } catch (Exception e) {
            return null;
        }
    }
}

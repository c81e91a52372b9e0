// Stands in for com.taobao.android.pissarro.task.SaveImageTask of the Pissarro photo picker SDK: prepares one chosen
// image in the background (as CompressManager does) and hands its path to onPostExecute.
package com.taobao.android.pissarro.task;

import android.content.Context;
import android.os.AsyncTask;

import com.taobao.android.pissarro.Pissarro;

@SuppressWarnings("deprecation")
public class SaveImageTask extends AsyncTask<String, Void, String> {
    private final Context context;

    public SaveImageTask(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    @Override
    protected String doInBackground(String... paths) {
        String path = paths == null || paths.length == 0 ? null : paths[0];
        return Pissarro.getInstance().isArtwork() ? path : CompressManager.compressFile(context, path);
    }

    @Override
    protected void onPostExecute(String imagePath) {
    }
}

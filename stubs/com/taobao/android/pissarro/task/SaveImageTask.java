// Stands in for com.taobao.android.pissarro.task.SaveImageTask of the Pissarro photo picker SDK, which the first commit uses but does not hold.
package com.taobao.android.pissarro.task;

public class SaveImageTask {
    public SaveImageTask() {
    }

    public SaveImageTask(android.content.Intent p0) {
    }

    public Object execute(String p0) {
        return null;
    }

    protected void onPostExecute(String p0) {
    }
}

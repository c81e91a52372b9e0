// Stand-in for the uploader's error (com.uploader.export.TaskError).
package com.uploader.export;

public class TaskError {
    public String code;
    public String subcode;
    public String info;
}

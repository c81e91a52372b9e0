// Stand-in for Dinamic's DownloadResult: which templates a download got, missed or had.
package com.taobao.android.dinamic.tempate;

import java.util.ArrayList;
import java.util.List;

public class DownloadResult {
    public final List<DinamicTemplate> finishedTemplates = new ArrayList<>();
    public final List<DinamicTemplate> failedTemplates = new ArrayList<>();
    public final List<DinamicTemplate> alreadyExistTemplates = new ArrayList<>();

    public DownloadResult() {
    }
}

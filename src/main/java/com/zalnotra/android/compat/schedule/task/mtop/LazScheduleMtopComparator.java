package com.zalnotra.android.compat.schedule.task.mtop;

public class LazScheduleMtopComparator {
}

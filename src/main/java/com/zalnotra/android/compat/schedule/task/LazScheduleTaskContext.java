package com.zalnotra.android.compat.schedule.task;

public class LazScheduleTaskContext {
}

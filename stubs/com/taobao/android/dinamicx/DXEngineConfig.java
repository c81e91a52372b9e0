// Stand-in for DinamicX's DXEngineConfig: an engine's settings (business type, download
// policy, notification interval), made through its builder a_2.
package com.taobao.android.dinamicx;

public class DXEngineConfig {
    public static final int DEFAULT_NOTIFICATION_INTERVAL = 100;

    protected final String bizType;
    protected int downgradeType;
    protected int notificationInterval = DEFAULT_NOTIFICATION_INTERVAL;
    protected boolean usePipelineCache = true;

    protected DXEngineConfig(a_2 builder) {
        this.bizType = builder.bizType;
        this.downgradeType = builder.downgradeType;
        this.notificationInterval = builder.notificationInterval;
        this.usePipelineCache = builder.usePipelineCache;
    }

    public DXEngineConfig(String bizType) {
        this(new a_2(bizType));
    }

    public String getBizType() {
        return bizType;
    }

    public int getDowngradeType() {
        return downgradeType;
    }

    public int getNotificationInterval() {
        return notificationInterval;
    }

    /** builder */
    public static class a_2 {
        String bizType;
        int downgradeType;
        int notificationInterval = DEFAULT_NOTIFICATION_INTERVAL;
        boolean usePipelineCache = true;

        public a_2(String bizType) {
            this.bizType = bizType;
        }

        /** downgrade type */
        public a_2 k(int downgradeType) {
            this.downgradeType = downgradeType;
            return this;
        }

        /** turns the pipeline cache off */
        public a_2 m() {
            this.usePipelineCache = false;
            return this;
        }

        /** notification interval, in ms */
        public a_2 l(int interval) {
            this.notificationInterval = interval;
            return this;
        }

        /** build */
        public DXEngineConfig j() {
            return new DXEngineConfig(this);
        }
    }
}

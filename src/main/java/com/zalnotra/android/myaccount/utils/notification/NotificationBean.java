/*
 * Plain data holder for a notification's display settings: a Fields object carries its title,
 * "view all" text and three appearance settings, plus a UserTrack with separate click and expose
 * argument objects, each holding one spm string. Every value is kept as a string, including the
 * appearance settings, so any number parsing or defaulting is left to the code that reads them.
 * Nothing is validated, so any field may be null.
 */
package com.zalnotra.android.myaccount.utils.notification;

public class NotificationBean {

    private Fields fields;

    /**
     * Top-level payload reached through getFields; every field stays null until its setter is
     * called.
     */
    public static class Fields {

        /**
         * Kept as raw strings; a caller that needs numbers must parse them and handle null or
         * malformed text.
         */
        private String appearDuration;
        private String appearInterval;
        private String appearMaxCount;

        private String viewAllText;

        private String title;

        private UserTrack userTrack;

        public String getAppearDuration() {
            return appearDuration;
        }

        public String getAppearInterval() {
            return appearInterval;
        }

        public String getAppearMaxCount() {
            return appearMaxCount;
        }

        public String getTitle() {
            return title;
        }

        public UserTrack getUserTrack() {
            return userTrack;
        }

        public String getViewAllText() {
            return viewAllText;
        }

        public void setAppearDuration(String appearDuration) {
            this.appearDuration = appearDuration;
        }

        public void setAppearInterval(String appearInterval) {
            this.appearInterval = appearInterval;
        }

        public void setAppearMaxCount(String appearMaxCount) {
            this.appearMaxCount = appearMaxCount;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUserTrack(UserTrack userTrack) {
            this.userTrack = userTrack;
        }

        public void setViewAllText(String viewAllText) {
            this.viewAllText = viewAllText;
        }
    }

    /**
     * Groups the tracking arguments for the two events, a click and an expose; either may be null
     * independently.
     */
    public static class UserTrack {

        private ClickArgs clickArgs;
        private ExposeArgs exposeArgs;

        public ClickArgs getClickArgs() {
            return clickArgs;
        }

        public ExposeArgs getExposeArgs() {
            return exposeArgs;
        }

        public void setClickArgs(ClickArgs clickArgs) {
            this.clickArgs = clickArgs;
        }

        public void setExposeArgs(ExposeArgs exposeArgs) {
            this.exposeArgs = exposeArgs;
        }
    }

    /**
     * Same shape as ExposeArgs, but kept as a separate type so the click and expose values cannot
     * be swapped.
     */
    public static class ClickArgs {
        private String spm;

        public String getSpm() {
            return spm;
        }

        public void setSpm(String spm) {

            this.spm = spm;
        }
    }

    public static class ExposeArgs {
        private String spm;

        public String getSpm() {
            return spm;
        }

        public void setSpm(String spm) {

            this.spm = spm;
        }
    }


    public Fields getFields() {
        return fields;
    }


    public void setFields(Fields fields) {
        this.fields = fields;
    }
}

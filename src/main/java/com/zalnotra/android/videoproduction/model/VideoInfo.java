/*
 * Describes one uploaded video: ids, owner, usage, state, size, duration and cover as strings,
 * plus three nested records for audit details, a main picture and play URLs. The outer class and
 * every nested class implement both Serializable and Parcelable. Parcel writing and reading go
 * field by field in declaration order, and nested objects use writeParcelable, so the Parcel
 * records their class and its CREATOR rebuilds them on reading. All state is private and reached
 * only through plain getters and setters, which neither check nor copy values.
 */
package com.zalnotra.android.videoproduction.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VideoInfo implements Serializable, Parcelable {

    /**
     * Size, ratio and duration values are kept as strings; nothing here parses or checks them, so
     * callers must convert height, width, duration and aspectRatio themselves.
     */
    private String aspectRatio;
    /**
     * Audit record with its own state and videoId, stored apart from the top-level fields of the
     * same names; nothing here keeps the two in step.
     */
    private AuditItem auditItem;
    private String coverUrl;
    private String duration;
    /**
     * May be null, which writeParcelable and readParcelable carry through as null.
     */
    private FeaturesMap featuresMap;
    private String height;
    private String isOpenToOther;
    /**
     * isOpenToOther and openToOther are two separate strings, each parceled on its own, and
     * setting one never changes the other.
     */
    private String openToOther;
    private String options;
    private String ownerType;
    private String search;
    private String state;
    private String title;
    private String uploadTime;
    private String uploaderId;
    private String videoId;
    private VideoPlayInfo videoPlayInfo;
    private String videoUsage;
    private String width;



    /**
     * The no-argument constructor leaves every field null; values then arrive through the setters.
     */
    public VideoInfo() {
    }

    /**
     * Reads the nineteen values in exactly the order writeToParcel writes them, and each
     * readParcelable passes the nested type's class loader so that class can be found while it is
     * rebuilt.
     */
    protected VideoInfo(Parcel in) {
        aspectRatio = in.readString();
        auditItem = in.readParcelable(AuditItem.class.getClassLoader());
        coverUrl = in.readString();
        duration = in.readString();
        featuresMap = in.readParcelable(FeaturesMap.class.getClassLoader());
        height = in.readString();
        isOpenToOther = in.readString();
        openToOther = in.readString();
        options = in.readString();
        ownerType = in.readString();
        search = in.readString();
        state = in.readString();
        title = in.readString();
        uploadTime = in.readString();
        uploaderId = in.readString();
        videoId = in.readString();
        videoPlayInfo = in.readParcelable(VideoPlayInfo.class.getClassLoader());
        videoUsage = in.readString();
        width = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding, removing or moving a write here without the same change in the Parcel
        // constructor shifts every later read; for example, one extra string before coverUrl would
        // make coverUrl read that string, and each following value would land one slot off.
        dest.writeString(aspectRatio);
        // The same flags are passed down, so nested objects see the write flags of the outer call.
        dest.writeParcelable(auditItem, flags);
        dest.writeString(coverUrl);
        dest.writeString(duration);
        dest.writeParcelable(featuresMap, flags);
        dest.writeString(height);
        dest.writeString(isOpenToOther);
        dest.writeString(openToOther);
        dest.writeString(options);
        dest.writeString(ownerType);
        dest.writeString(search);
        dest.writeString(state);
        dest.writeString(title);
        dest.writeString(uploadTime);
        dest.writeString(uploaderId);
        dest.writeString(videoId);
        dest.writeParcelable(videoPlayInfo, flags);
        dest.writeString(videoUsage);
        dest.writeString(width);
    }

    /**
     * Returning 0 declares no special contents such as file descriptors, and the nested classes
     * return 0 as well.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    /**
     * These getters return the stored object itself, so changes made through it, such as setState
     * on the AuditItem, alter this VideoInfo.
     */
    public AuditItem getAuditItem() {
        return auditItem;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDuration() {
        return duration;
    }

    public FeaturesMap getFeaturesMap() {
        return featuresMap;
    }

    public String getHeight() {
        return height;
    }

    public String getIsOpenToOther() {
        return isOpenToOther;
    }

    public String getOpenToOther() {
        return openToOther;
    }

    public String getOptions() {
        return options;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public String getSearch() {
        return search;
    }

    public String getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public String getUploaderId() {
        return uploaderId;
    }

    public String getVideoId() {
        return videoId;
    }

    public VideoPlayInfo getVideoPlayInfo() {
        return videoPlayInfo;
    }

    public String getVideoUsage() {
        return videoUsage;
    }

    public String getWidth() {
        return width;
    }

    /**
     * These setters store the given value as is, null included, with no check.
     */
    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setAuditItem(AuditItem auditItem) {
        this.auditItem = auditItem;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFeaturesMap(FeaturesMap featuresMap) {
        this.featuresMap = featuresMap;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setIsOpenToOther(String isOpenToOther) {
        this.isOpenToOther = isOpenToOther;
    }

    public void setOpenToOther(String openToOther) {
        this.openToOther = openToOther;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setUploaderId(String uploaderId) {
        this.uploaderId = uploaderId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoPlayInfo(VideoPlayInfo videoPlayInfo) {
        this.videoPlayInfo = videoPlayInfo;
    }

    public void setVideoUsage(String videoUsage) {
        this.videoUsage = videoUsage;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * Being static nested, it holds no reference to an outer VideoInfo and can be built on its own
     * by CREATOR or by Java deserialization.
     */
    public static class FeaturesMap implements Serializable, Parcelable{

        private String mainpic;

        public FeaturesMap() {
        }

        protected FeaturesMap(Parcel in) {
            mainpic = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mainpic);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getMainpic() {
            return mainpic;
        }

        public void setMainpic(String mainpic) {
            this.mainpic = mainpic;
        }

        /**
         * CREATOR is the public static field Android looks up by name to rebuild a FeaturesMap
         * from a Parcel; newArray only makes a typed array of the given size.
         */
        public static final Creator<FeaturesMap> CREATOR = new Creator<FeaturesMap>() {
            @Override
            public FeaturesMap createFromParcel(Parcel in) {
                return new FeaturesMap(in);
            }

            @Override
            public FeaturesMap[] newArray(int size) {
                return new FeaturesMap[size];
            }
        };
    }

    /**
     * Audit details for a video, parceled as auditorId, state, videoId, the same order the Parcel
     * constructor below reads them.
     */
    public static class AuditItem implements Serializable, Parcelable {

        private String auditorId;
        private String state;
        private String videoId;

        public AuditItem() {
        }

        /**
         * The read order here must match writeToParcel, since all three values are strings and a
         * swap would go unnoticed.
         */
        protected AuditItem(Parcel in) {
            auditorId = in.readString();
            state = in.readString();
            videoId = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(auditorId);
            dest.writeString(state);
            dest.writeString(videoId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getAuditorId() {
            return auditorId;
        }

        public String getState() {
            return state;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setAuditorId(String auditorId) {
            this.auditorId = auditorId;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public static final Creator<AuditItem> CREATOR = new Creator<AuditItem>() {
            @Override
            public AuditItem createFromParcel(Parcel in) {
                return new AuditItem(in);
            }

            @Override
            public AuditItem[] newArray(int size) {
                return new AuditItem[size];
            }
        };
    }

    /**
     * Wraps one AndroidPhoneV23Url, parceled with writeParcelable, so a null value stays null
     * after reading.
     */
    public static class VideoPlayInfo implements Serializable, Parcelable {
        private AndroidPhoneV23Url androidPhoneV23Url;

        public VideoPlayInfo() {
        }

        protected VideoPlayInfo(Parcel in) {
            androidPhoneV23Url = in.readParcelable(AndroidPhoneV23Url.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // flags go through unchanged to the inner object.
            dest.writeParcelable(androidPhoneV23Url, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public AndroidPhoneV23Url getAndroidPhoneV23Url() {
            return androidPhoneV23Url;
        }

        public void setAndroidPhoneV23Url(AndroidPhoneV23Url androidPhoneV23Url) {
            this.androidPhoneV23Url = androidPhoneV23Url;
        }

        public static final Creator<VideoPlayInfo> CREATOR = new Creator<VideoPlayInfo>() {
            @Override
            public VideoPlayInfo createFromParcel(Parcel in) {
                return new VideoPlayInfo(in);
            }

            @Override
            public VideoPlayInfo[] newArray(int size) {
                return new VideoPlayInfo[size];
            }
        };

        /**
         * Five strings, hd, ld, sd, ud and oss, written and read in that declaration order; the
         * accessors below are listed in another order, which has no effect on the Parcel layout.
         */
        public static class AndroidPhoneV23Url implements Serializable, Parcelable {
            private String hd;
            private String ld;
            private String sd;
            private String ud;
            private String oss;

            public AndroidPhoneV23Url() {
            }

            protected AndroidPhoneV23Url(Parcel in) {
                hd = in.readString();
                ld = in.readString();
                sd = in.readString();
                ud = in.readString();
                oss = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(hd);
                dest.writeString(ld);
                dest.writeString(sd);
                dest.writeString(ud);
                dest.writeString(oss);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<AndroidPhoneV23Url> CREATOR = new Creator<AndroidPhoneV23Url>() {
                @Override
                public AndroidPhoneV23Url createFromParcel(Parcel in) {
                    return new AndroidPhoneV23Url(in);
                }

                @Override
                public AndroidPhoneV23Url[] newArray(int size) {
                    return new AndroidPhoneV23Url[size];
                }
            };

            /**
             * Plain accessors; none picks among the five values, so choosing one is left to the
             * caller.
             */
            public String getHd() {
                return hd;
            }

            public String getLd() {
                return ld;
            }

            public String getOss() {
                return oss;
            }

            public String getSd() {
                return sd;
            }

            public String getUd() {
                return ud;
            }

            public void setHd(String hd) {
                this.hd = hd;
            }

            public void setLd(String ld) {
                this.ld = ld;
            }

            public void setOss(String oss) {
                this.oss = oss;
            }

            public void setSd(String sd) {
                this.sd = sd;
            }

            public void setUd(String ud) {
                this.ud = ud;
            }
        }
    }
}

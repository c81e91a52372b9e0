/*
 * Holds the data of one live room: public fields filled by fastjson, where @JSONField maps JSON
 * keys onto fields, plus small helpers that read orientation, room type and push mode from those
 * fields. The start and end times arrive as strings and are turned into Dates lazily on first
 * access, then cached. The cached Dates travel with the object when it is written to an Android
 * Parcel and rebuilt through CREATOR. Nested types are written with writeSerializable, and
 * StreamInfo is written as a Parcelable. equals and hashCode cover most fields, including the
 * cached Dates.
 */
package com.zalnotra.live.anchor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LiveItem implements Parcelable {
    /**
     * roomType value that isLuckyPriceRoomType tests for; other values make it return false.
     */
    public static final int LUCKY_PRICE_ROOM_TYPE = 2;

    /**
     * Values roomStatus is compared against; they are strings, so compare with equals rather than
     * ==.
     */
    public static final String ROOM_STATUS_LIVE="Online";
    public static final String ROOM_STATUS_END="End";
    public static final String ROOM_STATUS_NOTICE="Notice";
    public static final String ROOM_STATUS_REPLAY="History";

    public String bizCode;
    /**
     * Raw end time, either epoch milliseconds as digits or date-time text; getEndTime turns it
     * into a Date.
     */
    public String endTime;
    public boolean keepAlive;
    public String ratio_1_1;
    public String ratio_16_9;
    public String coverImg58;
    public String replayUrl;
    //Online-直播中，End-直播结束，History-直播回看,Notice-直播预告
    public String roomStatus;
    //Landscape-横屏,ForceLandscape-强制横屏,其它-竖屏
    public String rotation;
    /**
     * Raw start time in the same two forms as endTime; read through getStartTime.
     */
    public String startTime;

    /**
     * Lazy caches for the two getters; null means not parsed yet, and the parcel carries this
     * state as -1.
     */
    private Date parsedStartTime;
    private Date parsedEndTime;

    /**
     * Parses startTime once and caches it: digits are read as epoch milliseconds (for example
     * "1000" gives 1000 ms after the epoch), otherwise the text is parsed with the pattern below.
     * Later calls return the cached Date even if startTime has been reassigned.
     */
    public Date getStartTime(){
        if(parsedStartTime==null){
            try {
                long ts = Long.parseLong(startTime);
                parsedStartTime = new Date(ts);
            } catch (Exception e) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    // The text is read as UTC+8 whatever the device time zone is, so the same
                    // string gives the same instant on every device.
                    format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                    parsedStartTime = format.parse(startTime);
                } catch (ParseException | RuntimeException e1) {
                    // If both parses fail, the time of this first call is cached, and every later
                    // call returns that same moment rather than a fresh one.
                    parsedStartTime = new Date();
                }
            }
        }
        return parsedStartTime;
    }


    /**
     * Same two-step parse and caching as getStartTime, applied to endTime and parsedEndTime.
     */
    public Date getEndTime(){
        if(parsedEndTime==null){
            try {
                long ts = Long.parseLong(endTime);
                parsedEndTime = new Date(ts);
            } catch (Exception e) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                    parsedEndTime = format.parse(endTime);
                } catch (ParseException | RuntimeException e1) {
                    parsedEndTime = new Date();
                }
            }
        }
        return parsedEndTime;
    }

    /**
     * Serializable because it is reached through ExtInfo, which the parcel writes with
     * writeSerializable.
     */
    public static class HostWeexDynamicConfig implements Serializable{
        @JSONField( name = "weex_load_url")
        public String weexLoadUrl;


    }



    /**
     * Parcelled as a nested Parcelable, so its own field order must stay matched between its
     * constructor and writeToParcel.
     */
    public StreamInfo streamInfo;
    //直播标题
    public String title;
    public long totalViewCount;
    public long userId;


    //直播的UUID
    public String uuid;

    public static class Features implements Serializable{
        /**
         * Values of pushMode; isStreamingFromPC tests for PUSH_MODE_PC.
         */
        public static final int PUSH_MODE_APP = 1;
        public static final int PUSH_MODE_PC = 2;

        public String appointmentTime;

        //是否显示直播检测
        @JSONField(name = "live_checked")
        public boolean liveChecked = false;

        /**
         * Defaults to PUSH_MODE_APP when the JSON has no push_mode key.
         */
        @JSONField(name = "push_mode")
        public int pushMode = PUSH_MODE_APP;

        @JSONField(name = "live_room_host_type")
        public String liveRoomHostType;

        @JSONField(name = "ip_banner")
        public String ipBannerInfo;



        /**
         * Compares all five fields; a null string field matches only another null.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Features features = (Features) o;

            if (liveChecked != features.liveChecked) {
                return false;
            }
            if (pushMode != features.pushMode) {
                return false;
            }
            if (appointmentTime != null ?
                !appointmentTime.equals(features.appointmentTime) :
                features.appointmentTime != null) {
                return false;
            }
            if (ipBannerInfo != null ? !ipBannerInfo.equals(features.ipBannerInfo) : features.ipBannerInfo != null) {
                return false;
            }
            return liveRoomHostType != null ?
                        liveRoomHostType
                        .equals(features.liveRoomHostType) :
                features.liveRoomHostType == null;
        }

        /**
         * Combines the same five fields as equals with multiplier 31; a default instance (null
         * strings, false, pushMode 1) hashes to 31*1 = 31.
         */
        @Override
        public int hashCode() {
            int result = appointmentTime != null ? appointmentTime.hashCode() : 0;
            result = 31 * result + (liveRoomHostType != null ? liveRoomHostType.hashCode() : 0);
            result = 31 * result + (liveChecked ? 1 : 0);
            result = 31 * result + pushMode;
            result = 31 * result + (ipBannerInfo != null ? ipBannerInfo.hashCode() : 0);
            return result;
        }

    }

    //直播间类型
    public int roomType;

    public Features features;


    //主播位置
    public String location;
    public int onlineCount;


    /**
     * JSON key praiseCount fills likeCount.
     */
    @JSONField(name = "praiseCount")
    public int likeCount;

    /**
     * JSON key jumpUrl fills shareUrl.
     */
    @JSONField(name = "jumpUrl")
    public String shareUrl;

    //直播间的ID
    public String roomId;

    /**
     * Serializable for the parcel; it has no equals of its own, so LiveItem.equals compares it by
     * reference.
     */
    public static class SellerInfo implements Serializable{
        public long shopId;
        public String shopLogo;
        public String shopName;
        public String shopUrl;
        public boolean isLazMall=false;

        public int isFollowed=0;
        public int followersNumber=0;

    }

    /**
     * Serializable for the parcel; it holds the config read from the host_weex_dynamic_config key.
     */
    public static class ExtInfo implements Serializable{

        @JSONField(name = "host_weex_dynamic_config")
        public HostWeexDynamicConfig hostWeexDynamicConfig;

    }

    public int productCount;
    public SellerInfo sellerInfo;
    public String intro;
    public ExtInfo extInfo;


    /**
     * New instances start as true; a parcel restores whatever the sender held.
     */
    public boolean isEdit=true;


    /**
     * Values of rotation; any other value, null included, makes both checks below return false.
     */
    public static final String LIVE_ORIENTATION_LANDSCAPE = "Landscape";
    public static final String LIVE_ORIENTATION_FORCE_LANDSCAPE = "ForceLandscape";

    public static class IPBannerInfo implements Serializable{
        public int height;
        public String url;
        public int width;
    }


    /**
     * False for ForceLandscape; a caller that needs either landscape mode must also call
     * isForceLandscape.
     */
    public boolean isLandscape() {
        return LIVE_ORIENTATION_LANDSCAPE.equals(rotation);
    }

    public boolean isForceLandscape() {
        return LIVE_ORIENTATION_FORCE_LANDSCAPE.equals(rotation);
    }

    public boolean isLuckyPriceRoomType() {
        return LUCKY_PRICE_ROOM_TYPE == this.roomType;
    }


    /**
     * Android finds this field by name to rebuild LiveItem instances and arrays from a Parcel.
     */
    public static final Creator<LiveItem> CREATOR = new Creator<LiveItem>() {

        @Override
        public LiveItem createFromParcel(Parcel source) {
            return new LiveItem(source);
        }

        @Override
        public LiveItem[] newArray(int size) {
            return new LiveItem[size];
        }
    };

    public LiveItem(){}


    /**
     * Must read fields in exactly the order writeToParcel writes them; any mismatch shifts every
     * later read.
     */
    protected LiveItem(Parcel in) {
        bizCode = in.readString();
        endTime = in.readString();
        keepAlive = in.readByte() != 0;
        ratio_1_1 = in.readString();
        ratio_16_9 = in.readString();
        coverImg58 = in.readString();
        replayUrl = in.readString();
        roomStatus = in.readString();
        rotation = in.readString();
        startTime = in.readString();
        // -1 marks a date that was not parsed yet
        long tempStartDate = in.readLong();
        // -1 restores the not-parsed state, so the getter parses again on the receiving side.
        parsedStartTime = tempStartDate == -1 ? null : new Date(tempStartDate);
        long tempEndDate = in.readLong();
        parsedEndTime = tempEndDate == -1 ? null : new Date(tempEndDate);
        // The StreamInfo class loader is passed so the nested Parcelable can be found and created.
        streamInfo = in.readParcelable(StreamInfo.class.getClassLoader());
        title = in.readString();
        totalViewCount = in.readLong();
        userId = in.readLong();
        uuid = in.readString();
        roomType = in.readInt();
        // These casts assume the sender wrote the same types; a null that was written reads back
        // as null.
        features = (Features) in.readSerializable();
        location = in.readString();
        onlineCount = in.readInt();
        likeCount = in.readInt();
        shareUrl = in.readString();
        roomId = in.readString();
        productCount = in.readInt();
        sellerInfo = (SellerInfo) in.readSerializable();
        intro = in.readString();
        extInfo = (ExtInfo) in.readSerializable();
        isEdit = in.readByte() != 0;
        panelUrl=in.readString();
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        LiveItem liveItem = (LiveItem) o;

        if (keepAlive != liveItem.keepAlive) {
            return false;
        }
        if (totalViewCount != liveItem.totalViewCount) {
            return false;
        }
        if (userId != liveItem.userId) {
            return false;
        }
        if (onlineCount != liveItem.onlineCount) {
            return false;
        }
        if (likeCount != liveItem.likeCount) {
            return false;
        }
        if (productCount != liveItem.productCount) {
            return false;
        }
        if (isEdit != liveItem.isEdit) {
            return false;
        }
        if (bizCode != null ? !bizCode.equals(liveItem.bizCode) : liveItem.bizCode != null) {
            return false;
        }
        if (endTime != null ? !endTime.equals(liveItem.endTime) : liveItem.endTime != null) {
            return false;
        }
        if (ratio_1_1 != null ? !ratio_1_1.equals(liveItem.ratio_1_1) : liveItem.ratio_1_1 != null) {
            return false;
        }
        if (ratio_16_9 != null ?
            !ratio_16_9.equals(liveItem.ratio_16_9) :
            liveItem.ratio_16_9 != null) {
            return false;
        }
        if (replayUrl != null ?
            !replayUrl.equals(liveItem.replayUrl) :
            liveItem.replayUrl != null) {
            return false;
        }
        if (roomStatus != null ?
            !roomStatus.equals(liveItem.roomStatus) :
            liveItem.roomStatus != null) {
            return false;
        }
        if (rotation != null ? !rotation.equals(liveItem.rotation) : liveItem.rotation != null) {
            return false;
        }
        if (startTime != null ?
            !startTime.equals(liveItem.startTime) :
            liveItem.startTime != null) {
            return false;
        }
        // The cached Dates take part, so calling getStartTime or getEndTime on one of two equal
        // items can make them unequal and change its hash.
        if (parsedStartTime != null ?
            !parsedStartTime.equals(liveItem.parsedStartTime) :
            liveItem.parsedStartTime != null) {
            return false;
        }
        if (parsedEndTime != null ?
            !parsedEndTime.equals(liveItem.parsedEndTime) :
            liveItem.parsedEndTime != null) {
            return false;
        }
        // StreamInfo has no equals of its own, so this is true only for the same instance or when
        // both are null.
        if (streamInfo != null ?
            !streamInfo.equals(liveItem.streamInfo) :
            liveItem.streamInfo != null) {
            return false;
        }
        if (title != null ? !title.equals(liveItem.title) : liveItem.title != null) {
            return false;
        }
        if (uuid != null ? !uuid.equals(liveItem.uuid) : liveItem.uuid != null) {
            return false;
        }
        if (features != null ? !features.equals(liveItem.features) : liveItem.features != null) {
            return false;
        }
        if (location != null ? !location.equals(liveItem.location) : liveItem.location != null) {
            return false;
        }
        if (shareUrl != null ? !shareUrl.equals(liveItem.shareUrl) : liveItem.shareUrl != null) {
            return false;
        }
        if (roomId != null ? !roomId.equals(liveItem.roomId) : liveItem.roomId != null) {
            return false;
        }
        if (sellerInfo != null ?
            !sellerInfo.equals(liveItem.sellerInfo) :
            liveItem.sellerInfo != null) {
            return false;
        }
        return intro != null ? intro.equals(liveItem.intro) : liveItem.intro == null;
    }

    /**
     * Uses the same fields as equals, each folded in with multiplier 31, so equal items always get
     * equal hashes.
     */
    @Override
    public int hashCode() {
        int result = bizCode != null ? bizCode.hashCode() : 0;
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        result = 31 * result + (keepAlive ? 1 : 0);
        result = 31 * result + (ratio_1_1 != null ? ratio_1_1.hashCode() : 0);
        result = 31 * result + (ratio_16_9 != null ? ratio_16_9.hashCode() : 0);
        result = 31 * result + (replayUrl != null ? replayUrl.hashCode() : 0);
        result = 31 * result + (roomStatus != null ? roomStatus.hashCode() : 0);
        result = 31 * result + (rotation != null ? rotation.hashCode() : 0);
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (parsedStartTime != null ? parsedStartTime.hashCode() : 0);
        result = 31 * result + (parsedEndTime != null ? parsedEndTime.hashCode() : 0);
        result = 31 * result + (streamInfo != null ? streamInfo.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        // Folds the long into an int by XOR of its high and low halves; for 0x100000002 that is
        // (int)(0x100000002 ^ 1) = 3.
        result = 31 * result + (int) (totalViewCount ^ (totalViewCount >>> 32));
        result = 31 * result + (int) (userId ^ (userId >>> 32));
        result = 31 * result + (uuid != null ? uuid.hashCode() : 0);
        result = 31 * result + (features != null ? features.hashCode() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + onlineCount;
        result = 31 * result + likeCount;
        result = 31 * result + (shareUrl != null ? shareUrl.hashCode() : 0);
        result = 31 * result + (roomId != null ? roomId.hashCode() : 0);
        result = 31 * result + productCount;
        result = 31 * result + (sellerInfo != null ? sellerInfo.hashCode() : 0);
        result = 31 * result + (intro != null ? intro.hashCode() : 0);
        result = 31 * result + (isEdit ? 1 : 0);
        return result;
    }
    /**
     * False when features is null, as well as for any pushMode other than PUSH_MODE_PC.
     */
    public boolean isStreamingFromPC() {
        return features != null &&
                (features.pushMode == Features.PUSH_MODE_PC);

    }
    /**
     * Carried through the parcel but left out of equals and hashCode.
     */
    public String panelUrl;

    /**
     * The write order here is the read order the Parcel constructor follows.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bizCode);
        dest.writeString(this.endTime);
        dest.writeByte((byte) (keepAlive ? 1 : 0));
        dest.writeString(this.ratio_1_1);
        dest.writeString(this.ratio_16_9);
        dest.writeString(this.coverImg58);
        dest.writeString(this.replayUrl);
        dest.writeString(this.roomStatus);
        dest.writeString(this.rotation);
        dest.writeString(this.startTime);
        // Unparsed caches are written as -1 so the reader can restore null.
        dest.writeLong(parsedStartTime != null ? parsedStartTime.getTime() : -1);
        dest.writeLong(parsedEndTime != null ? parsedEndTime.getTime() : -1);
        dest.writeParcelable(this.streamInfo, flags);
        dest.writeString(this.title);
        dest.writeLong(this.totalViewCount);
        dest.writeLong(this.userId);
        dest.writeString(this.uuid);
        dest.writeInt(this.roomType);
        dest.writeSerializable(this.features);
        dest.writeString(this.location);
        dest.writeInt(this.onlineCount);
        dest.writeInt(this.likeCount);
        dest.writeString(this.shareUrl);
        dest.writeString(this.roomId);
        dest.writeInt(this.productCount);
        dest.writeSerializable(this.sellerInfo);
        dest.writeString(this.intro);
        dest.writeSerializable(this.extInfo);
        dest.writeByte((byte) (isEdit ? 1 : 0));
        dest.writeString(this.panelUrl);
    }
}

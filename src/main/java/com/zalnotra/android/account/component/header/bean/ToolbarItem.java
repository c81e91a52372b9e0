/*
 * Carries toolbar data between Android components as a Parcelable: background image, avatar, name,
 * title and a list of ButtonItem. It also defines string constants naming an action and keys.
 * Fields are filled through setters after the empty constructor. writeToParcel and the Parcel
 * constructor move the five strings and then the typed list in one fixed order, rebuilding the
 * list with ButtonItem.CREATOR.
 */
package com.zalnotra.android.account.component.header.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ToolbarItem implements Parcelable {
    /**
     * These constants are not used inside this class; they give other code a single spelling for
     * the action name and the keys.
     */
    public static final String ACTION_UPDATE_TOOLBAR = "com.zalnotra.android.auth.update.toolbar";
    public static final String UPDATE_AVATAR_KEY = "avatarUrl";
    public static final String UPDATE_LANGUAGE_STATUS = "languageStatus";
    public static final String UPDATE_AVATAR = "update_avatar";
    public static final String TOOLBAR_ITEM = "toolbarItem";
    /**
     * The strings start empty, but the Parcel constructor overwrites them with whatever was
     * written, so a null set through a setter travels as null; buttonItemList starts null.
     */
    private String backgroundHeaderImage = "";
    private String avatarUrl = "";
    private String avatarLinkUrl = "";
    private String name = "";
    private String title = "";
    private List<ButtonItem> buttonItemList;

    public static final Creator<ToolbarItem> CREATOR = new Creator<ToolbarItem>() {
        @Override
        public ToolbarItem createFromParcel(Parcel in) {
            return new ToolbarItem(in);
        }

        @Override
        public ToolbarItem[] newArray(int size) {
            return new ToolbarItem[size];
        }
    };

    public ToolbarItem() {
    }

    /**
     * Read order must mirror writeToParcel field by field, so a new field goes at the same
     * position in both. A null list written by writeTypedList comes back as null from
     * createTypedArrayList.
     */
    protected ToolbarItem(Parcel in) {
        backgroundHeaderImage = in.readString();
        avatarUrl = in.readString();
        avatarLinkUrl = in.readString();
        name = in.readString();
        title = in.readString();
        buttonItemList = in.createTypedArrayList(ButtonItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(backgroundHeaderImage);
        dest.writeString(avatarUrl);
        dest.writeString(avatarLinkUrl);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeTypedList(buttonItemList);
    }

    public String getAvatarLinkUrl() {
        return avatarLinkUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBackgroundHeaderImage() {
        return backgroundHeaderImage;
    }

    public List<ButtonItem> getButtonItemList() {
        return buttonItemList;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public void setAvatarLinkUrl(String avatarLinkUrl) {
        this.avatarLinkUrl = avatarLinkUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBackgroundHeaderImage(String backgroundHeaderImage) {
        this.backgroundHeaderImage = backgroundHeaderImage;
    }

    public void setButtonItemList(List<ButtonItem> buttonItemList) {
        this.buttonItemList = buttonItemList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

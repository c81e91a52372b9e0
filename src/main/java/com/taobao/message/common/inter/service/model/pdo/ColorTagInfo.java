/*
 * Serializable color tag whose identity is its tagId alone. Both equals and hashCode use only
 * tagId, so the check flag, the color string and the int resource ids never affect set membership
 * or map lookup. As a result, toggling check on a tag already held in a HashSet leaves it
 * findable.
 */
package com.taobao.message.common.inter.service.model.pdo;

import java.io.Serializable;

public class ColorTagInfo implements Serializable {
    private String tagId;
    private String tagColor;
    private boolean check;
    private int backgroundId;
    private int checkIcon;
    private int tagIconId;


    /**
     * hashCode is overridden to match, so equal tags land in the same hash bucket of a
     * HashSet or HashMap.
     */
    @Override
    public boolean equals(Object obj) {
        ColorTagInfo info;
        if (obj instanceof ColorTagInfo) {
            info = ((ColorTagInfo) obj);
            // Two tags with the same tagId are equal even if every other field differs. For
            // example, id "a" checked and id "a" unchecked compare equal.
            if (info.getTagId().equals(tagId)) {
                return true;
            }
            return false;
        }
        // For any object that is not a ColorTagInfo, this falls back to Object identity, which
        // cannot match here.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // A null tagId hashes to 0. Otherwise the hash is the String hash, so tags that equals
        // treats as the same always share a bucket.
        return tagId == null ? 0 : tagId.hashCode();
    }

    public int getTagIconId() {
        return tagIconId;
    }

    public void setTagIconId(int tagIconId) {
        this.tagIconId = tagIconId;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
    }

    public int getCheckIcon() {
        return checkIcon;
    }

    public void setCheckIcon(int checkIcon) {
        this.checkIcon = checkIcon;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagColor() {
        return tagColor;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }
}

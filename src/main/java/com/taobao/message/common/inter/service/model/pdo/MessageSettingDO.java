/*
 * Value record for one message push setting, compared by all six instance fields. equals and
 * hashCode use the same fields, so equal settings hash alike in sets and maps. STATUS_INVALID and
 * STATUS_NORMAL are the status codes defined here, 0 and 1.
 */
package com.taobao.message.common.inter.service.model.pdo;

public class MessageSettingDO {

    public static int STATUS_INVALID = 0;
    public static int STATUS_NORMAL = 1;

    public String switchType;
    public String title;
    public String desc;
    public boolean pushStatus;
    public int status;
    public long version;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check, rather than instanceof, means a subclass instance never equals a
        // plain MessageSettingDO.
        if (o == null || getClass() != o.getClass()) return false;

        MessageSettingDO that = (MessageSettingDO) o;

        if (pushStatus != that.pushStatus) return false;
        if (status != that.status) return false;
        if (version != that.version) return false;
        // These compares are null-safe: two null fields count as equal, while a null and a
        // non-null field do not.
        if (switchType != null ? !switchType.equals(that.switchType) : that.switchType != null)
            return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        return desc != null ? desc.equals(that.desc) : that.desc == null;
    }

    @Override
    public int hashCode() {
        int result = switchType != null ? switchType.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (desc != null ? desc.hashCode() : 0);
        result = 31 * result + (pushStatus ? 1 : 0);
        result = 31 * result + status;
        // Folds the 64-bit version into an int by XORing its high half into its low half. For
        // example, version 0x100000002 gives 1 ^ 2 = 3.
        result = 31 * result + (int) (version ^ (version >>> 32));
        return result;
    }
}

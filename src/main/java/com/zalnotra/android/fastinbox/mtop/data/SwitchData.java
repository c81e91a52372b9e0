/*
 * Switch-setting entry whose equality and hash use all six fields: switchType, title, desc,
 * pushStatus, status and version.
 */
package com.zalnotra.android.fastinbox.mtop.data;

public class SwitchData {

    public String switchType;
    public String title;

    public String desc;

    public boolean pushStatus;

    public int status;

    public long version;

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared rather than instanceof, so only instances of exactly the same class
        // can be equal.
        if (o == null || getClass() != o.getClass()) return false;

        SwitchData that = (SwitchData) o;

        if (pushStatus != that.pushStatus) return false;
        if (status != that.status) return false;
        if (version != that.version) return false;
        // String fields are compared null-safely: two nulls count as equal, a null and a non-null
        // do not.
        if (switchType != null ? !switchType.equals(that.switchType) : that.switchType != null)
            return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        return desc != null ? desc.equals(that.desc) : that.desc == null;

    }

    @Override
    public final int hashCode() {
        int result = switchType != null ? switchType.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (desc != null ? desc.hashCode() : 0);
        result = 31 * result + (pushStatus ? 1 : 0);
        result = 31 * result + status;
        // The long is folded into an int by XOR of its high and low halves; for version = 1L<<32,
        // version>>>32 is 1, XOR gives 0x100000001, cast to 1.
        result = 31 * result + (int) (version ^ (version >>> 32));
        return result;
    }
}

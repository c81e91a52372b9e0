// Stand-in for the agoo message report record (org.android.agoo.common.MsgDO).
package org.android.agoo.common;

public class MsgDO {
    public String msgIds;
    public String msgStatus;
    public String messageSource;

    @Override
    public String toString() {
        return "MsgDO{msgIds=" + msgIds + ", msgStatus=" + msgStatus + ", messageSource=" + messageSource + "}";
    }
}

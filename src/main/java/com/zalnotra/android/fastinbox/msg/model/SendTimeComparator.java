/*
 * Orders MessageVO items newest first by comparing the second argument's send time to the first's.
 */
package com.zalnotra.android.fastinbox.msg.model;

import com.zalnotra.android.fastinbox.tree.node.MessageVO;

import java.util.Comparator;

final class SendTimeComparator implements Comparator<MessageVO> {
    @Override
    public final int compare(MessageVO o1, MessageVO o2) {
        long second = o2.getSendTime();
        long first = o1.getSendTime();
        return Long.compare(second, first);
    }
}

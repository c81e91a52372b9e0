package com.zalnotra.android.fastinbox.msg.adapter.bo;

import com.zalnotra.android.fastinbox.tree.node.MessageVO;

/** A list row whose data could not be converted; it shows as an error row. */
public class ErrorBO extends MessageVO {
}

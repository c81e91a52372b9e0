package com.zalnotra.msg.ui.sendmessage;

/** A chat page that sends the messages its tools build (it is their SendMessageListener). */
public interface MessageSendCallback extends SendMessageListener {
}

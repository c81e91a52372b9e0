/*
 * Holds one received push message as a Room entity in agoo_push_message_table, keyed by messageId,
 * and offers static helpers that read or patch its nested body and exts map without null checks at
 * each call site. Room turns the embedded body fields into columns of this same table, and it
 * stores the embedded recall info under column names prefixed with recall_, such as
 * recall_notify_id. Each helper walks from the message to its body and then to exts. It falls back
 * to an empty string, null, 0 or false as soon as a link is missing. safeFixImId and
 * safeClearCusLayout change the exts map in place, so later reads through the same exts object see
 * the new values.
 */
package com.zalnotra.msg.notification.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "agoo_push_message_table")
public class AgooPushMessage implements Serializable {

    /**
     * Primary key column message_id, so two messages with the same id map to one row. It must be
     * set before the entity is persisted, because Room cannot store a null primary key.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "message_id")
    private String messageId;

    @ColumnInfo(name = "notify_content_target_url")
    private String notifyContentTargetUrl;

    private String command;

    @ColumnInfo(name = "messsage_source")
    private String messageSource;

    @Embedded
    private AgooPushMessageBody body;

    /**
     * The recall_ prefix separates the recall columns from the body's columns in the same table.
     * For example, notifyId is stored as recall_notify_id.
     */
    @Embedded(prefix = "recall_")
    private AgooPushMessageRecallInfo recallInfo;

    @NonNull
    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(@NonNull String messageId) {
        this.messageId = messageId;
    }

    public String getNotifyContentTargetUrl() {
        return notifyContentTargetUrl;
    }

    public void setNotifyContentTargetUrl(String notifyContentTargetUrl) {
        this.notifyContentTargetUrl = notifyContentTargetUrl;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getMessageSource() {
        return messageSource;
    }

    public void setMessageSource(String messageSource) {
        this.messageSource = messageSource;
    }

    public AgooPushMessageBody getBody() {
        return body;
    }

    public void setBody(AgooPushMessageBody body) {
        this.body = body;
    }

    public AgooPushMessageRecallInfo getRecallInfo() {
        return recallInfo;
    }

    public void setRecallInfo(AgooPushMessageRecallInfo recallInfo) {
        this.recallInfo = recallInfo;
    }

    @Override
    public String toString() {
        return "AgooPushMessage{" +
                "messageId='" + messageId + '\'' +
                ", notifyContentTargetUrl='" + notifyContentTargetUrl + '\'' +
                ", command='" + command + '\'' +
                ", messageSource='" + messageSource + '\'' +
                ", body=" + body +
                ", recallInfo=" + recallInfo +
                '}';
    }


    //---------- safe getter
    @NonNull
    public static String safeGetCusLayout(@Nullable AgooPushMessage message) {
        String cusLayout = "";
        if (message == null || message.getBody() == null
                || message.getBody().getExts() == null) {
            //nothing todo
        } else {
            cusLayout = message.getBody().getExts().getCusLayout();
        }
        // Turns a null or empty layout into "", so callers can test or compare the result without
        // a null check.
        return TextUtils.isEmpty(cusLayout) ? "" : cusLayout;
    }

    @NonNull
    public static String safeGetDirection(@Nullable AgooPushMessage message) {
        String direction = "";
        if (message == null || message.getBody() == null
                || message.getBody().getExts() == null) {
            //nothing todo
        } else {
            direction = message.getBody().getExts().getDirection();
        }
        return TextUtils.isEmpty(direction) ? "" : direction;
    }


    /**
     * True when exts has any non-empty direction, or when collapseId equals "1004", the value
     * safeFixImId writes. A null message gives false, because both helpers then return "".
     */
    public static boolean isIMMessages(AgooPushMessage message) {
        boolean isIMMessage = !TextUtils.isEmpty(safeGetDirection(message))
                || TextUtils.equals("1004", safeGetCollapsedId(message));
        return isIMMessage;
    }

    @NonNull
    public static String safeGetCollapsedId(@Nullable AgooPushMessage message) {
        String collapsedId = "";
        if (message == null || message.getBody() == null
                || message.getBody().getExts() == null) {
            //nothing todo
        } else {
            collapsedId = message.getBody().getExts().getCollapsedId();
        }
        return TextUtils.isEmpty(collapsedId) ? "" : collapsedId;
    }

    /**
     * Writes collapseId "1004" only when direction is non-empty and collapseId is missing or
     * empty, so an existing non-empty collapseId is never overwritten. Example: exts {direction:
     * "x"} becomes {direction: "x", collapseId: "1004"}, while exts {collapseId: "7"} with no
     * direction stays unchanged.
     */
    public static void safeFixImId(@Nullable AgooPushMessage message) {
        if (message == null || message.getBody() == null
                || message.getBody().getExts() == null) {
            //nothing todo
        } else {
            String collapsedId = message.getBody().getExts().getCollapsedId();
            boolean isImIdEmpty = TextUtils.isEmpty(collapsedId);
            if (!TextUtils.isEmpty(safeGetDirection(message)) && isImIdEmpty) {
                // Uses the key collapseId, which is the same key getCollapsedId reads, so
                // isIMMessages sees the new value straight away.
                message.getBody().getExts().put("collapseId", "1004");
            }
        }
    }

    /**
     * Puts an empty string instead of removing the key, so the map still holds cusLayout and
     * safeGetCusLayout then returns "".
     */
    public static void safeClearCusLayout(@Nullable AgooPushMessage message) {
        if (message == null || message.getBody() == null || message.getBody().getExts() == null) {
            //nothing todo
        } else {
            message.getBody().getExts().put("cusLayout", "");
        }
    }

    /**
     * Only a silent value equal to true in any letter case, such as "TRUE", gives true. A missing
     * key, a broken chain or any other text gives false.
     */
    public static boolean isSilent(@Nullable AgooPushMessage message) {
        if (message == null) {
            return false;
        }
        if (message.getBody() == null || message.getBody().getExts() == null) {
            return false;
        } else {
            return "true".equalsIgnoreCase(message.getBody().getExts().getSilent());
        }
    }

    @Nullable
    public static AgooPushMessgeBodyExts safeGetExts(@Nullable AgooPushMessage message) {
        if (message == null || message.getBody() == null || message.getBody().getExts() == null) {
            return null;
        } else {
            return message.getBody().getExts();
        }
    }

    @Nullable
    public static AgooPushMessageBody safeGetBody(@Nullable AgooPushMessage message) {
        if (message == null || message.getBody() == null) {
            return null;
        } else {
            return message.getBody();
        }
    }

    /**
     * A missing message, body or exts gives 0. This is the same value exts.getPriority returns
     * when the key is absent or cannot be read as an int.
     */
    public static int safeGetPriority(@Nullable AgooPushMessage message) {
        if (message == null || message.getBody() == null || message.getBody().getExts() == null) {
            return 0;
        } else {
            return message.getBody().getExts().getPriority();
        }
    }

    /**
     * Prefers the messageId stored inside exts, and uses the entity's own messageId only when body
     * or exts is missing. If exts exists but has no messageId, the result is "" and the entity id
     * is not consulted.
     */
    @NonNull
    public static String safeGetExtsMessageId(@Nullable AgooPushMessage message) {
        if (message == null) {
            return "";
        }
        String result = "";
        if (message.getBody() == null || message.getBody().getExts() == null) {
            result = message.getMessageId();
        } else {
            result = message.getBody().getExts().getMessageId();
        }
        return TextUtils.isEmpty(result) ? "" : result;
    }

    @NonNull
    public static String safeGetExtsUserId(@Nullable AgooPushMessage message) {
        if (message == null) {
            return "";
        }
        String result = "";
        if (message.getBody() == null || message.getBody().getExts() == null) {
            //nothing todo
        } else {
            result = message.getBody().getExts().getUserId();
        }
        return TextUtils.isEmpty(result) ? "" : result;
    }

    /**
     * Reads templateType from the body alone, so this works even when exts is null.
     */
    @NonNull
    public static String safeGetTemplateType(@Nullable AgooPushMessage message){
        String result = "";
        if (message == null || message.getBody() == null) {
            //nothing todo
        } else {
            result = message.getBody().getTemplateType();
        }
        return TextUtils.isEmpty(result) ? "" : result;
    }

    /**
     * Returns the body's img URL, or "" when the message, the body or img is missing or empty.
     */
    @NonNull
    public static String safeGetLargeIcon(@Nullable AgooPushMessage message){
        String result = "";
        if (message == null || message.getBody() == null) {
            //nothing todo
        } else {
            String imgUrl = message.getBody().getImg();
            if (!TextUtils.isEmpty(imgUrl)) {
                result = imgUrl;
            }
        }
        return result;
    }
}

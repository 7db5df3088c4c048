package com.bellalia.imsdk.db.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One chat message. The id is made by the sender (a UUID for this app's own messages), so a message
 * keeps its row from sending to sent. seq is the server's change counter, the cursor of new-message
 * polling.
 */
@DatabaseTable(tableName = "chat_message")
public class ChatMessagePo {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    /** Picture-and-text card with a business param. */
    public static final int TYPE_MPT6 = 6;
    /** Notice card (e.g. an invitation). */
    public static final int TYPE_MPT7 = 7;
    /** Document message: title, content and a business param. */
    public static final int TYPE_DOC = 8;
    /** Text with a link behind it. */
    public static final int TYPE_TEXT_URI = 9;
    /** A grey line in the middle (retracted, system tips). */
    public static final int TYPE_TIP = 14;
    /** A list of picture-and-text entries. */
    public static final int TYPE_MULTI = 16;
    public static final int TYPE_CARD = 17;
    public static final int TYPE_LINK = 18;

    public static final int STATUS_SENT = 0;
    public static final int STATUS_SENDING = 1;
    public static final int STATUS_FAILED = 2;
    /** Deleted on this device: the row stays so that the message isn't fetched again. */
    public static final int STATUS_DELETED = 3;

    @DatabaseField(id = true)
    public String msgId;
    @DatabaseField(index = true)
    public String groupId;
    @DatabaseField
    public String fromUserId;
    @DatabaseField
    public String fromName;
    @DatabaseField
    public String fromPic;
    @DatabaseField
    public int type;
    /** Text, or the url of a picture. */
    @DatabaseField
    public String content;
    /** JSON of the card types. */
    @DatabaseField
    public String param;
    @DatabaseField
    public long sendTime;
    @DatabaseField
    public long seq;
    @DatabaseField
    public int status;
    /** The picture on this device while it is being sent. */
    @DatabaseField
    public String localPath;
}

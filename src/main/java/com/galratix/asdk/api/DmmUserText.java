package com.galratix.asdk.api;

import java.io.Serializable;
import java.util.Date;

import net.arnx.jsonic.JSONHint;

/**
 * Text user data.
 * ユーザーが保存したTextデータ
 */
public class DmmUserText implements Serializable {
    /**
     * Status that TextId is pending.
     */
    public static final int STATUS_PENDING = 0;
    /**
     * Status that TextId is completed.
     */
    public static final int STATUS_COMPLETED = 1;
    /**
     * Status that TextId is deleted.
     */
    public static final int STATUS_DELETED = 2;
    /**
     * Status that TextId is denied.
     */
    public static final int STATUS_DENIED = 3;

    /**
     * Changing this value makes previously serialized instances fail to deserialize, even if the
     * fields are unchanged.
     */
    private static final long serialVersionUID = -5423146074933303339L;
    private String appId;
    private String authorId;
    /**
     * Mapped to the JSON key "ctime" by the hints on its getter and setter. modifiedTime likewise
     * uses "mtime", while the other fields use their own names. Rename a field only together with
     * its hints, or the JSON keys stop matching.
     */
    private Date createdTime;
    /**
     * Holds the text body as a plain string; no length or format is checked here.
     */
    private String data;
    private Date modifiedTime;
    private String ownerId;
    /**
     * Defaults to 0, which equals STATUS_PENDING, when never set. A value outside the STATUS_
     * constants is stored as given.
     */
    private int status;
    private String textId;

    /**
     * Appid
     *
     * Appid
     * @return Appid
     */
    @JSONHint(name = "appId")
    public String getAppId() {
        return appId;
    }

    /**
     * AuthorId
     *
     * AuthorId
     * @return AuthorId
     */
    @JSONHint(name = "authorId")
    public String getAuthorId() {
        return authorId;
    }

    /**
     * Created date
     *
     * 作成日
     * @return Created date
     */
    @JSONHint(name = "ctime")
    public Date getCreatedTime() {
        return createdTime;
    }

    /**
     * Text body
     *
     * Text本体データ
     * @return Text body
     */
    @JSONHint(name = "data")
    public String getData() {
        return data;
    }

    /**
     * Modified date
     *
     * 更新日
     * @return Modified date
     */
    @JSONHint(name = "mtime")
    public Date getModifiedTime() {
        return modifiedTime;
    }

    /**
     * OwnerId
     *
     * OwnerId
     * @return OwnerId
     */
    @JSONHint(name = "ownerId")
    public String getOwnerId() {
        return ownerId;
    }

    /**
     * Text  post information
     *
     * Text の投稿情報
     * @return Text  post information
     */
    @JSONHint(name = "status")
    public int getStatus() {
        return status;
    }

    /**
     * TextId
     *
     * TextId
     * @return TextId
     */
    @JSONHint(name = "textId")
    public String getTextId() {
        return textId;
    }

    /**
     * Appid
     *
     * Appid
     * @param appId Appid
     */
    @JSONHint(name = "appId")
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * AuthorId
     *
     * AuthorId
     * @param authorId AuthorId
     */
    @JSONHint(name = "authorId")
    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    /**
     * Created date
     *
     * 作成日
     * @param createdTime Created date
     */
    @JSONHint(name = "ctime")
    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Text body
     *
     * Text本体データ
     * @param data Text body
     */
    @JSONHint(name = "data")
    public void setData(String data) {
        this.data = data;
    }

    /**
     * Modified date
     *
     * 更新日
     * @param modifiedTime Modified date
     */
    @JSONHint(name = "mtime")
    public void setModifiedTime(Date modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    /**
     * OwnerId
     *
     * OwnerId
     * @param ownerId OwnerId
     */
    @JSONHint(name = "ownerId")
    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Text  post information
     *
     * Text の投稿情報
     * @param status Text  post information
     */
    @JSONHint(name = "status")
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * TextId
     *
     * TextId
     * @param textId TextId
     */
    @JSONHint(name = "textId")
    public void setTextId(String textId) {
        this.textId = textId;
    }
}

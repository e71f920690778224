package com.galratix.asdk.api;

import java.io.Serializable;

/**
 * ユーザーのサムネイル: the user's id and the image URL of the requested size.
 */
public class DmmThumbnail implements Serializable {
    private static final long serialVersionUID = 4403128127052355187L;

    private String id;
    private String thumbnailUrl;

    public String getId() {
        return this.id;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}

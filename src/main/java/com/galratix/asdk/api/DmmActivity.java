/*
 * Holds one activity entry made of a title and three link URLs; each field is read and written
 * through a getter and setter whose JSONHint names the JSON key of the same name, so JSONIC maps
 * the object both ways with no further code.
 */
package com.galratix.asdk.api;

import java.io.Serializable;

import net.arnx.jsonic.JSONHint;

public class DmmActivity implements Serializable {
    private static final long serialVersionUID = 5231024325114006086L;
    /**
     * Each field stays null when its key is absent from the decoded JSON.
     */
    private String mobileUrl;
    private String title;
    private String touchUrl;
    private String url;


	@JSONHint(name="mobileUrl")
    public String getMobileUrl() {
        return this.mobileUrl;
    }


	@JSONHint(name="title")
    public String getTitle() {
        return this.title;
    }


	@JSONHint(name="touchUrl")
    public String getTouchUrl() {
        return this.touchUrl;
    }


	@JSONHint(name="url")
    public String getUrl() {
        return this.url;
    }


	@JSONHint(name="mobileUrl")
    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }


	@JSONHint(name="title")
    public void setTitle(String title) {
        this.title = title;
    }


	@JSONHint(name="touchUrl")
    public void setTouchUrl(String touchUrl) {
        this.touchUrl = touchUrl;
    }


	@JSONHint(name="url")
    public void setUrl(String url) {
        this.url = url;
    }
}

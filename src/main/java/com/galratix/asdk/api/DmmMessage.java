/*
 * Carries a message's title, body, recipient IDs and link URLs; DmmBatchApi.postMessage fills all
 * four and attaches the message to a DmmMessageRequest, and JSONIC maps each property to the JSON
 * key of the same name.
 */
package com.galratix.asdk.api;

import java.io.Serializable;
import java.util.List;

import net.arnx.jsonic.JSONHint;

/**
 * メッセージの情報
 * 
 */
public class DmmMessage implements Serializable {
    private static final long serialVersionUID = 1613063464401640063L;
    private String body;
    private List<String> recipients;
    private String title;
    private List<DmmUrl> urls;


	@JSONHint(name="body")
    public String getBody() {
        return this.body;
    }


	@JSONHint(name="recipients")
    public List<String> getRecipients() {
        return this.recipients;
    }


	@JSONHint(name="title")
    public String getTitle() {
        return this.title;
    }


	@JSONHint(name="urls")
    public List<DmmUrl> getUrls() {
        return this.urls;
    }


	@JSONHint(name="body")
    public void setBody(String body) {
        this.body = body;
    }


	/**
	 * Stores the caller's list itself, so later changes to that list show up in this message and
	 * in anything encoded from it.
	 */
	@JSONHint(name="recipients")
    public void setRecipients(List<String> recipients) {
        this.recipients = recipients;
    }


	@JSONHint(name="title")
    public void setTitle(String title) {
        this.title = title;
    }


	@JSONHint(name="urls")
    public void setUrls(List<DmmUrl> urls) {
        this.urls = urls;
    }
}

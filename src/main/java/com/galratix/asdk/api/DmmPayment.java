/*
 * Describes one payment: its identifiers, order and execution times, status code, purchased items
 * and the URLs used during the transaction. Each property is mapped by JSONHint to the JSON key of
 * the same name, so JSONIC fills and encodes it directly. openTransactionDialog is the one method
 * beyond accessors: it hands transactionUrl to DmmWebViewActivity, so the object must already hold
 * a non-empty transactionUrl when it is called.
 */
package com.galratix.asdk.api;

import android.content.Context;
import android.content.Intent;

import com.galratix.asdk.api.ui.DmmWebViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.arnx.jsonic.JSONHint;

/**
 * 課金詳細情報
 */
public class DmmPayment implements Serializable {

	/**
	 * Values of status; a payment whose status was never set reads 0, which matches none of these
	 * four.
	 */
	public static final int STATUS_PUBLISHED = 1; // 発行済み
	public static final int STATUS_COMPLETED = 2; // 取引完了
	public static final int STATUS_CANCELED = 3;  // キャンセル
	public static final int STATUS_EXPIRED = 4;   // 有効期限切れ
	
    private static final long serialVersionUID = 5333878556676276036L;
    private String appId;
    private String callbackUrl;
    private Date executedTime;
    private String finishPageUrl;
    private String message;
    private Date orderedTime;
    private String paymentId;
    /**
     * Starts as an empty list, so getPaymentItems returns a non-null list until setPaymentItems
     * replaces it, possibly with null.
     */
    private List<DmmPaymentItem> paymentItems = new ArrayList<DmmPaymentItem>();
    private int status;
    private String transactionUrl;
    private String userId;

	@JSONHint(name="appId")
    public String getAppId() {
        return this.appId;
    }

	@JSONHint(name="callbackUrl")
    public String getCallbackUrl() {
        return this.callbackUrl;
    }

	/**
	 * JSONIC converts the JSON value to a Date for executedTime and orderedTime; either stays null
	 * when its key is absent.
	 */
	@JSONHint(name="executedTime")
    public Date getExecutedTime() {
        return this.executedTime;
    }

	@JSONHint(name="finishPageUrl")
    public String getFinishPageUrl() {
        return this.finishPageUrl;
    }

	@JSONHint(name="message")
    public String getMessage() {
        return this.message;
    }

	@JSONHint(name="orderedTime")
    public Date getOrderedTime() {
        return this.orderedTime;
    }

	@JSONHint(name="paymentId")
    public String getPaymentId() {
        return this.paymentId;
    }

	@JSONHint(name="paymentItems")
    public List<DmmPaymentItem> getPaymentItems() {
        return this.paymentItems;
    }

	@JSONHint(name="status")
    public int getStatus() {
        return this.status;
    }

	@JSONHint(name="transactionUrl")
    public String getTransactionUrl() {
        return this.transactionUrl;
    }

	@JSONHint(name="userId")
    public String getUserId() {
        return this.userId;
    }
	
	public void openTransactionDialog(Context context) {
		// A null or empty transactionUrl fails fast with RuntimeException instead of opening a web
		// view with nothing to load.
		if(this.transactionUrl == null || this.transactionUrl.equals("")) {
			throw new RuntimeException("transactionUrl is empty.");
		}
		// The URL goes under KEY_URL and PAGE_PAYMENT under KEY_PAGE; both keys and the page value
		// are defined by DmmWebViewActivity, so they must stay in step with what that activity
		// expects.
		Intent intent = new Intent(context, DmmWebViewActivity.class);
		intent.putExtra(DmmWebViewActivity.KEY_URL, this.transactionUrl);
    	intent.putExtra(DmmWebViewActivity.KEY_PAGE, DmmWebViewActivity.PAGE_PAYMENT);
    	context.startActivity(intent);
	}

	@JSONHint(name="appId")
    public void setAppId(String appId) {
        this.appId = appId;
    }

	@JSONHint(name="callbackUrl")
    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

	@JSONHint(name="executedTime")
    public void setExecutedTime(Date executedTime) {
        this.executedTime = executedTime;
    }

	@JSONHint(name="finishPageUrl")
    public void setFinishPageUrl(String finishPageUrl) {
        this.finishPageUrl = finishPageUrl;
    }

	@JSONHint(name="message")
    public void setMessage(String message) {
        this.message = message;
    }

	@JSONHint(name="orderedTime")
    public void setOrderedTime(Date orderedTime) {
        this.orderedTime = orderedTime;
    }

	@JSONHint(name="paymentId")
    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

	@JSONHint(name="paymentItems")
    public void setPaymentItems(List<DmmPaymentItem> paymentItems) {
        this.paymentItems = paymentItems;
    }

	@JSONHint(name="status")
    public void setStatus(int status) {
        this.status = status;
    }

	@JSONHint(name="transactionUrl")
    public void setTransactionUrl(String transactionUrl) {
        this.transactionUrl = transactionUrl;
    }

	@JSONHint(name="userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }
}

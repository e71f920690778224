/*
 * Describes one purchased item of a payment by its id, name, description, image URL, quantity and
 * unit price, each mapped by JSONHint to the same-named JSON key. DmmPayment keeps these items in
 * its paymentItems list.
 */
package com.galratix.asdk.api;

import java.io.Serializable;

import net.arnx.jsonic.JSONHint;

/**
 * 購入したアイテムの詳細
 */
public class DmmPaymentItem implements Serializable {
    private static final long serialVersionUID = -3570682987886672468L;
    private String description;
    private String imageUrl;
    /**
     * Only itemId identifies the item; nothing here checks that it is set.
     */
    private String itemId;
    private String itemName;
    /**
     * Both counts are int and default to 0 when the key is missing; no line total is stored, so a
     * caller derives it, e.g. quantity 3 at unitPrice 100 gives 300.
     */
    private int quantity;
    private int unitPrice;

	@JSONHint(name="description")
    public String getDescription() {
        return this.description;
    }

	@JSONHint(name="imageUrl")
    public String getImageUrl() {
        return this.imageUrl;
    }

	@JSONHint(name="itemId")
    public String getItemId() {
        return this.itemId;
    }

	@JSONHint(name="itemName")
    public String getItemName() {
        return this.itemName;
    }

	@JSONHint(name="quantity")
    public int getQuantity() {
        return this.quantity;
    }

	@JSONHint(name="unitPrice")
    public int getUnitPrice() {
        return this.unitPrice;
    }

	@JSONHint(name="description")
    public void setDescription(String description) {
        this.description = description;
    }

	@JSONHint(name="imageUrl")
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

	@JSONHint(name="itemId")
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

	@JSONHint(name="itemName")
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

	@JSONHint(name="quantity")
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

	@JSONHint(name="unitPrice")
    public void setUnitPrice(int unitPrice) {
        this.unitPrice = unitPrice;
    }
}

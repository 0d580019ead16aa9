/*
 * Holds one product's name, code, image reference, a quantity and a stock count as a plain mutable
 * bean with no validation. The no-argument constructor leaves the strings null and both counts at
 * 0.
 */
package com.telnotix.hamster.model;

public class Item {

    public Item() {
    }

    public String getItemImage() {
        return itemImage;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    private String itemName;
    private String itemCode;
    private String itemImage;
    private int quantity;
    private int stock;

    public String getItemName() {
        return itemName;
    }

    public String getItemCode() {
        return itemCode;
    }

    /**
     * Arguments are stored exactly as given; quantity and stock are both int, so swapping them at
     * a call site still compiles.
     */
    public Item(String itemName, String itemCode, String itemImage, int quantity, int stock) {

        this.itemName = itemName;
        this.itemCode = itemCode;
        this.itemImage = itemImage;
        this.quantity = quantity;
        this.stock = stock;
    }

    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getStock() {
        return stock;
    }
}

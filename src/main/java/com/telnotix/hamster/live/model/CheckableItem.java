/*
 * A mutable option label with a checked flag; the no-argument constructor leaves text null and
 * checked false, the other sets both.
 */
package com.telnotix.hamster.live.model;

public class CheckableItem {
    String text;
    boolean checked = false;

    public CheckableItem() {
    }

    public String getText() {
        return text;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setText(String text) {
        this.text = text;
    }

    public CheckableItem(String text, boolean checked) {
        this.text = text;
        this.checked = checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

package com.drateto.widget.gridview;

/**
 * One channel of the channel manager: its id, display name, order in its list and whether the user
 * picked it (1) or not (0).
 */
public class ChannelItem {
    private int id;
    private String name;
    private int orderId;
    private int selected;

    public ChannelItem(int id, String name, int orderId, int selected) {
        this.id = id;
        this.name = name;
        this.orderId = orderId;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}

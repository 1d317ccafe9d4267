package com.lanbevo.xuxiaochong.MessageEvent;

/**
 * EventBus event between the cart, goods and shop screens. The flag tells what happened (see
 * constant.Constants.EVENT_*); a spec change also carries the summed price and the chosen labels.
 */
public class MessageEvent {
    private final int flag;
    private final double price;
    private final String message;

    public MessageEvent(int flag, String message) {
        this(flag, 0, message);
    }

    public MessageEvent(int flag, double price) {
        this(flag, price, null);
    }

    public MessageEvent(int flag, double price, String message) {
        this.flag = flag;
        this.price = price;
        this.message = message;
    }

    public int getFlag() {
        return flag;
    }

    public double getPrice() {
        return price;
    }

    public String getMessage() {
        return message;
    }
}

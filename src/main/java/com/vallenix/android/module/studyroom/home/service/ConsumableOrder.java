package com.vallenix.android.module.studyroom.home.service;

/**
 * A study-room booking as the user's order list and the self-service page show it. A nonzero
 * relatedOrderId is the paid order behind it.
 */
public class ConsumableOrder {

    private long id;
    private Order order;
    private int consumeType;
    private int orderStatus;
    private long bookingStartTimeMs;
    private long bookingEndTimeMs;
    private long relatedOrderId;
    private double totalAmount;
    private String bizContext;

    public long getId() {
        return id;
    }

    public Order getOrder() {
        return order;
    }

    public int getConsumeType() {
        return consumeType;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public long getBookingStartTimeMs() {
        return bookingStartTimeMs;
    }

    public long getBookingEndTimeMs() {
        return bookingEndTimeMs;
    }

    public long getRelatedOrderId() {
        return relatedOrderId;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public String getBizContext() {
        return bizContext;
    }
}

package com.calrenor.palm.kitchen.config;

/**
 * The chat's fixed peer: the customer service account, whose chat is titled with its name instead
 * of its id.
 */
public class ChatConfig {
    public static final String CUSTOMER_SERVICE_ID = "kitchen_service";
    public static final String CUSTOMER_SERVICE_NAME = "客服";
}

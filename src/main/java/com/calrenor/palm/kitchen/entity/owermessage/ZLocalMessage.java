package com.calrenor.palm.kitchen.entity.owermessage;

/**
 * Item type of the unused MessageList request in ZConfigAPI; nothing reads its fields.
 */
public class ZLocalMessage {
}

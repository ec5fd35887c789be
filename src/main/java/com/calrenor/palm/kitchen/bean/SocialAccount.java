package com.calrenor.palm.kitchen.bean;

/**
 * A user signed in through a social account (QQ, WeChat, Weibo): the account it is bound to.
 */
public class SocialAccount extends Account {
}

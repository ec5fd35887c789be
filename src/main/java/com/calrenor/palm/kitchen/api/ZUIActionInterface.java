/*
 * Declares one contract, loadNetData, taking no arguments and returning nothing.
 */
package com.calrenor.palm.kitchen.api;

/**
 * 用户行为的顶层
 */

public interface ZUIActionInterface {
    void loadNetData();
}

package com.calrenor.palm.kitchen.net.api;

/**
 * Calls of the old API that its screens name under KitchenApi; each is one ApiClient.call with the
 * method's name and arguments.
 */
public class KitchenApi extends ApiClient {
}

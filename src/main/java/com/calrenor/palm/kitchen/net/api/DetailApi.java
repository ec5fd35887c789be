package com.calrenor.palm.kitchen.net.api;

/**
 * Calls of the old API that its screens name under DetailApi; each is one ApiClient.call with the
 * method's name and arguments.
 */
public class DetailApi extends ApiClient {
}

package com.calrenor.palm.kitchen.entity.like;

/**
 * Reply of UserUpdatelikes; the app reads nothing from it.
 */
public class ZLikeData {
}

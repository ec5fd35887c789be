package com.calrenor.palm.kitchen.entity.comment;

/**
 * Reply of CommentReport; the app reads nothing from it.
 */
public class ZComment {
}

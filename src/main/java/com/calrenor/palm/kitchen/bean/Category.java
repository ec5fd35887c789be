package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;

/**
 * A recipe category: its id and name.
 */
public class Category implements Serializable {
	private String id;
	private String name;
}

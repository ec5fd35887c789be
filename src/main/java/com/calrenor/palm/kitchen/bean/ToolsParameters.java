/*
 * Read-only, Serializable set of an appliance's specifications: every field is a String with a
 * getter and no setter, so nothing in this class changes a value once it is filled.
 */
package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;

/**
 * An appliance's parameters: model, functions, colour, material, mode, contents, size and voltage.
 */
public class ToolsParameters implements Serializable {
	private String model;
	private String functions;
	private String colour;
	private String material;
	private String mode;
	private String contents;
	/**
	 * Free text, so any unit comes with the value.
	 */
	private String size;
	private String voltage;

	public String getModel() {
		return model;
	}

	public String getFunctions() {
		return functions;
	}

	public String getColour() {
		return colour;
	}

	public String getMaterial() {
		return material;
	}

	public String getMode() {
		return mode;
	}

	public String getContents() {
		return contents;
	}

	public String getSize() {
		return size;
	}

	public String getVoltage() {
		return voltage;
	}
}

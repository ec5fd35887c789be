package com.calrenor.palm.kitchen.bean;

/**
 * A suggestion sent from the feedback screen, or the answer to one: its text and the contact given
 * with it.
 */
public class SuggestionItem {
	private String contact;
	private String content;

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

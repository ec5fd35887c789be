package com.melrarix.bean;

import java.io.Serializable;

/**
 * A questionnaire: the address of its page.
 */
public class QuestionItem implements Serializable {
	private String url;

	public String getUrl() {
		return url;
	}
}

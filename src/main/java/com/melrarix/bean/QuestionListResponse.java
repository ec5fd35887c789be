package com.melrarix.bean;

import java.util.List;

/**
 * The questionnaires of a reply.
 */
public class QuestionListResponse {
	private List<QuestionItem> list;

	public List<QuestionItem> getList() {
		return list;
	}
}

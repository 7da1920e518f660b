/*
 * Holds one feedback question with its options and its answer state. After construction only
 * submit changes the state: it records the chosen index and marks the question as submitted.
 */
package com.fentalix.controler.tools.feedback;

import java.util.ArrayList;

/**
 * 一个反馈问题：题目、选项、已选序号（-1为未选）和是否已提交
 */
public class FeedbackQuestion {
	private String title;
	private ArrayList<String> options;
	private int selectedIndex;
	private boolean submitted;

	public FeedbackQuestion(String title, ArrayList<String> options, int selectedIndex, boolean submitted) {
		this.title = title;
		this.options = options;
		this.selectedIndex = selectedIndex;
		this.submitted = submitted;
	}

	public String getTitle() {
		return title;
	}

	public ArrayList<String> getOptions() {
		return options;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public boolean isSubmitted() {
		return submitted;
	}

	// 记下答案并标记为已提交
	public void submit(int index) {
		// The index is stored as given, with no range check against the options.
		selectedIndex = index;
		submitted = true;
	}
}

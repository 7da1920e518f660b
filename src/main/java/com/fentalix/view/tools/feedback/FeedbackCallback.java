/*
 * Receives a submitted feedback question together with the index of its chosen option.
 */
package com.fentalix.view.tools.feedback;

import com.fentalix.controler.tools.feedback.FeedbackQuestion;

/**
 * 问题提交时回调，index为所选选项的序号
 */
public interface FeedbackCallback {
	void onSubmit(FeedbackQuestion question, int index);
}

/*
 * Click handler for a feedback view's submit button. It reads the checked option, submits it to
 * the question and notifies the callback, in that order. It then disables the button so the same
 * answer cannot be sent twice. If no option is checked, it does nothing.
 */
package com.fentalix.view.tools.feedback;

import android.view.View;
import android.widget.Button;

/**
 * 提交按钮：提交选中的选项，未选中时什么也不提交
 */
final class SubmitClickListener implements View.OnClickListener {
	private final FeedbackView feedbackView;

	SubmitClickListener(FeedbackView view) {
		this.feedbackView = view;
	}

	@Override
	public void onClick(View v) {
		// 选项的id就是它的序号，未选中为-1
		int index = feedbackView.optionGroup.getCheckedRadioButtonId();
		if (index < 0) {
			return;
		}
		feedbackView.question.submit(index);
		feedbackView.callback.onSubmit(feedbackView.question, index);
		((Button) v).setText("已提交");
		v.setEnabled(false);
	}
}

package com.fentalix.view.tools.feedback;

import android.view.View;
import android.widget.Button;

/**
 * 提交按钮：提交选中的选项，未选中时什么也不提交
 */
final class SubmitClickListener implements View.OnClickListener {
	private final FeedbackView view;

	SubmitClickListener(FeedbackView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// 选项的id就是它的序号，未选中为-1
		int index = view.optionGroup.getCheckedRadioButtonId();
		if (index < 0) {
			return;
		}
		view.question.submit(index);
		view.callback.onSubmit(view.question, index);
		((Button) v).setText("已提交");
		v.setEnabled(false);
	}
}

/*
 * Lays out one feedback question as a vertical panel: a header row with the question title and a
 * submit button, then a radio group with one button per answer option. The question's submitted
 * flag and selected index are read once, in the constructor, to set the button state and the
 * pre-checked option. The question, callback and optionGroup fields are package-visible, and the
 * view passes itself to SubmitClickListener as the button's click handler.
 */
package com.fentalix.view.tools.feedback;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentalix.controler.tools.feedback.FeedbackQuestion;
import com.fentalix.tool.ResourceUtil;

import java.util.ArrayList;

public final class FeedbackView extends LinearLayout {
	FeedbackQuestion question;
	FeedbackCallback callback;
	private TextView questionView;
	private Button submitButton;
	RadioGroup optionGroup;

	public FeedbackView(Context context, FeedbackQuestion feedbackQuestion,
			FeedbackCallback feedbackCallback) {
		super(context);
		setPadding(10, 10, 10, 10);
		question = feedbackQuestion;
		callback = feedbackCallback;
		setOrientation(LinearLayout.VERTICAL);
		// 设置问题题头栏
		LinearLayout headerLayout = new LinearLayout(context);
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		// 问题描述text
		questionView = new TextView(context);
		questionView.setText(question.getTitle());
		questionView
				.setTextColor(getResources().getColor(
						ResourceUtil.getColorId(context, "color_text_4")));
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.weight = 1.0F;
		headerLayout.addView(questionView, textParams); // 问题栏text

		submitButton = new Button(context); // 回答后提交button
		submitButton.setBackgroundDrawable(getResources().getDrawable(
				ResourceUtil.getDrawableId(context, "button_2_bg")));
		submitButton.setTextColor(getResources().getColor(
				ResourceUtil.getColorId(context, "color_text_1")));
		// A question already marked submitted gets a disabled button with the submitted label, so
		// this view cannot send it again. Otherwise the button stays enabled with the submit
		// label.
		if (question.isSubmitted()) {
			submitButton.setText("已提交");
			submitButton.setEnabled(false);
		} else {
			submitButton.setText("提交");
		}
		submitButton.setOnClickListener(new SubmitClickListener(this));
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.weight = 3.0F;
		headerLayout.addView(submitButton, buttonParams); // 添加到问题题头栏布局
		addView(headerLayout); // 问题题头栏布局加入

		optionGroup = new RadioGroup(context);
		optionGroup.setOrientation(LinearLayout.VERTICAL);
		ArrayList<String> options = question.getOptions();
		for (int i = 0; i < options.size(); i++) {
			String option = options.get(i);
			RadioButton radioButton = new RadioButton(getContext());
			radioButton.setText(option);
			// The id equals the option's index in the list, so the group's checked id maps
			// straight back to an option. For example, checking the third option gives id 2.
			radioButton.setId(i);
			radioButton.setButtonDrawable(ResourceUtil.getDrawableId(context, "radio_button_2"));
			radioButton.setTextColor(getResources().getColor(ResourceUtil.getColorId(context, "color_text_1")));
			LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			optionGroup.addView(radioButton, optionParams);
			// Pre-checks the option that matches the stored selection. An index outside 0..size-1,
			// such as -1, checks nothing.
			if (i == question.getSelectedIndex()) {
				radioButton.setChecked(true);
			}
		}
		addView(optionGroup);
	}
}

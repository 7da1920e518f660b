package com.fentalix.view.tools.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentalix.controler.tools.feedback.FeedbackQuestion;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedbackViewTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final ArrayList<String> submits = new ArrayList<String>();
	private final FeedbackCallback callback = new FeedbackCallback() {
		public void onSubmit(FeedbackQuestion question, int index) {
			submits.add(question.getTitle() + index);
		}
	};

	private FeedbackView view(int selected, boolean submitted) {
		return new FeedbackView(context, new FeedbackQuestion("好用吗？",
				new ArrayList<String>(Arrays.asList("好用", "一般", "不好用")), selected, submitted), callback);
	}

	private static Button button(FeedbackView view) {
		return (Button) ((ViewGroup) view.getChildAt(0)).getChildAt(1);
	}

	@Test
	public void buildsQuestionPreChecksAnswerAndShowsSubmitted() {
		FeedbackView view = view(1, false);
		assertEquals("好用吗？", ((TextView) ((ViewGroup) view.getChildAt(0)).getChildAt(0)).getText().toString());
		assertEquals(3, view.optionGroup.getChildCount());
		assertEquals("不好用", ((RadioButton) view.optionGroup.getChildAt(2)).getText().toString());
		assertEquals(1, view.optionGroup.getCheckedRadioButtonId());
		assertEquals("提交", button(view).getText().toString());
		assertTrue(button(view).isEnabled());

		assertEquals(-1, view(5, false).optionGroup.getCheckedRadioButtonId());
		Button done = button(view(0, true));
		assertEquals("已提交", done.getText().toString());
		assertFalse(done.isEnabled());
	}

	@Test
	public void submitSendsCheckedIndexOnlyWhenChecked() {
		FeedbackView view = view(-1, false);
		button(view).performClick();
		assertTrue(submits.isEmpty());
		assertTrue(button(view).isEnabled());

		view.optionGroup.check(2);
		button(view).performClick();
		assertEquals(Arrays.asList("好用吗？2"), submits);
		assertTrue(view.question.isSubmitted());
		assertFalse(button(view).isEnabled());
		assertEquals("已提交", button(view).getText().toString());
	}
}

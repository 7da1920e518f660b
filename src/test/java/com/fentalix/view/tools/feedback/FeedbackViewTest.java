/*
 * Checks that FeedbackView lays out a FeedbackQuestion as a title, a radio group of options and a
 * submit button, and reports the chosen answer through FeedbackCallback. The first child holds the
 * title and then the button. Radio button ids equal the option indexes, since check(2) picks the
 * third option. The callback records each submission by appending the title and the index to the
 * submitted field.
 */
package com.fentalix.view.tools.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
	private String submitted = "";

	/**
	 * selected is the option index to pre-check, and done marks the question as already submitted.
	 * An index outside the three options, such as 5, leaves nothing checked.
	 */
	private FeedbackView view(int selected, boolean done) {
		return new FeedbackView(RuntimeEnvironment.getApplication(), new FeedbackQuestion("好用吗？",
				new ArrayList<String>(Arrays.asList("好用", "一般", "不好用")), selected, done), new FeedbackCallback() {
			public void onSubmit(FeedbackQuestion question, int index) {
				submitted += question.getTitle() + index;
			}
		});
	}

	private static Button button(FeedbackView view) {
		return (Button) ((ViewGroup) view.getChildAt(0)).getChildAt(1);
	}

	@Test
	public void buildsQuestionPreChecksAnswerAndShowsSubmitted() {
		FeedbackView view = view(1, false);
		assertEquals("好用吗？", ((TextView) ((ViewGroup) view.getChildAt(0)).getChildAt(0)).getText().toString());
		assertEquals("不好用", ((RadioButton) view.optionGroup.getChildAt(2)).getText().toString());
		assertEquals(1, view.optionGroup.getCheckedRadioButtonId());
		assertEquals("提交", button(view).getText().toString());
		assertEquals(-1, view(5, false).optionGroup.getCheckedRadioButtonId());
		assertEquals("已提交", button(view(0, true)).getText().toString());
		assertFalse(button(view(0, true)).isEnabled());
	}

	@Test
	public void submitSendsCheckedIndexOnlyWhenChecked() {
		// -1 means nothing is checked, so the first click must not call back. After check(2), one
		// submission appends the title and 2, and the view then disables its button.
		FeedbackView view = view(-1, false);
		button(view).performClick();
		assertEquals("", submitted);
		view.optionGroup.check(2);
		button(view).performClick();
		assertEquals("好用吗？2", submitted);
		assertTrue(view.question.isSubmitted());
		assertFalse(button(view).isEnabled());
	}
}

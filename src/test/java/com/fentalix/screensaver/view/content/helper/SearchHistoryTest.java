package com.fentalix.screensaver.view.content.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fentalix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void recordsOutliveTheInstance() throws Exception {
		TestSupport.reset(SearchHistory.class);
		SearchHistory history = SearchHistory.getInstance(context);
		assertFalse(history.contains("星空"));
		history.add("星空");
		history.add("海边");
		assertTrue(history.contains("星空"));

		TestSupport.reset(SearchHistory.class);
		SearchHistory reloaded = SearchHistory.getInstance(context);
		assertTrue(reloaded.contains("星空"));
		assertTrue(reloaded.contains("海边"));
		assertFalse(reloaded.contains("森林"));
	}
}

/*
 * Checks that FakeLaunchActivity ends itself during creation: after create() alone it already
 * reports finishing.
 */
package com.fentalix.screensaver.view.saver.core;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FakeLaunchActivityTest {

	@Test
	public void finishesAsSoonAsItIsCreated() {
		FakeLaunchActivity activity = Robolectric.buildActivity(FakeLaunchActivity.class).create().get();
		assertTrue(activity.isFinishing());
	}
}

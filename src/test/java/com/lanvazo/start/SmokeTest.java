package com.lanvazo.start;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class SmokeTest {
	@Test
	public void resourcesLoad() {
		assertEquals("Golf Navi", RuntimeEnvironment.getApplication().getString(com.lanvazo.naviplus.R.string.app_name));
		assertEquals(com.lanvazo.naviplus.R.string.app_name, com.lanvazo.navilib.R.string.app_name);
	}
}

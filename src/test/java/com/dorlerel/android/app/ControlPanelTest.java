package com.dorlerel.android.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControlPanelTest
{
	@Test
	public void firstStartOpensConfig()
	{
		ControlPanel panel = Robolectric.buildActivity(ControlPanel.class).setup().get();
		Intent started = shadowOf(panel).getNextStartedActivity();
		assertEquals(Config.class.getName(), started.getComponent().getClassName());
		Robolectric.buildActivity(Config.class, started).setup();
	}
}

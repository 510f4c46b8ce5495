/*
 * Tests WatcherService under Robolectric. Each test sets the preferences and the keyguard state,
 * builds and starts a service, and sends a close-system-dialogs broadcast with a reason. It then
 * moves the main looper clock forward and counts the close broadcasts and started activities that
 * follow. The last test starts WatcherJobService directly and checks that it starts the watcher
 * and stops itself.
 */
package com.sydanor.lockscreenprotector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;


import com.sydanor.lockscreenprotector.service.WatcherJobService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WatcherServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Sets the delay to "300", sets the given keys to true and sets the shadow keyguard, then
	 * creates and starts a new service. Services from earlier calls in the same test are not
	 * destroyed, so their receivers stay registered. They read the same preferences and keyguard
	 * state as the new one.
	 */
	private WatcherService start(final boolean locked, final int... keys) {
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(app.getString(R.string.pref_key_settings_delay), "300").commit();
		for (final int key : keys)
			PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(key), true).commit();
		shadowOf((KeyguardManager) app.getSystemService(Application.KEYGUARD_SERVICE)).setKeyguardLocked(locked);
		return Robolectric.buildService(WatcherService.class).create().startCommand(0, 1).get();
	}

	/** Opens the system power menu and waits the given ms; returns how many close broadcasts followed. */
	private int openSystemMenu(final String reason, final long waitMs) {
		final int before = shadowOf(app).getBroadcastIntents().size();
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
		// idleFor moves the main looper clock forward and runs every delayed task that falls due
		// in that window.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMs));
		// Subtracts the earlier count and the test's own broadcast. For example, 0 before, plus 1
		// sent here, plus 1 from the service gives 2 - 0 - 1 = 1.
		return shadowOf(app).getBroadcastIntents().size() - before - 1;
	}

	@Test
	public void closesTheSystemMenuAfterTheDelayAndOpensTheCustomMenu() {
		start(true, R.string.pref_key_enable_lockscreen_protector, R.string.pref_key_show_custom_power_menu);

		// At 299 ms the 300 ms task has not run. One more millisecond runs it, which sends the
		// close and starts the menu.
		assertEquals(0, openSystemMenu("globalactions", 299));
		assertNull(shadowOf(app).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));

		final Intent closed = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, closed.getAction());
		final Intent menu = shadowOf(app).getNextStartedActivity();
		assertEquals(ContextMenuReceiver.class.getName(), menu.getComponent().getClassName());
		assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void withTheCustomMenuOffOnlyClosesTheSystemMenu() {
		start(true, R.string.pref_key_enable_lockscreen_protector);

		// Waiting exactly the delay is enough, because a task due at 300 ms runs when the clock
		// reaches 300.
		assertEquals(1, openSystemMenu("globalactions", 300));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void doesNothingWhenDisabledUnlockedOrForAnotherDialog() {
		// The protector key is not set, so nothing fires even after 1000 ms.
		start(true, R.string.pref_key_show_custom_power_menu);
		assertEquals(0, openSystemMenu("globalactions", 1000));

		// All keys are on but the keyguard is unlocked. Any services left from the first start are
		// now enabled too, and they stay quiet as well.
		start(false, R.string.pref_key_enable_lockscreen_protector, R.string.pref_key_show_custom_power_menu);
		assertEquals(0, openSystemMenu("globalactions", 1000));

		start(true, R.string.pref_key_enable_lockscreen_protector, R.string.pref_key_show_custom_power_menu);
		// Only the "globalactions" reason counts, so "homekey" is ignored.
		assertEquals(0, openSystemMenu("homekey", 1000));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void runsInTheForegroundOnlyWithTheNotificationSetting() {
		// A service goes to the foreground only when the notification key is set.
		assertNull(shadowOf(start(true)).getLastForegroundNotification());
		assertNotNull(shadowOf(start(true, R.string.pref_key_enable_notification)).getLastForegroundNotification());
	}

	@Test
	public void scheduledJobStartsTheWatcherAndFinishes() {
		final WatcherJobService job = Robolectric.buildService(WatcherJobService.class).create().startCommand(0, 1).get();

		assertEquals(WatcherService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// In this build, JobService stops itself only when onStartJob returns false. This
		// assertion therefore shows that the job finished at once.
		assertTrue(shadowOf(job).isStoppedBySelf());
	}
}

/*
 * Runs ContextMenuReceiver under Robolectric. Each test sets chosen menu preferences to true,
 * builds the activity, then clicks rows or buttons. It then checks the rows built, the su input
 * written, the airplane setting and broadcast, the refused path and the ringer mode. Preferences
 * written by one open call stay in place for later opens in the same test.
 */
package com.sydanor.lockscreenprotector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ContextMenuReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private ContextMenuReceiver open(final int... keys) {
		return open(ContextMenuReceiver.class, keys);
	}

	/**
	 * Each key is a string resource naming a preference. It is committed synchronously before the
	 * build, so the activity's onCreate already sees it. The type parameter lets a subclass such
	 * as RefusingMenu be built.
	 */
	private ContextMenuReceiver open(final Class<? extends ContextMenuReceiver> type, final int... keys) {
		for (final int key : keys)
			PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(key), true).commit();
		// setup takes the activity through create, start and resume, so a menu that finishes
		// itself during creation shows isFinishing right away.
		return Robolectric.buildActivity(type).setup().get();
	}

	/**
	 * SU_LOG must be set, or new File throws. The file is deleted before the click and read after
	 * it, so only the input from this click is returned. readAllBytes throws if nothing wrote the
	 * file.
	 */
	private String suInput(final ContextMenuReceiver menu, final int row) throws Exception {
		final File log = new File(System.getenv("SU_LOG"));
		log.delete();
		shadowOf((ListView) menu.findViewById(R.id.listViewMenu)).performItemClick(row);
		return new String(Files.readAllBytes(log.toPath()), "UTF-8");
	}

	@Test
	public void showsOneRowForEachEnabledOptionAndTheAirplaneState() {
		final ContextMenuReceiver menu = open(R.string.pref_key_show_poweroff_power_menu,
				R.string.pref_key_show_reboot_power_menu, R.string.pref_key_show_airplane_power_menu);
		final ListView list = (ListView) menu.findViewById(R.id.listViewMenu);

		// Three enabled options give three rows. Power off is row 0 and airplane is row 2, so the
		// rows follow a fixed order.
		assertEquals(3, list.getAdapter().getCount());
		final View power = list.getAdapter().getView(0, null, list);
		assertEquals("Power off", ((TextView) power.findViewById(R.id.message)).getText().toString());
		// Only the airplane row shows a status text. Here it is the off text, since the setting
		// was never turned on.
		assertEquals(View.GONE, power.findViewById(R.id.status).getVisibility());
		final TextView status = (TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.status);
		assertEquals(View.VISIBLE, status.getVisibility());
		assertEquals(app.getString(R.string.status_airplane_off_listview), status.getText().toString());
		// The ringer buttons stay hidden because the sound option is not enabled.
		assertEquals(View.GONE, menu.findViewById(R.id.silentMode).getVisibility());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void closesAtOnceWithNothingEnabledAndStaysForTheSoundRowAlone() {
		// With no option enabled, the menu finishes during setup.
		assertTrue(open().isFinishing());

		// The sound option alone shows the ringer buttons and keeps the menu open.
		final ContextMenuReceiver menu = open(R.string.pref_key_show_sound_power_menu);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.silentMode).getVisibility());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void powerOffAndRebootRowsSendTheirCommandToSu() throws Exception {
		final ContextMenuReceiver menu = open(R.string.pref_key_show_poweroff_power_menu,
				R.string.pref_key_show_reboot_power_menu);

		// Row 0 sends the power-off command and row 1 the plain reboot, each followed by the exit
		// line.
		assertEquals("/system/bin/reboot -p\nexit\n", suInput(menu, 0));
		assertEquals("/system/bin/reboot\nexit\n", suInput(menu, 1));
	}

	@Test
	public void airplaneRowFlipsTheSettingBroadcastsAndCloses() {
		final ContextMenuReceiver menu = open(R.string.pref_key_show_airplane_power_menu);

		shadowOf((ListView) menu.findViewById(R.id.listViewMenu)).performItemClick(0);

		// get(0) works because the click sends the only broadcast recorded in this test.
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0));
		final Intent sent = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("android.intent.action.AIRPLANE_MODE", sent.getAction());
		assertTrue(sent.getBooleanExtra("state", false));
		assertTrue(menu.isFinishing());
	}

	/**
	 * Makes every sendBroadcast throw, so the test reaches the path where the airplane change is
	 * refused. The class is public and static so Robolectric can create it.
	 */
	public static class RefusingMenu extends ContextMenuReceiver {
		@Override
		public void sendBroadcast(final Intent intent) {
			throw new SecurityException("refused");
		}
	}

	@Test
	public void airplaneRowThatIsRefusedTellsTheUserAndCloses() {
		final ContextMenuReceiver menu = open(RefusingMenu.class, R.string.pref_key_show_airplane_power_menu);

		shadowOf((ListView) menu.findViewById(R.id.listViewMenu)).performItemClick(0);

		// Even when the broadcast is refused, the user gets the refusal toast and the menu still
		// closes.
		assertEquals(app.getString(R.string.airplane_refused), ShadowToast.getTextOfLatestToast());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void ringerButtonsSetTheRingerModeAndClose() {
		final AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
		// Each pair holds a button id and the ringer mode it must set. A click finishes the menu,
		// so each pair opens a fresh one.
		final int[][] buttons = { { R.id.btnMute, AudioManager.RINGER_MODE_SILENT },
				{ R.id.btnVibrate, AudioManager.RINGER_MODE_VIBRATE },
				{ R.id.btnVolumen, AudioManager.RINGER_MODE_NORMAL } };
		for (final int[] button : buttons) {
			final ContextMenuReceiver menu = open(R.string.pref_key_show_sound_power_menu);
			menu.findViewById(button[0]).performClick();
			assertEquals(button[1], audio.getRingerMode());
			assertTrue(menu.isFinishing());
		}
	}
}

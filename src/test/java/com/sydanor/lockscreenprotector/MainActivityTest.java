/*
 * Builds MainActivity under Robolectric. The first test checks that the watcher job starts and
 * that a setting changed on this screen is what ContextMenuReceiver reads. The second checks how
 * the delay text is read back as a number.
 */
package com.sydanor.lockscreenprotector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.widget.ListView;

import com.sydanor.lockscreenprotector.service.WatcherJobService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void settingsScreenStoresWhatTheMenuReadsAndSchedulesTheWatcher() {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		// The dispatcher in this build starts the job's service at once, so scheduling shows up as
		// a started service.
		assertEquals(WatcherJobService.class.getName(),
				shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());
		assertEquals(8, main.getPreferenceScreen().getPreferenceCount());

		((CheckBoxPreference) main.findPreference(main.getString(R.string.pref_key_show_reboot_power_menu))).setChecked(true);
		// setChecked has already saved the reboot option. The new menu therefore builds exactly
		// one row, with the reboot title.
		final ContextMenuReceiver menu = Robolectric.buildActivity(ContextMenuReceiver.class).setup().get();
		final ListView list = (ListView) menu.findViewById(R.id.listViewMenu);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(main.getString(R.string.option_menu_reboot_title),
				((MenuOptionClass) list.getAdapter().getItem(0)).getOpcion());
	}

	@Test
	public void delayIsStoredAsTextAndReadsAs100WhenItIsNoNumber() {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final EditTextPreference delay = (EditTextPreference) main.findPreference(main.getString(R.string.pref_key_settings_delay));

		// The delay is kept as text. PreferencesUtils reads "250" as 250 and any non-number, such
		// as "abc", as 100.
		delay.setText("250");
		assertEquals(250, PreferencesUtils.getDelayValue(main));
		delay.setText("abc");
		assertEquals(100, PreferencesUtils.getDelayValue(main));
	}
}

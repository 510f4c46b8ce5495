/*
 * Shows a small power menu in a window typed to appear above the lock screen, listing power-off,
 * reboot and airplane-mode rows plus a ringer-mode bar, each gated by a stored preference. While
 * the menu is open it holds a partial wake lock and disables the keyguard, and onDestroy releases
 * both. Tapping power-off or reboot fills the shared RootPermissions.cmd list and calls
 * RootPermissions.execute, while airplane mode is toggled directly through system settings.
 * Leaving the foreground finishes the activity, so every open of the menu rebuilds the list.
 */
package com.sydanor.lockscreenprotector;

import android.app.KeyguardManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;

import java.util.ArrayList;

public class ContextMenuReceiver extends SherlockActivity implements View.OnClickListener {

	private KeyguardManager.KeyguardLock kl;
	private PowerManager.WakeLock wl;
	private PowerMenuAdapter adp;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_menu);
		final View soundView = findViewById(R.id.silentMode);
		// Keyguard-dialog window type lets this menu draw over the lock screen rather than behind
		// it.
		getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);

		final ListView lv = (ListView) findViewById(R.id.listViewMenu);

		final ArrayList<MenuOptionClass> options = new ArrayList<MenuOptionClass>();

		if (PreferencesUtils.getPowerOffOption(getApplicationContext()))
			options.add(new MenuOptionClass(getString(R.string.option_menu_power_title), R.drawable.ic_lock_power_off));

		if (PreferencesUtils.getRebootOption(getApplicationContext()))
			options.add(new MenuOptionClass(getResources().getString(R.string.option_menu_reboot_title), R.drawable.ic_lock_reboot));

		if (PreferencesUtils.getAirplaneOption(getApplicationContext())) {
			// A missing setting reads as 0, so airplane mode then counts as off.
			boolean isEnabled = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
			int ResourceAirplane;
			if (isEnabled){
				ResourceAirplane = R.drawable.ic_lock_airplane_mode;
			}else {
				ResourceAirplane = R.drawable.ic_lock_airplane_mode_off;
			}
			String s;
			if(isEnabled){
				s = getResources().getString(R.string.status_airplane_on_listview);
			}else {
				s = getResources().getString(R.string.status_airplane_off_listview);
			}

			options.add(new MenuOptionClass(getResources().getString(R.string.option_menu_airplane_title), ResourceAirplane,s));

		}

		final boolean SoundEnabled = PreferencesUtils.getSoundOption(getApplicationContext());
		if (!SoundEnabled) {
			soundView.setVisibility(View.GONE);
		} else {
			soundView.findViewById(R.id.btnMute).setOnClickListener(this);
			soundView.findViewById(R.id.btnVibrate).setOnClickListener(this);
			soundView.findViewById(R.id.btnVolumen).setOnClickListener(this);
		}

		// With nothing enabled there is nothing to show, so the menu closes at once.
		if (options.size() == 0 && !SoundEnabled)
			finish();

		// The partial lock keeps the CPU running while the menu is up and is released in
		// onDestroy.
		wl = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
		wl.acquire();

		kl = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).newKeyguardLock("lockscreenProtector");
		// Paired with reenableKeyguard in onDestroy, so the lock screen returns once the menu goes
		// away.
		kl.disableKeyguard();

		adp = new PowerMenuAdapter(getApplicationContext(), options);
		lv.setAdapter(adp);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A fresh list per tap, so a command from an earlier tap is never run again.
				RootPermissions.cmd = new ArrayList<String>();
				final MenuOptionClass custom = (MenuOptionClass) lv.getItemAtPosition(position);

				// Rows are matched by their displayed title against the same string resources used
				// to build them.
				if (custom.getOpcion().equals(getString(R.string.option_menu_power_title)))
					RootPermissions.cmd.add("/system/bin/reboot -p");
				else if (custom.getOpcion().equals(getString(R.string.option_menu_reboot_title)))
					RootPermissions.cmd.add("/system/bin/reboot");
				else if (custom.getOpcion().equals(getString(R.string.option_menu_airplane_title))) {

					try {
						boolean isEnabled = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;

						// Writes the inverse of the current value, e.g. 0 becomes 1, and the
						// broadcast then carries state true.
						Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, isEnabled ? 0 : 1);
						Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
						intent.putExtra("state", !isEnabled);

						sendBroadcast(intent);
					} catch (final Exception e) {
						Toast.makeText(getApplicationContext(), R.string.airplane_refused, Toast.LENGTH_LONG).show();
					}
					// Airplane handling ends here, so RootPermissions.execute below runs only for
					// power-off or reboot.
					finish();
					return;
				}

				RootPermissions.execute();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on pause dismisses the menu whenever it leaves the foreground, which in turn
		// runs onDestroy's cleanup.
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Disabling again on each resume keeps the lock screen out of the way while the menu is
		// showing.
		kl.disableKeyguard();
	}

	@Override
	public void onDestroy() {
		wl.release();
		kl.reenableKeyguard();
		super.onDestroy();
	}

	@Override
	public void onClick(final View view) {
		// Each of the three buttons maps to one ringer mode, and any tap closes the menu
		// afterwards.
		final AudioManager am = (AudioManager) getBaseContext().getSystemService(AUDIO_SERVICE);
		switch (view.getId()) {
			case R.id.btnMute:
				am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				break;
			case R.id.btnVibrate:
				am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				break;
			case R.id.btnVolumen:
				am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				break;
		}
		finish();
	}
}

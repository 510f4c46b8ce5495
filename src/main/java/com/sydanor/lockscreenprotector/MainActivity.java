/*
 * Builds the settings screen from the preferences resource and, each time the activity is created,
 * schedules WatcherJobService with the job dispatcher.
 */
package com.sydanor.lockscreenprotector;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.sydanor.lockscreenprotector.service.WatcherJobService;

/**
 * Launcher screen: the settings that PreferencesUtils reads. Opening it schedules the watcher job.
 */
public class MainActivity extends SherlockPreferenceActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		// No trigger or constraint is set, so the job names only the service and its tag. A
		// recreation, such as a rotation, schedules it again.
		final FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
		dispatcher.schedule(dispatcher.newJobBuilder()
				.setService(WatcherJobService.class)
				.setTag("watcher")
				.build());
	}
}

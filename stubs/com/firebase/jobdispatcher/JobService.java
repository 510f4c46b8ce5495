// Stand-in for Firebase JobDispatcher's JobService, which no registry serves: a Service that runs
// onStartJob when started and stops itself when that returns false (the job is finished).
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (!onStartJob(new JobParameters() {
        }))
            stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }
}

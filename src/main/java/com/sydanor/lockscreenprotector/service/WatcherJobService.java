/*
 * Firebase JobDispatcher job that logs and starts WatcherService each time it runs, then ends at
 * once.
 */
package com.sydanor.lockscreenprotector.service;

import android.content.Intent;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.sydanor.lockscreenprotector.WatcherService;
import com.sydanor.lockscreenprotector.Logger;

public class WatcherJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters job) {
        Logger.log("init JOb dispatcher");
        startService(new Intent(getApplicationContext(), WatcherService.class));
        // False marks the job as already finished, because starting the service needs no further
        // background work.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // False asks the dispatcher not to retry a run that was stopped early.
        return false;
    }
}

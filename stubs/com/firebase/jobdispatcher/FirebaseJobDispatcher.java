// Stand-in for Firebase JobDispatcher, which no registry serves. A job with no trigger runs at
// once, so scheduling starts the job's service.
package com.firebase.jobdispatcher;

import android.content.Intent;

public class FirebaseJobDispatcher {

    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(final GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public void schedule(final Job job) {
        driver.context.startService(new Intent(driver.context, job.service).putExtra("tag", job.tag));
    }
}

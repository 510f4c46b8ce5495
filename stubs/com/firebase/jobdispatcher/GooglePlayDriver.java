// Stand-in for Firebase JobDispatcher's GooglePlayDriver, which no registry serves: it holds the
// context that scheduled jobs are started from.
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver {

    final Context context;

    public GooglePlayDriver(final Context context) {
        this.context = context;
    }
}

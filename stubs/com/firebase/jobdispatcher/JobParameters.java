// Stand-in for Firebase JobDispatcher's JobParameters, which no registry serves: nothing is read from it.
package com.firebase.jobdispatcher;

public interface JobParameters {
}

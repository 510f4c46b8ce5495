// Stand-in for Firebase JobDispatcher's Job, which no registry serves: a tagged job for a JobService.
package com.firebase.jobdispatcher;

public class Job {

    final Class<? extends JobService> service;
    final String tag;

    Job(final Class<? extends JobService> service, final String tag) {
        this.service = service;
        this.tag = tag;
    }

    public static class Builder {

        private Class<? extends JobService> service;
        private String tag;

        public Builder setService(final Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(final String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * No checks here. The library's build validates the job and throws on a null tag.
         */
        public Job build() {
            return new Job(service, tag);
        }
    }
}

package com.dalsafen.cleaner.Latest_SAC;

import android.os.Environment;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Answers the hidden download that JunkFile.clearSysCache enqueues. "/free_cache" announces a body
 * as large as the whole data partition, so the download manager has to free cached files to make
 * room; the body never comes, so the download then fails, which the caller counts as done.
 */
public class FreeCacheDispatcher extends Dispatcher {

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if ("/free_cache".equals(request.getPath())) {
            long partitionSize = Environment.getDataDirectory().getTotalSpace();
            return new MockResponse()
                    .setHeader("Content-Type", "application/octet-stream")
                    .setHeader("Content-Length", partitionSize);
        }
        return new MockResponse().setResponseCode(404);
    }
}

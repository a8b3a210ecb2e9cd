/*
 * Callbacks a download uses to report success or its IOException.
 */
package com.reactlibrary;

import java.io.IOException;

public interface AsyncTaskCompleted {
    void downloadTaskCompleted();
    void downloadTaskFailed(IOException exception);
}

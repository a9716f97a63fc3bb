package com.google.android.gms.tasks;

import android.app.Activity;

/**
 * Stand-in for the Play services Task that the FirebaseAuth stand-in returns. It is complete when
 * created, so a listener added to it is called at once.
 */
public class Task<TResult> {

    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        // Calls back synchronously; Play services posts to the main thread.
        listener.onComplete(this);
        return this;
    }
}

package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

/**
 * Stand-in for the Play services listener that the Task stand-in calls when it is complete.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}

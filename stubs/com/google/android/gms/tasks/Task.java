/* Stand-in for Google Play services' Task: a result that is already complete, with a value or an ApiException. */
package com.google.android.gms.tasks;

import android.app.Activity;

import com.google.android.gms.common.api.ApiException;

public class Task<T> {

    private final T result;
    private final ApiException error;

    public Task(T result, ApiException error) {
        this.result = result;
        this.error = error;
    }

    public T getResult(Class<?> exceptionType) throws ApiException {
        if (error != null) {
            throw error;
        }
        return result;
    }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        // This runs the listener now, inside this call, while real listeners run later.
        listener.onComplete(this);
        return this;
    }
}

package com.dorrobex.A6995196504966.interfaces;

/**
 * The answer of a request: the body (or, for saveImg, the Bitmap) or the failure, on the main thread.
 */
public abstract class ResultCallback<T> {

    public abstract void onResponse(T response);

    /**
     * Does nothing by default, so a failure goes unnoticed unless a subclass overrides this.
     */
    public void onFailure(Exception e) {
    }
}

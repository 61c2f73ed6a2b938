package com.dalsafen.cleaner.photo;

/**
 * Single-method callback that hands a Boolean result back to the caller.
 */
public interface ICallback {
    /****
     * cb is used to get callback values
     * @param cb will return true or false value
     *
     */
    void callback(Boolean cb);
}

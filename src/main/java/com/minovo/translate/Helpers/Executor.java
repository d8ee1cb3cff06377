/*
 * Callback with one no-argument method, used to run code once an action ends.
 */
package com.minovo.translate.Helpers;

public interface Executor {
    public void execute();
}

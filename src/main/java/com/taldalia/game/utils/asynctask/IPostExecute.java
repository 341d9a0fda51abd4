/*
 * The step of a LeLanAsyncTask that runs on the main thread with the background step's result.
 */
package com.taldalia.game.utils.asynctask;

public interface IPostExecute {

    void onPostExecute(Object result);
}

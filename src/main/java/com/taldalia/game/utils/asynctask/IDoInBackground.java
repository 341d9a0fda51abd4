/*
 * The background step of a LeLanAsyncTask; its result is handed to the IPostExecute.
 */
package com.taldalia.game.utils.asynctask;

public interface IDoInBackground {

    Object doInBackground(IPublishProgress publishProgress, Object[] params);
}

/*
 * The running LeLanAsyncTask, as handed to its background step.
 */
package com.taldalia.game.utils.asynctask;

public interface IPublishProgress {
}

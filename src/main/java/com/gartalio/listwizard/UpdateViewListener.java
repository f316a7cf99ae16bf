/*
 * Callback with no arguments that tells a listener some view's content was changed.
 */
package com.gartalio.listwizard;

public interface UpdateViewListener
{
    void someoneUpdatedView();
}

package com.gartalio.listwizard;

import java.util.HashMap;

/**
 * Registry of views to refresh after data changes. It is keyed by concrete class, so a second
 * listener of the same class replaces the first. updateList calls listeners in no defined order.
 */
public class Initiator {

// Container for each object that wishes to be updated
private final HashMap<Class<? extends UpdateViewListener>, UpdateViewListener> listeners = new HashMap<Class<? extends UpdateViewListener>, UpdateViewListener>();

/**
 * Add the listener class to the listener container list
 * @param listener the listener to add, keyed by its class
 */
public void addListener(UpdateViewListener listener) {

    // Adds a listener instance to the map of listeners.

    // Get the class of this listener
    Class<? extends UpdateViewListener> listenerClass = listener.getClass();

    // Add this listener to the container
    listeners.put(listenerClass, listener);
}

/**
 * Clear the list of listener classes
 */
public void reset() {
    // Clears all listeners from the map.
    listeners.clear();
}

/**
 * Call each object/class to ask for a view update inside that object
 */
public void updateList() {

	// Iterate all of the elements in this collection
	for (UpdateViewListener listener : listeners.values())
	{
		// Check if empty
		if (listener == null) continue;
		
		// Notify the each of the objects to update their views to match the latest back-end data
        listener.someoneUpdatedView();
	}
}

}

/*
 * Callback that receives the text of a newly entered note.
 */
package com.gartalio.listwizard.ui.widget.listeners;

public interface AddNoteListener {
    void addNote(String note);
}

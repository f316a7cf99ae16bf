/*
 * Keeps one string in LiveData, set to a fixed text when the model is made; callers get it as
 * read-only LiveData.
 */
package com.gartalio.listwizard.ui.group;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GroupViewModel extends ViewModel
{

    private final MutableLiveData<String> mText;

    public GroupViewModel()
    {
        mText = new MutableLiveData<>();
        mText.setValue("This is gallery fragment");
    }

    public LiveData<String> getText()
    {
        return mText;
    }
}

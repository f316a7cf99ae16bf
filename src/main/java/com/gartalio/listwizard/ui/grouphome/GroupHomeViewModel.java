/*
 * Holds one LiveData string, set to a fixed text when the model is created and exposed read-only
 * through getText.
 */
package com.gartalio.listwizard.ui.grouphome;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GroupHomeViewModel extends ViewModel {

    private final MutableLiveData<String> mText;

    public GroupHomeViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is share fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}

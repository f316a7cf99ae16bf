package com.gartalio.listwizard

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

/**
 * Reads the UMP consent information once, when the view model is built, and tells whether the
 * privacy options form may be offered.
 */
class ConsentViewModel(app: Application) : AndroidViewModel(app) {
    val canShowPrivacyForm: LiveData<Boolean> = MutableLiveData(
        UserMessagingPlatform.getConsentInformation(app).privacyOptionsRequirementStatus ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
    )
}

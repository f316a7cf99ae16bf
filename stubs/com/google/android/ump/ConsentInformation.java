// Stand-in for Google User Messaging Platform (UMP): ConsentInformation, the user's consent state.
package com.google.android.ump;

public interface ConsentInformation {

    enum PrivacyOptionsRequirementStatus {
        UNKNOWN,
        NOT_REQUIRED,
        REQUIRED
    }

    PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus();
}

/*
 * Maps each sign-in purpose to its activity request code; ROBOT takes the default branch and gets
 * 123.
 */
package com.gartalio.listwizard;

enum SignInIntent {
    BACKUP,RESTORE,GROUP,ROBOT;

    int getRequestCode() {

        switch (this) {
            case BACKUP:
                return 12004;
            case RESTORE:
                return 12005;
            case GROUP:
                return 12003;
            default:
                return 123;
        }
    }
}

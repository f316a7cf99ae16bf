// Stand-in for Firebase Authentication: GetTokenResult, the ID token of a FirebaseUser.
package com.google.firebase.auth;

public class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}

// Stand-in for Firebase Authentication: FirebaseAuth keeps one signed-in user in this process,
// issues a random ID token for each sign-in and tells auth-state listeners on the main thread.
// Users are signed in by the stand-in sign-in screen (com.firebase.ui.auth.StubSignInActivity).
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {

    /** Called on the main thread when added, and again whenever the user signs in or out. */
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final Set<String> issuedTokens = ConcurrentHashMap.newKeySet();
    private static final SecureRandom random = new SecureRandom();

    private final CopyOnWriteArrayList<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        notifyLater(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    /** The app does not call this; it is here so tests can return to the signed-out state. */
    public void signOut() {
        currentUser = null;
        notifyAllListeners();
    }

    /**
     * Stand-in only: signs the given e-mail in (replacing any current user) with a fresh ID token.
     * The same e-mail always gives the same uid. Used by StubSignInActivity and by tests.
     */
    public FirebaseUser signInWithEmailForStandIn(String email) {
        String normalized = email.trim();
        String token = newToken();
        issuedTokens.add(token);
        FirebaseUser user = new FirebaseUser(uidFor(normalized), normalized, token);
        currentUser = user;
        notifyAllListeners();
        return user;
    }

    /** Stand-in only: true when the token was issued by this stand-in (any sign-in so far). */
    public static boolean isIssuedToken(String token) {
        return token != null && issuedTokens.contains(token);
    }

    private void notifyAllListeners() {
        for (AuthStateListener listener : listeners) {
            notifyLater(listener);
        }
    }

    private void notifyLater(AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // A listener removed before this runs is not called any more.
            if (listeners.contains(listener)) {
                listener.onAuthStateChanged(this);
            }
        });
    }

    /** Hex SHA-1 of the lower-cased e-mail, so an e-mail always maps to the same uid. */
    private static String uidFor(String email) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1")
                    .digest(email.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
            return toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return "standin-" + toHex(bytes);
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}

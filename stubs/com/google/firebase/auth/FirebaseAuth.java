package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Firebase Authentication, a sign-in service that is not served here. It signs in
 * any e-mail and password at once and keeps the signed-in user in memory until signOut.
 */
public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /**
     * Any credentials succeed at once; Firebase verifies them with its server.
     */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        currentUser = new FirebaseUser(email);
        return new Task<AuthResult>(true);
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}

package com.google.firebase.auth;

/**
 * Stand-in for Firebase's signed-in user (see FirebaseAuth): it holds the e-mail it signed in with.
 */
public class FirebaseUser {

    /**
     * Firebase exposes this through getEmail; this stub has no getter.
     */
    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }
}

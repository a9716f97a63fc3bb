package com.google.firebase.auth;

/**
 * Stand-in for Firebase's sign-in result (see FirebaseAuth); nothing reads it.
 */
public interface AuthResult {
}

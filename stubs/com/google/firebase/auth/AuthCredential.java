// Stand-in for Firebase Auth (com.google.firebase:firebase-auth): a provider's proof of identity.
package com.google.firebase.auth;

public class AuthCredential {

    final String providerId;
    final String id;
    final String email;

    AuthCredential(String providerId, String id, String email) {
        this.providerId = providerId;
        this.id = id;
        this.email = email;
    }
}

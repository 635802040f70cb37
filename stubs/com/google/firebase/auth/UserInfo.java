// Stand-in for Firebase Auth (com.google.firebase:firebase-auth): one sign-in provider linked to an account.
package com.google.firebase.auth;

public interface UserInfo {

    String getProviderId();

    String getEmail();

    String getPhoneNumber();
}

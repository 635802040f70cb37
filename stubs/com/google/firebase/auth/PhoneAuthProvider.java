// Stand-in for Firebase Auth (com.google.firebase:firebase-auth): the phone provider's id.
package com.google.firebase.auth;

public class PhoneAuthProvider {

    public static final String PROVIDER_ID = "phone";
}

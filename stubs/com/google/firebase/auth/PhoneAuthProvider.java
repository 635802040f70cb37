// Stand-in for Firebase Auth (com.google.firebase:firebase-auth): the phone provider's id and credential.
package com.google.firebase.auth;

public class PhoneAuthProvider {

    public static final String PROVIDER_ID = "phone";

    /** No SMS service here: the app checks the code with its own OTP function and passes the phone number as the id. */
    public static AuthCredential getCredential(String verificationId, String smsCode) {
        return new AuthCredential(PROVIDER_ID, verificationId, null);
    }
}

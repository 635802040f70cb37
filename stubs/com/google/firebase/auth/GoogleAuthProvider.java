// Stand-in for Firebase Auth (com.google.firebase:firebase-auth): turns a Google ID token into a credential.
package com.google.firebase.auth;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class GoogleAuthProvider {

    /** The account is the token's "sub" claim (the token itself if it is no JWT); its email is the "email" claim. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        String id = String.valueOf(idToken), email = null;
        try {
            JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(id.split("\\.")[1]), StandardCharsets.UTF_8));
            id = claims.optString("sub", id);
            email = claims.optString("email", null);
        } catch (Exception notJwt) {
            // an opaque token names the account itself
        }
        return new AuthCredential("google.com", id, email);
    }
}

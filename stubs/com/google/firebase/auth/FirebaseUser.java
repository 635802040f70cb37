// Stand-in for Firebase Auth (com.google.firebase:firebase-auth): a signed-in account kept in memory.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class FirebaseUser {

    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String uid;
    String email;
    String password;
    boolean emailVerified;
    final List<Provider> providers = new ArrayList<>();

    FirebaseUser() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 28; i++) id.append(UID_CHARS.charAt(RANDOM.nextInt(UID_CHARS.length())));
        uid = id.toString();
    }

    public String getUid() {
        return uid;
    }

    /** An account with no linked provider is anonymous. */
    public boolean isAnonymous() {
        return providers.isEmpty();
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public List<? extends UserInfo> getProviderData() {
        // Lists only linked providers; Firebase Auth also includes an entry whose provider id is
        // firebase.
        return new ArrayList<>(providers);
    }

    /** No mail server here: the task succeeds without sending anything. */
    public Task<Void> sendEmailVerification() {
        return FirebaseAuth.complete(null, null, null);
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        synchronized (FirebaseAuth.class) {
            FirebaseUser owner = FirebaseAuth.findByProvider(credential.providerId, credential.id);
            String error = owner != null && owner != this
                    ? "This credential is already associated with a different user account." : null;
            for (Provider provider : providers) {
                if (error == null && provider.providerId.equals(credential.providerId)) {
                    error = "User has already been linked to the given provider.";
                }
            }
            if (error == null) {
                providers.add(new Provider(credential.providerId, credential.id, credential.email));
                if (email == null) email = credential.email;
            }
            // A credential owned by another account fails with plain FirebaseException here;
            // Firebase Auth uses FirebaseAuthUserCollisionException.
            return FirebaseAuth.complete(() -> this, error, null);
        }
    }

    public Task<AuthResult> unlink(String providerId) {
        synchronized (FirebaseAuth.class) {
            boolean removed = providers.removeIf(provider -> provider.providerId.equals(providerId));
            return FirebaseAuth.complete(() -> this,
                    removed ? null : "User was not linked to an account with the given provider.", null);
        }
    }

    static final class Provider implements UserInfo {

        final String providerId;
        final String id;
        final String email;

        Provider(String providerId, String id, String email) {
            this.providerId = providerId;
            this.id = id;
            this.email = email;
        }

        @Override
        public String getProviderId() {
            return providerId;
        }

        @Override
        public String getEmail() {
            return email;
        }

        @Override
        public String getPhoneNumber() {
            return providerId.equals(PhoneAuthProvider.PROVIDER_ID) ? id : null;
        }
    }
}

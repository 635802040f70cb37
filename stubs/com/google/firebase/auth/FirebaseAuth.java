// Stand-in for Firebase Auth (com.google.firebase:firebase-auth): accounts kept in memory on this device, no sign-in server.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    static final String NO_USER = "There is no user record corresponding to this identifier. The user may have been deleted.";
    static final List<FirebaseUser> accounts = new ArrayList<>();
    private FirebaseUser currentUser;
    private String languageCode;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Registers (or updates) an email/password account, as if created earlier (for the host and tests). */
    public static synchronized void registerEmailAccount(String email, String password, boolean verified) {
        FirebaseUser user = findByEmail(email);
        if (user == null) {
            user = new FirebaseUser();
            user.providers.add(new FirebaseUser.Provider("password", email, email));
            accounts.add(user);
        }
        user.email = email;
        user.password = password;
        user.emailVerified = verified;
    }

    private static FirebaseUser findByEmail(String email) {
        for (FirebaseUser user : accounts) {
            if (user.password != null && user.email.equalsIgnoreCase(email)) return user;
        }
        return null;
    }

    static FirebaseUser findByProvider(String providerId, String id) {
        for (FirebaseUser user : accounts) {
            for (FirebaseUser.Provider provider : user.providers) {
                if (provider.providerId.equals(providerId) && provider.id.equals(id)) return user;
            }
        }
        return null;
    }

    /** A task completed on the main looper with the given result, or failed with the given message. */
    static <T> Task<T> complete(T result, String error, Runnable onSuccess) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                // Failures are plain FirebaseException here, unlike Firebase Auth, which fails
                // with FirebaseAuthException subclasses such as FirebaseAuthInvalidUserException.
                source.setException(new FirebaseException(error));
            } else {
                if (onSuccess != null) onSuccess.run();
                source.setResult(result);
            }
        });
        return source.getTask();
    }

    private Task<AuthResult> signIn(FirebaseUser user, String error) {
        return complete(() -> user, error, () -> currentUser = user);
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    public synchronized Task<AuthResult> signInAnonymously() {
        if (currentUser != null && currentUser.isAnonymous()) return signIn(currentUser, null);
        FirebaseUser user = new FirebaseUser();
        accounts.add(user);
        return signIn(user, null);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!EMAIL.matcher(email).matches()) return signIn(null, "The email address is badly formatted.");
        FirebaseUser user = findByEmail(email);
        if (user == null) return signIn(null, NO_USER);
        if (!user.password.equals(password)) {
            return signIn(null, "The password is invalid or the user does not have a password.");
        }
        return signIn(user, null);
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user = findByProvider(credential.providerId, credential.id);
        if (user == null) {
            user = new FirebaseUser();
            user.email = credential.email;
            user.providers.add(new FirebaseUser.Provider(credential.providerId, credential.id, credential.email));
            accounts.add(user);
        }
        return signIn(user, null);
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (!EMAIL.matcher(email).matches()) return complete(null, "The email address is badly formatted.", null);
        // Succeeds for a known address without sending any email; Firebase Auth emails a reset
        // link.
        return complete(null, findByEmail(email) == null ? NO_USER : null, null);
    }

    public void setLanguageCode(String languageCode) {
        // Stored but never read here, unlike Firebase Auth, which localizes its emails and SMS
        // messages with it.
        this.languageCode = languageCode;
    }

    public void signOut() {
        currentUser = null;
    }
}

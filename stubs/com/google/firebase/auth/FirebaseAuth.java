/*
 * Stand-in for Firebase Auth: no server. A Google credential with an id token signs in.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        // The token goes unverified; Firebase Auth rejects invalid ones with its server.
        if (credential.idToken == null) {
            return Tasks.forException(new IllegalArgumentException("The credential holds no id token"));
        }
        return Tasks.forResult(new AuthResult());
    }

    public void signOut() {
        // No session is kept on this machine: there is nothing to end.
    }
}

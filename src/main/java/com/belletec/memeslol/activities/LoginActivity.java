/*
 * Runs the sign-in screen. onCreate builds the Google sign-in client and wires two buttons. The
 * sign-in button opens the Google picker, whose answer comes back through onActivityResult. That
 * method hands the account to firebaseAuthWithGoogle, which trades its ID token for a Firebase
 * session. The FirebaseAuth and GoogleSignInClient live in static fields of Constants, so onCreate
 * must set them before any click or result handler runs. Both paths that open MainActivity also
 * finish this activity, so login is gone from the back stack.
 */
package com.belletec.memeslol.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belletec.memeslol.R;
import com.belletec.memeslol.utils.Constants;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

/**
 * Signs the user in with Google and Firebase and opens MainActivity with the account's email as
 * "user"; skip opens it with no user.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Request code that ties the picker's answer back to this activity; onActivityResult ignores
     * results that carry any other code.
     */
    private static final int RC_SIGN_IN = 9001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Constants.mAUTH = FirebaseAuth.getInstance();
        // requestIdToken is what makes account.getIdToken() return a token later; without it the
        // credential built in firebaseAuthWithGoogle would carry no token for Firebase to check.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        Constants.mGOOGLESIGNINCLIENT = GoogleSignIn.getClient(this, options);

        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(Constants.mGOOGLESIGNINCLIENT.getSignInIntent(), RC_SIGN_IN);
            }
        });

        findViewById(R.id.skip_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // Finishing removes login from the back stack; the intent started here carries no
                // extras at all.
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            // getResult(ApiException.class) rethrows a failed or cancelled picker as ApiException,
            // which only shows a toast and keeps login open.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                firebaseAuthWithGoogle(task.getResult(ApiException.class));
            } catch (ApiException e) {
                Toast.makeText(this, "Google sign in failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void firebaseAuthWithGoogle(final GoogleSignInAccount account) {
        // Only the ID token is passed and the access token argument is null; a failed Firebase
        // sign-in, such as one with no token, takes the else branch below.
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        Constants.mAUTH.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            // account is captured from the enclosing method, hence final; its
                            // email becomes the "user" extra on the feed intent.
                            intent.putExtra("user", account.getEmail());
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, "Authentication failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}

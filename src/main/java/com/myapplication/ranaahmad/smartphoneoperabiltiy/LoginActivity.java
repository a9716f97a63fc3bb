/*
 * Signs a user in with FirebaseAuth and hands over to UserHome. onCreate first checks for a
 * signed-in user; if there is one, it opens UserHome and returns before any view is bound or the
 * listener is set. Otherwise a click checks both fields and starts an asynchronous e-mail sign-in.
 * Its completion callback either calls openUserHome or shows a failure toast.
 */
package com.myapplication.ranaahmad.smartphoneoperabiltiy;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Signs the user in with an e-mail and a password and opens UserHome. A user who is still signed
 * in goes straight to UserHome.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Left null on the signed-in path, since they are bound only after that check.
     */
    EditText email, password;
    Button login;
    FirebaseAuth firebaseAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        firebaseAuth = FirebaseAuth.getInstance();
        // The gesture screens sign out before they open this screen, so only a user who did not
        // log out skips the form.
        if (firebaseAuth.getCurrentUser() != null) {
            openUserHome();
            return;
        }

        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        login = findViewById(R.id.login);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the e-mail is trimmed, so an e-mail of only spaces counts as empty, while
                // the password is sent exactly as typed.
                String mail = email.getText().toString().trim();
                String pass = password.getText().toString();
                if (mail.isEmpty() || pass.isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Enter your e-mail and password", Toast.LENGTH_SHORT).show();
                    return;
                }
                firebaseAuth.signInWithEmailAndPassword(mail, pass)
                        .addOnCompleteListener(LoginActivity.this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    openUserHome();
                                } else {
                                    Toast.makeText(LoginActivity.this, "Login failed", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });
    }

    private void openUserHome() {
        startActivity(new Intent(getApplicationContext(), UserHome.class));
        // Finishing keeps the login form off the back stack beneath UserHome.
        finish();
    }
}

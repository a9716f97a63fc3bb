/*
 * Shows three buttons, each starting one gesture screen: the default gesture list, the training
 * screen and the list of trained gestures. UserHome is not finished when one of them opens, so it
 * stays below that screen on the back stack.
 */
package com.myapplication.ranaahmad.smartphoneoperabiltiy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Home screen after login: one button for each of the three gesture screens.
 */
public class UserHome extends AppCompatActivity {

    Button gestures, customize, customized;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_home);

        gestures = findViewById(R.id.gestures);
        customize = findViewById(R.id.customize);
        customized = findViewById(R.id.customized);

        // Each intent is built from the application context but started by the activity, so no
        // new-task flag is needed.
        gestures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ListofGesture.class));
            }
        });

        customize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), CustomizedGesture.class));
            }
        });

        customized.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Listofcustomizedgesture.class));
            }
        });
    }
}

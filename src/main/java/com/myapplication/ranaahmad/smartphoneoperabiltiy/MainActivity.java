package com.myapplication.ranaahmad.smartphoneoperabiltiy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class MainActivity extends AppCompatActivity
{
TextView titleText,subtitleText;
ImageView imageview;
Animation splash;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        titleText=findViewById(R.id.textview1);
        subtitleText=findViewById(R.id.textview2);
        imageview=findViewById(R.id.ImageView1);
        splash = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.splash_animation);

        SharedPreferences sharedPreferences=getSharedPreferences("BackgroundServices", MODE_PRIVATE);
        boolean serviceEnabled = sharedPreferences.getBoolean("service", true);

        // Start the background gesture service
        Intent serviceIntent =  new Intent(getApplicationContext(), BackgroundWorker.class);
        serviceIntent.putExtra("inputExtra", "Background Gesture Service Running");

        // Starts BackgroundWorker as a foreground service unless the stored flag turns it off.
        if (serviceEnabled) {
            ContextCompat.startForegroundService(getApplicationContext(),  serviceIntent);
        }

            // Stores the value just read, so with nothing stored yet the default true is kept.
            sharedPreferences.edit()
                    .putBoolean("service", serviceEnabled)
                    .apply();


        // Splash screen: runs the animations on the UI thread, then a thread waits 3000 ms and
        // opens LoginActivity.
        titleText.startAnimation(splash);
        subtitleText.startAnimation(splash);
        imageview.startAnimation(splash);
        Thread thread=new Thread()
      {
          @Override
          public void run()
          {
              try
              {
                  sleep(3000);
              }
              catch (Exception e)
              {
                  e.printStackTrace();
              }
              finally
              {
                  // Running this in finally means the app moves to login even if sleep is
                  // interrupted. finish() keeps the splash off the back stack.
                  Intent intent = new Intent(MainActivity.this,LoginActivity.class);
                  startActivity(intent);
                  finish();
              }
          }
      };
      thread.start();
    }
}

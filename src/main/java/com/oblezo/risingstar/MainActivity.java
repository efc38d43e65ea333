/*
 * Routes the app at start-up. It reads the "email" entry that LoginActivity saves in the private
 * "loginData" preferences, then opens LoginActivity when the entry is absent or WebviewActivity
 * when it is present, and closes itself.
 */
package com.oblezo.risingstar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    String emailStored = "", passwordStored = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With a zero delay, the routing is posted to the main thread's queue, so it runs right
        // after onCreate returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                SharedPreferences sharedPreferences = getSharedPreferences("loginData", Context.MODE_PRIVATE);

                emailStored = sharedPreferences.getString("email", null);
                passwordStored = sharedPreferences.getString("password", null);

                if (emailStored == null) {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getApplicationContext(), WebviewActivity.class);
                    startActivity(intent);
                }
                // Finishing in both branches keeps this screen, which has no layout, out of the
                // back stack.
                finish();
            }
        }, 0);
    }
}

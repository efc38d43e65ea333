/*
 * Sends a password reset for the mobile number typed into user_Mail. A click checks the network
 * first, then that the field is not empty, and only then posts the fixed school id and the number
 * to the reset endpoint. The reply comes back to processFinish, which picks the toast text and
 * returns to LoginActivity on success.
 */
package com.oblezo.risingstar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

public class ResetActivity extends AppCompatActivity implements View.OnClickListener, AsyncResponse {

    EditText user_Mail;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        user_Mail = findViewById(R.id.user_Mail);
        findViewById(R.id.btn_reset).setOnClickListener(this);
    }

    public void onClick(View v) {
        // The network check comes first, so an offline click shows only this toast and never
        // validates the field.
        if (!LoginActivity.isNetworkAvailable(this)) {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        } else if (user_Mail.length() == 0) {
            user_Mail.setError("Mobile No is required!");
        } else {
            HashMap<String, String> postData = new HashMap<>();
            postData.put("school_Id", "risingstar");
            postData.put("mail", user_Mail.getText().toString());
            // The activity is passed both as context and as the callback, so the reply arrives in
            // processFinish.
            new PostResponseAsyncTask(this, postData, this).execute("https://school.example/api/token/parent-reset.php");
        }
    }

    public void processFinish(String s) {
        String message = "New password sent to your Mobile No";
        // "Invalid User" is tested first, so a reply holding both markers shows "Invalid Mobile
        // No". Any other reply, even an empty one, counts as success.
        if (s.contains("Invalid User")) {
            message = "Invalid Mobile No";
        } else if (s.contains("Invalid School")) {
            message = "Invalid School ID";
        } else {
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            // Finishing means Back from LoginActivity does not come back to this form.
            finish();
        }
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}

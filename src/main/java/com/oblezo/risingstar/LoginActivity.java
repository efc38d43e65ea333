/*
 * Runs the sign-in screen. onClick first checks for a network, then validate checks that both
 * fields are filled, and only then an asynchronous POST sends the fixed school id and the two
 * entered values. processFinish reads the reply, and a good reply is split by commas and saved in
 * the private "loginData" preferences together with the entered login value. The "email" key
 * written there is what onCreate and MainActivity test to decide whether someone is already signed
 * in.
 */
package com.oblezo.risingstar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.transition.Explode;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.ExceptionHandler;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    final String TAG = "LoginActivity";

    EditText user_Mail, user_Pass;
    Button btn_login;
    TextView btn_recover;
    /**
     * emailStored holds the "email" preference read in onCreate, where null means nobody is signed
     * in.
     */
    String emailStored = "", passwordStored = "";

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Transitions are set before setContentView so that the enter transition applies when this
        // window first opens.
        setAnimation();
        setContentView(R.layout.activity_login);

        SharedPreferences sharedPreferences = getSharedPreferences("loginData", Context.MODE_PRIVATE);
        btn_recover = findViewById(R.id.btn_recover);

        emailStored = sharedPreferences.getString("email", null);

        // The fields and both listeners are wired only on this branch, because the other branch
        // leaves at once for WebviewActivity and finishes.
        if (emailStored == null) {
            user_Mail = findViewById(R.id.user_Mail);
            user_Pass = findViewById(R.id.user_Pass);
            btn_login = findViewById(R.id.btn_login);
            btn_login.setOnClickListener(this);
            btn_recover.setOnClickListener(this);
        } else {
            Intent intent = new Intent(getApplicationContext(), WebviewActivity.class);
            startActivity(intent);
            finish();
        }
    }

    public void onClick(View v) {
        // The network check covers both buttons, so with no active network even the recover button
        // shows only the toast.
        if (isNetworkAvailable(this)) {
            switch (v.getId()) {
                case R.id.btn_login:

                    if (validate()) {

                        String mail = user_Mail.getText().toString();
                        String pass = user_Pass.getText().toString();
                        HashMap<String, String> postData = new HashMap<>();
                        postData.put("school_Id", "risingstar");
                        postData.put("mail", mail);
                        postData.put("pass", pass);

                        // The callback gets the reply text and decides the outcome from its
                        // content alone.
                        PostResponseAsyncTask task = new PostResponseAsyncTask(this, postData, new AsyncResponse() {

                            @Override
                            public void processFinish(String s) {
                                // The checks run in this order, so a reply holding "Invalid User"
                                // never reaches the comma parse, even if it also has enough
                                // commas.
                                if (s.contains("Invalid User")) {
                                    Toast.makeText(getApplicationContext(), "Invalid Mobile No or Password", Toast.LENGTH_LONG).show();
                                } else if (s.contains("Invalid School")) {
                                    Toast.makeText(getApplicationContext(), "Invalid School ID", Toast.LENGTH_LONG).show();
                                } else if (s.split(",").length < 4) {
                                    Toast.makeText(getApplicationContext(), "Login failed", Toast.LENGTH_LONG).show();
                                } else {
                                    SharedPreferences sharedPreferences = getSharedPreferences("loginData", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    Log.d("Status1", s);

                                    // Response format: db,pid,pname,sname
                                    String[] arrOfStr = s.split(",");
                                    // Parts beyond the fourth are ignored, and the school id is
                                    // stored as the same fixed value that was posted.
                                    editor.putString("sid", "risingstar");
                                    editor.putString("db", arrOfStr[0]);
                                    editor.putString("pid", arrOfStr[1]);
                                    editor.putString("pname", arrOfStr[2]);
                                    editor.putString("sname", arrOfStr[3]);
                                    editor.putString("email", mail);
                                    // Any old "password" entry is removed, so only the login value
                                    // is kept as the signed-in marker.
                                    editor.remove("password");
                                    // commit writes synchronously, so the values are on disk
                                    // before MainActivity reads "email" and sends the user on to
                                    // WebviewActivity.
                                    editor.commit();
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        });
                        // Failures are only logged, so the user sees no message and the form stays
                        // as it was.
                        task.setExceptionHandler(new ExceptionHandler() {

                            @Override
                            public void handleException(Exception e) {
                                if (e != null && e.getMessage() != null) {
                                    Log.d(TAG, e.getMessage());
                                }
                            }
                        });
                        task.execute("https://school.example/api/token/parent-pre-login.php");
                    }
                    break;
                case R.id.btn_recover:
                    Intent intent = new Intent(getApplicationContext(), ResetActivity.class);
                    startActivity(intent);
                    // Finishing keeps the login screen off the back stack.
                    finish();
                    break;
            }
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    public void setAnimation() {
        // This runs only on API 21 and above, where window transitions exist. Older devices open
        // without animation.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            Explode explode = new Explode();
            explode.setDuration(1000);
            explode.setInterpolator(new DecelerateInterpolator());
            getWindow().setExitTransition(explode);
            getWindow().setEnterTransition(explode);
        }
    }

    public boolean validate() {
        user_Mail = findViewById(R.id.user_Mail);
        user_Pass = findViewById(R.id.user_Pass);
        // Both fields are checked even after the first one fails, so both error messages can show
        // at once.
        boolean valid = true;

        if (user_Mail.getText().toString().length() == 0) {
            user_Mail.setError("Mobile No is required!");
            valid = false;
        }

        if (user_Pass.getText().toString().length() == 0) {
            user_Pass.setError("Password is required!");
            valid = false;
        }

        return valid;
    }

    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // This returns true whenever any active network is reported, without checking that it is
        // actually connected.
        return activeNetworkInfo != null;
    }
}

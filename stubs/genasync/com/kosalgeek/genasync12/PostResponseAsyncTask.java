// Stand-in for the GenAsync library: POSTs the data form-URL-encoded.
package com.kosalgeek.genasync12;

import android.content.Context;
import android.os.AsyncTask;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Scanner;

public class PostResponseAsyncTask extends AsyncTask<String, Void, Object> {

    private final HashMap<String, String> postData;
    private final AsyncResponse asyncResponse;
    private ExceptionHandler exceptionHandler;

    /**
     * The context is ignored in this stub, so no loading dialog appears, unlike GenAsync, which
     * uses the context to show a progress dialog while the request runs.
     */
    public PostResponseAsyncTask(Context context, HashMap<String, String> postData, AsyncResponse asyncResponse) {
        this.postData = postData;
        this.asyncResponse = asyncResponse;
    }

    public void setExceptionHandler(ExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }

    @Override
    protected Object doInBackground(String... urls) {
        try {
            String body = "";
            for (String key : postData.keySet()) {
                body += (body.isEmpty() ? "" : "&") + key + "=" + URLEncoder.encode(postData.get(key), "UTF-8");
            }
            URLConnection connection = new URL(urls[0]).openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes("UTF-8"));
            return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof String) {
            asyncResponse.processFinish((String) result);
        } else if (exceptionHandler != null) {
            exceptionHandler.handleException((Exception) result);
        }
    }
}

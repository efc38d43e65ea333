// Stand-in for the GenAsync library.
package com.kosalgeek.genasync12;

public interface AsyncResponse {
    void processFinish(String s);
}

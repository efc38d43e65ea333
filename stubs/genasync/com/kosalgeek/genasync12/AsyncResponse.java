// Stand-in for the GenAsync library, which no reachable registry serves.
package com.kosalgeek.genasync12;

public interface AsyncResponse {
    void processFinish(String s);
}

// Stand-in for the GenAsync library, which no reachable registry serves.
package com.kosalgeek.genasync12;

public interface ExceptionHandler {
    void handleException(Exception e);
}

// Stand-in for the GenAsync library.
package com.kosalgeek.genasync12;

public interface ExceptionHandler {
    void handleException(Exception e);
}

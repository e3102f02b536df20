/*
 * Two calls that frame a module's life; onStop ends what onCreate began.
 */
package com.pelrodex.router.component;

/**
 * A module component: started with the application, stopped when the module is unloaded.
 */
public interface IComApplication {

    void onCreate();

    void onStop();
}

/*
 * LoginNavigator joins a module with a path, e.g. "user" + "/login", to form its lookup key.
 */
package com.pelrodex.base.constant;

/**
 * Module names of the routes opened by LoginNavigator.navigate.
 */
public class RouterConstants {

    public static final String MODULE = "user";
    public static final String LSCS_MODULE = "lscs";
}

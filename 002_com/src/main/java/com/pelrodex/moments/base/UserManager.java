/*
 * Looks the user service up by its simple class name in the router registry on every call. Nothing
 * is cached, so a service registered later is found on the next call.
 */
package com.pelrodex.moments.base;

import com.pelrodex.router.component.IUserService;
import com.pelrodex.router.component.RouterRegister;
import com.pelrodex.router.entity.UserBean;

/**
 * The signed-in user, as the user module's IUserService reports it.
 */
public class UserManager {

    /** null when nobody is signed in or the user module is not registered. */
    public static UserBean getCurrentUser() {
        Object service = RouterRegister.getInstance().getService(IUserService.class.getSimpleName());
        // instanceof is also false for null, so a missing service and a service of another type
        // both lead to null.
        if (!(service instanceof IUserService)) {
            return null;
        }
        return ((IUserService) service).getUserInfo();
    }
}

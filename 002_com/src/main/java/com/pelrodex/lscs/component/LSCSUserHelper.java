/*
 * Gets the current user from the IUserService registered in RouterRegister under its simple class
 * name, and returns null when no such service is registered.
 */
package com.pelrodex.lscs.component;

import com.pelrodex.router.component.IUserService;
import com.pelrodex.router.component.RouterRegister;
import com.pelrodex.router.entity.UserBean;

public class LSCSUserHelper {

    public static UserBean getUserInfo() {
        IUserService service = (IUserService) RouterRegister.getInstance().getService(IUserService.class.getSimpleName());
        if (service == null) {
            return null;
        }
        return service.getUserInfo();
    }
}

/*
 * Registers an LSCSService in RouterRegister on onCreate and removes it on onStop, both keyed by
 * the simple name of ILSCSService, so callers must look it up with that same key.
 */
package com.pelrodex.lscs.component;

import com.pelrodex.router.component.IComApplication;
import com.pelrodex.router.component.ILSCSService;
import com.pelrodex.router.component.RouterRegister;

public class LSCSComponent implements IComApplication {
    @Override
    public void onCreate() {
        RouterRegister.getInstance().addService(ILSCSService.class.getSimpleName(), new LSCSService());
    }

    @Override
    public void onStop() {
        RouterRegister.getInstance().removeService(ILSCSService.class.getSimpleName());
    }
}

/*
 * Stand-in for android.arch.lifecycle:extensions' ViewModelProviders (the extensions artifact is
 * not on the class path): of(activity/fragment) gives a ViewModelProvider over the owner's
 * ViewModelStore with the AndroidViewModelFactory, as the library does. Only these two of() forms.
 */
package android.arch.lifecycle;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class ViewModelProviders {

    @NonNull
    public static ViewModelProvider of(@NonNull FragmentActivity activity) {
        Application application = activity.getApplication();
        return new ViewModelProvider(activity.getViewModelStore(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(application));
    }

    @NonNull
    public static ViewModelProvider of(@NonNull Fragment fragment) {
        Application application = fragment.requireActivity().getApplication();
        return new ViewModelProvider(fragment.getViewModelStore(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(application));
    }
}

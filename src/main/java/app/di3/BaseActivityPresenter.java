/*
 * Base class that stores the Activity it was built with for subclasses.
 */
package app.di3;

import android.app.Activity;

public abstract class BaseActivityPresenter {
    protected final Activity activity;
    
    
    public BaseActivityPresenter(Activity activity) {
        this.activity = activity;
    }
}

// Stand-in for the Android TV companion library's InternalProviderData, which no registry serves; only what the app calls.
package com.google.android.media.tv.companionlibrary.model;

/**
 * Extra data a channel or program keeps in the provider's internal column.
 */
public class InternalProviderData {

    private boolean repeatable;

    public void setRepeatable(boolean repeatable) {
        this.repeatable = repeatable;
    }

    public boolean isRepeatable() {
        return repeatable;
    }
}

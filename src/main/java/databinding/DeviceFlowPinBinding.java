/*
 * Inflates the device_flow_pin layout and resolves its title, label, description, PIN input, error
 * text and loading view through RegisterBinding.find, all inside the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bfbs.player.R;
import com.welmeren.auth.DeviceFlowPinWidget;

/**
 * Holds the views of the phone's TV-pairing layout. Every public field is non-null once an
 * instance exists.
 */
public final class DeviceFlowPinBinding {
    private final View rootView;

    public final TextView titleText;
    public final TextView labelText;
    public final TextView descriptionText;
    public final DeviceFlowPinWidget pinInput;
    public final TextView errorText;
    /**
     * Typed as plain View, so the loading view's concrete class is not constrained here.
     */
    public final View loadingView;

    /**
     * Runs every lookup against the freshly inflated root before the object is returned, so the
     * fields are fixed once the constructor ends.
     */
    private DeviceFlowPinBinding(View rootView) {
        this.rootView = rootView;
        titleText = RegisterBinding.find(rootView, R.id.device_flow_pin_title);
        labelText = RegisterBinding.find(rootView, R.id.device_flow_pin_label);
        descriptionText = RegisterBinding.find(rootView, R.id.device_flow_pin_description);
        pinInput = RegisterBinding.find(rootView, R.id.device_flow_pin_input);
        errorText = RegisterBinding.find(rootView, R.id.device_flow_pin_error);
        loadingView = RegisterBinding.find(rootView, R.id.device_flow_pin_loading);
    }

    public static DeviceFlowPinBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, leaving the root unattached and without parent layout params;
        // callers place it through getRoot.
        return new DeviceFlowPinBinding(inflater.inflate(R.layout.device_flow_pin, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}

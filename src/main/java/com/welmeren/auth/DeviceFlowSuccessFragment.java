package com.welmeren.auth;

import androidx.fragment.app.Fragment;

/**
 * The screen the phone shows once the TV's code was taken; the TV then signs in.
 */
public class DeviceFlowSuccessFragment extends Fragment {
}

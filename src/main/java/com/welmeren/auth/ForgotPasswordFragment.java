package com.welmeren.auth;

import androidx.fragment.app.Fragment;

/**
 * The forgot-password step of the phone auth dialog. No native screen is written yet: with a support link set, the dialog shows the web page instead.
 */
public class ForgotPasswordFragment extends Fragment {
}

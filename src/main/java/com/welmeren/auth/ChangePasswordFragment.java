package com.welmeren.auth;

import androidx.fragment.app.Fragment;

/**
 * The change-password step of the phone auth dialog. No step of the phone flow opens it yet.
 */
public class ChangePasswordFragment extends Fragment {
}

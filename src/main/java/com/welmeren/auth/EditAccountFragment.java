package com.welmeren.auth;

import androidx.fragment.app.Fragment;

/**
 * The edit-account step of the phone auth dialog. No step of the phone flow opens it yet.
 */
public class EditAccountFragment extends Fragment {
}

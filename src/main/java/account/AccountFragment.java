package account;

import androidx.fragment.app.Fragment;

/**
 * The account details step of the auth flow. No step of the TV flow opens it yet.
 */
public class AccountFragment extends Fragment {
}

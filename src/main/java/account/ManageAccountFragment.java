package account;

import androidx.fragment.app.Fragment;

/**
 * The manage-account step of the auth flow. No step of the TV flow opens it yet.
 */
public class ManageAccountFragment extends Fragment {
}

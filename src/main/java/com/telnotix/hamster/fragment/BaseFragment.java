package com.telnotix.hamster.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base of the native tabs hosted by TelnoTixMainActivity (PermissionFragment and ServiceFragment
 * extend it); the fragments use only the androidx Fragment API.
 */
public abstract class BaseFragment extends Fragment {
}

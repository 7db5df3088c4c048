package com.bellalia.common;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments; the module's own bases (BaseFragment, HelperBaseFragment,
 * MVPBaseFragment) build on it.
 */
public abstract class BellaliaBaseFragment extends Fragment {
}

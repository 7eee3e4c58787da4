/*
 * An empty subclass of the platform Fragment that adds no behaviour.
 */
package com.aldano.sdk.fragment;

import android.app.Fragment;

public class AldaNoBaseFragment extends Fragment {
}

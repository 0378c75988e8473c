/*
 * Empty support-library Fragment subclass with no layout or behavior of its own.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.fragment;

import android.support.v4.app.Fragment;

public class PlaceholderFragment extends Fragment {
}

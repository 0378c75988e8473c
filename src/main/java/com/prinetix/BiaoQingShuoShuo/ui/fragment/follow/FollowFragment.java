package com.prinetix.BiaoQingShuoShuo.ui.fragment.follow;

import android.support.v4.app.Fragment;

/**
 * The follow feeds' fragment as MainActivity uses it: made at the start and looked up by its tag
 * on a restore, but never added or shown (the rb_follow tab shows LikeFragment).
 */
public class FollowFragment extends Fragment {
}

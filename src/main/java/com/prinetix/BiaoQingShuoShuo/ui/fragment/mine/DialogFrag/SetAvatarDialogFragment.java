/*
 * Shows the avatar choice dialog. It inflates the layout, removes the dialog's title and
 * background so that only the layout draws, and binds the two option text views. The views are
 * released in onDestroyView. No click handling is set up in this class.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.mine.DialogFrag;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;

public class SetAvatarDialogFragment extends DialogFragment {


    @Bind(R.id.tv_cemare)
    TextView mTvCemare;
    @Bind(R.id.tv_cemarefile)
    TextView mTvCemareFile;


    public SetAvatarDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.fragment_set_avatar_dialog, container, false);

        //使Dialog无标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //使Dialog背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ButterKnife.bind(this, inflate);

        return inflate;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the two view fields, so the fragment keeps no references into a
        // destroyed view hierarchy.
        ButterKnife.unbind(this);
    }

}

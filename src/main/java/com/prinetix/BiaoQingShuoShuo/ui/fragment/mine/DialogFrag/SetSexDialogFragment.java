/*
 * Presents a title-less dialog on a transparent window with three sex options. A tap stores the
 * choice as a number, starts MyInfoActivity with it and closes the dialog. The mapping is male 1,
 * female 0 and secret 2, and every option sends FLAG 0.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.mine.DialogFrag;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.MyInfoActivity;

public class SetSexDialogFragment extends DialogFragment {

    @Bind(R.id.tv_male)
    TextView mTvMale;
    @Bind(R.id.tv_female)
    TextView mTvFemale;
    @Bind(R.id.tv_secret)
    TextView mTvSecret;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * Holds the last picked value. onClick sets it just before launchMyInfo reads it, so each
     * launch carries the value of the tapped option.
     */
    int sex=0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_sex_dialog, container, false);
        preferences = getContext().getSharedPreferences("USERINFO", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // The title feature is requested on the dialog before the view is returned, because a
        // window feature must be requested before the dialog's content is shown.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
       getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ButterKnife.bind(this, view);
        return view;
    }


    @OnClick({R.id.tv_male, R.id.tv_female, R.id.tv_secret})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_male:
                sex=1;
                launchMyInfo(new Intent(getContext(), MyInfoActivity.class),0);
                this.dismiss();
                break;
            case R.id.tv_female:
                sex=0;
                launchMyInfo(new Intent(getContext(), MyInfoActivity.class),0);
                this.dismiss();
                break;
            case R.id.tv_secret:
                sex=2;
                launchMyInfo(new Intent(getContext(), MyInfoActivity.class),0);
                this.dismiss();
                break;
        }
    }
    /**
     * Adds FLAG and the current sex field to the given intent and starts it. The caller chooses
     * the target activity.
     */
    protected void launchMyInfo(Intent intent, int FLAG){
        intent.putExtra("FLAG",FLAG);
        intent.putExtra("sex",sex);
        startActivity(intent);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}

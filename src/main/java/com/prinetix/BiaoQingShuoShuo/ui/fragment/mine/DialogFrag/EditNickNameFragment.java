/*
 * Shows a title-less dialog with a transparent background for editing the nickname, with the field
 * filled from the "USERINFO" preferences. On confirm it starts MyInfoActivity with the typed name
 * under "name" and FLAG 1, then closes. Cancel only closes the dialog. The view fields are bound
 * in onCreateView and released in onDestroyView, so they are usable only between those two calls.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.mine.DialogFrag;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.MyInfoActivity;

public class EditNickNameFragment extends DialogFragment {

    @Bind(R.id.et_nickname)
    EditText mEtNickname;
    SharedPreferences preferences;
    @Bind(R.id.tv_cencle)
    TextView mTvCencle;
    @Bind(R.id.tv_confirm)
    TextView mTvYes;

    public EditNickNameFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_edit_nick_name, container, false);

        // Binding must come before the setText below, because mEtNickname stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this, view);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        preferences = getContext().getSharedPreferences("USERINFO", Context.MODE_PRIVATE);

        String nickname = preferences.getString("nickname", "没找到");
        this.nickname = nickname;
        mEtNickname.setText(nickname);

        return view;
    }

    private String nickname;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @OnClick({R.id.tv_confirm, R.id.tv_cencle})
    public void onClick(View view) {

        final Intent intent = new Intent(getContext(), MyInfoActivity.class);

        switch (view.getId()) {
            case R.id.tv_confirm:

                // The text is sent exactly as typed, without trimming, so an empty field sends an
                // empty name.
                String name = mEtNickname.getText().toString();
                Log.e("ms ==========", name);
                intent.putExtra("name", name);
                // FLAG 1 marks this intent as the nickname result; the birthday and summary
                // screens in this package send FLAG 2 and 4, each with its own extras.
                intent.putExtra("FLAG", 1);
                startActivity(intent);
                dismiss();
                break;
            case R.id.tv_cencle:
                dismiss();
                break;


        }


    }


}

/*
 * Shows a two-wheel province and city picker in a dialog and sends the chosen pair to
 * MyInfoActivity. When the view is created, address JSON from a string resource is parsed into a
 * province list and a province-to-cities map. Both feed the wheels and are read again on confirm.
 * The address saved in shared preferences only decides which province is preselected.
 */
package com.prinetix.BiaoQingShuoShuo.ui.fragment.mine.DialogFrag;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.entity.AdressEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.mine.MyInfoActivity;
import com.prinetix.BiaoQingShuoShuo.widget.wheelview.WheelAdapter;
import com.prinetix.BiaoQingShuoShuo.widget.wheelview.WheelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SetLocationFragment extends DialogFragment {
    @Bind(R.id.province_wheelview)
    WheelView mProvinceWheelview;
    @Bind(R.id.city_wheelview)
    WheelView mCityWheelview;
    @Bind(R.id.tv_cancel)
    TextView mTvCancel;
    @Bind(R.id.tv_confirm)
    TextView mTvYes;
    /**
     * Keyed by province name. Each value is that province's city list in wheel order, so a city
     * wheel position indexes it directly.
     */
    HashMap<String, List<String>> citiesByProvince = new HashMap<>();
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * Words of the saved address string. Only the first word is read, as the province to
     * preselect.
     */
    List savedAddress = new ArrayList();
    String addressJson;
    ArrayList<String> provinces;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_location, container, false);
        ButterKnife.bind(this, view);
        preferences = getActivity().getSharedPreferences("SP_USER_INFO", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // A missing preference gives the empty default, which splits to one empty string. So
        // element 0 always exists and then matches no province.
        savedAddress = Arrays.asList(preferences.getString("address", "").split(" "));
        addressJson = getActivity().getString(R.string.ADRESS);
        provinces = new ArrayList<>();
        loadAddressJson();
        setupWheels();
        return view;
    }

    private void setupWheels() {

        mProvinceWheelview.setWheelAdapter(new WheelAdapter(getActivity()));
        mProvinceWheelview.setSkin(WheelView.Skin.Holo);
        mProvinceWheelview.setWheelData(provinces);
        for (int i = 0; i < provinces.size(); i++) {
            // On a match the wheel moves to that index. With no match it keeps its default
            // selection.
            if (savedAddress.get(0).equals(provinces.get(i))) {
                mProvinceWheelview.setSelection(i);
            }
        }
        mProvinceWheelview.join(mCityWheelview);
        mProvinceWheelview.joinDatas(citiesByProvince);

        mCityWheelview.setWheelAdapter(new WheelAdapter(getActivity()));
        mCityWheelview.setSkin(WheelView.Skin.Holo);
        // The city wheel is filled from the province selected now and always starts at its first
        // city. The saved city is not restored.
        List<String> initCities = citiesByProvince.get(provinces
                .get(mProvinceWheelview.getSelection()));
        mCityWheelview.setWheelData(initCities);
        mCityWheelview.setSelection(0);

    }

    private void loadAddressJson() {
        Gson gson = new Gson();
        Type type = new TypeToken<List<AdressEntity>>() {
        }.getType();
        List<AdressEntity> addressList = gson.fromJson(addressJson, type);

        parseAddresses(addressList);

    }

    /**
     * 地址解析
     *
     * @param addressList
     */
    private void parseAddresses(List<AdressEntity> addressList) {
        // Both loops start at index 1, so the first province entry and the first city of each
        // province are left out. For entries [X, A, B], provinces becomes [A, B]. Because
        // provinces is empty on entry, provinces.get(i - 1) is the name added in this same
        // iteration.
        for (int i = 1; i < addressList.size(); i++) {
            provinces.add((addressList.get(i)).getName());
            List<AdressEntity.SubBean> subBeen = addressList.get(i).getSub();
            List<String> citys = new ArrayList<>();
            citys.clear();
            for (int j = 1; j < subBeen.size(); j++) {
                citys.add(subBeen.get(j).getName());
            }
            citiesByProvince.put(provinces.get(i - 1), citys);
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:

                // Each wheel's current position indexes the list it was filled from: provinces,
                // then the chosen province's city list.
                String province = provinces.get(mProvinceWheelview.getCurrentPosition());
                String city = citiesByProvince.get(province).get(mCityWheelview.getCurrentPosition());
                Intent intent = new Intent(getContext(), MyInfoActivity.class);
                // The result is the province and city joined by a single space, the same form the
                // saved address is split on.
                intent.putExtra("location", province + " " + city);
                intent.putExtra("FLAG", 3);
                startActivity(intent);
                dismiss();

                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}

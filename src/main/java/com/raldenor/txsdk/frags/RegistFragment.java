/*
 * Account registration screen, themed like the login screen. The register button gathers account,
 * password and the adult checkbox into a User for RaldenorLoginManager.regist, and the back button
 * asks the SDK's login controller to return to login. Values go out as typed, with no checks here.
 */
package com.raldenor.txsdk.frags;

import android.app.Fragment;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.RaldenorLoginManager;
import com.raldenor.txsdk.user.User;

/**
 * 天禧账号注册界面
 */
public class RegistFragment extends Fragment implements View.OnClickListener {

    /**
     * param is ignored; every call gives a new fragment with no arguments.
     */
    public static RegistFragment newInstance(String param) {
        return new RegistFragment();
    }

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ContextThemeWrapper ctx = new ContextThemeWrapper(getActivity(), R.style.CustomDialog);
        // The layout is inflated through a themed clone of the inflater. The root is kept so
        // onClick can read the fields later.
        view = inflater.cloneInContext(ctx).inflate(R.layout.fragment_regist, container, false);
        view.findViewById(R.id.regist_btn).setOnClickListener(this);
        view.findViewById(R.id.regist_back).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.regist_btn) {
            User user = new User();
            user.account = ((EditText) view.findViewById(R.id.regist_account)).getText().toString();
            user.password = ((EditText) view.findViewById(R.id.regist_password)).getText().toString();
            // is_adult travels as a string: "1" when the box is ticked, otherwise "0".
            user.is_adult = ((CheckBox) view.findViewById(R.id.regist_adult)).isChecked() ? "1" : "0";
            RaldenorLoginManager.regist(user, getActivity());
        } else if (id == R.id.regist_back) {
            RaldenorSDK.ins().loginController.toLogin();
        }
    }
}

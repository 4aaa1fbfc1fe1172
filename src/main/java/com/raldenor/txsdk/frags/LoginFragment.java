/*
 * Account login screen. The view is inflated under the CustomDialog theme. The login button packs
 * the typed account and password into a User and hands it to RaldenorLoginManager.signIn, while
 * the register link asks the SDK's login controller to switch screens. Field text is used as
 * typed; this class does no trimming or empty check.
 */
package com.raldenor.txsdk.frags;

import android.app.Fragment;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.RaldenorLoginManager;
import com.raldenor.txsdk.user.User;

/**
 * 天禧账号登录界面
 */
public class LoginFragment extends Fragment implements View.OnClickListener {

    /**
     * param is ignored; every call gives a new fragment with no arguments.
     */
    public static LoginFragment newInstance(String param) {
        return new LoginFragment();
    }

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ContextThemeWrapper ctx = new ContextThemeWrapper(getActivity(), R.style.CustomDialog);
        // cloneInContext makes the inflated views take the dialog theme rather than the host
        // activity's theme. The view is kept so onClick can read the input fields.
        view = inflater.cloneInContext(ctx).inflate(R.layout.fragment_login, container, false);
        view.findViewById(R.id.login_btn).setOnClickListener(this);
        view.findViewById(R.id.login_to_regist).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_btn) {
            User user = new User();
            user.account = ((EditText) view.findViewById(R.id.login_account)).getText().toString();
            user.password = ((EditText) view.findViewById(R.id.login_password)).getText().toString();
            RaldenorLoginManager.signIn(user, getActivity());
        } else if (id == R.id.login_to_regist) {
            RaldenorSDK.ins().loginController.toRegist();
        }
    }
}

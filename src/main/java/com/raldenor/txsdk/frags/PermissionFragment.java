/*
 * Shows the permission explanation screen. Its intro is a format string filled with the app name,
 * the text 1 and the storage permission description. The single button asks the permission
 * controller to request all permissions and then clears this fragment from the screen.
 */
package com.raldenor.txsdk.frags;

import android.app.Fragment;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.PermissionController;
import com.raldenor.txsdk.utils.MyLogger;

public class PermissionFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so it is read once at class load from RaldenorSDK.ins().permission.
     */
    private static PermissionController controller = RaldenorSDK.ins().permission;

    public static PermissionFragment newInstance(String param) {
        return new PermissionFragment();
    }

    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        MyLogger.i("permission fragment creted !");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ContextThemeWrapper ctx = new ContextThemeWrapper(getActivity(),
                R.style.CustomDialog);
        LayoutInflater localinflater = inflater.cloneInContext(ctx);
        view = localinflater.inflate(R.layout.fragment_permission, container,
                false);

        TextView title = (TextView) view.findViewById(R.id.txt_permi_content);
        String intro = getResources().getString(R.string.permission_intro);
        // The three format arguments fill permission_intro in order: the app name, the literal 1,
        // and the storage description.
        intro = String.format(intro, getActivity().getString(R.string.app_name),
                "1", getResources().getString(R.string.permission_intro_sdcard));
        title.setText(intro);

        ImageButton cBtn = (ImageButton) view
                .findViewById(R.id.btn_permi_confirm);
        cBtn.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.btn_permi_confirm) {
            // The request is started before the fragment is cleared. clearFragment also resets
            // FragmentManager's record, so this screen can be switched to again later.
            controller.applyAllPermissionAndDo();
            FragmentManager.getIns().clearFragment();
        }
    }

}

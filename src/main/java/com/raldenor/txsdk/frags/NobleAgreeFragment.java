/*
 * Shows the alternative agreement screen with two protocol texts. Each text is read from an asset
 * file as UTF-8 and rendered from HTML in its own scrollable TextView, with web URLs turned into
 * links. There is no confirm button, only two checkboxes: whenever either box changes and both are
 * ticked, the agreement controller's userAgreeHandler runs.
 */
package com.raldenor.txsdk.frags;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.AgreementController;
import com.raldenor.txsdk.utils.MyLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NobleAgreeFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * param is ignored; FragmentManager reaches this class through a reflective
     * newInstance(String) lookup, so the signature is required.
     */
    public static NobleAgreeFragment newInstance(String param) {
        return new NobleAgreeFragment();
    }

    /**
     * Copies the stream in 4096-byte chunks until read reports no more bytes, then decodes the
     * whole buffer as UTF-8 at once, so a multi-byte character split across chunks still decodes
     * correctly.
     */
    private String loadTextFile(InputStream is) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        int nRead;
        byte[] data = new byte[4096];
        while ((nRead = is.read(data)) > 0) {
            buffer.write(data, 0, nRead);
        }
        return new String(buffer.toByteArray(), "UTF8");
    }


    private String getFileName(int page) {
        String fileName = "xieyi.txt";
        // Page 1 and page 2 map to the two noble protocol files and page 3 maps to age.txt; any
        // other number keeps xieyi.txt.
        switch (page) {
            case 1:
                fileName = "xieyi_noble_1.txt";
                break;
            case 2:
                fileName = "xieyi_noble_2.txt";
                break;
            case 3:
                fileName = "age.txt";
                break;
        }
        return fileName;
    }

    /**
     * 读取txt文件的内容
     *
     * @param page 想要读取的协议页
     * @return 返回文件内容
     */
    public String readTxtContent(int page) {
        // Requires the fragment to be attached, since getActivity() supplies the asset manager.
        Activity context = getActivity();
        AssetManager am = context.getAssets();
        String result = "";
        String fileName = getFileName(page);
        try {
            MyLogger.i("xieyi","xieyi page :" + fileName);
            InputStream is = am.open(fileName);
            result = loadTextFile(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private View view;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ContextThemeWrapper ctx = new ContextThemeWrapper(getActivity(),
                R.style.CustomDialog);
        LayoutInflater localinflater = inflater.cloneInContext(ctx);
        view = localinflater.inflate(R.layout.fragment_agree_noble,
                container, false);

        String xieyi1 = readTxtContent(1);
        TextView hftv = (TextView) view.findViewById(R.id.txt_agreeN_content);
        // The link mask takes effect when text is set, which is why it comes before setText.
        hftv.setAutoLinkMask(Linkify.WEB_URLS); //匹配网站链接
        hftv.setMovementMethod(ScrollingMovementMethod.getInstance());
        hftv.setText(Html.fromHtml(xieyi1));

        String xieyi2 = readTxtContent(2);
        TextView xieyi2Tv = (TextView) view.findViewById(R.id.txt_agreeN_content2);
        xieyi2Tv.setAutoLinkMask(Linkify.WEB_URLS);
        xieyi2Tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        xieyi2Tv.setText(Html.fromHtml(xieyi2));

        ((CheckBox)view.findViewById(R.id.cb_agreeN_1)).setOnCheckedChangeListener(this);
        ((CheckBox)view.findViewById(R.id.cb_agreeN_2)).setOnCheckedChangeListener(this);

        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        RaldenorSDK sdk = RaldenorSDK.ins();
        AgreementController controller = sdk.agreement;
        int id = v.getId();
        // Both boxes are read fresh on each change. e.g. ticking box 1 while box 2 is unticked
        // does nothing, and ticking box 2 afterwards calls userAgreeHandler. Unticking one box and
        // ticking it again calls the handler once more.
        if (id == R.id.cb_agreeN_1 || id == R.id.cb_agreeN_2) {
            CheckBox cb1 = ((CheckBox)view.findViewById(R.id.cb_agreeN_1));
            Boolean result1 = cb1.isChecked();
            CheckBox cb2 = ((CheckBox)view.findViewById(R.id.cb_agreeN_2));
            Boolean result2 = cb2.isChecked();
            if (result1 && result2) {
                controller.userAgreeHandler();
            }
        }
    }
}

/*
 * Shows one of three bundled agreement text assets in a themed view. newInstance packs a
 * "page,from" string into arguments, and onCreate parses them into xieyiPage and from.
 * onCreateView then picks the title and asset name from the page number, reads the asset as UTF-8
 * and renders it as HTML with web links and scrolling. The close button either clears fragments or
 * switches to the fragment named by from. readJsonContent is an alternative reader for a JSON
 * asset with a "content" field; onCreateView calls only readTxtContent.
 */
package com.raldenor.txsdk.frags;

import android.app.Fragment;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.utils.MyLogger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RaldenorXieyiFragment extends Fragment implements View.OnClickListener {

    /**
     * Expected range is 1 to 3; any other value, including 0 from an empty page string, falls back
     * to the first file and title.
     */
    private int xieyiPage;
    private String from;
    private View view;

    /**
     * Page 2 gives "xieyi2.txt", page 3 gives "age.txt", and every other value keeps the default
     * "xieyi.txt".
     */
    private String getFileName() {
        String fileName = "xieyi.txt";
        switch (xieyiPage) {
            case 1:
                fileName = "xieyi.txt";
                break;
            case 2:
                fileName = "xieyi2.txt";
                break;
            case 3:
                fileName = "age.txt";
                break;

        }
        return fileName;
    }

    private String getTitleStr() {
        String titleStr = "用户协议";
        switch (xieyiPage) {
            case 1:
                titleStr = "用户协议";
                break;
            case 2:
                titleStr = "隐私协议";
                break;
            case 3:
                titleStr = "适龄提示";
                break;

        }
        return titleStr;
    }

    /**
     * Collects the whole stream in 4 KB chunks and decodes it once at the end, so a multibyte
     * UTF-8 character split across two chunks still decodes correctly.
     */
    private String loadTextFile(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        int size = 0;
        byte[] buffer = new byte[1024 * 4];
        while ((size = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, size);
        }

        return new String(outputStream.toByteArray(), "UTF8");
    }

    /**
     * "2,login" gives page "2" and from "login"; "3" gives from ""; parts after the second are
     * ignored. An empty params string splits into one empty element, so the page becomes "", which
     * onCreate maps to 0.
     */
    public static RaldenorXieyiFragment newInstance(String params){
        RaldenorXieyiFragment xieyi = new RaldenorXieyiFragment();

        String ps[] = params.split(",");
        String p = "0";
        String f = "";
        if(ps.length >=1){
            p = ps[0];
        }
        if(ps.length >= 2){
            f = ps[1];
        }

        Bundle args = new Bundle();
        args.putString("xieyiPage", p);
        args.putString("from", f);
        xieyi.setArguments(args);
        return xieyi;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.xieyi_close_iv) {
            // from is "" rather than null when newInstance received no second part, so isEmpty
            // selects clearing all fragments.
            if (from.isEmpty()) {
                FragmentManager.getIns().clearFragment();
            } else {
                FragmentManager.getIns().switchFragment(from);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pageStr = getArguments().getString("xieyiPage");
        // A non-numeric page string makes parseInt throw NumberFormatException here.
        xieyiPage = pageStr.equals("") ? 0 : Integer.parseInt(pageStr);
        from = getArguments().getString("from");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //创建新的布局加载器，绑定需要的主题
        LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.CustomDialog));
        view = localInflater.inflate(R.layout.fragment_xieyi, container, false);
        view.findViewById(R.id.xieyi_close_iv).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.xieyi_title_txt)).setText(getTitleStr());

        String contentStr = readTxtContent();
        TextView xieyiContent = (TextView) view.findViewById(R.id.xieyi_content_txt);
        // The auto-link mask is set before setText, because links are applied when text is set.
        xieyiContent.setAutoLinkMask(Linkify.WEB_URLS);
        xieyiContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Tags in the asset become styling; plain newlines collapse to spaces, so line breaks must
        // be written as HTML.
        Spanned spnnable = Html.fromHtml(contentStr);
        xieyiContent.setText(spnnable);
        return view;
    }

    public String readJsonContent() {
        // This placeholder is returned when the asset cannot be opened or the JSON lacks
        // "content".
        String mResult = "未知内容";
        try {
            String fileName = getFileName();
            MyLogger.i("xieyi", "xieyi page :" + fileName);
            AssetManager am = getActivity().getAssets();
            // 编码
            InputStreamReader isr = new InputStreamReader(am.open(fileName), "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while((line = br.readLine()) != null) {
                // readLine drops line terminators, so lines are joined with nothing between them
                // before JSON parsing.
                sb.append(line);
            }

            br.close();
            isr.close();

            JSONObject json = new JSONObject(sb.toString());
            String conent = json.getString("content");
            Log.i("TESTJSON", "content=" + conent);
            mResult = conent;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mResult;
    }

    public String readTxtContent() {
        // Stays empty if the asset cannot be opened or read, so the view then shows no text.
        String content = "";
        try {
            String fileName = getFileName();
            MyLogger.i("xieyi", "xieyi page :" + fileName);
            AssetManager am = getActivity().getAssets();
            InputStream input = am.open(fileName);
            content = loadTextFile(input);
            input.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }
}

/*
 * Shows the user-agreement screen. The agreement HTML from agree.txt has its links replaced by
 * clickable spans that switch to the XIEYI fragment, just as the two separate link labels do.
 * Those switches pass the argument 1,<this class name> or 2,<this class name>. Cancel asks the SDK
 * to exit. Confirm calls the agreement controller only when the checkbox is ticked and otherwise
 * shows a reminder toast.
 */
package com.raldenor.txsdk.frags;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.AgreementController;
import com.raldenor.txsdk.utils.FileUtils;
import com.raldenor.txsdk.utils.MyLogger;

import java.util.List;

public class AgreementFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so it is read once when the class is first loaded and keeps whatever
     * RaldenorSDK.ins().agreement held then.
     */
    private static AgreementController controller = RaldenorSDK.ins().agreement;

    /**
     * Parses the HTML into a mutable copy and swaps every URLSpan for a custom ClickableSpan, so
     * taps are handled inside the SDK instead of by the span's default link handling.
     */
    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(
                spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(),
                URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                  final URLSpan url) {

        // The range is read before the URLSpan is removed, because it can no longer be queried
        // once the span is gone.
        int start = clickableHtmlBuilder.getSpanStart(url);
        int end = clickableHtmlBuilder.getSpanEnd(url);

        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                String page = url.getURL();
                String classname = AgreementFragment.class.getName();
                // Matching is by substring of the href: a URL containing xieyi1 opens page 1 and
                // one containing xieyi2 opens page 2. xieyi1 is tested first, so an href
                // containing both opens page 1. Other URLs only log.
                if (page.contains("xieyi1")) {
                    FragmentManager.getIns().switchFragment(FragmentClassName.XIEYI, "1,"+classname);
                } else if (page.contains("xieyi2")) {
                    FragmentManager.getIns().switchFragment(FragmentClassName.XIEYI, "2,"+classname);
                } else {
                    MyLogger.i("click outside -------");
                }
            }

            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                // Keeps the default link drawing but forces a fixed color and removes the
                // underline.
                ds.setColor(Color.parseColor("#FF9800"));
                ds.setUnderlineText(false);
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        clickableHtmlBuilder.removeSpan(url);

    }

    /**
     * param is ignored; FragmentManager.switchFragment creates this class by reflectively calling
     * newInstance(String), so this signature is what lets it be switched to.
     */
    public static AgreementFragment newInstance(String param) {
        return new AgreementFragment();
    }

    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        MyLogger.i("agree fragment creted !");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflates through a CustomDialog-themed copy of the inflater, so the layout takes that
        // style instead of the host activity's theme.
        ContextThemeWrapper ctx = new ContextThemeWrapper(getActivity(),
                R.style.CustomDialog);
        LayoutInflater localinflater = inflater.cloneInContext(ctx);
        view = localinflater.inflate(R.layout.fragment_agree, container, false);

        TextView xieyi1 = (TextView) view.findViewById(R.id.txt_agree_xieyi1);
        xieyi1.setOnClickListener(this);
        TextView xieyi2 = (TextView) view.findViewById(R.id.txt_agree_xieyi2);
        xieyi2.setOnClickListener(this);

        ImageButton cBtn = (ImageButton) view
                .findViewById(R.id.btn_agree_cancel);
        cBtn.setOnClickListener(this);
        ImageButton oBtn = (ImageButton) view
                .findViewById(R.id.btn_agree_confirm);
        oBtn.setOnClickListener(this);

        Activity activity = RaldenorSDK.ins().getActivity();

        TextView hftv = (TextView) view.findViewById(R.id.txt_agree_content);

        List<?> txts = FileUtils.readFileToString(activity, "agree.txt", null);
        // readFileToString returns a list, and only its first element is used as the agreement
        // HTML.
        String txt = (String) txts.get(0);
        hftv.setText(getClickableHtml(txt));
        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
        hftv.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.btn_agree_cancel) {
            RaldenorSDK.ins().reqExit();
        } else if (id == R.id.btn_agree_confirm) {
            // Looked up at click time in the view kept from onCreateView, so the current tick
            // state is read.
            CheckBox cbox = (CheckBox) view.findViewById(R.id.txt_agree_checkbox);
            if(cbox.isChecked()) {
                controller.userAgreeHandler();
            } else {
                RaldenorSDK sdk = RaldenorSDK.ins();
                Activity activity = sdk.getActivity();
                String tips = activity.getString(R.string.apk_agree_please);
                sdk.showTipsLong(tips);
            }
        } else if (id == R.id.txt_agree_xieyi1) {
            String classname = AgreementFragment.class.getName();
            FragmentManager.getIns().switchFragment(FragmentClassName.XIEYI, "1,"+classname);
        } else if (id == R.id.txt_agree_xieyi2) {
            String classname = AgreementFragment.class.getName();
            FragmentManager.getIns().switchFragment(FragmentClassName.XIEYI, "2,"+classname);
        }
    }

}

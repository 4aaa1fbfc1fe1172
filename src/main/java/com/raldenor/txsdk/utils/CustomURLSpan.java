/*
 * Underline span that keeps a url string but draws its text without an underline. Parcel support
 * writes url and reads it back.
 */
package com.raldenor.txsdk.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class CustomURLSpan extends UnderlineSpan  implements Parcelable {
    /**
     * Only stored and parcelled here; this class does not use it for drawing or clicks.
     */
    String url;
    protected CustomURLSpan(Parcel in) {
        super(in);
        url = in.readString();
    }

    /**
     * Builds a span from a url string alone, without a parcel.
     */
    public CustomURLSpan(String url) {
        this.url = url;
    }

    public static final Creator<CustomURLSpan> CREATOR = new Creator<CustomURLSpan>() {
        @Override
        public CustomURLSpan createFromParcel(Parcel in) {
            return new CustomURLSpan(in);
        }

        @Override
        public CustomURLSpan[] newArray(int size) {
            return new CustomURLSpan[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The parent turns the underline on; the line below then turns it off again. A null paint
        // is left unchanged.
        super.updateDrawState(ds);
        if(ds != null)
            ds.setUnderlineText(false);        //设置下划线（false 为去掉下划线  true 为添加下划线）
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only url is written to the parcel.
        dest.writeString(url);
    }
}

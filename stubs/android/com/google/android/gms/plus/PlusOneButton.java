// Stand-in for Google+'s +1 button (not rebuilt): a plain view; a click hands the listener the
// +1 intent for the button's URL.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public class PlusOneButton extends View
{
    public interface OnPlusOneClickListener
    {
        void onPlusOneClick(Intent intent);
    }

    OnPlusOneClickListener Listener;
    String Url;

    public PlusOneButton(Context context) { super(context); }

    public void setOnPlusOneClickListener(OnPlusOneClickListener Listener) { this.Listener = Listener; }

    public void initialize(String Url, int RequestCode) { this.Url = Url; }

    @Override
    public boolean performClick()
    {
        if (Listener != null)
            Listener.onPlusOneClick(Url == null ? null : new Intent("com.google.android.gms.plus.action.PLUS_ONE").putExtra(Intent.EXTRA_TEXT, Url));
        return true;
    }
}

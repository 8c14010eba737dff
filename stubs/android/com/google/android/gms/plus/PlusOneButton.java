// Stand-in for Google+'s +1 button (not rebuilt): a plain button that reads "+1"; a click hands
// the listener the +1 intent for the button's URL.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

public class PlusOneButton extends Button
{
    public interface OnPlusOneClickListener
    {
        void onPlusOneClick(Intent intent);
    }

    OnPlusOneClickListener Listener;
    String Url;

    public PlusOneButton(Context context) { super(context); setText("+1"); }

    public void setOnPlusOneClickListener(OnPlusOneClickListener Listener) { this.Listener = Listener; }

    /**
     * Ignores RequestCode, which Google's button passes when launching.
     */
    public void initialize(String Url, int RequestCode) { this.Url = Url; }

    @Override
    public boolean performClick()
    {
        if (Listener != null)
            Listener.onPlusOneClick(Url == null ? null : new Intent("com.google.android.gms.plus.action.PLUS_ONE").putExtra(Intent.EXTRA_TEXT, Url));
        return true;
    }
}

// Stand-in for Google+ sharing (not rebuilt): the builder makes a plain ACTION_SEND intent
// whose text is the given text followed by the content URL.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare
{
    public static class Builder
    {
        final Intent Share = new Intent(Intent.ACTION_SEND);
        CharSequence Text = "";
        Uri ContentUrl;

        /**
         * Ignores the activity; Google's builder targets the Google+ app.
         */
        public Builder(Activity activity) {}
        public Builder setType(String Type) { Share.setType(Type); return this; }
        public Builder setText(CharSequence Text) { this.Text = Text; return this; }
        public Builder setContentUrl(Uri Url) { ContentUrl = Url; return this; }

        public Intent getIntent()
        {
            return Share.putExtra(Intent.EXTRA_TEXT, ContentUrl == null ? Text.toString() : Text + " " + ContentUrl);
        }
    }
}

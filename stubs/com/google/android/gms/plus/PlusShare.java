// Stand-in for Google Play services' PlusShare, written for this project: its Builder makes a plain
// ACTION_SEND intent carrying the type and the text followed by the link.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {

    public static class Builder {

        private String type;
        private String text;
        private Uri contentUrl;

        /** The context is not needed to make the intent. */
        public Builder(Context context) {
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Intent getIntent() {
            return new Intent(Intent.ACTION_SEND)
                    .setType(type)
                    .putExtra(Intent.EXTRA_TEXT, text + " " + contentUrl);
        }
    }
}

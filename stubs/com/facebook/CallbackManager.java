// Stand-in for the Facebook SDK's CallbackManager, written for this project: the host activity
// hands it every activity result, and it passes share results on to the callbacks registered in it.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}

// Stand-in for Realm 0.87's RealmConfiguration, written for this project: names the Realm file,
// "default.realm" in the app's files folder. Nothing is written there; the path only keys the
// in-memory store.
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {

    private final String path;

    private RealmConfiguration(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public static class Builder {

        private final File folder;

        public Builder(Context context) {
            folder = context.getFilesDir();
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(folder, "default.realm").getAbsolutePath());
        }
    }
}

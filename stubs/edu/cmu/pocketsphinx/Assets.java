/*
 * Stand-in for pocketsphinx's asset helper (the served wrapper has no native decoder): copies
 * the app's assets/sync/ into the app's files and returns that folder.
 */
package edu.cmu.pocketsphinx;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Assets {
    private static final String SYNC_DIR = "sync";
    private final Context context;

    public Assets(Context context) {
        this.context = context;
    }

    public File syncAssets() throws IOException {
        AssetManager assets = context.getAssets();
        File dir = new File(context.getFilesDir(), SYNC_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        byte[] buffer = new byte[4096];
        for (String name : assets.list(SYNC_DIR)) {
            InputStream in = assets.open(SYNC_DIR + "/" + name);
            OutputStream out = new FileOutputStream(new File(dir, name));
            try {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
        }
        return dir;
    }
}

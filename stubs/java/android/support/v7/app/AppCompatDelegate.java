package android.support.v7.app;

import android.view.View;

/** Stand-in for the support library's appcompat AppCompatDelegate, which can't be had here: only view lookup. */
public abstract class AppCompatDelegate {
    public abstract <T extends View> T findViewById(int id);
}

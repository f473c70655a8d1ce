package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/** Stand-in for the support library's appcompat AppCompatActivity, which can't be had here: a FragmentActivity. */
public class AppCompatActivity extends FragmentActivity {
}

package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for the support annotations, which can't be had here: a marker only. */
@Retention(RetentionPolicy.CLASS)
public @interface Nullable {
}

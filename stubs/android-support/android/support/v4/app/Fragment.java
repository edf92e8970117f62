/*
 * Stand-in for the old Android support library's Fragment (com.android.support, not on Maven Central).
 * Glide 3.7.0's Glide.with(...) overloads name it, so javac needs the class to pick an overload and
 * Glide's instanceof checks need it at run time; nothing in the app is one.
 */
package android.support.v4.app;

/**
 * No members, unlike the support library's Fragment.
 */
public class Fragment {
}

// Stand-in for appcompat-v7's AppCompatActivity: appcompat-v7 is not on Maven Central, and
// RxAppCompatActivity (rxlifecycle-components) extends it. The app draws its own title bars, so a
// plain support-v4 FragmentActivity is all it needs.
package android.support.v7.app;

/**
 * Stand-in for android.support.v7.app.AppCompatActivity.
 */
public class AppCompatActivity extends android.support.v4.app.FragmentActivity {}

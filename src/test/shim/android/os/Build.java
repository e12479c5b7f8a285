package android.os;

/**
 * Test-only: RxJava 1 probes android.os.Build$VERSION through the JVM's system class loader. This
 * empty copy, compiled into target/test-classes ahead of android-all, makes that probe fail softly
 * (no SDK_INT field) instead of initialising android-all's real, un-instrumented class.
 */
public class Build {
    /**
     * Adding any field here, SDK_INT above all, would undo the soft failure.
     */
    public static class VERSION {
    }
}

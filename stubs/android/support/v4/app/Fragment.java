/**
 * Compile-time stand-in only: arouter-compiler 1.5.2 calls
 * getTypeElement("android.support.v4.app.Fragment").asType() and dies with an NPE when the
 * support library is absent (Gradle's Jetifier rewrites that string; Maven doesn't).
 */
package android.support.v4.app;

public class Fragment {
}

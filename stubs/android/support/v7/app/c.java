// Stand-in for the support library's compat activity, kept under its shrunk name; the support
// library is not served here.
package android.support.v7.app;

import android.app.Activity;

public class c extends Activity {
}

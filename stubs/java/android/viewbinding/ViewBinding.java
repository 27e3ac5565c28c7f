// Stand-in for androidx/android viewbinding runtime (com.android.databinding:viewbinding, not served):
// the one interface the data binding 9.3.2 runtime implements.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}

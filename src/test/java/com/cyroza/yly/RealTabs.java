// Host-side shim for Robolectric: its built-in TabActivity/TabHost/TabSpec shadows are fakes that never start the tab activities,
// and its LocalActivityManager cannot start embedded activities. Put this in test scope (a start harness and the tests use it)
// with @Config(shadows = {...all four...}); it lets the real TabHost show each tab activity, started through Robolectric.
package com.cyroza.yly;
import android.app.Activity; import android.app.LocalActivityManager; import android.app.TabActivity; import android.content.Intent; import android.view.Window; import android.widget.TabHost;
import java.util.HashMap; import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation; import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup; import org.robolectric.shadows.ShadowViewGroup;
public class RealTabs {
  /**
   * Empty shadows replace Robolectric's own, so the real TabActivity, TabHost and TabSpec code
   * runs.
   */
  @Implements(TabActivity.class) public static class RealTabActivity extends ShadowActivityGroup {}
  @Implements(TabHost.class) public static class RealTabHost extends ShadowViewGroup {}
  @Implements(TabHost.TabSpec.class) public static class RealTabSpec {}
  @Implements(LocalActivityManager.class) public static class TabActivities {
    /**
     * This holds one activity per tab id.
     */
    private final Map<String, Activity> started = new HashMap<>();
    @Implementation protected Window startActivity(String id, Intent intent) throws Exception {
      Activity a = started.get(id);
      // Each tab activity is built and set up once, then reused on later switches, so its state
      // survives.
      if (a == null) {
        a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        started.put(id, a);
      }
      return a.getWindow();
    }
    /**
     * This gives null for a tab id not yet started.
     */
    @Implementation protected Activity getActivity(String id) { return started.get(id); }
  }
}

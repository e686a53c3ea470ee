package app.nordeno.android;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Lets the app's auth listener go again with each test, and resets nothing else: Robolectric keeps
 * the app's classes, and with them their static state, from one test of a class to the next, so
 * before each test creates the application this plug-in (named in META-INF/services) lets the app's
 * auth listener go again on the new test's auth service, which then posts the signed-out state.
 */
public final class FreshProcess implements TestEnvironmentLifecyclePlugin {
  @Override
  public void onSetupApplicationState() {
    try {
      for (String field : new String[] {"listenerAdded", "stateKnown"}) {
        java.lang.reflect.Field f =
            app.nordeno.android.infrastructure.io.Authentication.class.getDeclaredField(field);
        f.setAccessible(true);
        f.setBoolean(null, false);
      }
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }
}

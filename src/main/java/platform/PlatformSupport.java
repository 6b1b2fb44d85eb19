package platform;

import java.lang.reflect.Method;

/**
 * Fallback for Android before API 19: Throwable.addSuppressed is called where the platform has it,
 * and otherwise cause is left as it is.
 */
public class PlatformSupport {
   public void addSuppressed(Throwable cause, Throwable exception) {
      try {
         Method addSuppressed = Throwable.class.getMethod("addSuppressed", Throwable.class);
         addSuppressed.invoke(cause, exception);
      } catch (Exception ignored) {
      }
   }
}

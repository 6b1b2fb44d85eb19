/*
 * Supplies Kotlin's addSuppressed hook by calling Throwable.addSuppressed directly when the
 * Android API level is 19 or higher or cannot be found, and otherwise delegating to the base
 * implementation. The level is read once, when the nested holder class is first used.
 */
package util.compat;

import kotlin.internal.PlatformImplementations;
import kotlin.jvm.internal.Intrinsics;

public class SuppressionCompat extends PlatformImplementations {
   /**
    * An unknown level counts as satisfied, so off Android the JDK method is used.
    */
   private final boolean isSdkAtLeast(int minLevel) {
      Integer sdkVersion = SdkVersion.sdkLevel;
      return sdkVersion == null || sdkVersion >= minLevel;
   }

   @Override
   public void addSuppressed(Throwable cause, Throwable exception) {
      Intrinsics.checkNotNullParameter(cause, "cause");
      Intrinsics.checkNotNullParameter(exception, "exception");
      if (this.isSdkAtLeast(19)) {
         cause.addSuppressed(exception);
      } else {
         // For example, SDK_INT 16 is below 19 and takes this path.
         super.addSuppressed(cause, exception);
      }

   }

   private static final class SdkVersion {
      public static final SdkVersion instance = new SdkVersion();
      public static final Integer sdkLevel;

      static {
         // Build.VERSION.SDK_INT is read reflectively; it stays null when not running on Android
         Integer sdkInt;
         try {
            Class cls = Class.forName("android.os.Build$VERSION");
            Object value = cls.getField("SDK_INT").get(null);
            if (value instanceof Integer) {
               sdkInt = (Integer)value;
            } else {
               sdkInt = null;
            }
         } catch (Throwable e) {
            sdkInt = null;
         }

         int level;
         if (sdkInt == null) {
            level = 0;
         } else {
            level = sdkInt;
         }

         // A zero or negative level is treated like an unknown one and becomes null.
         if (level <= 0) {
            sdkInt = null;
         }

         sdkLevel = sdkInt;
      }
   }
}

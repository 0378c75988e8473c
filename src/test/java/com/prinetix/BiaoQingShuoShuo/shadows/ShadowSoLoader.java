package com.prinetix.BiaoQingShuoShuo.shadows;

import android.content.Context;
import com.facebook.soloader.SoLoader;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** SoLoader.init NPEs under Robolectric (ApplicationInfo.nativeLibraryDir is null); there are no .so files anyway. */
@Implements(value = SoLoader.class, isInAndroidSdk = false)
public class ShadowSoLoader {
  @Implementation
  protected static void init(Context context, int flags) {}
}

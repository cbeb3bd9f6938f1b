/*
 * Wraps a view's context in a theme overlay. wrap reads materialThemeOverlay from the attributes
 * and default style. If that value is non-zero and the context is not already a
 * ContextThemeWrapper on the same theme, wrap returns a new wrapper with any android:theme or app
 * theme from the attributes forced on top. Otherwise it returns the original context.
 */
package com.google.android.material.theme.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.belnozo.nevramevzuathmk.R;

public class MaterialThemeOverlay {
  private static final int[] ANDROID_THEME_OVERLAY_ATTRS = new int[] {android.R.attr.theme, R.attr.theme};
  private static final int[] MATERIAL_THEME_OVERLAY_ATTR = {R.attr.materialThemeOverlay};

  private static int obtainAndroidThemeOverlayId(Context context, AttributeSet attributeSet) {
    TypedArray array = context.obtainStyledAttributes(attributeSet, ANDROID_THEME_OVERLAY_ATTRS);
    int androidThemeId = array.getResourceId(0, 0);
    int appCompatThemeId = array.getResourceId(1, 0);
    array.recycle();

    // android:theme wins over the app theme attribute; 0 means neither was set.
    return androidThemeId != 0 ? androidThemeId : appCompatThemeId;
  }

  private static int obtainMaterialThemeOverlayId(Context context, AttributeSet attributeSet, int defStyleAttr,
      int defStyleRes) {
    TypedArray a =
        context.obtainStyledAttributes(attributeSet, MATERIAL_THEME_OVERLAY_ATTR, defStyleAttr, defStyleRes);

    int overlayThemeId = a.getResourceId(0, 0);
    a.recycle();

    return overlayThemeId;
  }

  public static Context wrap(Context context, AttributeSet attributeSet,
      int defStyleAttr, int defStyleRes) {
    int overlayThemeId = obtainMaterialThemeOverlayId(context, attributeSet, defStyleAttr, defStyleRes);

    // Checking for an existing wrapper on the same theme keeps the same overlay from being wrapped
    // twice.
    boolean alreadyWrapped = context instanceof ContextThemeWrapper
        && ((ContextThemeWrapper) context).getThemeResId() == overlayThemeId;
    if (overlayThemeId != 0 && !alreadyWrapped) {
      Context overlayedContext = new ContextThemeWrapper(context, overlayThemeId);
      int themeId = obtainAndroidThemeOverlayId(context, attributeSet);

      if (themeId != 0) {
        // Forcing the style lets the view's own theme attribute override values that come from the
        // overlay.
        overlayedContext.getTheme().applyStyle(themeId, true);
      }
      return overlayedContext;
    }
    return context;
  }
}

package com.sap.cloud.mobile.fiori.common;

import com.sap.ariba.mint.R;

import com.google.android.material.elevation.SurfaceColors;

import com.google.android.material.elevation.ElevationOverlayProvider;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.StringRes;

import java.util.Locale;

/**
 * UiUtils is a utility class for many of the common tasks, like dp to pixel
 * conversions, or determining RTL status, or determining tablet status
 */
public class UiUtils {

  /**
   * Convert a measurement value in dp to pixels taking into account screen
   * density
   *
   * @param dp -
   * @return The number of pixels corresponding to dp
   */
  public static int dpToPx(int dp) {
    // Uses the system display metrics, not a Context, and the cast drops any fraction: at density
    // 2.75, 10 dp gives 27.5, returned as 27.
    DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
    return (int) ((dp * displayMetrics.density));
  }

  /**
   * Find activity from the context
   *
   * @param context
   * @return Activity
   */
  public static Activity findActivity(Context context) {
    // Unwraps base contexts until an Activity is found. If a context is not a ContextWrapper
    // before any Activity turns up, the result is null.
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) {
        return (Activity) context;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    return null;

  }
  /**
   * Retrive color from a context's theme.
   *
   * @param context The context to retrieve from
   * @param theme theme
   * @param defaultColor The default color to return if retrieval fails
   * @return The color
   */
  @ColorInt
  public static int getThemeColor(Context context, @AttrRes int theme, int defaultColor) {
    Resources.Theme currentTheme = context.getTheme();
    TypedValue value = new TypedValue();
    currentTheme.resolveAttribute(theme, value, true);
    int resourceId = value.resourceId;
    // The resource id is 0 when the attribute doesn't resolve to a resource reference.
    // defaultColor is then passed to getColor, so it must be a color resource id, not a color
    // value.
    if (resourceId <= 0) {
      resourceId = defaultColor;
    }
    return context.getColor(resourceId);
  }

  /**
   * Retrive dimension from a context's theme.
   *
   * @param context The context to retrieve from
   * @param theme theme
   * @param defaultDimensionRes The default dimension to return if retrieval fails
   * @return The dimension
   */
  @Dimension
  public static float getThemeDimension(Context context, @AttrRes int theme,
      @DimenRes int defaultDimensionRes) {
    Resources.Theme currentTheme = context.getTheme();
    TypedValue value = new TypedValue();
    currentTheme.resolveAttribute(theme, value, true);
    int resourceId = value.resourceId;
    // Same fallback as getThemeColor: defaultDimensionRes is used when the attribute has no
    // resource id.
    if(resourceId <= 0) {
      resourceId = defaultDimensionRes;
    }
    return context.getResources().getDimension(resourceId);
  }

  /**
   * Gets a floating point value from resources.
   *
   * @param resources a resources interface
   * @param resId resource id for the float defined as a string
   * @return the value
   */
  public static float getFloatResource(Resources resources, @StringRes int resId) {
    // The float is stored as a string resource. Text that is not a number makes parseFloat throw
    // NumberFormatException.
    String value = resources.getString(resId);
    return Float.parseFloat(value);
  }

  /*
   * Returns the space left in the given height after one line of text in the
   * given paint, or 0 if there is none.
   */
  public static float getRemainingSpace(TextPaint paint, float viewHeight) {
    Paint.FontMetrics metrics = paint.getFontMetrics();
    // One line's height is leading + bottom - top, and top is negative. With top -20, bottom 5 and
    // leading 2 a line is 27, so a height of 40 leaves 13 and a height of 20 gives 0.
    float remainingSpace = viewHeight - (metrics.leading + metrics.bottom - metrics.top);
    return remainingSpace < 0 ? 0 : remainingSpace;
  }

  /**
   * Convert a measurement value in dp to pixels taking into account the resources.
   *
   * @param c a Context
   * @param dp dp value
   * @return pixel value
   */
  public static int toPixels(Context c, float dp) {
    return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, c.getResources().getDisplayMetrics()));
  }

  /**
   * Hide keyboard from the screen.
   *
   * @param activity - the current activity
   */
  public static void hideKeyboard(Activity activity) {
    View view = activity.getCurrentFocus();
    // With nothing focused there is no window token, so nothing is done.
    if (view != null) {
      InputMethodManager imm = (InputMethodManager) activity.getSystemService(
          Activity.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  /**
   * determines if we're in dark mode or not.
   *
   * @param c a Context
   * @return true if we're in dark mode, false if not.
   */
  public static boolean isDarkMode(Context c) {
    // Only UI_MODE_NIGHT_YES counts as dark. NO and UNDEFINED both return false.
    int nightModeFlags = c.getResources().getConfiguration().uiMode &
        Configuration.UI_MODE_NIGHT_MASK;
    return nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
  }

  /**
   * checks if the default locale uses RTL layout
   *
   * @return true if we're in RTL configuration
   */
  public static boolean isRtlLayout() {
    // Reads the process default Locale, not a Context's configuration.
    Locale systemLocale = Locale.getDefault();
    int direction = TextUtils.getLayoutDirectionFromLocale(systemLocale);
    return (direction == View.LAYOUT_DIRECTION_RTL);
  }

  /**
   * Mutable and shared. Changing it affects every later isTablet call.
   */
  public static int tabletMinWidthDp = 600;
  /**
   * Tells us if we're on a tablet or not, based upon the
   * smallestScreenWidthDp.
   *
   * @param c a Context
   * @return true if we're on a tablet, false if not.
   */
  public static boolean isTablet(Context c) {
    // smallestScreenWidthDp does not change with rotation, so a device gets the same answer in
    // both orientations. The 600 dp bound is inclusive.
    int smallestScreenWidth = c.getResources().getConfiguration().smallestScreenWidthDp;
    return smallestScreenWidth >= tabletMinWidthDp;
  }

  /**
   * Whether the theme tints surfaces by elevation (elevation overlays).
   */
  public static boolean isElevationOverlayEnabled(Context context) {
    return new ElevationOverlayProvider(context).isThemeElevationOverlayEnabled();
  }

  /**
   * The theme's surface color with the overlay for the given elevation, in pixels, when overlays
   * are enabled; the plain surface color otherwise.
   */
  public static int getElevationOverlayColor(Context context, float elevation) {
    return new ElevationOverlayProvider(context).compositeOverlayWithThemeSurfaceColorIfNeeded(elevation);
  }

  /**
   * Whether the theme uses tonal surface colors (a Material 3 theme).
   */
  public static boolean isToneSurfaceFeatureEnabled(Context context) {
    TypedValue value = new TypedValue();
    return context.getTheme().resolveAttribute(R.attr.isMaterial3Theme, value, true)
        && value.type == TypedValue.TYPE_INT_BOOLEAN && value.data != 0;
  }

  /**
   * The tonal surface color for the given elevation, in pixels.
   */
  public static int getElevatedSurfaceColor(Context context, float elevation) {
    return SurfaceColors.getColorForElevation(context, elevation);
  }
}

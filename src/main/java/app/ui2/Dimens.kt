@file:JvmName("Dimens")

package app.ui2

import f3.g_2
import f3.s_2

// Font sizes and line heights
private val h1FontSize: Long = s_2.d(96)
/**
 * Each font size has a matching line height that is never smaller than the size. For example, 96
 * pairs with 100 and 14 pairs with 20.
 */
private val h1LineHeight: Long = s_2.d(100)
private val h2FontSize: Long = s_2.d(60)
private val h2LineHeight: Long = s_2.d(68)
private val h3FontSize: Long = s_2.d(48)
private val h3LineHeight: Long = s_2.d(52)
private val h4FontSize: Long = s_2.d(34)
private val h4LineHeight: Long = s_2.d(40)
private val h5FontSize: Long = s_2.d(24)
private val h5LineHeight: Long = s_2.d(28)
private val h6FontSize: Long = s_2.d(20)
private val h6LineHeight: Long = s_2.d(24)
private val subtitleLargeFontSize: Long = s_2.d(18)
private val subtitleLargeLineHeight: Long = s_2.d(24)
private val subtitleFontSize: Long = s_2.d(16)
private val subtitleLineHeight: Long = s_2.d(24)
private val bodyLargeFontSize: Long = s_2.d(16)
private val bodyLargeLineHeight: Long = s_2.d(24)
private val bodyFontSize: Long = s_2.d(14)
private val bodyLineHeight: Long = s_2.d(20)
private val buttonLargeFontSize: Long = s_2.d(16)
private val buttonLargeLineHeight: Long = s_2.d(24)
/**
 * Only the button size and height are public. The rest of the type scale is file-private, so other
 * files cannot use it until it is widened.
 */
val buttonFontSize: Long = s_2.d(14)
val buttonLineHeight: Long = s_2.d(20)
private val labelFontSize: Long = s_2.d(16)
/**
 * labelLineHeight is public while labelFontSize stays private. At 18 against a size of 16, it is
 * the tightest pair in this table.
 */
val labelLineHeight: Long = s_2.d(18)
private val captionFontSize: Long = s_2.d(12)
private val captionLineHeight: Long = s_2.d(16)
private val overlineFontSize: Long = s_2.d(12)
private val overlineLineHeight: Long = s_2.d(16)

private val defaultFraction: Double = 0.047

/**
 * Layout dimensions are Float values built through g_2.m, while text sizes are Long values built
 * through s_2.d. The two groups do not share a type and cannot be swapped.
 */
private val topBarHeight: Float = g_2.m(64f)
private val bottomBarHeight: Float = g_2.m(52f)
private val spacingXxs: Float = g_2.m(2f)
private val spacingS: Float = g_2.m(8f)
private val spacingM: Float = g_2.m(12f)
/**
 * spacingXl (24) is declared ahead of spacingL (16). Neither reads the other, so their order has
 * no effect on either value.
 */
private val spacingXl: Float = g_2.m(24f)
private val spacingL: Float = g_2.m(16f)
private val cornerRadiusXxs: Float = g_2.m(2f)
private val cornerRadiusS: Float = g_2.m(6f)
private val cornerRadiusXs: Float = g_2.m(4f)
private val cornerRadiusL: Float = g_2.m(16f)
private val elevationS: Float = g_2.m(4f)
private val elevationM: Float = g_2.m(8f)
private val smallTextSize: Long = s_2.d(12)
private val largeTextSize: Long = s_2.d(16)
private val mediumTextSize: Long = s_2.d(14)
private val iconPadding: Float = g_2.m(8f)
private val iconSizeSmall: Float = g_2.m(16f)
private val iconSpacing: Float = g_2.m(6f)
val contentSpacing: Float = g_2.m(8f)
val contentPadding: Float = g_2.m(16f)
private val buttonIconSize: Float = g_2.m(14f)
private val buttonHorizontalPadding: Float = g_2.m(20f)
private val buttonVerticalPadding: Float = g_2.m(10f)
private val buttonCornerRadius: Float = g_2.m(10f)
private val buttonIconSpacing: Float = g_2.m(14f)
private val chipIconSize: Float = g_2.m(14f)
private val chipHorizontalPadding: Float = g_2.m(20f)
private val chipIconSpacing: Float = g_2.m(14f)
private val chipVerticalPadding: Float = g_2.m(10f)
private val chipCornerRadius: Float = g_2.m(10f)
private val tagIconSize: Float = g_2.m(14f)
private val tagBorderWidth: Float = g_2.m(2f)
private val inputIconSize: Float = g_2.m(14f)
private val inputVerticalPadding: Float = g_2.m(10f)
private val inputHorizontalPadding: Float = g_2.m(20f)
private val inputCornerRadius: Float = g_2.m(10f)
private val badgeIconSize: Float = g_2.m(14f)
private val badgeBorderWidth: Float = g_2.m(2f)
private val cardPadding: Float = g_2.m(24f)
private val minTouchTarget: Float = g_2.m(48f)
private val cardSpacing: Float = g_2.m(16f)
private val dialogPadding: Float = g_2.m(24f)
private val dialogCornerRadius: Float = g_2.m(12f)
private val tooltipCornerRadius: Float = g_2.m(6f)
private val tooltipPadding: Float = g_2.m(14f)
private val tooltipArrowSize: Float = g_2.m(4f)
private val menuItemIconSize: Float = g_2.m(14f)
private val menuDividerThickness: Float = g_2.m(2f)
private val menuItemSpacing: Float = g_2.m(14f)
private val switchThumbSize: Float = g_2.m(17f)
private val switchTrackWidth: Float = g_2.m(25f)
private val listItemHeight: Float = g_2.m(72f)
private val emptyStateImageSize: Float = g_2.m(120f)
private val listItemPadding: Float = g_2.m(24f)
private val checkboxSize: Float = g_2.m(21f)
private val avatarSize: Float = g_2.m(40f)
private val radioDotSize: Float = g_2.m(11f)
private val focusBorderWidth: Float = g_2.m(2f)
private val progressBarHeight: Float = g_2.m(10f)
private val snackbarPadding: Float = g_2.m(16f)
private val fabSize: Float = g_2.m(56f)
private val smallFabSize: Float = g_2.m(40f)
private val fabSpacing: Float = g_2.m(8f)
private val loaderSize: Float = g_2.m(18f)
/**
 * Zero goes through the same call as the other dimensions, so a zero gap has the same type and
 * origin.
 */
private val noSpacing: Float = g_2.m(0f)
private val indicatorSize: Float = g_2.m(6f)
private val navigationItemHeight: Float = g_2.m(48f)
private val navigationIconContainerSize: Float = g_2.m(40f)
private val navigationIconSize: Float = g_2.m(24f)
private val navigationItemSpacing: Float = g_2.m(8f)
private val sheetPadding: Float = g_2.m(24f)
private val sheetCornerRadius: Float = g_2.m(24f)
private val sheetItemSpacing: Float = g_2.m(12f)
private val sheetHandleHeight: Float = g_2.m(4f)
private val sectionSpacing: Float = g_2.m(20f)
/**
 * 15.5 is the only fractional dimension here; it must stay a Float literal to keep the half unit.
 */
private val stepperLineOffset: Float = g_2.m(15.5f)
private val stepperLineWidth: Float = g_2.m(3f)
private val dividerThickness: Float = g_2.m(1f)
private val underlineThickness: Float = g_2.m(2f)
private val maxContentWidth: Float = g_2.m(640f)
private val imagePreviewHeight: Float = g_2.m(133f)
private val toolbarItemSize: Float = g_2.m(48f)
private val toolbarIconContainerSize: Float = g_2.m(32f)
private val headerImageSize: Float = g_2.m(56f)
private val screenHorizontalPadding: Float = g_2.m(16f)
private val screenVerticalPadding: Float = g_2.m(16f)
private val shadowOffset: Float = g_2.m(4f)
private val shadowBlur: Float = g_2.m(8f)
private val popupOffset: Float = g_2.m(8f)
private val popupCornerRadius: Float = g_2.m(4f)
/**
 * These aliases read values declared earlier in the file, so they resolve to 16 and 24. Top-level
 * properties initialise in declaration order, so the aliases must stay below overlineLineHeight
 * and subtitleLineHeight.
 */
private val defaultLineHeight: Long = overlineLineHeight
private val paragraphLineHeight: Long = subtitleLineHeight

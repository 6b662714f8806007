/*
 * Defines the type scale (a font size and line height per text role) and the spacing, corner,
 * elevation and component sizes as top-level constants in sp and dp. The JvmName annotation puts
 * them on a JVM class named Dimens. Only five are public: buttonFontSize, buttonLineHeight,
 * labelLineHeight, contentSpacing and contentPadding. Every other value is visible only inside
 * this file. Values are fixed when the class initializes, in declaration order.
 */
@file:JvmName("Dimens")

package app.ui2

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Font sizes and line heights
private val h1FontSize: TextUnit = 96.sp
private val h1LineHeight: TextUnit = 100.sp
private val h2FontSize: TextUnit = 60.sp
private val h2LineHeight: TextUnit = 68.sp
private val h3FontSize: TextUnit = 48.sp
private val h3LineHeight: TextUnit = 52.sp
private val h4FontSize: TextUnit = 34.sp
private val h4LineHeight: TextUnit = 40.sp
private val h5FontSize: TextUnit = 24.sp
private val h5LineHeight: TextUnit = 28.sp
private val h6FontSize: TextUnit = 20.sp
private val h6LineHeight: TextUnit = 24.sp
private val subtitleLargeFontSize: TextUnit = 18.sp
private val subtitleLargeLineHeight: TextUnit = 24.sp
private val subtitleFontSize: TextUnit = 16.sp
private val subtitleLineHeight: TextUnit = 24.sp
private val bodyLargeFontSize: TextUnit = 16.sp
private val bodyLargeLineHeight: TextUnit = 24.sp
private val bodyFontSize: TextUnit = 14.sp
private val bodyLineHeight: TextUnit = 20.sp
private val buttonLargeFontSize: TextUnit = 16.sp
private val buttonLargeLineHeight: TextUnit = 24.sp
val buttonFontSize: TextUnit = 14.sp
val buttonLineHeight: TextUnit = 20.sp
/**
 * labelFontSize is private while its 18 sp line height below is public, so outside code can use
 * the label line height but not the 16 sp size.
 */
private val labelFontSize: TextUnit = 16.sp
val labelLineHeight: TextUnit = 18.sp
private val captionFontSize: TextUnit = 12.sp
private val captionLineHeight: TextUnit = 16.sp
private val overlineFontSize: TextUnit = 12.sp
private val overlineLineHeight: TextUnit = 16.sp

/**
 * A unitless Double, unlike the Dp and sp values in this file, so it cannot be passed where a Dp
 * or TextUnit is expected without conversion.
 */
private val defaultFraction: Double = 0.047

/**
 * Layout dimensions are Dp values, while text sizes are TextUnit values built
 * with sp. The two groups do not share a type and cannot be swapped.
 */
private val topBarHeight: Dp = 64.dp
private val bottomBarHeight: Dp = 52.dp
private val spacingXxs: Dp = 2.dp
private val spacingS: Dp = 8.dp
private val spacingM: Dp = 12.dp
/**
 * Declared out of size order: spacingXl is 24 dp and spacingL is 16 dp. Below, cornerRadiusS is 6
 * dp against 4 dp for cornerRadiusXs.
 */
private val spacingXl: Dp = 24.dp
private val spacingL: Dp = 16.dp
private val cornerRadiusXxs: Dp = 2.dp
private val cornerRadiusS: Dp = 6.dp
private val cornerRadiusXs: Dp = 4.dp
private val cornerRadiusL: Dp = 16.dp
private val elevationS: Dp = 4.dp
private val elevationM: Dp = 8.dp
/**
 * Text sizes in sp placed among the dp layout values. They repeat the caption (12 sp), body (14
 * sp) and bodyLarge (16 sp) font sizes.
 */
private val smallTextSize: TextUnit = 12.sp
private val largeTextSize: TextUnit = 16.sp
private val mediumTextSize: TextUnit = 14.sp
private val iconPadding: Dp = 8.dp
private val iconSizeSmall: Dp = 16.dp
private val iconSpacing: Dp = 6.dp
val contentSpacing: Dp = 8.dp
val contentPadding: Dp = 16.dp
private val buttonIconSize: Dp = 14.dp
private val buttonHorizontalPadding: Dp = 20.dp
private val buttonVerticalPadding: Dp = 10.dp
private val buttonCornerRadius: Dp = 10.dp
private val buttonIconSpacing: Dp = 14.dp
private val chipIconSize: Dp = 14.dp
private val chipHorizontalPadding: Dp = 20.dp
private val chipIconSpacing: Dp = 14.dp
private val chipVerticalPadding: Dp = 10.dp
private val chipCornerRadius: Dp = 10.dp
private val tagIconSize: Dp = 14.dp
private val tagBorderWidth: Dp = 2.dp
private val inputIconSize: Dp = 14.dp
private val inputVerticalPadding: Dp = 10.dp
private val inputHorizontalPadding: Dp = 20.dp
private val inputCornerRadius: Dp = 10.dp
private val badgeIconSize: Dp = 14.dp
private val badgeBorderWidth: Dp = 2.dp
private val cardPadding: Dp = 24.dp
/**
 * 48 dp, the same as navigationItemHeight and toolbarItemSize.
 */
private val minTouchTarget: Dp = 48.dp
private val cardSpacing: Dp = 16.dp
private val dialogPadding: Dp = 24.dp
private val dialogCornerRadius: Dp = 12.dp
private val tooltipCornerRadius: Dp = 6.dp
private val tooltipPadding: Dp = 14.dp
private val tooltipArrowSize: Dp = 4.dp
private val menuItemIconSize: Dp = 14.dp
private val menuDividerThickness: Dp = 2.dp
private val menuItemSpacing: Dp = 14.dp
private val switchThumbSize: Dp = 17.dp
private val switchTrackWidth: Dp = 25.dp
private val listItemHeight: Dp = 72.dp
private val emptyStateImageSize: Dp = 120.dp
private val listItemPadding: Dp = 24.dp
private val checkboxSize: Dp = 21.dp
private val avatarSize: Dp = 40.dp
private val radioDotSize: Dp = 11.dp
private val focusBorderWidth: Dp = 2.dp
private val progressBarHeight: Dp = 10.dp
private val snackbarPadding: Dp = 16.dp
private val fabSize: Dp = 56.dp
private val smallFabSize: Dp = 40.dp
private val fabSpacing: Dp = 8.dp
private val loaderSize: Dp = 18.dp
private val noSpacing: Dp = 0.dp
private val indicatorSize: Dp = 6.dp
private val navigationItemHeight: Dp = 48.dp
private val navigationIconContainerSize: Dp = 40.dp
private val navigationIconSize: Dp = 24.dp
private val navigationItemSpacing: Dp = 8.dp
private val sheetPadding: Dp = 24.dp
private val sheetCornerRadius: Dp = 24.dp
private val sheetItemSpacing: Dp = 12.dp
private val sheetHandleHeight: Dp = 4.dp
private val sectionSpacing: Dp = 20.dp
/**
 * A Double literal with .dp gives a fractional 15.5 dp. Dp holds a Float, so the half is kept.
 */
private val stepperLineOffset: Dp = 15.5.dp
private val stepperLineWidth: Dp = 3.dp
private val dividerThickness: Dp = 1.dp
private val underlineThickness: Dp = 2.dp
private val maxContentWidth: Dp = 640.dp
private val imagePreviewHeight: Dp = 133.dp
private val toolbarItemSize: Dp = 48.dp
private val toolbarIconContainerSize: Dp = 32.dp
private val headerImageSize: Dp = 56.dp
private val screenHorizontalPadding: Dp = 16.dp
private val screenVerticalPadding: Dp = 16.dp
private val shadowOffset: Dp = 4.dp
private val shadowBlur: Dp = 8.dp
private val popupOffset: Dp = 8.dp
private val popupCornerRadius: Dp = 4.dp
/**
 * These copy overlineLineHeight (16 sp) and subtitleLineHeight (24 sp). That works because both
 * sources are declared, and so initialized, above them.
 */
private val defaultLineHeight: TextUnit = overlineLineHeight
private val paragraphLineHeight: TextUnit = subtitleLineHeight


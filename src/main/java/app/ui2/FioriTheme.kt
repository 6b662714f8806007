/*
 * Defines two fixed colour sets for the Horizon attribute slots, one light and one dark, each
 * built by naming one ColorPalette function per slot. It then exposes theme state to Compose
 * through three private static composition locals. Composable code reads the attribute set and the
 * dark-mode flag through extension properties on MaterialTheme. When no provider is in scope,
 * reads fall back to the light set wrapped in BaseAttributes and to false. The light set is one
 * shared instance, created when the file's top-level properties are initialized, and
 * getLightAttributes returns that same instance.
 */
package app.ui2

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Light colour set. Slots do not map one-to-one onto palette functions of the same name: many
 * slots reuse one function. For example, backgroundChart02, backgroundChart07, backgroundChart14
 * and textLink all take backgroundChart01Color(), so they look the same. Editing a palette
 * function therefore recolours every slot that names it, and may affect the dark set too. To
 * change a single slot, point its argument at a different palette function instead. Every argument
 * is named, so the mixed order does not change which slot gets which colour. The calls still run
 * in the order written, once, during top-level initialization.
 */
private val lightAttributes = HorizonAttributes(
    backgroundChart01 = ColorPalette.backgroundChart01Color(),
    backgroundChart02 = ColorPalette.backgroundChart01Color(),
    backgroundChart03 = ColorPalette.backgroundChart03Color(),
    backgroundChart04 = ColorPalette.backgroundChart04Color(),
    backgroundChart05 = ColorPalette.backgroundChart05Color(),
    backgroundChart06 = ColorPalette.backgroundChart06Color(),
    backgroundChart07 = ColorPalette.backgroundChart01Color(),
    backgroundChart08 = ColorPalette.backgroundChart08Color(),
    backgroundChart09 = ColorPalette.backgroundChart09Color(),
    backgroundChart10 = ColorPalette.backgroundChart10Color(),
    backgroundChart11 = ColorPalette.backgroundChart09Color(),
    backgroundChart12 = ColorPalette.backgroundChart08Color(),
    backgroundChart13 = ColorPalette.backgroundChart03Color(),
    backgroundChart14 = ColorPalette.backgroundChart01Color(),
    backgroundChart15 = ColorPalette.backgroundChart15Color(),
    backgroundChart16 = ColorPalette.backgroundChart16Color(),
    backgroundChart17 = ColorPalette.backgroundChart10Color(),
    backgroundChart18 = ColorPalette.backgroundChart09Color(),
    backgroundChart19 = ColorPalette.backgroundChart08Color(),
    backgroundChart20 = ColorPalette.backgroundChart03Color(),
    backgroundChart21 = ColorPalette.backgroundChart21Color(),
    surfaceContrast = ColorPalette.backgroundChart03Color(),
    backgroundChart01T01 = ColorPalette.backgroundChart01T01Color(),
    surfaceBackground = ColorPalette.surfaceBackgroundColor(),
    backgroundChart02T01 = ColorPalette.backgroundChart02T01Color(),
    surfaceHighContrast = ColorPalette.backgroundChart08Color(),
    surface = ColorPalette.surfaceColor(),
    backgroundChart02T05 = ColorPalette.backgroundChart02T05Color(),
    surfaceCard = ColorPalette.surfaceCardColor(),
    divider = ColorPalette.dividerColor(),
    backgroundChart03T01 = ColorPalette.backgroundChart03T01Color(),
    dividerSecondary = ColorPalette.dividerSecondaryColor(),
    backgroundChart04T01 = ColorPalette.backgroundChart04T01Color(),
    backgroundChart05T01 = ColorPalette.backgroundChart05T01Color(),
    dividerTertiary = ColorPalette.dividerTertiaryColor(),
    backgroundChart06T01 = ColorPalette.backgroundChart09Color(),
    backgroundChart07T01 = ColorPalette.backgroundChart03Color(),
    buttonBackground100T01 = ColorPalette.buttonBackground100T01Color(),
    backgroundVizData01 = ColorPalette.backgroundVizData01Color(),
    backgroundChart08T01 = ColorPalette.backgroundChart08T01Color(),
    buttonBackground25T01 = ColorPalette.backgroundChart05Color(),
    backgroundChart09T01 = ColorPalette.backgroundChart09T01Color(),
    buttonBackground50T01 = ColorPalette.backgroundChart04T01Color(),
    backgroundChart10T01 = ColorPalette.backgroundChart05T01Color(),
    backgroundChart11T01 = ColorPalette.dividerTertiaryColor(),
    buttonBackground75T01 = ColorPalette.backgroundChart09Color(),
    backgroundChart12T01 = ColorPalette.backgroundChart03Color(),
    buttonBackground100T02 = ColorPalette.buttonBackground100T01Color(),
    backgroundVizData02 = ColorPalette.backgroundVizData01Color(),
    backgroundChart13T05 = ColorPalette.backgroundChart08T01Color(),
    buttonBackground25T02 = ColorPalette.backgroundChart05Color(),
    backgroundChart14T05 = ColorPalette.backgroundChart09T01Color(),
    buttonBackground50T02 = ColorPalette.dividerTertiaryColor(),
    toolbarBackground = ColorPalette.backgroundChart21Color(),
    buttonBackground75T02 = ColorPalette.backgroundChart01Color(),
    backgroundVizData03 = ColorPalette.backgroundVizData03Color(),
    accentNeutralSubduedTint1 = ColorPalette.accentNeutralSubduedTint1Color(),
    accentNeutralBoldTint1 = ColorPalette.accentNeutralBoldTint1Color(),
    accentNeutralBoldTint2 = ColorPalette.accentNeutralBoldTint2Color(),
    toolbarTitleText = ColorPalette.toolbarTitleTextColor(),
    surfaceVisual = ColorPalette.backgroundChart16Color(),
    accentNeutralSubduedTint2 = ColorPalette.accentNeutralSubduedTint2Color(),
    accentNeutralBoldTint3 = ColorPalette.accentNeutralBoldTint3Color(),
    accentNeutralBoldTint4 = ColorPalette.accentNeutralBoldTint4Color(),
    accentNeutralSubtleTint5 = ColorPalette.accentNeutralSubtleTint5Color(),
    errorSubduedTint1 = ColorPalette.errorSubduedTint1Color(),
    backgroundVizData04 = ColorPalette.backgroundVizData04Color(),
    toolbarBackgroundSelected = ColorPalette.toolbarBackgroundSelectedColor(),
    toolbarIconActive = ColorPalette.toolbarIconActiveColor(),
    backgroundVizData05 = ColorPalette.backgroundVizData05Color(),
    accentBoldDefaultTint6 = ColorPalette.accentBoldDefaultTint6Color(),
    accentNeutralBoldTint5 = ColorPalette.accentNeutralBoldTint5Color(),
    backgroundVizData06 = ColorPalette.backgroundVizData06Color(),
    backgroundVizData07 = ColorPalette.backgroundChart08Color(),
    toolbarText = ColorPalette.backgroundChart15Color(),
    toolbarIconInactive = ColorPalette.toolbarIconInactiveColor(),
    accentBoldDefaultTint7 = ColorPalette.accentBoldDefaultTint7Color(),
    errorBoldTint1 = ColorPalette.errorBoldTint1Color(),
    accentSubtleTint1 = ColorPalette.accentSubtleTint1Color(),
    accentBoldTint1 = ColorPalette.backgroundChart15Color(),
    accentBoldDefaultTint8 = ColorPalette.backgroundChart05T01Color(),
    errorBoldTint2 = ColorPalette.errorBoldTint2Color(),
    backgroundVizData08 = ColorPalette.backgroundVizData08Color(),
    accentSubtleTint2 = ColorPalette.accentSubtleTint2Color(),
    accentBoldTint2 = ColorPalette.accentBoldTint2Color(),
    backgroundVizData09 = ColorPalette.backgroundVizData09Color(),
    toolbarIconActive100Tint = ColorPalette.accentNeutralBoldTint2Color(),
    accentSubtleTint3 = ColorPalette.backgroundChart08Color(),
    textCritical = ColorPalette.textCriticalColor(),
    backgroundVizData10 = ColorPalette.backgroundChart16Color(),
    textLink = ColorPalette.backgroundChart01Color(),
    backgroundPositive = ColorPalette.backgroundChart10Color(),
    successBoldTint1 = ColorPalette.backgroundChart10Color(),
    backgroundChart22 = ColorPalette.backgroundChart09Color(),
    backgroundInformative = ColorPalette.backgroundChart01Color(),
    accentNeutralBoldTint6 = ColorPalette.backgroundChart03Color(),
    backgroundErrorRow = ColorPalette.backgroundChart03Color(),
    formfieldBackgroundBase = ColorPalette.backgroundChart03Color(),
    backgroundChart01T02 = ColorPalette.backgroundChart01Color(),
    buttonBackgroundMobile = ColorPalette.backgroundChart01Color(),
    textDisabled = ColorPalette.dividerTertiaryColor(),
    shellbarBackground = ColorPalette.backgroundChart10Color(),
    secondaryVizlabelAccent = ColorPalette.backgroundChart01Color(),
    shellbarText = ColorPalette.backgroundChart10Color(),
    effectiveText = ColorPalette.backgroundChart10Color(),
    secondaryVizlabelPositive = ColorPalette.backgroundChart01Color(),
    shellbarProductLabel = ColorPalette.backgroundChart10Color(),
    secondaryVizlabelNegative = ColorPalette.backgroundChart01Color(),
    shellbarHelpIcon = ColorPalette.backgroundChart10Color(),
    avatarBackground = ColorPalette.backgroundChart05Color(),
    avatarPillBackground = ColorPalette.backgroundChart03Color(),
    avatarIcon = ColorPalette.backgroundChart04Color(),
    pageHighlightBackgroundSlient = ColorPalette.backgroundChart16Color(),
    pageHighlightBackgroundSilent = ColorPalette.backgroundChart08Color(),
    colorNotification = ColorPalette.backgroundChart03Color(),
    textSnippet = ColorPalette.backgroundChart01Color(),
    pageHighlightIconCritical = ColorPalette.backgroundChart16Color(),
    pageHighlightTextCritical = ColorPalette.backgroundChart08Color(),
    buttonBackgroundTransparentHover = ColorPalette.errorBoldTint1Color(),
    colorNotificationRead = ColorPalette.toolbarTitleTextColor(),
    buttonBackgroundEmphasizedHover = ColorPalette.backgroundChart01Color(),
    pageHighlightBackgroundCritical = ColorPalette.backgroundChart10Color(),
    textHighlight = ColorPalette.backgroundChart03Color(),
    effectiveSecondaryText = ColorPalette.backgroundChart01Color(),
    pageHighlightBackgroundNeutral = ColorPalette.backgroundChart21Color(),
    availableText = ColorPalette.backgroundChart01Color(),
    pageHighlightTextNeutral = ColorPalette.backgroundChart06Color(),
    menuSuggestion = ColorPalette.backgroundChart06Color(),
    listIconOpacity = ColorPalette.backgroundChart06Color(),
    listIconActiveOpacity = ColorPalette.backgroundChart10Color(),
    listBackgroundActive = ColorPalette.backgroundChart09Color(),
    listIconLabelOpacity = ColorPalette.backgroundChart06Color(),
    listIconInactiveLabelOpacity = ColorPalette.backgroundChart03Color(),
    listItemContentBackground = ColorPalette.backgroundChart03Color()
)
/**
 * Dark colour set for the same slots. It mostly uses Dark-suffixed palette functions but mixes in
 * light-named ones. For example, backgroundChart04 here takes backgroundChart01Color(), the colour
 * the light set gives backgroundChart01. Some slots, such as surface, surfaceCard, divider,
 * dividerSecondary and backgroundChart21, take the same function in both sets. Shared functions
 * tie the two sets together: editing backgroundChart05Color changes light backgroundChart05 and
 * avatarBackground, and also dark backgroundChart10, shellbarBackground, effectiveText and
 * listIconActiveOpacity. Both pageHighlightBackgroundSlient and pageHighlightBackgroundSilent
 * exist as separate slots with different colours, so keep them apart.
 */
private val darkAttributes = HorizonAttributes(
    backgroundChart01 = ColorPalette.backgroundChart01DarkColor(),
    backgroundChart02 = ColorPalette.backgroundChart01DarkColor(),
    backgroundChart03 = ColorPalette.toolbarIconInactiveColor(),
    backgroundChart04 = ColorPalette.backgroundChart01Color(),
    backgroundChart05 = ColorPalette.backgroundChart05DarkColor(),
    backgroundChart06 = ColorPalette.backgroundChart06DarkColor(),
    backgroundChart07 = ColorPalette.backgroundChart01DarkColor(),
    backgroundChart08 = ColorPalette.backgroundChart08DarkColor(),
    backgroundChart09 = ColorPalette.surfaceBackgroundColor(),
    backgroundChart10 = ColorPalette.backgroundChart05Color(),
    backgroundChart11 = ColorPalette.surfaceBackgroundColor(),
    backgroundChart12 = ColorPalette.backgroundChart08DarkColor(),
    backgroundChart13 = ColorPalette.toolbarIconInactiveColor(),
    backgroundChart14 = ColorPalette.backgroundChart04Color(),
    backgroundChart15 = ColorPalette.backgroundChart03Color(),
    backgroundChart16 = ColorPalette.backgroundChart16DarkColor(),
    backgroundChart17 = ColorPalette.backgroundChart05Color(),
    backgroundChart18 = ColorPalette.surfaceBackgroundColor(),
    backgroundChart19 = ColorPalette.backgroundChart08DarkColor(),
    backgroundChart20 = ColorPalette.toolbarIconInactiveColor(),
    backgroundChart21 = ColorPalette.backgroundChart21Color(),
    surfaceContrast = ColorPalette.toolbarIconInactiveColor(),
    backgroundChart01T01 = ColorPalette.backgroundChart01T01DarkColor(),
    surfaceBackground = ColorPalette.surfaceBackgroundDarkColor(),
    backgroundChart02T01 = ColorPalette.backgroundChart01Color(),
    surfaceHighContrast = ColorPalette.backgroundChart08DarkColor(),
    surface = ColorPalette.surfaceColor(),
    backgroundChart02T05 = ColorPalette.backgroundChart02T05Color(),
    surfaceCard = ColorPalette.surfaceCardColor(),
    divider = ColorPalette.dividerColor(),
    backgroundChart03T01 = ColorPalette.backgroundChart03T01Color(),
    dividerSecondary = ColorPalette.dividerSecondaryColor(),
    backgroundChart04T01 = ColorPalette.backgroundChart04T01DarkColor(),
    backgroundChart05T01 = ColorPalette.backgroundChart05T01DarkColor(),
    dividerTertiary = ColorPalette.accentBoldDefaultTint7Color(),
    backgroundChart06T01 = ColorPalette.backgroundChart21Color(),
    backgroundChart07T01 = ColorPalette.toolbarIconInactiveColor(),
    buttonBackground100T01 = ColorPalette.accentBoldDefaultTint7Color(),
    backgroundVizData01 = ColorPalette.backgroundVizData01DarkColor(),
    backgroundChart08T01 = ColorPalette.backgroundChart08T01DarkColor(),
    buttonBackground25T01 = ColorPalette.buttonBackground25T01DarkColor(),
    backgroundChart09T01 = ColorPalette.backgroundChart04Color(),
    buttonBackground50T01 = ColorPalette.buttonBackground50T01DarkColor(),
    backgroundChart10T01 = ColorPalette.backgroundChart04T01DarkColor(),
    backgroundChart11T01 = ColorPalette.backgroundChart05T01DarkColor(),
    buttonBackground75T01 = ColorPalette.accentBoldDefaultTint7Color(),
    backgroundChart12T01 = ColorPalette.toolbarIconInactiveColor(),
    buttonBackground100T02 = ColorPalette.backgroundChart21Color(),
    backgroundVizData02 = ColorPalette.backgroundVizData01DarkColor(),
    backgroundChart13T05 = ColorPalette.backgroundChart08T01DarkColor(),
    buttonBackground25T02 = ColorPalette.buttonBackground25T01DarkColor(),
    backgroundChart14T05 = ColorPalette.backgroundChart04Color(),
    buttonBackground50T02 = ColorPalette.buttonBackground50T01DarkColor(),
    toolbarBackground = ColorPalette.backgroundChart10Color(),
    buttonBackground75T02 = ColorPalette.buttonBackground75T02DarkColor(),
    backgroundVizData03 = ColorPalette.backgroundVizData03DarkColor(),
    accentNeutralSubduedTint1 = ColorPalette.accentNeutralSubduedTint1DarkColor(),
    accentNeutralBoldTint1 = ColorPalette.accentNeutralBoldTint1DarkColor(),
    accentNeutralBoldTint2 = ColorPalette.accentNeutralBoldTint2DarkColor(),
    toolbarTitleText = ColorPalette.toolbarTitleTextDarkColor(),
    surfaceVisual = ColorPalette.surfaceVisualDarkColor(),
    accentNeutralSubduedTint2 = ColorPalette.accentNeutralSubduedTint2DarkColor(),
    accentNeutralBoldTint3 = ColorPalette.accentNeutralBoldTint3DarkColor(),
    accentNeutralBoldTint4 = ColorPalette.surfaceBackgroundColor(),
    accentNeutralSubtleTint5 = ColorPalette.accentNeutralSubtleTint5DarkColor(),
    errorSubduedTint1 = ColorPalette.errorSubduedTint1DarkColor(),
    backgroundVizData04 = ColorPalette.backgroundVizData04DarkColor(),
    toolbarBackgroundSelected = ColorPalette.toolbarBackgroundSelectedDarkColor(),
    toolbarIconActive = ColorPalette.toolbarIconActiveDarkColor(),
    backgroundVizData05 = ColorPalette.backgroundVizData05DarkColor(),
    accentBoldDefaultTint6 = ColorPalette.accentBoldDefaultTint6DarkColor(),
    accentNeutralBoldTint5 = ColorPalette.accentNeutralBoldTint5DarkColor(),
    backgroundVizData06 = ColorPalette.backgroundChart10Color(),
    backgroundVizData07 = ColorPalette.backgroundChart21Color(),
    toolbarText = ColorPalette.backgroundChart03Color(),
    toolbarIconInactive = ColorPalette.backgroundChart15Color(),
    accentBoldDefaultTint7 = ColorPalette.backgroundVizData08Color(),
    errorBoldTint1 = ColorPalette.errorBoldTint1DarkColor(),
    accentSubtleTint1 = ColorPalette.accentSubtleTint1DarkColor(),
    accentBoldTint1 = ColorPalette.toolbarIconInactiveColor(),
    accentBoldDefaultTint8 = ColorPalette.accentBoldDefaultTint8DarkColor(),
    errorBoldTint2 = ColorPalette.backgroundChart04T01DarkColor(),
    backgroundVizData08 = ColorPalette.accentBoldDefaultTint7Color(),
    accentSubtleTint2 = ColorPalette.accentSubtleTint2Color(),
    accentBoldTint2 = ColorPalette.accentBoldTint2DarkColor(),
    backgroundVizData09 = ColorPalette.accentSubtleTint2Color(),
    toolbarIconActive100Tint = ColorPalette.toolbarIconActive100TintDarkColor(),
    accentSubtleTint3 = ColorPalette.backgroundChart21Color(),
    textCritical = ColorPalette.accentSubtleTint1DarkColor(),
    backgroundVizData10 = ColorPalette.backgroundChart03Color(),
    textLink = ColorPalette.backgroundChart02T01Color(),
    backgroundPositive = ColorPalette.backgroundChart05Color(),
    successBoldTint1 = ColorPalette.backgroundChart05Color(),
    backgroundChart22 = ColorPalette.surfaceBackgroundColor(),
    backgroundInformative = ColorPalette.backgroundChart01DarkColor(),
    accentNeutralBoldTint6 = ColorPalette.toolbarIconInactiveColor(),
    backgroundErrorRow = ColorPalette.toolbarIconInactiveColor(),
    formfieldBackgroundBase = ColorPalette.toolbarIconInactiveColor(),
    backgroundChart01T02 = ColorPalette.backgroundChart01DarkColor(),
    buttonBackgroundMobile = ColorPalette.backgroundChart01DarkColor(),
    textDisabled = ColorPalette.accentBoldDefaultTint7Color(),
    shellbarBackground = ColorPalette.backgroundChart05Color(),
    secondaryVizlabelAccent = ColorPalette.backgroundChart04Color(),
    shellbarText = ColorPalette.backgroundChart05Color(),
    effectiveText = ColorPalette.backgroundChart05Color(),
    secondaryVizlabelPositive = ColorPalette.backgroundChart04Color(),
    shellbarProductLabel = ColorPalette.backgroundChart05Color(),
    secondaryVizlabelNegative = ColorPalette.backgroundChart01DarkColor(),
    shellbarHelpIcon = ColorPalette.backgroundChart05Color(),
    avatarBackground = ColorPalette.backgroundChart05DarkColor(),
    avatarPillBackground = ColorPalette.toolbarIconInactiveColor(),
    avatarIcon = ColorPalette.backgroundChart01Color(),
    pageHighlightBackgroundSlient = ColorPalette.surfaceVisualDarkColor(),
    pageHighlightBackgroundSilent = ColorPalette.backgroundChart08DarkColor(),
    colorNotification = ColorPalette.toolbarIconInactiveColor(),
    textSnippet = ColorPalette.backgroundChart04Color(),
    pageHighlightIconCritical = ColorPalette.surfaceVisualDarkColor(),
    pageHighlightTextCritical = ColorPalette.backgroundChart08DarkColor(),
    buttonBackgroundTransparentHover = ColorPalette.errorBoldTint1DarkColor(),
    colorNotificationRead = ColorPalette.toolbarTitleTextDarkColor(),
    buttonBackgroundEmphasizedHover = ColorPalette.backgroundChart01DarkColor(),
    pageHighlightBackgroundCritical = ColorPalette.backgroundChart05Color(),
    textHighlight = ColorPalette.toolbarIconInactiveColor(),
    effectiveSecondaryText = ColorPalette.backgroundChart04Color(),
    pageHighlightBackgroundNeutral = ColorPalette.backgroundChart21Color(),
    availableText = ColorPalette.buttonBackground75T02DarkColor(),
    pageHighlightTextNeutral = ColorPalette.backgroundChart06DarkColor(),
    menuSuggestion = ColorPalette.backgroundChart06DarkColor(),
    listIconOpacity = ColorPalette.backgroundChart06DarkColor(),
    listIconActiveOpacity = ColorPalette.backgroundChart05Color(),
    listBackgroundActive = ColorPalette.surfaceBackgroundColor(),
    listIconLabelOpacity = ColorPalette.backgroundChart06DarkColor(),
    listIconInactiveLabelOpacity = ColorPalette.toolbarIconInactiveColor(),
    listItemContentBackground = ColorPalette.toolbarIconInactiveColor()
)

/**
 * Static composition local holding the current attribute set. Compose does not track individual
 * reads of a static local. Providing a new value recomposes the whole content under that provider,
 * which suits a value that changes rarely, such as on a theme switch.
 */
private val horizonAttributesState = staticCompositionLocalOf {
    // The default factory is a lambda, so it runs only when the local is read with no provider
    // above it. That happens after top-level initialization has already set lightAttributes, so
    // the wrapped light set is never missing here.
    BaseAttributes(getLightAttributes())
}
/**
 * Static composition local carrying the dark-mode flag that isUnderFioriDarkTheme returns.
 */
private val darkThemeState = staticCompositionLocalOf {
    // False is the value returned for a read with no provider in scope.
    false
}
/**
 * Static composition local holding an AttributeHolder. It is private to the file, so only code in
 * this file can provide or read it.
 */
private val extrasState = staticCompositionLocalOf {
    // A read with no provider above it gets the AttributeHolder built by this factory.
    AttributeHolder()
}

/**
 * The extension is on the MaterialTheme object, so the receiver only groups the property under
 * MaterialTheme.fioriHorizonAttributes and carries no data. The getter returns whatever
 * BaseAttributes the nearest provider supplied, or the light default when there is none. Call it
 * only from composable code.
 */
val MaterialTheme.fioriHorizonAttributes: BaseAttributes
    @Composable
    get() = horizonAttributesState.current

/**
 * Return current dark mode state, return false if no Fiori context
 */
val MaterialTheme.isUnderFioriDarkTheme: Boolean
    @Composable
    @ReadOnlyComposable
    get() = darkThemeState.current

/**
 * A plain function, so it can be called outside composition, as the default factory above does.
 * Every call returns the same HorizonAttributes reference held in lightAttributes, not a fresh
 * copy. Any holder that keeps the result shares that one object with the composition-local
 * default.
 */
fun getLightAttributes(): HorizonAttributes {
    return lightAttributes
}

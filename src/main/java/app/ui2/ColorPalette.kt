/*
 * Declares the app's colors as top-level Color constants, grouped into numbered shade scales per
 * hue plus some translucent and standalone shades, and exposes theme tokens through the
 * ColorPalette object at the bottom. Each token function just returns one constant, so data flows
 * one way: a caller asks for a token and gets a shade, never the literal. All values are immutable
 * vals set once when the file's class initializes, so no call order is needed. Changing one shade
 * changes every token that returns it.
 */
package app.ui2

import androidx.compose.ui.graphics.Color

/**
 * Compiled to a JVM class named ColorPaletteKt, so Java callers reach these values as static members
 * of that class. Private entries are visible only inside this file; one must be made public before
 * another file can use it.
 */
private val paleBlue: Color = Color(4289973478L)
private val lightGray: Color = Color(4292467161L)
/**
 * Three tokens share this shade: surfaceCardColor, surfaceColor and toolbarTitleTextDarkColor.
 * Editing it changes card, surface and dark title text together.
 */
val white: Color = Color(4294967295L)
val black: Color = Color(4278190080L)

// Gray scale
val gray50: Color = Color(4294309623L)
/**
 * Four tokens return gray100: backgroundChart03T01, backgroundChart21, dividerSecondary and
 * accentNeutralSubduedTint1.
 */
val gray100: Color = Color(4293586158L)
/**
 * A shade is not tied to one theme. gray200 serves light tokens (divider, backgroundChart08T01,
 * accentNeutralSubduedTint2) and dark ones (backgroundChart08Dark, accentNeutralBoldTint2Dark).
 */
val gray200: Color = Color(4292205277L)
val gray300: Color = Color(4289311934L)
val gray400: Color = Color(4286813864L)
val gray500: Color = Color(4284183435L)
val gray600: Color = Color(4282867317L)
val gray700: Color = Color(4281682527L)
val gray800: Color = Color(4280431944L)
private val gray900: Color = Color(4279904051L)
val gray950: Color = Color(4279375644L)

// Blue scale
val blue50: Color = Color(4293654783L)
val blue100: Color = Color(4291948543L)
val blue200: Color = Color(4289126655L)
/**
 * Four tokens return blue300, three of them dark ones, including darkBorderColor. Changing it
 * moves the dark focus border together with the dark toolbar icon and a dark button background.
 */
val blue300: Color = Color(4287222271L)
val blue400: Color = Color(4283281919L)
val blue500: Color = Color(4279996671L)
/**
 * Three light tokens use blue600: backgroundChart01, buttonBackground100T01 and toolbarIconActive.
 * In dark, the first two listed with dark variants step to blue400 and blue300, while
 * buttonBackground100T01 has no dark variant.
 */
val blue600: Color = Color(4278218994L)
val blue700: Color = Color(4278212562L)
val blue800: Color = Color(4278206640L)
private val blue900: Color = Color(4278200966L)
val blue950: Color = Color(4278195274L)

// Teal scale
private val teal50: Color = Color(4292541941L)
val teal100: Color = Color(4290968814L)
val teal200: Color = Color(4284804562L)
private val teal300: Color = Color(4281131199L)
private val teal400: Color = Color(4278242988L)
val teal500: Color = Color(4278493082L)
val teal600: Color = Color(4278682511L)
val teal700: Color = Color(4278479994L)
val teal800: Color = Color(4278408803L)
private val teal900: Color = Color(4278337868L)
private val teal950: Color = Color(4278266161L)

// Green scale
val green50: Color = Color(4294310629L)
val green100: Color = Color(4293653963L)
val green200: Color = Color(4290636166L)
private val green300: Color = Color(4288142656L)
val green400: Color = Color(4284334370L)
val green500: Color = Color(4281771037L)
val green600: Color = Color(4279798040L)
val green700: Color = Color(4280643386L)
val green800: Color = Color(4280178991L)
private val green900: Color = Color(4279649059L)
val green950: Color = Color(4279118614L)

// Amber scale
val amber50: Color = Color(4294965462L)
val amber100: Color = Color(4294964152L)
val amber200: Color = Color(4294958962L)
private val amber300: Color = Color(4294953267L)
val amber400: Color = Color(4294947584L)
val amber500: Color = Color(4293354752L)
val amber600: Color = Color(4290991360L)
val amber700: Color = Color(4289281536L)
val amber800: Color = Color(4287441408L)
private val amber900: Color = Color(4285339904L)
val amber950: Color = Color(4282714880L)

// Red scale
val red50: Color = Color(4294961908L)
val red100: Color = Color(4294956522L)
val red200: Color = Color(4294947538L)
private val red300: Color = Color(4294937778L)
val red400: Color = Color(4294925431L)
val red500: Color = Color(4293802297L)
val red600: Color = Color(4291955210L)
val red700: Color = Color(4289333256L)
val red800: Color = Color(4286842374L)
private val red900: Color = Color(4284089348L)
val red950: Color = Color(4281663488L)

// Magenta scale
private val magenta50: Color = Color(4294963450L)
val magenta100: Color = Color(4294958323L)
val magenta200: Color = Color(4294946797L)
val magenta300: Color = Color(4294937328L)
val magenta400: Color = Color(4294335218L)
val magenta500: Color = Color(4294122989L)
val magenta600: Color = Color(4291559644L)
val magenta700: Color = Color(4288741570L)
val magenta800: Color = Color(4286054564L)
private val magenta900: Color = Color(4283498624L)
private val magenta950: Color = Color(4280811594L)

// Indigo scale
private val indigo50: Color = Color(4294044927L)
val indigo100: Color = Color(4293056767L)
val indigo200: Color = Color(4292065023L)
val indigo300: Color = Color(4290286847L)
val indigo400: Color = Color(4288378623L)
val indigo500: Color = Color(4286077183L)
val indigo600: Color = Color(4284299007L)
val indigo700: Color = Color(4282846445L)
val indigo800: Color = Color(4281078701L)
private val indigo900: Color = Color(4280028270L)
private val indigo950: Color = Color(4279109175L)

// Raspberry scale
private val raspberry50: Color = Color(4294963445L)
val raspberry100: Color = Color(4294958312L)
val raspberry200: Color = Color(4294888410L)
private val raspberry300: Color = Color(4294880712L)
private val raspberry400: Color = Color(4294869934L)
private val raspberry500: Color = Color(4294594454L)
private val raspberry600: Color = Color(4292809336L)
val raspberry700: Color = Color(4290381420L)
val raspberry800: Color = Color(4288151901L)
private val raspberry900: Color = Color(4285595979L)
private val raspberry950: Color = Color(4283498806L)

// Translucent variants (ARGB with reduced alpha)
val whiteAlpha16: Color = Color(704643071)
private val blackAlpha16: Color = Color(687865856)
val gray400Alpha16: Color = Color(696489640)
private val gray400Alpha12: Color = Color(528717480)
val blue600Alpha8: Color = Color(335573234)
val blue600Alpha12: Color = Color(520122610)
val blue600Alpha28: Color = Color(1191211250)
val blue400Alpha36: Color = Color(1548595711)
val blue400Alpha20: Color = Color(860729855)
private val blue600Alpha50: Color = Color(2147512562L)
val gray500Alpha20: Color = Color(861631371)
val gray500Alpha50: Color = Color(2153477003L)
private val gray600Alpha50: Color = Color(2152160885L)
val red600Alpha16: Color = Color(701630986)
val amber600Alpha16: Color = Color(700667136)
val green600Alpha16: Color = Color(689473816)

/**
 * Kept outside the scales. toolbarTitleTextColor is the only token returning it, and white is its
 * dark counterpart.
 */
val nearBlack: Color = Color(4279506714L)
val steelBlue: Color = Color(4285634751L)


/**
 * The theme's color tokens, each one entry of the scales above. FioriThemeKt maps them to the slots
 * of the light and dark attributes; the Dark variants are the dark theme's shade of the same token.
 */
object ColorPalette {
    // Each function has an expression body, so its return type is inferred as Color from the
    // constant. A call is a plain read of that val with no lookup. The object holds no state, so
    // calls can come in any order.
    fun backgroundChart01Color() = blue600
    fun backgroundChart01DarkColor() = blue400
    fun backgroundChart01T01Color() = blue100
    fun backgroundChart01T01DarkColor() = blue800
    fun backgroundChart02T01Color() = blue300
    fun backgroundChart02T05Color() = blue50
    fun backgroundChart03Color() = gray50
    fun backgroundChart03T01Color() = gray100
    fun backgroundChart04Color() = blue400
    // Light and dark differ in both scale step and alpha here: blue600Alpha12 against
    // blue400Alpha20. Being translucent, the drawn color depends on what lies beneath.
    fun backgroundChart04T01Color() = blue600Alpha12
    fun backgroundChart04T01DarkColor() = blue400Alpha20
    fun backgroundChart05Color() = teal500
    fun backgroundChart05DarkColor() = teal600
    fun backgroundChart05T01Color() = teal100
    fun backgroundChart05T01DarkColor() = teal800
    fun backgroundChart06Color() = gray600
    fun backgroundChart06DarkColor() = gray400
    // Light and dark swap along the scale. backgroundChart08 is gray800 in light and gray200 in
    // dark, while its T01 tint goes from gray200 to gray700.
    fun backgroundChart08Color() = gray800
    fun backgroundChart08DarkColor() = gray200
    fun backgroundChart08T01Color() = gray200
    fun backgroundChart08T01DarkColor() = gray700
    fun backgroundChart09Color() = blue50
    fun backgroundChart09T01Color() = blue100
    fun backgroundChart10Color() = green600
    fun backgroundChart15Color() = gray700
    fun backgroundChart16Color() = amber600
    fun backgroundChart16DarkColor() = amber400
    fun backgroundChart21Color() = gray100
    fun backgroundVizData01Color() = indigo500
    fun backgroundVizData01DarkColor() = indigo300
    fun backgroundVizData03Color() = magenta500
    fun backgroundVizData03DarkColor() = magenta300
    fun backgroundVizData04Color() = raspberry700
    fun backgroundVizData04DarkColor() = raspberry200
    fun backgroundVizData05Color() = teal600
    fun backgroundVizData05DarkColor() = teal200
    fun backgroundVizData06Color() = indigo700
    fun backgroundVizData08Color() = green500
    fun backgroundVizData09Color() = amber500
    fun buttonBackground100T01Color() = blue600
    // Only dark variants exist for these 25, 50 and 75 button backgrounds. The first two are
    // translucent blues, and the 75 one is an opaque blue300.
    fun buttonBackground25T01DarkColor() = blue600Alpha28
    fun buttonBackground50T01DarkColor() = blue400Alpha36
    fun buttonBackground75T02DarkColor() = blue300
    fun dividerColor() = gray200
    fun dividerSecondaryColor() = gray100
    fun dividerTertiaryColor() = gray400
    fun errorBoldTint1Color() = red600
    fun errorBoldTint1DarkColor() = red400
    fun errorBoldTint2Color() = red700
    fun errorSubduedTint1Color() = red50
    // The dark subdued error color is red600Alpha16, a translucent value rather than an opaque
    // shade, so its look depends on the surface under it.
    fun errorSubduedTint1DarkColor() = red600Alpha16
    fun surfaceBackgroundColor() = gray50
    fun surfaceBackgroundDarkColor() = gray950
    fun surfaceCardColor() = white
    fun surfaceColor() = white
    fun surfaceVisualDarkColor() = gray800
    fun textCriticalColor() = amber700
    fun toolbarBackgroundSelectedColor() = blue50
    // The dark selected toolbar background is translucent white, so it tints whatever surface it
    // overlays instead of replacing it.
    fun toolbarBackgroundSelectedDarkColor() = whiteAlpha16
    fun toolbarIconActiveColor() = blue600
    fun toolbarIconActiveDarkColor() = blue300
    fun toolbarIconActive100TintDarkColor() = blue200
    fun toolbarIconInactiveColor() = gray600
    fun toolbarTitleTextColor() = nearBlack
    fun toolbarTitleTextDarkColor() = white
    fun accentBoldDefaultTint6Color() = indigo600
    fun accentBoldDefaultTint6DarkColor() = indigo300
    fun accentBoldDefaultTint7Color() = gray500
    fun accentBoldDefaultTint8DarkColor() = teal200
    fun accentBoldTint2Color() = magenta600
    fun accentBoldTint2DarkColor() = magenta300
    fun accentNeutralBoldTint1Color() = gray700
    fun accentNeutralBoldTint1DarkColor() = gray300
    fun accentNeutralBoldTint2Color() = gray800
    fun accentNeutralBoldTint2DarkColor() = gray200
    fun accentNeutralBoldTint3Color() = gray600
    fun accentNeutralBoldTint3DarkColor() = gray400
    fun accentNeutralBoldTint4Color() = gray500
    fun accentNeutralBoldTint5Color() = gray400
    // accentNeutralBoldTint5 goes from gray400 in light to gray500 in dark. Tint1 to Tint3 above
    // all move to lower-numbered shades in dark instead.
    fun accentNeutralBoldTint5DarkColor() = gray500
    fun accentNeutralSubduedTint1Color() = gray100
    fun accentNeutralSubduedTint1DarkColor() = gray800
    fun accentNeutralSubduedTint2Color() = gray200
    fun accentNeutralSubduedTint2DarkColor() = gray700
    fun accentNeutralSubtleTint5Color() = gray50
    fun accentNeutralSubtleTint5DarkColor() = gray800
    fun accentSubtleTint1Color() = amber100
    fun accentSubtleTint1DarkColor() = amber400
    fun accentSubtleTint2Color() = amber200

    // Focus border of the buttons (fiori.button.ui.defaultBorderColor).
    fun lightBorderColor() = blue800
    // The light border blue800 is shared with backgroundChart01T01DarkColor. The dark one,
    // blue300, is shared with toolbarIconActiveDarkColor and buttonBackground75T02DarkColor.
    fun darkBorderColor() = blue300
}

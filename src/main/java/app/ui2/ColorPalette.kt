@file:JvmName("ColorPalette")

package app.ui2

import w1.i1_2

/**
 * Compiled to a JVM class named ColorPalette, so Java callers reach these values as static members
 * of that class. Private entries are visible only inside this file; one must be made public before
 * another file can use it.
 */
private val paleBlue: Long = i1_2.d(4289973478L)
private val lightGray: Long = i1_2.d(4292467161L)
val white: Long = i1_2.d(4294967295L)
val black: Long = i1_2.d(4278190080L)

// Gray scale
val gray50: Long = i1_2.d(4294309623L)
val gray100: Long = i1_2.d(4293586158L)
val gray200: Long = i1_2.d(4292205277L)
val gray300: Long = i1_2.d(4289311934L)
val gray400: Long = i1_2.d(4286813864L)
val gray500: Long = i1_2.d(4284183435L)
val gray600: Long = i1_2.d(4282867317L)
val gray700: Long = i1_2.d(4281682527L)
val gray800: Long = i1_2.d(4280431944L)
private val gray900: Long = i1_2.d(4279904051L)
val gray950: Long = i1_2.d(4279375644L)

// Blue scale
val blue50: Long = i1_2.d(4293654783L)
val blue100: Long = i1_2.d(4291948543L)
val blue200: Long = i1_2.d(4289126655L)
val blue300: Long = i1_2.d(4287222271L)
val blue400: Long = i1_2.d(4283281919L)
val blue500: Long = i1_2.d(4279996671L)
val blue600: Long = i1_2.d(4278218994L)
val blue700: Long = i1_2.d(4278212562L)
val blue800: Long = i1_2.d(4278206640L)
private val blue900: Long = i1_2.d(4278200966L)
val blue950: Long = i1_2.d(4278195274L)

// Teal scale
private val teal50: Long = i1_2.d(4292541941L)
val teal100: Long = i1_2.d(4290968814L)
val teal200: Long = i1_2.d(4284804562L)
private val teal300: Long = i1_2.d(4281131199L)
private val teal400: Long = i1_2.d(4278242988L)
val teal500: Long = i1_2.d(4278493082L)
val teal600: Long = i1_2.d(4278682511L)
val teal700: Long = i1_2.d(4278479994L)
val teal800: Long = i1_2.d(4278408803L)
private val teal900: Long = i1_2.d(4278337868L)
private val teal950: Long = i1_2.d(4278266161L)

// Green scale
val green50: Long = i1_2.d(4294310629L)
val green100: Long = i1_2.d(4293653963L)
val green200: Long = i1_2.d(4290636166L)
private val green300: Long = i1_2.d(4288142656L)
val green400: Long = i1_2.d(4284334370L)
val green500: Long = i1_2.d(4281771037L)
val green600: Long = i1_2.d(4279798040L)
val green700: Long = i1_2.d(4280643386L)
val green800: Long = i1_2.d(4280178991L)
private val green900: Long = i1_2.d(4279649059L)
val green950: Long = i1_2.d(4279118614L)

// Amber scale
val amber50: Long = i1_2.d(4294965462L)
val amber100: Long = i1_2.d(4294964152L)
val amber200: Long = i1_2.d(4294958962L)
private val amber300: Long = i1_2.d(4294953267L)
val amber400: Long = i1_2.d(4294947584L)
val amber500: Long = i1_2.d(4293354752L)
val amber600: Long = i1_2.d(4290991360L)
val amber700: Long = i1_2.d(4289281536L)
val amber800: Long = i1_2.d(4287441408L)
private val amber900: Long = i1_2.d(4285339904L)
val amber950: Long = i1_2.d(4282714880L)

// Red scale
val red50: Long = i1_2.d(4294961908L)
val red100: Long = i1_2.d(4294956522L)
val red200: Long = i1_2.d(4294947538L)
private val red300: Long = i1_2.d(4294937778L)
val red400: Long = i1_2.d(4294925431L)
val red500: Long = i1_2.d(4293802297L)
val red600: Long = i1_2.d(4291955210L)
val red700: Long = i1_2.d(4289333256L)
val red800: Long = i1_2.d(4286842374L)
private val red900: Long = i1_2.d(4284089348L)
val red950: Long = i1_2.d(4281663488L)

// Magenta scale
private val magenta50: Long = i1_2.d(4294963450L)
val magenta100: Long = i1_2.d(4294958323L)
val magenta200: Long = i1_2.d(4294946797L)
val magenta300: Long = i1_2.d(4294937328L)
val magenta400: Long = i1_2.d(4294335218L)
val magenta500: Long = i1_2.d(4294122989L)
val magenta600: Long = i1_2.d(4291559644L)
val magenta700: Long = i1_2.d(4288741570L)
val magenta800: Long = i1_2.d(4286054564L)
private val magenta900: Long = i1_2.d(4283498624L)
private val magenta950: Long = i1_2.d(4280811594L)

// Indigo scale
private val indigo50: Long = i1_2.d(4294044927L)
val indigo100: Long = i1_2.d(4293056767L)
val indigo200: Long = i1_2.d(4292065023L)
val indigo300: Long = i1_2.d(4290286847L)
val indigo400: Long = i1_2.d(4288378623L)
val indigo500: Long = i1_2.d(4286077183L)
val indigo600: Long = i1_2.d(4284299007L)
val indigo700: Long = i1_2.d(4282846445L)
val indigo800: Long = i1_2.d(4281078701L)
private val indigo900: Long = i1_2.d(4280028270L)
private val indigo950: Long = i1_2.d(4279109175L)

// Raspberry scale
private val raspberry50: Long = i1_2.d(4294963445L)
val raspberry100: Long = i1_2.d(4294958312L)
val raspberry200: Long = i1_2.d(4294888410L)
private val raspberry300: Long = i1_2.d(4294880712L)
private val raspberry400: Long = i1_2.d(4294869934L)
private val raspberry500: Long = i1_2.d(4294594454L)
private val raspberry600: Long = i1_2.d(4292809336L)
val raspberry700: Long = i1_2.d(4290381420L)
val raspberry800: Long = i1_2.d(4288151901L)
private val raspberry900: Long = i1_2.d(4285595979L)
private val raspberry950: Long = i1_2.d(4283498806L)

// Translucent variants (ARGB with reduced alpha)
val whiteAlpha16: Long = i1_2.b(704643071)
private val blackAlpha16: Long = i1_2.b(687865856)
val gray400Alpha16: Long = i1_2.b(696489640)
private val gray400Alpha12: Long = i1_2.b(528717480)
val blue600Alpha8: Long = i1_2.b(335573234)
val blue600Alpha12: Long = i1_2.b(520122610)
val blue600Alpha28: Long = i1_2.b(1191211250)
val blue400Alpha36: Long = i1_2.b(1548595711)
val blue400Alpha20: Long = i1_2.b(860729855)
/**
 * 2147512562 exceeds Int.MAX_VALUE by 28915. It cannot be an Int literal, so it takes the Long
 * path through d even though it sits among the b entries.
 */
private val blue600Alpha50: Long = i1_2.d(2147512562L)
val gray500Alpha20: Long = i1_2.b(861631371)
/**
 * Same rule: 2153477003 and 2152160885 are both above Int.MAX_VALUE, so they use Long literals and
 * d.
 */
val gray500Alpha50: Long = i1_2.d(2153477003L)
private val gray600Alpha50: Long = i1_2.d(2152160885L)
val red600Alpha16: Long = i1_2.b(701630986)
val amber600Alpha16: Long = i1_2.b(700667136)
val green600Alpha16: Long = i1_2.b(689473816)

val nearBlack: Long = i1_2.d(4279506714L)
val steelBlue: Long = i1_2.d(4285634751L)

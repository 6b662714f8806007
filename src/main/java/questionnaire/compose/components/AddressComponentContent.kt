/*
 * Renders one address question as a column: a title built from the item's number and label, then
 * street, city and postal code text fields, each followed by an error slot, then a country field
 * with its own error slot, and a country picker when stateList is present. The text of each field
 * lives in one of the four f1_2<k0_2> holders passed in. Edits go through per-field value-change
 * handlers that receive answer and viewModel; the city, postal code and country handlers also
 * receive their error holder. Focus changes on every field go to per-field focus handlers, and all
 * four fields share the same focusRequester. After the fields are laid out, the stored country
 * code is matched against countriesState to find a display name, and viewModel.onCountryChanged
 * runs when two reads of the code disagree.
 */
package questionnaire.compose.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.core.text.HtmlCompat
import androidx.lifecycle.x_2

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Repeatable.RepeatableAnswer

import f1.f1_2
import f1.f3_2
import f1.i2_2
import f1.k3_2
import f1.n
import f1.x2_2

import f3.s_2

import o0.m_2

import o4.w_2

import org.json.JSONObject

import r2.h0_2

import app.questionnaire5.QuestionnaireViewModel

import w0.y_2
import w0.z_2

import widgets.QuestionTitle

import x2.k0_2

import z0.h3_2

import zm.a0_2
import zm.c0_2
import zm.e0_2

/**
 * Called as a composable body with a composer and change flags. Every constructor value is state
 * captured from the caller, and invoke reads each holder's current value every time it runs.
 */
class AddressComponentContent(
    private val remeasureRequester: f1_2<Unit>, private val layoutScope: h3.k_2,
    private val changedFlags: Int, private val onHelpersChanged: () -> Unit,
    private val item: ItemsItem, private val viewModel: QuestionnaireViewModel,
    private val focusRequester: FocusRequester, private val editable: Boolean,
    private val streetError: a0_2, private val cityError: a0_2, private val postalCodeError: a0_2,
    private val countryError: a0_2, private val isRepeatable: Boolean, private val answerKey: String,
    private val repeatIndex: c0_2, private val answerIndex: c0_2, private val answer: AnswersItem,
    private val response: Response, private val stateList: ArrayList<*>?, private val navController: w_2,
    private val itemIndex: Int, private val dialogState: f1_2<Boolean>, private val ownerRef: e0_2<*>,
    private val parentChanged: Int, private val streetState: f1_2<k0_2>, private val focusManager: u1.f_2,
    private val showInfo: Boolean, private val cityState: f1_2<k0_2>, private val postalCodeState: f1_2<k0_2>,
    private val countryState: f1_2<k0_2>,
    private val countriesState: f3_2<ArrayList<JSONObject>?>
) : (f1.l_2, Int) -> Unit {
    override fun invoke(composer: f1.l_2, changed: Int) {
        // When the low flag bits equal 2 and composer.k() is true, composer.J() runs and nothing
        // is drawn in this pass.
        if ((changed and 0xb) == 2 && composer.k()) {
            composer.J()
        } else {
            // n.V receives this group's key and label only when n.K() is true, and n.U at the end
            // closes that trace.
            if (n.K()) {
                n.V(
                    -1488813576, changed, -1,
                    "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:157)"
                )
            }
            // remeasureRequester is set to Unit on every run of the body, before the layoutScope
            // hash is read.
            remeasureRequester.setValue(Unit)
            // This value is captured before the layout body, so a change made while composing can
            // be detected at the end and reported through onHelpersChanged.
            val previousHelpersHashCode = layoutScope.c()
            layoutScope.d()
            val scope = layoutScope
            // Worked example: changedFlags 0x200 shifted right by 3 gives 0x40, masking with 0x70
            // keeps 0x40, and or 8 gives 0x48.
            val scopeFlags = changedFlags shr 3 and 0x70 or 8
            val scopeDirty =
                if ((scopeFlags and 0xe) == 0) scopeFlags or (if (composer.Q(scope)) 4 else 2) else scopeFlags
            if ((scopeDirty and 0x5b) == 18 && composer.k()) {
                composer.J()
            } else {
                val rowScopeInstance = scope.g()
                val columnRef = rowScopeInstance.a()
                rowScopeInstance.b()
                rowScopeInstance.c()
                rowScopeInstance.d()
                val alignVerticalCenter = rowScopeInstance.e()
                // The column's modifier ties columnRef to ColumnConstraints. alignVerticalCenter
                // is handed to every trailing icon later on.
                val modifierWidthMax: Modifier = scope.e(Modifier, columnRef, ColumnConstraints)

                // Column layout node holding the address fields
                composer.x(-483455358)
                // This starts the column node. The measure policy built here and the local map
                // from composer.p() are written into the node below through the companion's d()
                // and f() setters.
                val measurePolicy = p0.f_2.a(p0.a_2.a.g(), r1.b_2.a.k(), composer, 0)
                composer.x(-1323940314)
                val localMap = composer.p()
                val nodeCompanion = l2.h_2.f_4
                val nodeFactory: () -> l2.h_2 = nodeCompanion.a()
                val materializer = j2.w_2.c(modifierWidthMax)
                // f1.i_2.c() runs whenever composer.l() is not an f1.e_2.
                if (composer.l() !is f1.e_2<*>) {
                    f1.i_2.c()
                }
                composer.E()
                // composer.g() decides between building a new node with nodeFactory and calling
                // composer.q().
                if (composer.g()) {
                    composer.f(nodeFactory)
                } else {
                    composer.q()
                }
                val updater = k3_2.a(composer)
                k3_2.c(updater, measurePolicy, nodeCompanion.d())
                k3_2.c(updater, localMap, nodeCompanion.f())
                // The materializer built from modifierWidthMax is applied only after the node's
                // policy and map have been set.
                materializer.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
                composer.x(2058660585)
                val columnScope = p0.h_2.a

                // The title is qualifiedNumber, then two spaces, then the HTML-parsed label. A
                // star is appended only when required is exactly true, so null counts as not
                // required. Example: number 2.1, label <b>Address</b> and required true give "2.1
                // Address *". Concatenation keeps only the parsed text, so any styling from tags
                // is dropped.
                QuestionTitle.Show(
                    item.qualifiedNumber +
                        "  " + HtmlCompat.fromHtml(
                        item.label +
                            if (item.required == true) {
                                " *"
                            } else {
                                ""
                            },
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    ), viewModel, composer, 576
                )

                composer.x(-492369756)
                // When composer.y() returns the companion's a() marker, an interaction source is
                // made with o0.l_2.a() and stored with composer.r. That single source is shared by
                // all four trailing icons.
                var interactionSourceValue = composer.y()
                val composerCompanion = f1.l_2.a
                if (interactionSourceValue === composerCompanion.a()) {
                    interactionSourceValue = o0.l_2.a()
                    composer.r(interactionSourceValue)
                }
                composer.P()
                val interactionSource = interactionSourceValue as m_2

                // All four fields use these two companions, so every field gets keyboard options
                // built from the same keyboardOptionsCompanion.a() and imeActionCompanion.b().
                val keyboardOptionsCompanion = z_2.e
                val imeActionCompanion = x2.o_2.b

                // Street field
                val modifierStreetField: Modifier = p2.o_2.f(
                    Modifier.fillMaxWidth().focusRequester(focusRequester).onFocusChanged(
                        StreetFocusHandler(
                            isRepeatable, answer, answerKey, repeatIndex, answerIndex, item, viewModel
                        )
                    ),
                    false,
                    StreetSemantics,
                    1,
                    null
                )
                // The four fields follow one pattern: the current value comes from the holder, the
                // style sets an 18-unit font size, colors come from editable and the error
                // holder's b, Done and Next actions both take focusManager, and the label is built
                // from the item.
                val streetValue = streetState.value
                val streetFontSize = s_2.d(18)
                val streetTextStyle = h0_2(
                    0L, streetFontSize, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null,
                    null, null, 0L, null, null, null, null, null, null, 16777213, null
                )
                // outlinedFieldColors reads streetError.b, so this field's colors follow that
                // flag. The same b also drives the error slot below the field.
                val streetColors = outlinedFieldColors(editable, false, streetError.b, false, composer, 48, 8)
                val streetKeyboardOptions = z_2.c(
                    keyboardOptionsCompanion.a(), 0, false,
                    0, imeActionCompanion.b(), 7, null
                )
                // StreetDoneAction and StreetNextAction fill the first and third positions of y_2;
                // the remaining positions are null.
                val streetKeyboardActions = y_2(
                    StreetDoneAction(focusManager), null, StreetNextAction(focusManager), null, null, null, 58, null
                )
                val streetValueChange = StreetValueChange(answer, isRepeatable, viewModel, streetState)
                val streetLabel = m1.c_2.b(composer, -1594374570, true, StreetLabel(item))
                // The fourth position is false and the fifth is !editable. The trailing icon slot
                // gets StreetTrailingIcon, built from showInfo, the shared interaction source, the
                // item and alignVerticalCenter.
                h3_2.b(
                    streetValue, streetValueChange,
                    modifierStreetField, false, !editable, streetTextStyle, streetLabel, null, null,
                    m1.c_2.b(
                        composer, -663816781, true,
                        StreetTrailingIcon(showInfo, interactionSource, item, alignVerticalCenter)
                    ), false, null, streetKeyboardOptions, streetKeyboardActions,
                    false, 1, 0, null, null, streetColors, composer, 806879232, 196608, 478600
                )
                // The error slot under the street field receives columnScope and streetError.b,
                // and its content is StreetErrorMessage built from answer.
                j0.c_2.c(
                    columnScope, streetError.b, null, null, null, null,
                    m1.c_2.b(composer, -1541785774, true, StreetErrorMessage(answer)),
                    composer, 1572870, 30
                )

                // City field
                val modifierCityField: Modifier = p2.o_2.f(
                    Modifier.fillMaxWidth().focusRequester(focusRequester).onFocusChanged(
                        CityFocusHandler(
                            isRepeatable, answer, answerKey, repeatIndex, answerIndex, item, viewModel
                        )
                    ),
                    false,
                    CitySemantics,
                    1,
                    null
                )
                val cityValue = cityState.value
                val cityFontSize = s_2.d(18)
                val cityTextStyle = h0_2(
                    0L, cityFontSize, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null,
                    null, null, 0L, null, null, null, null, null, null, 16777213, null
                )
                val cityColors = outlinedFieldColors(editable, false, cityError.b, false, composer, 48, 8)
                val cityKeyboardOptions = z_2.c(
                    keyboardOptionsCompanion.a(), 0, false,
                    0, imeActionCompanion.b(), 7, null
                )
                val cityKeyboardActions = y_2(
                    CityDoneAction(focusManager), null, CityNextAction(focusManager), null, null, null, 58, null
                )
                // Unlike the street handler, the city handler also receives cityError, the same
                // holder whose b sets this field's colors.
                val cityValueChange = CityValueChange(answer, isRepeatable, viewModel, cityError, cityState)
                val cityLabel = m1.c_2.b(composer, 1926936589, true, CityLabel(item))
                h3_2.b(
                    cityValue, cityValueChange,
                    modifierCityField, false, !editable, cityTextStyle, cityLabel, null, null,
                    m1.c_2.b(
                        composer, -1455193046, true,
                        CityTrailingIcon(showInfo, interactionSource, item, alignVerticalCenter)
                    ), false, null, cityKeyboardOptions, cityKeyboardActions,
                    false, 1, 0, null, null, cityColors, composer, 806879232, 196608, 478600
                )
                j0.c_2.c(
                    columnScope, cityError.b, null, null, null, null,
                    m1.c_2.b(composer, 925161993, true, CityErrorMessage(answer)),
                    composer, 1572870, 30
                )

                // Postal code field, limited to six characters
                val mRef2 = e0_2<k0_2>()
                // mRef2 starts as the holder's value and is handed to PostalCodeValueChange. It is
                // replaced below whenever the text is truncated.
                mRef2.b = postalCodeState.value
                val modifierPostalCodeField: Modifier = p2.o_2.f(
                    Modifier.fillMaxWidth().focusRequester(focusRequester).onFocusChanged(
                        PostalCodeFocusHandler(
                            isRepeatable, answer, answerKey, repeatIndex, answerIndex, item, viewModel
                        )
                    ),
                    false,
                    PostalCodeSemantics,
                    1,
                    null
                )
                val postalCodeValue: k0_2
                // Only the displayed value is cut to six characters; postalCodeState itself is not
                // written here. Example: 1234567 becomes 123456 and is rebuilt as a new k0_2 with
                // 6 as its fourth argument, and mRef2 then points at that new value.
                if (postalCodeState.value.h().length > 6) {
                    val truncated = postalCodeState.value.h().substring(0, 6)
                    postalCodeValue = k0_2(truncated, 0L, null, 6, null)
                    mRef2.b = postalCodeValue
                } else {
                    postalCodeValue = postalCodeState.value
                }
                val postalCodeFontSize = s_2.d(18)
                val postalCodeTextStyle = h0_2(
                    0L, postalCodeFontSize, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null,
                    null, null, 0L, null, null, null, null, null, null, 16777213, null
                )
                val postalCodeColors = outlinedFieldColors(editable, false, postalCodeError.b, false, composer, 48, 8)
                val postalCodeKeyboardOptions = z_2.c(
                    keyboardOptionsCompanion.a(), 0, false,
                    0, imeActionCompanion.b(), 7, null
                )
                val postalCodeKeyboardActions = y_2(
                    PostalCodeDoneAction(focusManager), null, PostalCodeNextAction(focusManager),
                    null, null, null, 58, null
                )
                // Along with postalCodeError and the holder, this handler receives the same limit
                // of 6 and mRef2, which may hold the truncated value.
                val postalCodeValueChange = PostalCodeValueChange(
                    6, mRef2, answer, isRepeatable, viewModel, postalCodeError, postalCodeState
                )
                val postalCodeLabel = m1.c_2.b(composer, 84187342, true, PostalCodeLabel(item))
                // The postal code field's trailing icon is AddressComponentRowLambda, which takes
                // the same inputs as the other fields' icons.
                h3_2.b(
                    postalCodeValue, postalCodeValueChange,
                    modifierPostalCodeField, false, !editable, postalCodeTextStyle, postalCodeLabel, null, null,
                    m1.c_2.b(
                        composer, 997025003, true,
                        AddressComponentRowLambda(showInfo, interactionSource, item, alignVerticalCenter)
                    ), false, null, postalCodeKeyboardOptions, postalCodeKeyboardActions,
                    false, 1, 0, null, null, postalCodeColors, composer, 806879232, 196608, 478600
                )
                j0.c_2.c(
                    columnScope, postalCodeError.b, null, null, null, null,
                    m1.c_2.b(composer, -917587254, true, PostalCodeErrorMessage(answer)),
                    composer, 1572870, 30
                )

                composer.x(-492369756)
                // countryExpanded is built from x2_2.i(false, ...) using the same marker check as
                // the interaction source. The country focus handler and the country value-change
                // handler both use it.
                var expandedValue = composer.y()
                if (expandedValue === composerCompanion.a()) {
                    expandedValue = x2_2.i(false, null, 2, null)
                    composer.r(expandedValue)
                }
                composer.P()
                val countryExpanded = expandedValue as f1_2<Boolean>

                // Country field
                val modifierCountryField: Modifier = p2.o_2.f(
                    Modifier.fillMaxWidth().focusRequester(focusRequester).onFocusChanged(
                        CountryFocusHandler(
                            isRepeatable, answer, answerKey, repeatIndex, answerIndex, item, response,
                            viewModel, countryError, countryExpanded, countryState
                        )
                    ),
                    false,
                    CountrySemantics,
                    1,
                    null
                )
                // The country field's focus handler also receives response, countryError,
                // countryExpanded and countryState, which the other fields' focus handlers do not
                // get.
                val countryValue = countryState.value
                val countryFontSize = s_2.d(18)
                val countryTextStyle = h0_2(
                    0L, countryFontSize, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null,
                    null, null, 0L, null, null, null, null, null, null, 16777213, null
                )
                val countryColors = outlinedFieldColors(editable, false, countryError.b, false, composer, 48, 8)
                val countryKeyboardOptions = z_2.c(
                    keyboardOptionsCompanion.a(), 0, false,
                    0, imeActionCompanion.b(), 7, null
                )
                val countryKeyboardActions = y_2(
                    CountryDoneAction(focusManager), null, CountryNextAction(focusManager), null, null, null, 58, null
                )
                // CountryValueChange receives the same indices and response as the country focus
                // handler, plus countryExpanded.
                val countryValueChange = CountryValueChange(
                    answer, isRepeatable, answerKey, repeatIndex, answerIndex, item, response,
                    viewModel, countryError, countryState, countryExpanded
                )
                val countryLabel = m1.c_2.b(composer, -1758561905, true, CountryLabel(item))
                h3_2.b(
                    countryValue, countryValueChange,
                    modifierCountryField, false, !editable, countryTextStyle, countryLabel, null, null,
                    m1.c_2.b(
                        composer, -845724244, true,
                        CountryTrailingIcon(showInfo, interactionSource, item, alignVerticalCenter)
                    ), false, null, countryKeyboardOptions, countryKeyboardActions,
                    false, 1, 0, null, null, countryColors, composer, 806879232, 196608, 478600
                )

                // Each f1.h0_2.e call pairs one field's current value with its effect object; only
                // the country effect also carries countryError and answer. These calls come after
                // the country field and before its error slot.
                f1.h0_2.e(cityState.value, CityChangedEffect(null), composer, 64)
                f1.h0_2.e(streetState.value, StreetChangedEffect(null), composer, 64)
                f1.h0_2.e(postalCodeState.value, PostalCodeChangedEffect(null), composer, 64)
                f1.h0_2.e(countryState.value, CountryChangedEffect(countryError, answer, null), composer, 64)
                j0.c_2.c(
                    columnScope, countryError.b, null, null, null, null,
                    m1.c_2.b(composer, 1534630795, true, CountryErrorMessage(answer)),
                    composer, 1572870, 30
                )

                // countryName stays empty when there is no country code, no country list, or no
                // entry with a matching key.
                var countryName = String()
                String()
                // Country code stored before this composition, used to detect a changed selection
                val mStringPlaying = if (isRepeatable) {
                    // In the repeatable branch, repeatableAnswers must contain answerKey,
                    // repeatIndex.b and answerIndex.b must be in range, and the entry must be an
                    // AnswersItem with a non-null addressAnswer. Otherwise the !!, the cast or the
                    // index lookup throws.
                    val repeatedAnswers =
                        (viewModel.repeatableAnswers.value as HashMap<String, List<RepeatableAnswer>>)[answerKey]!!
                    val addressAnswer =
                        (repeatedAnswers[repeatIndex.b].answers[answerIndex.b] as AnswersItem).addressAnswer!!
                    addressAnswer.countryCode
                } else {
                    val addressAnswer = answer.addressAnswer!!
                    addressAnswer.countryCode
                }

                // answer.addressAnswer must be non-null here, or !! throws.
                val addressAnswer = answer.addressAnswer!!
                if (addressAnswer.countryCode != null && countriesState.value != null) {
                    val countries = countriesState.value!!
                    // Every entry is checked and the loop never breaks, so when several entries
                    // share the key, the last one's Name wins. optString returns an empty string
                    // when a field is missing.
                    for (country in countries) {
                        val key = country.optString("key")
                        if (key == answer.addressAnswer!!.countryCode) {
                            countryName = country.optString("Name")
                        }
                    }
                }
                val currentAddressAnswer = answer.addressAnswer!!
                if (currentAddressAnswer.countryCode != null && countriesState.value != null) {
                    // In the repeatable branch, the code stored in repeatableAnswers is compared
                    // with the code on answer, and a difference calls onCountryChanged with false
                    // as its last argument. In the other branch, both reads come from
                    // answer.addressAnswer.
                    if (!mStringPlaying.equals(answer.addressAnswer!!.countryCode)) {
                        viewModel.onCountryChanged(answer.addressAnswer!!.countryCode, response, item, answer, false)
                    }
                }
                val countryList = stateList
                // The picker is drawn only when stateList is not null. It receives countryName,
                // which may be empty, and ownerRef.b, which must be an x_2 or the cast throws.
                if (countryList != null && countryName != null) {
                    // Both flag arguments are built from bits of parentChanged combined with fixed
                    // constants.
                    CountryPicker(
                        navController, item, itemIndex, response, countryList, countryName, true, dialogState,
                        viewModel, ownerRef.b as x_2, isRepeatable, answerKey, answer, repeatIndex.b, answerIndex.b,
                        composer, (parentChanged and 0x380) or 0x48d89048,
                        (parentChanged shr 18 and 0xe) or 0x200 or (parentChanged shr 18 and 0x70)
                    )
                }
                // These calls close, in reverse order, the group opened before the title, the node
                // started by composer.E(), and the two groups opened before the measure policy.
                composer.P()
                composer.s()
                composer.P()
                composer.P()
            }
            // If layoutScope.c() changed while the body ran, onHelpersChanged is passed to
            // f1.h0_2.g.
            if (layoutScope.c() != previousHelpersHashCode) {
                f1.h0_2.g(onHelpersChanged, composer, 0)
            }
            // This closes the trace that n.V opened when n.K() is true.
            if (n.K()) {
                n.U()
            }
        }
    }
}

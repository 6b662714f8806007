/*
 * Shows a read-only contact card for the administrator returned by CommonUtils.getUsers(), drawn
 * with Compose inside this fragment. onCreateView hosts ContactAdmin in a ComposeView.
 * ContactAdmin builds the name, email, phone and fax strings and draws a ContactAdminRow for each
 * row that is not hidden, followed by footer text and a help link. In each row a tap goes to
 * dialOrEmail and a long press shows DropdownLongClickMenu, whose "Copy" item calls
 * copyToClipboard. onViewCreated runs once the view exists and sets up the host's toolbar through
 * the view callbacks.
 */
package contactadmin

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardFragment
import com.sap.ariba.mint.aribasupplier.EventPopup.Model.Url
import app.ui.BaseSupplierFragment
import app.questionnaire.callbacks.ViewCallbacks
import screens.FragmentType
import app.logging.Logger
import app.common.CommonUtils
import app.eventpopup.handleUrlClick

class ContactAdministratorFragment : BaseSupplierFragment() {
    /**
     * Assigned once in onViewCreated from getViewCallbacks(), so it stays null until that point in
     * the lifecycle.
     */
    private var viewModel: ViewCallbacks? = null

    // ===================== Compose Composables =====================

    @Composable
    fun ContactAdminRow(
        label: String,
        icon: Int?,
        textLabel: String,
        color: Int,
        onClick: (() -> Unit)? = null
    ) {
        // This state is remembered without a key, so the field keeps the first textLabel even if
        // the row recomposes with a new one, while the tap and menu handlers read the current
        // textLabel. The field is disabled, so onValueChange is not reached by typing.
        val labelText = remember { mutableStateOf(textLabel) }
        val menuVisible = remember { mutableStateOf(false) }
        // Counts long presses so the key() block below can throw away the old menu's state on each
        // press.
        val menuKey = remember { mutableStateOf(0) }

        ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
            // enabled = false turns off the field's own focus and editing, so all interaction
            // comes from the pointerInput modifier.
            TextField(
                value = labelText.value,
                onValueChange = { labelText.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = dimensionResource(R.dimen.dp_1))
                    .pointerInput(Unit) {
                        // Long press opens the copy menu, a tap dials or opens the mail app
                        detectTapGestures(
                            onLongPress = {
                                menuVisible.value = true
                                menuKey.value++
                            },
                            onTap = { dialOrEmail(textLabel, label) }
                        )
                    }
                    .semantics { contentDescription = "ContactAdministratorTextField1" },
                enabled = false,
                readOnly = true,
                textStyle = TextStyle(color = colorResource(color), fontWeight = FontWeight.Bold),
                label = { Text(label) },
                trailingIcon = {
                    if (icon != null) {
                        // Only the email and phone rows pass an icon resource. The name and fax
                        // rows pass null and show no trailing icon.
                        Icon(painterResource(icon), "email", tint = colorResource(R.color.blue1))
                    }
                },
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.White,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    focusedLabelColor = colorResource(R.color.gray6)
                )
            )
        }

        // The menu exists only while menuVisible is true, and each long press recreates it
        // expanded, so a long press after a dismissal shows it again.
        if (menuVisible.value) {
            // Example: the first long press moves menuKey from 0 to 1 and creates a menu that
            // starts expanded. Dismissing it sets only that menu's isExpanded to false, and
            // menuVisible stays true. The next press moves the key to 2, which creates a new menu
            // with isExpanded true again.
            key(menuKey.value) {
                DropdownLongClickMenu(textLabel, label)
            }
        }
    }

    /**
     * Starts expanded as soon as it is composed. The first item is the value itself and the second
     * is "Copy". Picking either item closes the menu.
     */
    @Composable
    fun DropdownLongClickMenu(label: String, labelType: String) {
        val isExpanded = remember { mutableStateOf(true) }
        val items = listOf(label, "Copy")
        val selectedIndex = remember { mutableStateOf(-1) }

        Box {
            DropdownMenu(
                expanded = isExpanded.value,
                onDismissRequest = { isExpanded.value = false },
                modifier = Modifier.background(Color.White)
            ) {
                items.forEachIndexed { index, s ->
                    DropdownMenuItem(onClick = {
                        selectedIndex.value = index
                        isExpanded.value = false
                        if (selectedIndex.value != 0 && selectedIndex.value == 1) {
                            copyToClipboard(label)
                        }
                    }) {
                        Text(text = s, modifier = Modifier.semantics {
                            contentDescription = "ContactAdministratorText3"
                        })
                    }
                }
            }
        }
    }

    /**
     * Puts textLabel on the system clipboard as plain text with clip label "text", then shows a
     * short toast. The fragment must be attached: with no activity, the cast to ClipboardManager
     * fails.
     */
    fun copyToClipboard(textLabel: String) {
        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("text", textLabel)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(activity, "Text copied", Toast.LENGTH_SHORT).show()
    }

    /**
     * labelType is matched against the literal words "Phone" and "Email". ContactAdmin passes the
     * resolved R.string.PHONE and R.string.EMAIL texts, so if those resources resolve to other
     * words, a tap does nothing.
     */
    fun dialOrEmail(label: String, labelType: String) {
        if(labelType == "Phone") {
            // ACTION_DIAL only opens the dialer with the number filled in and does not place a
            // call. For example, "+1 234-5678" becomes "tel:+1 234-5678".
            val callIntent = Intent(Intent.ACTION_DIAL)
            callIntent.data = Uri.parse("tel:$label")
            startActivity(callIntent)
        }else if(labelType == "Email") {
            // The mailto: scheme with no address limits the choice to email apps, and the
            // recipient is passed in the EXTRA_EMAIL array. As with the dial intent, startActivity
            // throws ActivityNotFoundException if no app can handle it.
            val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_EMAIL, arrayOf(label))
            }
            startActivity(emailIntent)
        }
    }

    /**
     * The layout is built entirely by Compose, so the inflater and container are not used.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent { ContactAdmin() }
        }
    }

    /**
     * super runs first, and then the toolbar is configured. Each getViewCallbacks()!! call throws
     * if the callbacks are null at this point.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = getViewCallbacks()
        getViewCallbacks()!!.showSummary()
        getViewCallbacks()!!.showToolbar()
        getViewCallbacks()!!.setToolbarTitle(getString(R.string.CONTACT_ADMIN_TITLE), FragmentType.ContactAdministratorFragment)
        getViewCallbacks()!!.hideBackIcon()
        getViewCallbacks()!!.hideTitleContainer()
        getViewCallbacks()!!.showHamburgerIconOnLeft()
    }

    @Composable
    fun ContactAdmin() {
        // The users are read only on the first composition of this screen. Later changes to the
        // data behind CommonUtils are not picked up while this state is kept.
        val usersState = remember { mutableStateOf(CommonUtils.getUsers()) }
        // These defaults are used when users is null. In that case the hide flags stay false, so
        // the name, email, phone and fax rows all render with empty text.
        var name = ""
        var email: String? = ""
        var phone = ""
        var fax = ""
        var hidePhone = false
        var hideFax = false

        usersState.value?.let { users ->
            name = "${users.admin.firstName} ${users.admin.lastName}"
            email = users.admin.email
            // A row is hidden only when its number is null or empty; the country code and area
            // code are not checked. Example: countryCode "1", areaCode "212" and number "5550100"
            // format as "+1 212-5550100". Any null part is printed as "null" by %s.
            hidePhone = users.admin?.officePhone?.number.isNullOrEmpty()
            hideFax = users.admin.fax.number.isNullOrEmpty()
            val office = users.admin.officePhone
            phone = String.format("+%s %s-%s", office.countryCode, office.areaCode, office.number)
            val fax1 = users.admin.fax
            fax = String.format("+%s %s-%s", fax1.countryCode, fax1.areaCode, fax1.number)
        } ?: run {
            // This only logs the problem. The screen still renders, using the defaults above.
            Logger.getInstance().logDebug(TAG, "onCreateView : person details missing. It should not happen")
        }

        Scaffold {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .background(colorResource(R.color.gray4))
                    .padding(start = dimensionResource(R.dimen.dp_12), end = dimensionResource(R.dimen.dp_12))
            ) {
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))
                Text(
                    text = stringResource(R.string.CONTACT_YOUR_ADMINISTRATOR) + ":",
                    modifier = Modifier.semantics { contentDescription = "ContactAdministratorText1" },
                    color = colorResource(R.color.gray3)
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))
                ContactAdminRow(label = getString(R.string.NAME), icon = null, textLabel = name, color = R.color.black)
                // A null or blank email becomes "". emailText is never null, so the let block
                // always runs and the email row is shown even when the text is empty.
                val emailText = if (email.isNullOrBlank()) "" else email
                emailText?.let {
                    ContactAdminRow(label = getString(R.string.EMAIL), icon = R.drawable.ic_email_icon, textLabel = it, color = R.color.blue1)
                }
                // The phone row is the only one that both shows the phone icon and dials through
                // dialOrEmail, because its label matches the "Phone" check.
                if (!hidePhone) {
                    ContactAdminRow(label = getString(R.string.PHONE), icon = R.drawable.ic_phone_icon, textLabel = phone, color = R.color.blue1)
                }
                if (!hideFax) {
                    ContactAdminRow(label = getString(R.string.FAX), icon = null, textLabel = fax, color = R.color.black)
                }
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_5)))
                Text(
                    text = stringResource(R.string.CONTACT_ADMIN_FOOTER),
                    modifier = Modifier.semantics { contentDescription = "ContactAdministratorText2" },
                    color = colorResource(R.color.gray3)
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))
                // The tap offset passed to onClick is ignored: a tap anywhere on the link opens a
                // fixed help page. handleUrlClick receives it marked "external" together with a
                // new DashboardFragment.
                ClickableText(
                    text = AnnotatedString(stringResource(R.string.CONTACT_ADMIN_FOOTER_LINK)),
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .semantics { contentDescription = "ContactAdministratorclickableText1" },
                    style = TextStyle(
                        color = colorResource(R.color.blue1),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = FontFamily(Font(R.font.roboto_regular)),
                        textAlign = TextAlign.Center
                    ),
                    onClick = {
                        handleUrlClick(Url("https://support.example/item/view/160861?HelpCenter=1", "external"), DashboardFragment())
                    }
                )
            }
        }
    }

    companion object {
        /**
         * The fully qualified class name, used as the tag for Logger output from this fragment.
         */
        private val TAG: String = ContactAdministratorFragment::class.java.name
    }
}

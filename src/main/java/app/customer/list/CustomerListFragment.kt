/*
 * Shows a Compose screen inside a fragment where the user picks one customer and applies that
 * choice. onViewCreated picks which customer list to show from the navigation request's source.
 * The list content preselects the first row when nothing is chosen, and row taps toggle the choice
 * held in selectedIdState and selectedCustomer. Tapping Apply writes the chosen customer's name,
 * anid and id to PreferenceStore, pushes maps built from the whole list into AppConfig, and opens
 * the questionnaire list through the view callbacks. isNewTile changes both the row labels and the
 * navigation request sent on Apply.
 */
package app.customer.list

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.BottomAppBar
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Customer.Customer
import org.json.JSONObject
import java.net.URL
import app.ui.BaseSupplierFragment
import app.common.AppConfig
import navigation.JsonContainer
import navigation.LocalizedTitle
import navigation.NavigationRequest
import crypto.keys.PreferenceStore
import screens.FragmentType
import app.questionnaire5.QuestionnaireViewModel
import app.questionnaire5.QuestionnaireViewModelFactory

class CustomerListFragment : BaseSupplierFragment() {
    /**
     * Assigned in onCreateView through createViewModel, so it must not be read before onCreateView
     * has run.
     */
    lateinit var viewModel: QuestionnaireViewModel
    /**
     * Becomes true only when the navigation request's source is exactly "Tile_New"; the private
     * setter leaves onViewCreated as the only place that writes it.
     */
    var isNewTile: Boolean = false
        private set
    /**
     * Only ever assigned this fragment itself, in onCreateView.
     */
    private var hostFragment: CustomerListFragment? = null
    /**
     * Returns the field itself, which may be null or empty; every caller here checks for that or
     * tolerates it.
     */
    fun getCustomersList(): ArrayList<Customer>? {
        return customers
    }

    /**
     * Starts as an empty list and is replaced in onViewCreated only when a navigation request is
     * present, so without one the screen shows no rows.
     */
    private var customers: ArrayList<Customer>? = arrayListOf()

    // -1 stands for "no customer selected"
    val selectedIdState = mutableStateOf(-1)
    /**
     * A copy of the chosen row, not Compose state, so assigning it does not recompose anything;
     * the check icon follows selectedIdState only.
     */
    var selectedCustomer: Customer? = null
    /**
     * Builds three maps keyed by anid from every customer in the list, not just the selected one,
     * and hands them to AppConfig. A null list still replaces all three with empty maps. When two
     * customers share an anid, the later one overwrites the earlier in each map.
     */
    private fun cacheCustomers(customers: List<Customer>?) {
        val customerNameAnidMap: HashMap<String, String> = HashMap()
        val customerIdAnidMap: HashMap<String, String> = HashMap()
        val customerUrlAnidMap: HashMap<String, String> = HashMap()
        customers?.forEach {
            customerNameAnidMap.put(it.anid, it.name)
            customerIdAnidMap.put(it.anid, it.id.toString())
            // Only the host part of smUrl is kept, without scheme, port or path; a malformed smUrl
            // makes the URL constructor throw MalformedURLException.
            customerUrlAnidMap.put(it.anid, URL(it.smUrl).host)
        }

        // Set the maps
        AppConfig.instance.filterMap = customerUrlAnidMap
        AppConfig.instance.setSecondaryMap(customerIdAnidMap)
        AppConfig.instance.setSettingsMap(customerNameAnidMap)
    }

    /**
     * The state read here lives in a fragment field, so it survives recomposition without being
     * remembered inside the composable.
     */
    @SuppressLint("UnrememberedMutableState")
    @Composable
    fun CustomerItem(item: Customer) {
        // The whole row is the tap target, so a tap anywhere on it toggles the selection.
        Row(
            modifier = Modifier
                .height(dimensionResource(R.dimen.dp_40)).clickable {

                    // Tapping the selected row clears it, and tapping any other row moves it.
                    // Example: with ids 5 and 9, tapping 9 sets the state to 9 and copies customer
                    // 9; tapping 9 again sets it to -1.
                    if (item.id == selectedIdState.value) {
                        selectedIdState.value = -1
                    } else {
                        selectedIdState.value = item.id
                        selectedCustomer =
                            Customer(item.anid, item.id, item.name, item.questionnaireCount, item.smUrl)
                    }
                },
            verticalAlignment = Alignment.CenterVertically) {
            // The weight makes the label take the width left over after the check icon, which has
            // no weight of its own.
            Column(
                modifier = Modifier.padding(start = dimensionResource(R.dimen.dp_8)).weight(8f)
            ) {
                // On a new tile the label adds the questionnaire count, so a customer named North
                // with a count of 3 reads "North (3)"; otherwise only the name is shown.
                Text(text = if (isNewTile) "${item.name} (${item.questionnaireCount})" else "${item.name}",
                    modifier = Modifier.semantics { contentDescription = "CustomerListFragmentText8" },
                    color = colorResource(R.color.black),
                    fontFamily = FontFamily(Font(R.font.roboto)),
                    maxLines = 1,
                    style = TextStyle(fontSize = 14.sp, lineHeight = 21.sp))
            }
            // Reading selectedIdState.value here makes every row recompose when the selection
            // changes, so the check icon moves to the new row.
            if (selectedIdState.value == item.id) {
                Icon(
                    painterResource(id = R.drawable.ic_sap_icon_accept),
                    "Questionnaire_CustomerList_Icon2",
                    tint = colorResource(R.color.t4_cTA_on_primary))
            }
        }
    }

    companion object {
        private val TAG = CustomerListFragment::class.java.name
        /**
         * Exposes the fully qualified class name for use as this fragment's tag.
         */
        fun getTag(): String = TAG
    }

    /**
     * ViewModelProvider scopes the instance to this fragment, so repeated calls return the same
     * view model while the fragment's store lives.
     */
    private fun createViewModel(): QuestionnaireViewModel {
        val factory = QuestionnaireViewModelFactory(requireActivity().application)
        viewModel = ViewModelProvider(this, factory)[QuestionnaireViewModel::class.java]
        return viewModel
    }

    /**
     * Runs after onCreateView has set the Compose content, but the content reads the list through
     * getCustomersList() each time it composes, not when it is set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a navigation request neither branch runs, and both customers and isNewTile keep
        // their initial values.
        if (getNavigationRequest() != null) {
            if (getNavigationRequest()!!.getRequestSource() == "Tile_New") {
                isNewTile = true
                customers = AppConfig.instance.getCustomerList()
            } else {
                customers = AppConfig.instance.getCustomerSubset()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view model is reset and put into list mode on each view creation, so state from an
        // earlier visit does not carry over.
        viewModel = createViewModel()
        viewModel.resetState()
        viewModel.resetFilters()
        viewModel.getSelections().clear()
        viewModel.setListMode(true)
        viewModel.setEditing(false)
        hostFragment = this
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            // These run each time the root content composes, and the !! calls throw if
            // getViewCallbacks() returns null.
            getViewCallbacks()!!.hideHamburgerIconOnLeft()
            getViewCallbacks()!!.hideToolbar()
            Scaffold(
                topBar = {
                    Column(
                        modifier = Modifier.wrapContentSize(),
                        verticalArrangement = Arrangement.Center
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Column(
                                modifier = Modifier.wrapContentSize(),
                                verticalArrangement = Arrangement.Center
                            ) {
                                // Tapping this button brings the hamburger icon back, undoing the
                                // hide done when the content composed.
                                IconButton(
                                    onClick = { getViewCallbacks()!!.showHamburgerIconOnLeft() },
                                    modifier = Modifier.semantics {
                                        contentDescription = "CustomerListFragmentIconButton1"
                                    }
                                ) {
                                    Icon(painter = painterResource(id = R.drawable.ic_sap_icon_accept),
                                        contentDescription = null)
                                }
                            }
                            // The start and end padding keep the centered title clear of the icon
                            // button at the left.
                            Row(
                                modifier = Modifier
                                    .padding(
                                        start = dimensionResource(R.dimen.dp_29),
                                        end = dimensionResource(R.dimen.dp_44)
                                    )
                                    .fillMaxWidth(),
                                horizontalArrangement = Arrangement.Center
                            ) {
                                Text(
                                    text = stringResource(R.string.SELECT_CUSTOMERS),
                                    modifier = Modifier.semantics {
                                        contentDescription = "CustomerListFragmentIconText1"
                                    },
                                    fontSize = 18.sp,
                                    fontStyle = FontStyle.Normal,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = FontFamily(Font(R.font.roboto)),
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = MaterialTheme.typography.caption
                                )
                            }
                        }
                        Divider(
                            modifier = Modifier.padding(top = dimensionResource(R.dimen.dp_10)),
                            color = colorResource(R.color.gray9),
                            thickness = dimensionResource(R.dimen.dp_1)
                        )
                    }
                },
                bottomBar = {
                    BottomAppBar(backgroundColor = colorResource(R.color.white)) {
                        ConstraintLayout(
                            modifier = Modifier
                                .fillMaxHeight()
                                .fillMaxWidth()
                                .padding(
                                    start = dimensionResource(R.dimen.dp_16),
                                    end = dimensionResource(R.dimen.dp_16)
                                )
                        ) {
                            // One reference is enough here: linking both top and bottom to the
                            // parent centers the Apply text vertically at the end of the bar.
                            val (applyRef) = createRefs()
                            Text(
                                text = stringResource(R.string.APPLY),
                                modifier = Modifier
                                    .constrainAs(applyRef) {
                                        end.linkTo(parent.end)
                                        bottom.linkTo(parent.bottom)
                                        top.linkTo(parent.top)
                                    }
                                    .clickable {
                                        // Both checks are needed because tapping the selected row
                                        // again sets the id back to -1 but leaves selectedCustomer
                                        // holding the old customer. The id check keeps that
                                        // leftover customer from being applied.
                                        if (selectedIdState.value != -1 && selectedCustomer != null) {
                                            // The customer is stored as three separate string
                                            // preferences; the id goes through toString, so an id
                                            // of 42 is saved as "42".
                                            PreferenceStore.instance.set(
                                                PreferenceStore.PreferenceKey.getCustomerNameKey(),
                                                selectedCustomer?.name
                                            )
                                            PreferenceStore.instance.set(
                                                PreferenceStore.PreferenceKey.getCustomerAnidKey(),
                                                selectedCustomer?.anid
                                            )
                                            PreferenceStore.instance.set(
                                                PreferenceStore.PreferenceKey.getCustomerIdKey(),
                                                selectedCustomer?.id.toString()
                                            )
                                            // The maps are rebuilt from the full displayed list at
                                            // apply time, so AppConfig reflects the list this
                                            // screen was showing.
                                            cacheCustomers(getCustomersList())
                                            // The payload and the source string both follow
                                            // isNewTile: an empty JSON object with "Tile_New", or
                                            // the localized questionnaire title with "Menu".
                                            // "Tile_New" is the same source value that
                                            // onViewCreated checks for.
                                            val navRequest = NavigationRequest(
                                                FragmentType.QuestionnaireListFragment, FragmentType.Dashboard,
                                                if (isNewTile) JsonContainer(JSONObject())
                                                else LocalizedTitle(composeView.resources.getString(R.string.QUESTIONNAIRE)),
                                                false, null,
                                                if (isNewTile) "Tile_New" else "Menu")
                                            // The hamburger icon is hidden again before the
                                            // fragment switch, in case the top-bar button had
                                            // shown it.
                                            getViewCallbacks()!!.hideHamburgerIconOnLeft()
                                            getViewCallbacks()!!.openDesiredFragment(navRequest)
                                        }
                                    }
                                    .semantics { contentDescription = "CustomerListFragmentIconText2" },
                                color = colorResource(R.color.blue1),
                                fontSize = 16.sp
                            )
                        }
                    }
                },
                content = {
                    ConstraintLayout(
                        modifier = Modifier
                            .padding(
                                start = dimensionResource(R.dimen.dp_40),
                                top = dimensionResource(R.dimen.dp_20),
                                end = dimensionResource(R.dimen.dp_40)
                            )
                            .fillMaxHeight()
                            .fillMaxWidth()
                    ) {
                        // The list's top is linked to the title's bottom, so the rows always start
                        // below the Customers heading.
                        val (titleRef, listRef) = createRefs()
                        Row(
                            modifier = Modifier
                                .constrainAs(titleRef) { top.linkTo(parent.top) }
                                .fillMaxWidth()
                        ) {
                            Text(
                                text = stringResource(R.string.CUSTOMERS),
                                modifier = Modifier.semantics { contentDescription = "CustomerListFragmentText4" },
                                fontSize = 18.sp,
                                fontStyle = FontStyle.Normal,
                                fontWeight = FontWeight.Black,
                                fontFamily = FontFamily(Font(R.font.roboto)),
                                overflow = TextOverflow.Ellipsis,
                                style = MaterialTheme.typography.caption
                            )
                        }
                        LazyColumn(
                            modifier = Modifier
                                .constrainAs(listRef) { top.linkTo(titleRef.bottom) }
                                .wrapContentHeight()
                                .padding(top = dimensionResource(R.dimen.dp_20))
                        ) {
                            // A null or empty list adds no items, so nothing is preselected,
                            // selectedIdState stays -1 and Apply does nothing.
                            if (getCustomersList() != null && !getCustomersList()!!.isEmpty()) {
                                // The first item composed becomes the initial selection
                                var composedCount = 0
                                // composedCount is shared by every item lambda in this pass of the
                                // list content, so only the row that composes while it is still 0
                                // sets the selection, and only while nothing was picked: when the
                                // list content runs again, a choice the user made stays.
                                items(getCustomersList() as List<Customer>) { customer ->
                                    if (composedCount == 0 && selectedCustomer == null) {
                                        // Example: for ids 5 and 9 with nothing chosen yet, the
                                        // row for 5 sets the state to 5 and stores a copy, then
                                        // composedCount becomes 1 and the row for 9 only counts.
                                        selectedIdState.value = customer.id
                                        selectedCustomer = Customer(
                                            customer.anid, customer.id, customer.name,
                                            customer.questionnaireCount, customer.smUrl
                                        )
                                    }
                                    // Incremented for every row, so from the second row on the
                                    // preselect check fails even when selectedCustomer is still
                                    // null.
                                    composedCount++
                                    CustomerItem(customer)
                                    // A divider follows each row, the last one included.
                                    Divider(
                                        modifier = Modifier.fillMaxWidth(),
                                        color = colorResource(R.color.gray10),
                                        thickness = 1.dp
                                    )
                                }
                            }
                        }
                    }
                }
            )
        }
        // The returned ComposeView is the fragment's whole view, and it composes the content set
        // above once it is attached.
        return composeView
    }
}

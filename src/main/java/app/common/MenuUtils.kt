/*
 * Turns a menu response into the data the navigation menu is built from, and announces each
 * update. parseMenuResponse keeps only components listed in the bundled menu_mapping.json and
 * saves the whole response as JSON in PreferenceStore. It then refills three private buffers and
 * publishes them through menuListDataHeader, menuListDataChild and menuListDataChildKeys, before
 * posting a MenuUpdatedEvent. loadDefaultMenu feeds the bundled default_menu.json through the same
 * path. After init or a parse, the published fields and the buffers are the same objects, so each
 * later parse changes them in place.
 */
package app.common

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import app.logging.Logger
import app.network.model.MenuUpdatedEvent
import com.google.gson.Gson
import com.sap.ariba.mint.aribasupplier.base.EventBus
import crypto.keys.PreferenceStore
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import menu.MenuListItem
import model.Menu

internal object MenuUtils {

    @SuppressLint("StaticFieldLeak")
    private var appContext: Context? = null
    /**
     * Maps a parent componentName to its kept children, only for parents with at least one listed
     * child; a parse replaces the whole map.
     */
    var childMenuMap = HashMap<String, ArrayList<MenuListItem>>()
    private var mappingMap = HashMap<String, String>()
    private var componentNames = HashMap<String, String>()
    /**
     * Holds top-level componentNames in response order; a name that appears twice in the response
     * appears twice here.
     */
    var menuListDataHeader: ArrayList<String> = arrayListOf()
    private var headerBuffer: ArrayList<String> = arrayListOf()
    /**
     * Maps a parent componentName to its children's labels; menuListDataChildKeys holds the
     * matching componentNames in the same order.
     */
    var menuListDataChild: HashMap<String, List<String>> = hashMapOf()
    private var childBuffer: HashMap<String, List<String>> = hashMapOf()
    var menuListDataChildKeys: HashMap<String, List<String>> = hashMapOf()
    private var componentChildBuffer: HashMap<String, List<String>> = hashMapOf()

    private val tag = this::class.java.name

    /**
     * After a parse, menuListDataHeader, menuListDataChild and menuListDataChildKeys are these same
     * buffer objects, so this also empties the published values.
     */
    fun clearMenuCaches() {
        // childMenuMap, mappingMap and componentNames are not touched here; a parse replaces them
        // with new maps.
        headerBuffer.clear()
        childBuffer.clear()
        componentChildBuffer.clear()
    }


    /**
     * Because it goes through parseMenuResponse, this also overwrites MENU_PREFERENCES and posts a
     * MenuUpdatedEvent.
     */
    fun loadDefaultMenu() {
        Logger.instance.logDebug(tag,"getDefaultMenuList() - *********************** ")
        val jsonObject = CommonUtils.readJsonFromAssets("default_menu.json")
        val tsts = Gson().fromJson(jsonObject.toString(), Menu::class.java)
        parseMenuResponse(tsts)
    }

    // SAVE ALL MENU COMPONENTS IN PREFERENCE STORE AS RESPONSE OBJECT OF RECEIVED INFO.
    fun parseMenuResponse(response: Menu) {
        Log.d("my", "parseMenuResponse: " + response.menu.map { it.map { it.componentName } })

        val menuresponse = response.menu
        val menuListItems: ArrayList<MenuListItem> = arrayListOf()
        val mappingHashMap: HashMap<String, String> = hashMapOf()
        val compNamesHashMap: HashMap<String, String> = hashMapOf()
        val languagekeysList: ArrayList<MenuListItem> = arrayListOf()
        val childMenuHashMap: HashMap<String, ArrayList<MenuListItem>> = hashMapOf()
        val mapping: HashMap<String, ArrayList<MenuListItem>> = hashMapOf()
        val arangList: ArrayList<MenuListItem> = arrayListOf()
        val menuComponetsArrayList: ArrayList<String> = arrayListOf()
        // json file to compare supported menu components

        val jsonObject = CommonUtils.readJsonFromAssets("menu_mapping.json")!!
        val jsonarray = jsonObject.optJSONArray("menumapping")!!
        // Only componentName is read from each menumapping entry; a response item whose name is
        // not listed is dropped along with its children.
        for (i in 0 until jsonarray.length()) {
            val listData = jsonarray.optJSONObject(i)
            menuComponetsArrayList.add(listData.optString("componentName"))
        }
        // index counts kept top-level items only, so skipped items leave no gaps: for [[HOME,
        // WHATS_NEW], [ORDERS]] with all three listed, HOME gets 0 and ORDERS gets 1.
        var index = 0
        menuresponse.indices.forEach { i ->
            (menuresponse[i].indices).forEach { j ->
                if (menuComponetsArrayList.contains(menuresponse[i][j].componentName) && menuresponse[i][j].componentName != "WHATS_NEW") {
                    menuListItems.add(MenuListItem(index, menuresponse[i][j].componentName, menuresponse[i][j].redirectURL, menuresponse[i][j].label))
                    // Labels and redirect URLs are keyed by componentName for parents and children
                    // alike, so a name seen again later overwrites the earlier value.
                    mappingHashMap[menuresponse[i][j].componentName] = menuresponse[i][j].label
                    compNamesHashMap[menuresponse[i][j].componentName] = menuresponse[i][j].redirectURL
                    if (menuresponse[i][j].children.isNotEmpty()) {
                        var isMenuAvailable = false
                        // A child's number is its position among all children, kept or not: with
                        // children [X unlisted, INVOICES], INVOICES gets 1.
                        menuresponse[i][j].children.forEachIndexed { indexSplit, item ->
                            if (menuComponetsArrayList.contains(item.componentName)) {
                                languagekeysList.add(MenuListItem(indexSplit, item.componentName, item.redirectURL, item.label))
                                mappingHashMap[item.componentName] = item.label
                                compNamesHashMap[item.componentName] = item.redirectURL
                                isMenuAvailable = true
                            }
                        }
                        if (isMenuAvailable) {
                            // A copy is stored so that clearing languagekeysList for the next
                            // parent leaves this entry intact.
                            val copiedItems = ArrayList(languagekeysList)
                            childMenuHashMap[menuresponse[i][j].componentName] = copiedItems
                            languagekeysList.clear()
                            mapping[menuresponse[i][j].componentName] = copiedItems
                        } else {
                            // Parents without kept children all share the one empty arangList,
                            // which this method never adds to.
                            mapping[menuresponse[i][j].componentName] = arangList
                        }
                    } else {
                        mapping[menuresponse[i][j].componentName] = arangList
                    }
                    index += 1
                }
            }
        }
        /**
         * Save the Menu services to preferences
         */
        try {
            val nMenu = Gson()
            PreferenceStore.instance.putString("MENU_PREFERENCES", nMenu.toJson(response))
        } catch (e: Exception) {
            Logger.instance.logError(this::class.java,"Menu Preferences  Error  - setting String **************** ${e.message}")
        }
        // Once init or an earlier parse has run, these buffers are the published fields, so
        // clearing them empties what readers hold until the loops below refill it.
        clearMenuCaches()
        for (j in menuListItems.indices) {
            headerBuffer.add(menuListItems[j].component)
        }

        // mapping is a HashMap, so this runs in no set order. menuListDataHeader keeps the response
        // order.
        for ((key, value) in mapping) {
            val headerTitle = key
            val childItems: ArrayList<MenuListItem> = value
            // Each parent yields two lists of the same length and order; ORDERS from the example
            // above gives [label of INVOICES] and [INVOICES].
            val temp = arrayListOf<String>()
            val tempComps = arrayListOf<String>()
            for (i in childItems.indices) {
                temp.add(childItems[i].label)
                tempComps.add(childItems[i].component)
            }
            childBuffer[headerTitle] = temp
            componentChildBuffer[headerTitle] = tempComps

        }
        // Publishing happens only after every buffer is filled; the header and child fields then
        // point at the buffer objects themselves.
        childMenuMap = childMenuHashMap
        mappingMap = mappingHashMap
        componentNames = compNamesHashMap
        menuListDataHeader = headerBuffer
        menuListDataChild = childBuffer
        menuListDataChildKeys = componentChildBuffer
        Logger.instance.logDebug(tag, "childMenuHashMap *********************** $childMenuMap")
        Logger.instance.logDebug(tag, "mappingHashMap *********************** $mappingMap")
        Logger.instance.logDebug(tag, "menuListDataHeader *********************** $menuListDataHeader")
        Logger.instance.logDebug(tag, "menuListDataChild *********************** $menuListDataChild")
        Logger.instance.logDebug(tag, "menuListComponentChild *********************** $menuListDataChildKeys")
        /**
         * post the event of menu service
         */

        GlobalScope.launch {
            // This runs on a GlobalScope coroutine launched after the fields are set, so
            // subscribers reading the menu on MenuUpdatedEvent get this parse's data; the parse
            // does not wait for it.
            Log.d("my", "My Util service parseMenuResponse: global scope working")
            val event = MenuUpdatedEvent()
            EventBus.publish(event)
        }
    }



    fun setContext(context: Context) {
        appContext = context
    }

    /**
     * Publishes the buffers, so drawer adapters built before the first parse see its entries.
     */
    fun init(context: Context) {
        setContext(context)
        menuListDataHeader = headerBuffer
        menuListDataChild = childBuffer
        menuListDataChildKeys = componentChildBuffer
    }

    /**
     * Returns the live map from the latest parse, mapping componentName to label for kept parents
     * and children; it is empty before any parse.
     */
    fun getMappingMap(): HashMap<String, String> = mappingMap

    /**
     * Returns the live map from the latest parse, mapping componentName to redirectURL for kept
     * parents and children.
     */
    fun getComponentNames(): HashMap<String, String> = componentNames


}

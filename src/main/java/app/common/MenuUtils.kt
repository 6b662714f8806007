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
import menu.model.Menu

/**
 * Process-wide menu state. parseMenuResponse rebuilds it and then replaces the published fields.
 */
internal object MenuUtils {

    @SuppressLint("StaticFieldLeak")
    private var appContext: Context? = null
    var childMenuMap = HashMap<String, ArrayList<MenuListItem>>()
    var mappingMap = HashMap<String, String>()
    var componentNames = HashMap<String, String>()
    var headerList: ArrayList<String> = arrayListOf()
    private var headerBuffer: ArrayList<String> = arrayListOf()
    var childList: HashMap<String, List<String>> = hashMapOf()
    private var childBuffer: HashMap<String, List<String>> = hashMapOf()
    var componentChildMap: HashMap<String, List<String>> = hashMapOf()
    private var componentChildBuffer: HashMap<String, List<String>> = hashMapOf()

    private val tag = this::class.java.name

    /**
     * After a parse, headerList, childList and componentChildMap are these same buffer objects, so
     * this also empties the published values.
     */
    fun clearMenuCaches() {
        headerBuffer.clear()
        childBuffer.clear()
        componentChildBuffer.clear()
    }


    /**
     * Parses the bundled default menu through the same path as a server response.
     */
    fun loadDefaultMenu() {
        Logger.instance.logDebug(tag,"getDefaultMenuList() - *********************** ")
        val jsonObject = CommonUtils.readJsonFromAssets("default_menu.json")
        val tsts = Gson().fromJson(jsonObject.toString(), Menu::class.java)
        parseMenuResponse(tsts)
    }

    // SAVE ALL MENU COMPONENTS IN PREFERENCE STORE AS RESPONSE OBJECT OF RECEIVED INFO.
    fun parseMenuResponse(response: Menu) {
        Log.d("my", "parseMenuResponse: " + response.menuGroups.map { it.map { it.component } })

        val menuresponse = response.menuGroups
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
        // Components named in this array are the only ones kept; any other component in the
        // response is dropped. Either missing value throws.
        val jsonarray = jsonObject.optJSONArray("menumapping")!!
        for (i in 0 until jsonarray.length()) {
            val listData = jsonarray.optJSONObject(i)
            menuComponetsArrayList.add(listData.optString("componentName"))
        }
        // Counts only kept top-level items, so their ids stay contiguous: three items with the
        // middle one dropped get ids 0 and 1.
        var index = 0
        menuresponse.indices.forEach { i ->
            (menuresponse[i].indices).forEach { j ->
                if (menuComponetsArrayList.contains(menuresponse[i][j].component) && menuresponse[i][j].component != "WHATS_NEW") {
                    menuListItems.add(MenuListItem(id = index, component = menuresponse[i][j].component, componentName = menuresponse[i][j].componentName, label = menuresponse[i][j].label))
                    // Keyed by component, so a repeated component overwrites the earlier label and
                    // name.
                    mappingHashMap[menuresponse[i][j].component] = menuresponse[i][j].label
                    compNamesHashMap[menuresponse[i][j].component] = menuresponse[i][j].componentName
                    if (menuresponse[i][j].subMenus.isNotEmpty()) {
                        var isMenuAvailable = false
                        menuresponse[i][j].subMenus.forEachIndexed { indexSplit, item ->
                            if (menuComponetsArrayList.contains(item.component)) {
                                // A sub-item's id is its position in the raw subMenus, so dropped
                                // siblings leave gaps.
                                languagekeysList.add(MenuListItem(indexSplit, component = item.component, componentName = item.componentName, label = item.label))
                                mappingHashMap[item.component] = item.label
                                compNamesHashMap[item.component] = item.componentName
                                isMenuAvailable = true
                            }
                        }
                        if (isMenuAvailable) {
                            // languagekeysList is reused for every item. Without this copy, the
                            // clear below would empty the stored children.
                            val copiedItems = ArrayList(languagekeysList)
                            childMenuHashMap[menuresponse[i][j].component] = copiedItems
                            languagekeysList.clear()
                            mapping[menuresponse[i][j].component] = copiedItems
                        } else {
                            // Items without supported sub-menus share arangList, which is never
                            // filled.
                            mapping[menuresponse[i][j].component] = arangList
                        }
                    } else {
                        mapping[menuresponse[i][j].component] = arangList
                    }
                    index += 1
                }
            }
        }
        /**
         * Save the Menu services to preferences
         */
        try {
            // Stores the full unfiltered response. A failure is only logged, and parsing
            // continues.
            val nMenu = Gson()
            PreferenceStore.instance.putString("MENU_PREFERENCES", nMenu.toJson(response))
        } catch (e: Exception) {
            Logger.instance.logError(this::class.java,"Menu Preferences  Error  - setting String **************** ${e.message}")
        }
        clearMenuCaches()
        for (j in menuListItems.indices) {
            headerBuffer.add(menuListItems[j].component)
        }

        // mapping is a HashMap, so this runs in no set order. headerList keeps the response order.
        for ((key, value) in mapping) {
            val headerTitle = key
            val childItems: ArrayList<MenuListItem> = value
            val temp = arrayListOf<String>()
            val tempComps = arrayListOf<String>()
            for (i in childItems.indices) {
                temp.add(childItems[i].label)
                tempComps.add(childItems[i].component)
            }
            childBuffer[headerTitle] = temp
            componentChildBuffer[headerTitle] = tempComps

        }
        childMenuMap = childMenuHashMap
        mappingMap = mappingHashMap
        componentNames = compNamesHashMap
        headerList = headerBuffer
        childList = childBuffer
        componentChildMap = componentChildBuffer
        Logger.instance.logDebug(tag, "childMenuHashMap *********************** $childMenuMap")
        Logger.instance.logDebug(tag, "mappingHashMap *********************** $mappingMap")
        Logger.instance.logDebug(tag, "menuListDataHeader *********************** $headerList")
        Logger.instance.logDebug(tag, "menuListDataChild *********************** $childList")
        Logger.instance.logDebug(tag, "menuListComponentChild *********************** $componentChildMap")
        /**
         * post the event of menu service
         */

        GlobalScope.launch {
            Log.d("my", "My Util service parseMenuResponse: global scope working")
            val event = MenuUpdatedEvent()
            EventBus.publish(event)
        }
    }



    fun setContext(context: Context) {
        appContext = context
    }


}

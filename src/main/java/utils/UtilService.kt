package utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import app.common.CommonUtils
import app.logging.Logger
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.google.gson.Gson
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.UsersDto
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.toUser
import com.sap.ariba.mint.aribasupplier.login.domain.model.Features
import com.sap.ariba.mint.aribasupplier.login.domain.model.PermissionsApi
import com.sap.ariba.mint.aribasupplier.login.domain.model.Users
import org.json.JSONObject
import java.util.Currency
import java.util.Locale

/**
 * Session helpers of the dashboard: the signed-in user and account (kept in CommonUtils), the
 * server's actions, the keyboard and the currency defaults.
 */
object UtilService {

    @SuppressLint("StaticFieldLeak")
    private var context: Context? = null

    fun setContext(context: Context) {
        this.context = context
    }

    /** The currency of the device's region (US dollars when the region has none). */
    val deviceCurrencyCode: String
        get() = try {
            Currency.getInstance(Locale.getDefault()).currencyCode
        } catch (e: IllegalArgumentException) {
            "USD"
        }

    /** The user's own currency, else the device's. */
    fun getDefaultCurrencyCode(): String =
        CommonUtils.users.currencyCode.ifEmpty { deviceCurrencyCode }

    fun getUsers(): Users? = CommonUtils.getUsers()

    fun getPermissions(): PermissionsApi? = CommonUtils.getPermissions()

    fun getFeatures(): Features? = CommonUtils.getFeatures()

    fun hasLinkedAccounts(): Boolean = CommonUtils.users.hasLinkedAccounts

    fun shouldShowCommodityLocation(): Boolean = CommonUtils.shouldShowCommodityLocation()

    fun closeKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: View(activity)
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Enables the image and shows it at full strength, or dims it when disabled. */
    fun setImageEnabled(image: ImageView, enabled: Boolean) {
        image.isEnabled = enabled
        image.imageAlpha = if (enabled) 0xFF else 0x3F
    }

    /** Reloads the signed-in user into CommonUtils, then tells the listener. */
    fun refreshANPerson(listener: JSONObjectRequestListener) {
        NetworkingService.getInstance().anNewStackAPIsGET("users", null, object : JSONObjectRequestListener {
            override fun onResponse(response: JSONObject) {
                CommonUtils.users = Gson().fromJson(response.toString(), UsersDto::class.java).toUser()
                listener.onResponse(response)
            }

            override fun onError(anError: ANError) {
                listener.onError(anError)
            }
        })
    }

    /**
     * Loads the server's actions ({"actions": [{"name": ..., "urlPath": ...}]}) into
     * CommonUtils.actionsMap, by name.
     */
    fun getMasterActions() {
        NetworkingService.getInstance().anNewStackAPIsGET("actions", null, object : JSONObjectRequestListener {
            override fun onResponse(response: JSONObject) {
                val actions = HashMap<String, JSONObject>()
                for (action in CommonUtils.toJsonObjectList(response.optJSONArray("actions"))) {
                    actions[action.optString("name")] = action
                }
                CommonUtils.actionsMap = actions
            }

            override fun onError(anError: ANError) {
                Logger.getInstance().logError("UtilService", "Could not load actions: ${anError.errorDetail}")
            }
        })
    }
}

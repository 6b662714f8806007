package com.sap.ariba.mint.aribasupplier.base

import android.content.Context
import android.content.SharedPreferences

/**
 * shared preferences
 */
object AppPreferences {

    /**
     * init() must run before any property is read or written, or the lateinit access throws.
     */
    private lateinit var preferences: SharedPreferences
    private const val NAME = "app_preferences"
    private const val MODE = Context.MODE_PRIVATE

    const val ACCESS_TOKEN = "accessToken"
    const val NOT_SET = "not_set"
    const val SHOW_DIALOG = "show"
    const val HIDE_DIALOG = "hide"

    private val PERMISSION_DIALOG = "pDialog" to NOT_SET
    /**
     * The fallback equals the key text, so an unset token reads back as "accessToken", never null
     * or empty.
     */
    private val ACCESSTOKEN = "accessToken" to ACCESS_TOKEN

    /**
     * SharedPreferences extension function, to listen the edit() and apply() fun calls on every SharedPreferences operation
     * in order to avoid writing these two lines with every call.
     */
    private fun SharedPreferences.edit(operation: (SharedPreferences.Editor) -> Unit) {
        val editor = edit()
        operation(editor)
        // apply() writes to disk asynchronously, but later reads see the new value at once.
        editor.apply()
    }

    /**
     * Initialize SharedPreferences
     */
    fun init(context: Context) {
        preferences = context.getSharedPreferences(NAME, MODE)
    }

    fun getAccessToken(): String =
        preferences.getString(ACCESSTOKEN.first, ACCESSTOKEN.second) ?: ACCESSTOKEN.second
    fun setAccessToken(value: String) = preferences.edit {
            it.putString(ACCESSTOKEN.first,value)
        }

    fun getPDialog(): String =
        preferences.getString(PERMISSION_DIALOG.first, PERMISSION_DIALOG.second) ?: PERMISSION_DIALOG.second
    fun setPDialog(value: String) = preferences.edit {
            it.putString(PERMISSION_DIALOG.first, value)
        }


}

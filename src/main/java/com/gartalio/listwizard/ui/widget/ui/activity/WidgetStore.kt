/*
 * Persists one Model per widget id as Gson JSON in the private "widget_prefs" SharedPreferences,
 * under a prefixed key. Companion functions take the preferences explicitly, and the instance
 * methods call them with the store's own prefs. Reads return null, or skip the entry, when stored
 * JSON fails to parse.
 */
package com.gartalio.listwizard.ui.widget.ui.activity

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson

class WidgetStore(val context: Context) {
  companion object {
    val TAG = "WidgetStore"
    val WIDGET_PREF_NAME = "widget_prefs"
    val WIDGET_ID_PREFIX = "widget_"
    val PREF_HAS_PAID = "has_paid"

    /**
     * Widget 42 maps to "widget_42", and getIdFromKey drops the seven-character prefix to get 42
     * back.
     */
    private fun getPrefKey(widgetId: Int) =
      WIDGET_ID_PREFIX + widgetId

    private fun getIdFromKey(prefKey: String) =
      prefKey.drop(WIDGET_ID_PREFIX.length).toInt()

    fun updateWidget(
      prefs: SharedPreferences,
      widgetId: Int,
      model: Model
    ) {
      val json = Gson().toJson(model)
      val editor = prefs.edit()
      editor.putString(getPrefKey(widgetId), json)
      // apply updates the in-memory preferences at once and writes to disk in the background.
      editor.apply()
    }

    fun findWidget(prefs: SharedPreferences, widgetId: Int): Model? {
      val key = getPrefKey(widgetId)
      val json = prefs.getString(key, null)
      return if (json != null) {
        try {
          Gson().fromJson(json, Model::class.java)
        } catch (e: Exception) {
          Log.w(TAG, "failed restore widget model for $widgetId ($json)", e)
          null
        }
      } else null
    }

    @Suppress("UNCHECKED_CAST")
    fun createMap(prefs: SharedPreferences): Map<Int, Model> {
      return prefs.all
        .filterKeys { it.startsWith(WIDGET_ID_PREFIX) }
        .mapKeys { (key, _) -> getIdFromKey(key) }
        .mapValues { (key, json) ->
          try {
            // A non-string value fails this cast inside the try, so it is logged and dropped like
            // unparseable JSON.
            Gson().fromJson(json as String, Model::class.java)
          } catch (e: Exception) {
            Log.w(TAG, "failed restore widget model for $key ($json)", e)
            null
          }
        }
        .filterValues { it != null } as Map<Int, Model>
    }
  }

  val prefs: SharedPreferences = context.getSharedPreferences(WIDGET_PREF_NAME, Context.MODE_PRIVATE)

  data class Model(
    val listId: String? = null
  )

  fun updateWidget(widgetId: Int, model: Model) {
    updateWidget(prefs, widgetId, model)
  }

  fun findWidgetModel(widgetId: Int): Model? {
    return findWidget(prefs, widgetId)
  }
}

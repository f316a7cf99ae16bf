/*
 * Configures a home-screen widget by letting the user pick which list it shows, and stores that
 * choice. The launching intent must carry a valid widget id; otherwise the screen shows an error
 * and closes. The spinner is filled from lists and preselected from the intent's list id. Save
 * writes the chosen id through WidgetStore, asks WidgetUpdater to refresh, and returns RESULT_OK
 * with the widget id.
 */
package com.gartalio.listwizard.ui.widget.ui.activity

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.Toast
import com.gartalio.listwizard.BaseActivity
import com.gartalio.listwizard.R
import com.gartalio.listwizard.ui.model.CustomListItem
import com.gartalio.listwizard.ui.model.ListMgr
import java.io.Serializable

/**
 * The Settings Activity for the WidgetSettings.
 */
class WidgetSettingsActivity : BaseActivity(),  AdapterView.OnItemClickListener {
    lateinit var spinner: Spinner
    companion object {

        val EXTRA_LIST_ID = "id";

        /**
         * Retrieves an Intent to reach the WidgetSettingActivity that corresponds to the widget with given id
         */
        fun createIntent(context: Context, listId: String?, widgetId: Int) =
            Intent(context.applicationContext, WidgetSettingsActivity::class.java).apply {
                putExtra(EXTRA_LIST_ID, listId)
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                // The same id is also sent as a one-element array under the plural ids key.
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, arrayOf(widgetId) as Serializable)
            }

    }

    private val TAG = "WidgetSettingsActivity"

    /**
     * Null both when the extra is missing and when it equals INVALID_APPWIDGET_ID, so onCreate
     * only needs to test for null.
     */
    private val appWidgetId by lazy {
        intent?.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        )?.takeIf { it != AppWidgetManager.INVALID_APPWIDGET_ID }
    }

    private val currentListId by lazy {
        val listId = intent?.getStringExtra(EXTRA_LIST_ID)
        Log.i(TAG, "current listId: ${listId}")
        listId
    }
    private val homeTitle: String by lazy {
        resources.getString(R.string.home_list_title)
    }

    /**
     * Position 0 is always the home entry with a null listID, so choosing it saves a null id. The
     * entries after it are the children of the null parent.
     */
    private val lists: List<CustomListItem> by lazy {
        val allLists = ListMgr.getInstance(applicationContext)
        val home =
            CustomListItem().apply {
                this.displayText = homeTitle
                this.listID = null
            }

        listOf(home) + allLists.getAllChildrenByParentID(null)
    }

    private val widgetStore by lazy { WidgetStore(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_list)
        // Set before anything else, so that back, cancel or an invalid id all leave the host with
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED)

        // The buttons and spinner are wired only for a valid id. This is what doSave relies on
        // when it uses appWidgetId!!.
        appWidgetId?.let {
            setUpCancelButton()
            setUpListSpinner()
            setUpSaveButton()
        }?: run {
            Log.w(TAG, "invalid appwidgetId: ${appWidgetId}")
            Toast.makeText(applicationContext, R.string.something_wrong, Toast.LENGTH_LONG).show()
            finish()
        }
    }

    private fun setUpCancelButton() {
        findViewById<View>(R.id.cancelNotesButton).setOnClickListener {
            finish()
        }
    }

    private fun setUpListSpinner() {
        Log.v(TAG, "lists: ${lists.joinToString { "${it.displayText}(${it.listID})" }}")
        spinner = findViewById<Spinner>(R.id.listTitleSpinner).apply {
            adapter = ListSpinnerAdapter(this@WidgetSettingsActivity, lists)

            // optically setting the selection to the current list
            lists.indexOfFirst { it.listID == currentListId }
                .takeIf { it != -1 }
                ?.let { setSelection(it) }

        }
    }

    private fun setUpSaveButton() {
        findViewById<View>(R.id.saveButton).apply {
            // lists always holds the home entry, so this check is true.
            isEnabled = lists.isNotEmpty()

            setOnClickListener {
                doSave()
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        Log.d(TAG, "clicked #$position")
    }

    private fun doSave() {
        try {
            // With no selection, the position is -1 and getOrNull returns null. That saves a null
            // id, the same as choosing home.
            val selectedPosition = spinner.selectedItemPosition
            val selectedList = lists.getOrNull(selectedPosition)
            val listId = selectedList?.listID
            Log.i(TAG, "saving listId $listId")
            widgetStore.updateWidget(appWidgetId!!, model = WidgetStore.Model(listId))
            WidgetUpdater(this).someoneUpdatedView()
            // the host keeps a widget it is placing only on RESULT_OK with the widget's id
            setResult(RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId!!))
        } catch (e: Exception) {
            Log.e(TAG, "failed save list", e)
            Toast.makeText(applicationContext, R.string.failed_select_list, Toast.LENGTH_LONG).show()
            // The return still runs the finally block, so the screen closes with the
            // RESULT_CANCELED set in onCreate.
            return
        }
        finally {
            // Runs on both success and failure, so a save attempt always ends the activity.
            finish()
        }
    }
}

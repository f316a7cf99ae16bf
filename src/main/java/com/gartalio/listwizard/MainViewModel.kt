/*
 * Holds the main screen's state as LiveData: login status from a Firebase auth listener, the
 * current view, the current list and a one-slot pending reward. Navigation and deletions go
 * through the shared ListAdapter, and in local mode deleted items are kept as JSON in
 * SharedPreferences until restoreRecycledItems re-adds them. onClickRobot chains Play services
 * Tasks (request, purchase check, item fetch) and adds the results to the adapter's current list.
 * On failure it shows a toast, and on success it spends one ROBOT reward. The auth listener is
 * attached during init and detached in onCleared.
 */
package com.gartalio.listwizard

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.gartalio.listwizard.robot.AddItemsRobot
import com.gartalio.listwizard.robot.OpenApiHelper
import com.gartalio.listwizard.ui.model.CustomListItem
import com.gartalio.listwizard.ui.model.ListAdapter
import com.gartalio.listwizard.ui.purchase.RewardProduct
import com.gartalio.listwizard.ui.purchase.RewardsManager
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.annotations.concurrent.UiThread
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.Request

public class MainViewModel(val app: Application) : AndroidViewModel(app), ListRecycler {
    val TAG = MainViewModel::class.java.simpleName

    private val _isLoggedIn = MutableLiveData(false)
    val isLoggedIn: LiveData<Boolean> = _isLoggedIn
    private val mAuthListener: FirebaseAuth.AuthStateListener

    val isRobotEnabled = FirebaseConfigModel.getInstance(app.applicationContext).shouldAllowAiCalls

    val _pendingReward = MutableLiveData<RewardProduct?>(null)
    val pendingReward: LiveData<RewardProduct?> = _pendingReward

    init {
        // This must be assigned in the first init block because init blocks run in declaration
        // order, and watchLogin in the second block registers this listener.
        mAuthListener = FirebaseAuth.AuthStateListener { auth ->
            Log.d(TAG, "authstatelistener called")
            // postValue lets the login state be delivered from whatever thread runs the listener.
            _isLoggedIn.postValue(auth.currentUser != null)
        }
    }

    @UiThread
    public fun setPendingReward(context: Context, product: RewardProduct) {
        // The stored reward count is raised as soon as the reward is pending, and usePendingReward
        // lowers it again when the slot is consumed.
        RewardsManager.incrementRewards(context, product)
        _pendingReward.value = product
    }

    @UiThread
    public fun usePendingReward(context: Context): Boolean {
        // Returns true only when a reward was pending. It clears the slot, so a second call
        // returns false and does not decrement again.
        val res = pendingReward.value?.let {
            RewardsManager.decrementRewards(context, it)
            _pendingReward.value = null
            true
        } ?: false
        return res
    }

    private val _mainView = MutableLiveData<ToggleView>(ToggleView.HOME)
    val mainView: LiveData<ToggleView> = _mainView

    private val mText: MutableLiveData<String>
    val listAdapter: ListAdapter

    /**
     * Starts with an empty CustomListItem so observers never receive null.
     */
    private val _currentList = MutableLiveData<CustomListItem>(CustomListItem())
    val currentList: LiveData<CustomListItem> = _currentList

    init {
        Log.i(TAG, "init")
        mText = MutableLiveData<String>()

        watchLogin()

        listAdapter = ListAdapter.getInstance(
            getApplication<Application>().applicationContext,
            null
        )
    }

    override fun onCleared() {
        Log.i(TAG, "cleared")
        super.onCleared()
        stopWatchLogin()
    }

    val text: LiveData<String>
        get() = mText

    val isLocalMode: Boolean
        get() = listAdapter.source == ListAdapter.DataLayerSource.Local

    fun navigateView(toView: ToggleView) {
        _mainView.postValue(toView)
    }

    fun gotoList(list: CustomListItem?, selectedItemId: String? = null) {
        // A null list falls back to a fresh empty CustomListItem, and both the adapter and
        // currentList get that same object.
        val current = list ?: CustomListItem()
        listAdapter.setCurrentList(current, selectedItemId)
        _currentList.postValue(current)
    }

    fun gotoItemInList(list: CustomListItem) {
        // Opens the item's parent list with the item preselected. If the parent is not found,
        // gotoList shows an empty list.
        gotoList(listAdapter.getItemByID(list.parentListID), list.listID)
    }

    fun deleteItems(items: List<CustomListItem>) {
        items.forEach { item ->
            // removed items only go to the recycle bin in local mode
            val deleted = listAdapter.removeListItem(item)
                ?.takeIf { listAdapter.source == ListAdapter.DataLayerSource.Local }
            // removeListItem can return several removed items or null. The takeIf drops them
            // outside local mode, so nothing is recycled there.
            deleted?.forEach {
                recycleItem(it)
            }
        }
    }
    fun deleteAllChildren(parent: CustomListItem) {
        deleteItems(listAdapter.getAllChildrenByParentID(parent.listID))
    }

    fun onClickRobot(a: Context, m_ListMgr: ListAdapter): Task<Unit> {
        return if (!isRobotEnabled) {
            Tasks.forException(Exception("Disabled"))
        } else {
            AddItemsRobot.createRequest(a, m_ListMgr)
                .continueWithTask { task ->
                    if(!task.isSuccessful) {
                        // A failed request passes on its own exception, or a generic one if it has
                        // none.
                        Tasks.forException<Nothing>(task.exception ?: Exception("Something wong"))
                    } else if (!AddItemsRobot.checkPurchased(a)) {
                        // The purchase check runs only after the request succeeds, so a request
                        // error is reported before a purchase error.
                        Tasks.forException<Nothing>(OpenApiHelper.Companion.PurchaseException())
                    } else {
                        AddItemsRobot.getAddItems(task.result)
                    }
                }
                .continueWith { items ->
                    Log.i(TAG, "robot items: ${items.result.joinToString()}")
                    // The list ID is read when the items arrive, so they go to whichever list is
                    // current at that moment, not at click time.
                    val listID = m_ListMgr.currentList.listID
                    m_ListMgr.addAllListItems(items.result, listID)
                }
                .addOnFailureListener { e: Exception? ->
                    Log.e(TAG, "failed robot", e)
                    // get R.string
                    when(e) {
                        is OpenApiHelper.Companion.AuthException -> {
                            // no message for auth errors
                            null
                        }
                        is OpenApiHelper.Companion.InputException -> {
                            R.string.robot_error_insufficient_input
                        }
                        is AddItemsRobot.MainListException -> {
                            R.string.robot_error_main_list
                        }
                        is OpenApiHelper.Companion.PurchaseException -> {
                            R.string.robot_error_needs_purchase

                        }
                        else -> {
                            R.string.something_wrong
                        }
                    }?.let {
                        // Auth errors map to null, so they are logged but no toast is shown.
                        Toast.makeText(a, it, Toast.LENGTH_SHORT).show()
                    }
                }
                .addOnSuccessListener {
                    Log.d(TAG, "robot success")
                    // This runs only when every step of the chain succeeded. If getting the items
                    // fails, reading items.result in continueWith fails the final task.
                    RewardsManager.decrementRewards(a, RewardProduct.ROBOT)
                }
        }
    }

    private fun watchLogin() {
        FirebaseAuth.getInstance().apply {
            // Removing the listener first keeps repeated calls from registering it twice.
            removeAuthStateListener(mAuthListener)
            addAuthStateListener(mAuthListener)
        }
    }

    private fun stopWatchLogin() {
        FirebaseAuth.getInstance().removeAuthStateListener(mAuthListener)
    }

    private val PREF_RECYCLED_LIST = "recycled_list"
    private val PREF_NAME = "recycle_bin"

    override fun recycleItem(item: CustomListItem) {
        // The property getter reads and parses the whole list from preferences, appends one item,
        // and the setter writes the whole list back.
        recycledList+=item
    }

    override fun restoreRecycledItems(): Boolean {
        try {
            recycledList.forEach { item ->
                listAdapter.addListItem(item)
            }
            listAdapter.saveList()
            // The bin is emptied only after every item is re-added and saved. If an exception
            // occurs, it keeps its contents and false is returned.
            recycledList = emptyList()
            // The adapter is refreshed only after the bin is cleared and the list is saved.
            listAdapter.updateList()
            return true
        } catch (e: Exception) {
            Log.e(TAG, "failed restore from recycled" ,e)
        }
        return false
    }

    /**
     * There is no in-memory copy. Each read parses JSON from SharedPreferences, and each write
     * commits synchronously; a missing key reads as an empty list.
     */
    private var recycledList: List<CustomListItem>
        get() = getRecyclables() ?: emptyList()
        set(value) {
            saveRecyclables(value)
            Log.d(TAG, "${value.size} recycled items")
        }

    private fun saveRecyclables(list: List<CustomListItem>): Boolean {
        val json: String = Gson().toJson(list)
        // commit writes synchronously and returns whether the write succeeded, but the
        // recycledList setter ignores this result.
        return getSharedPreferences().edit()
            .putString(PREF_RECYCLED_LIST, json)
            .commit()
    }

    private fun getRecyclables(): List<CustomListItem>? {
        val json: String? = getSharedPreferences().getString(PREF_RECYCLED_LIST, null)
        // The TypeToken gives Gson the element type, so the JSON becomes CustomListItem objects;
        // the result is null only when nothing was ever saved.
        return if (json == null) null else
            Gson().fromJson<ArrayList<CustomListItem>>(json, object : TypeToken<List<CustomListItem?>?>() {}.type)
    }

    private fun getSharedPreferences(): SharedPreferences {
        return app.applicationContext
            .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

}

package com.gartalio.listwizard.robot

import android.content.Context
import android.util.Log
import com.gartalio.listwizard.R
import com.gartalio.listwizard.ui.model.CustomListItem
import com.gartalio.listwizard.ui.model.ListAdapter
import com.gartalio.listwizard.ui.purchase.BillingManager
import com.gartalio.listwizard.ui.purchase.RewardProduct
import com.gartalio.listwizard.ui.purchase.RewardsManager
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Request

/**
 * Handles building and invoking an API request to generate additional items based on the
 * given list context.
 **/
class AddItemsRobot {

    companion object {
        val TAG = "AddItemsRobot"

        /**
         * Serves as both the minimum number of non-blank items needed and the number of trailing
         * items sent. For example, items "a", " ", "b", "c" become [a, b, c], and the request gets
         * [b, c].
         */
        val MIN_INPUT_SIZE = 2

        /**
         * Creates a Request to be used to make an API call for more items suggestions.
         *
         * If the given list manager is null, returns a failed Task with a generic error.
         *
         * If its current list is null or has a null list ID, returns a failed Task with a
         * MainListException.
         *
         * Otherwise gets all items with the current list as their parent. If there are not at least 2
         * non-blank items, or the manager's current list item list is null,
         * returns a failed Task with an OpenApiHelper InputException. This task's result will
         * otherwise be the last 2 non-blank items.
         *
         * The returned task's result will be an API Request for the add items endpoint. This task
         * will attempt to get the userIdToken.
         *
         * Registers to the returned Task a success listener to log the created Request
         * and failure listener to log the error.
         *
         * @param listMgr  The ListAdapter whose current list support additional items.
         *
         * @return A Task with a Request to use for a call to the add items endpoint.
         **/
        @JvmStatic
        fun createRequest(context: Context, listMgr: ListAdapter?): Task<Request> {
            // no list manager
            if (listMgr == null) {
                return Tasks.forException(Exception(context.getString(R.string.something_wrong)))
            }

            // no current list or list ID
            if (listMgr.currentList?.listID == null) {
                return Tasks.forException(MainListException())
            }

            // get children of list and cast to list of strings to add items for
            // task result may not be valid, will create a failed task for input exception
            var mappedChildren: Task<List<String>> =
                Tasks.forException(OpenApiHelper.Companion.InputException()) // just to start
            // Always true here because of the early return above. The !! below relies on that.
            if (listMgr.currentList != null) {
                val childItemList: List<CustomListItem>? =
                    listMgr.getAllChildrenByParentID(listMgr.currentList!!.listID)
                childItemList?.let {
                    val allChildren: List<String?> = it.map { item -> item.displayText }
                    // filter blank items
                    val nonBlankChildren: List<String> = allChildren.map { item -> item!! }
                        .filter { item -> !item.isBlank() }
                    // if enough input, take only the last two
                    if (nonBlankChildren.size >= MIN_INPUT_SIZE) {
                        // Only the last MIN_INPUT_SIZE items are sent. Fewer non-blank items leave
                        // the initial InputException task in place.
                        mappedChildren =
                            Tasks.forResult(nonBlankChildren.takeLast(MIN_INPUT_SIZE))
                    }
                }
            }

            // create request with user auth token
            return mappedChildren.continueWithTask { inputTask ->
                OpenApiHelper.getAddItemsRequest(inputTask.result)
            }.addOnSuccessListener { request ->
                Log.i(TAG, "created addItems request: $request")
            }.addOnFailureListener { error ->
                Log.w(TAG, "failed create addItems request: $error")
            }
        }

        /**
         * Tries to get additional items list from API request.
         *
         * Registers to the returned Task a success listener to log the received response
         * and failure listener to log the error.
         *
         * @param request A Request previously created for API call.
         *
         * @return A Task with a list of item names to be added to current list.
         **/
        @JvmStatic
        fun getAddItems(request: Request): Task<List<String>> {
            return TaskCompletionSource<List<String>>().let { taskSource ->
                // async API call
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        // execute() blocks until the response arrives, which is why this runs on
                        // the IO dispatcher rather than the caller's thread.
                        val response = OpenApiHelper.httpClient.newCall(request).execute()
                        if (!response.isSuccessful) {
                            // A non-2xx status fails the Task with only the status code; the
                            // body is closed unread, which frees its connection.
                            taskSource.trySetException(Exception("Status " + response.code))
                            response.close()
                        } else {
                            val responseText = response.body?.string()

                            Log.i(TAG, "addItems response body: $responseText")

                            // A missing body gives null text and a null result, and malformed JSON
                            // makes Gson throw. Both reach the catch below and fail the Task
                            // instead of crashing the coroutine.
                            val responseData =
                                Gson().fromJson(
                                    responseText,
                                    OpenApiHelper.Companion.AddItemsOutput::class.java
                                )

                            // The trySet calls leave an already completed source untouched, so
                            // only the first outcome is kept.
                            taskSource.trySetResult(responseData.result)
                        }
                    } catch (e: Exception) {
                        taskSource.trySetException(e)
                    }
                }

                // Returned right away, while the coroutine completes it later. Listeners added
                // without an executor run on the main thread.
                taskSource.task
            }
                .addOnSuccessListener { responseData ->
                    Log.i(TAG, "got addItems response data: $responseData")
                }.addOnFailureListener { error ->
                    Log.w(TAG, "failed addItems request: $error")
                }
        }

        /**
         * Determines if user has paid for no ads or has used some of their premium rewards to use
         * the robot feature.
         *
         * @param context The Context within which we are checking robot usage permission.
         *
         * @return True if user is permitted to use the robot feature.
         **/
        @JvmStatic
        fun checkPurchased(context: Context): Boolean {
            // A paid no-ads purchase short-circuits the check, so checkRewards is only consulted
            // for users without it.
            return BillingManager.getInstance(context).hasPaidNoAds ||
                    RewardsManager.checkRewards(context, RewardProduct.ROBOT)
        }
    }

    /**
     * Indicates there is no current list with an ID to add items to.
     **/
    class MainListException : Exception("Cannot add items to main list")
}

package com.gartalio.listwizard.robot

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import okhttp3.Headers
import okhttp3.Headers.Companion.headersOf
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Provides some utility methods for getting http API request and response data using the OkHttp
 * library.
 **/
class OpenApiHelper {
    companion object {
        val TAG = "OpenApiHelper"

        // The setting "listwizard.api.url" points the app at another gateway, e.g. one on this
        // machine.
        private val endpointUrl get() = System.getProperty("listwizard.api.url") ?: "https://api-gateway.example"

        private const val addItemsPath = "/moreItems"

        /**
         * A single client is shared by every call, so its connection pool and threads are reused.
         * AddItemsRobot calls it directly.
         */
        val httpClient = OkHttpClient()

        fun getHeaders(token: String): Headers = headersOf("Content-Type", "application/json", "Authorization", "Bearer $token")

        /**
         * Gets user ID authorization token from Firebase Auth to validate API request.
         *
         * @return A Task with a String containing the auth token.
        **/
        @JvmStatic
        fun getUserIdToken(): Task<String> {
            // Passing true forces a token refresh on every call rather than using a cached one.
            // With no signed-in user the Task fails with AuthException.
            return FirebaseAuth.getInstance().currentUser?.getIdToken(true)?.continueWith { it.result.token } ?: Tasks.forException(
                AuthException()
            )
        }

        /**
         * Creates a request intended to be sent to the API for retrieving
         * additional items list for the given input items. The Request includes the user Firebase
         * Auth token to be validated by the API when permitting its call.
         *
         * This is a chained task to first get the user ID auth token, then put together the final
         * request.
         *
         * @param samples The list of item names to use as input for next items predictions.
         * @return A Task containing a Request to be sent to the API.
         */
        @JvmStatic
        fun getAddItemsRequest(samples: List<String>?): Task<Request> {
            // request params can't be null or empty
            return (samples == null || samples.isEmpty()).let { invalidInput ->
                if (invalidInput) {
                    // Null or empty samples fail before any token fetch, so no network call is
                    // made.
                    Tasks.forException(InputException())
                } else {
                    // get user auth token to validate request
                    getUserIdToken().continueWith { idToken ->
                        val rawSamples = Gson().toJson(AddItemsInput(samples!!))
                        val jsonType = "application/json".toMediaTypeOrNull()
                        val requestBody = rawSamples.toRequestBody(jsonType!!)
                        // Reading result on a failed token Task throws. continueWith turns that
                        // into a failure of the returned request Task.
                        Request.Builder()
                            .headers(getHeaders(idToken.result))
                            .url(endpointUrl + addItemsPath)
                            .post(requestBody)
                            .build()
                    }
                }
            }
        }


        /**
         * Type used by Gson to build API request bodies.
         **/
        data class AddItemsInput(
            val samples: List<String>
        )

        /**
         * Type used by Gson when parsing API response bodies.
         **/
        data class AddItemsOutput(
            val data: String? = null,
            val result: List<String>
        )

        class AuthException : Exception("No id token")

        class InputException : Exception("Invalid input")

        class PurchaseException : Exception("Requires purchase")
    }
}

/*
 * Process-wide singleton that turns Firebase Remote Config values into app flags and partner
 * discounts. init starts Firebase with the application context and applies the fetch interval and
 * the XML defaults. refresh fetches and activates; when it completes, it rebuilds configBundle
 * from Keys, parses discounts from all config keys and writes both boolean flags to
 * SharedPreferences. The flag getters read only those preferences, so they are false until a
 * refresh has stored values.
 */
package com.gartalio.listwizard

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import com.gartalio.listwizard.ui.partner.PartnerDiscount
import com.gartalio.listwizard.ui.partner.PartnerDiscountModel
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlin.text.Regex

class FirebaseConfigModel private constructor(val context: Context): AppConfigModel, PartnerDiscountModel {
    /**
     * A fetch made within this many seconds of the last one is served from the cache.
     */
    val FETCH_INTERVAL_SECONDS: Long = 30

    val configSettings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
        .setMinimumFetchIntervalInSeconds(FETCH_INTERVAL_SECONDS)
        .build()

    /**
     * Null when FirebaseApp.initializeApp returns null, and then refresh returns an
     * already-completed false task.
     */
    val mFirebaseRemoteConfig: FirebaseRemoteConfig?
    val prefs: SharedPreferences
    var configBundle: Bundle
    var discountList: List<PartnerDiscount>? = null


    companion object {
        val TAG = "FirebaseConfigModel"

        private var instance: FirebaseConfigModel? = null

        const val PREF_APP_OPEN_ADS = "showAppOpenAds"

        // tag(string) & type(Class) of config value
        enum class Keys(val tag: String, val type: Class<out Any>) {
            /**
             * Each tag is both the remote key and the bundle key; createBundleFromConfig handles
             * Boolean entries only.
             */
            SHOW_APP_OPEN_ADS("showAppOpenAds", Boolean::class.java),
            ALLOW_OPENAI_CALL("allowAiCalls", Boolean::class.java)
        }

        /**
         * Entries of any other type are logged and skipped, so they are absent from the bundle.
         */
        private fun createBundleFromConfig(config: FirebaseRemoteConfig): Bundle {
            val bundle = Bundle()
            Keys.entries.forEach {
                if (it.type == Boolean::class.java) {
                    val value = config.getBoolean(it.tag)
                    bundle.putBoolean(it.tag, value)
                } else {
                    Log.w(TAG, "invalid field type: ${it.type}")
                }
            }
            return bundle
        }


        /**
         * The instance holds the application context, not the caller's context.
         */
        fun getInstance(context: Context): FirebaseConfigModel {
            instance
                ?: run {
                    val appContext = context.applicationContext
                    instance = FirebaseConfigModel(appContext)
                }
            return instance!!
        }

        /**
         * Keys are grouped by their trailing digits. For vendorName1, vendorClickURL1 and
         * vendorName2, group 1 yields a discount, and group 2 is dropped because it has no click
         * URL. A key like vendorName11 also ends with "1" but strips to vendorName1, which matches
         * no field. Keys without trailing digits are ignored.
         */
        private fun createDiscountListFromConfig(map: Map<String, FirebaseRemoteConfigValue>): List<PartnerDiscount> {
            // Collect the distinct trailing numbers of the keys, sorted
            val partnerNumbers = map.keys
                .mapNotNull { key ->
                    key.takeLastWhile { it.isDigit() }.toIntOrNull()
                }
                .let {
                    // Sorting is numeric, so partner 2 comes before partner 10.
                    it.distinct().sorted()
                }
                .map { it.toString() }
                .toList()

            return partnerNumbers.mapNotNull { number ->
                map
                    .filterKeys { it.endsWith(number) }
                    .mapKeys { it.key.removeSuffix(number) }
                    .mapValues { it.value.asString() }
                    .let { data -> createDiscountFromMap(data) }
            }
        }



        /**
         * Returns the first quoted value of field="..." in source, or null when there is none or
         * the value is empty.
         */
        private fun getField(field: String, source: String): String? {
            return Regex("$field=\"([^\"]+)\"").find(source)?.groupValues?.getOrNull(1)
        }

        /**
         * Only the src attribute is read, and the other two ImageData arguments are null.
         */
        private fun extractImageData(imageTag: String): PartnerDiscount.ImageData?   {
                return getField("src", imageTag)?.let {
                    PartnerDiscount.ImageData(it, null, null)
                }
        }

        private const val KEY_CLICK_URL = "vendorClickURL"
        private const val KEY_IMAGE_URL = "vendorImageLink"
        private const val KEY_NAME      = "vendorName"

        /**
         * A missing or blank click URL yields null, which mapNotNull drops. The name fills both
         * the message and partnerName, or is empty when absent.
         */
        private fun createDiscountFromMap(map: Map<String, String>)
                = map[KEY_CLICK_URL]?.takeIf { it.isNotBlank() }?.let {
                PartnerDiscount(
                    discountMessage = map[KEY_NAME] ?: "",
                    clickUrl = it,
                    imageData = map[KEY_IMAGE_URL]?.let { url -> extractImageData(url) },
                    partnerName = map[KEY_NAME] ?: ""
                )
            }
        }

    /**
     * Settings and defaults are applied asynchronously and not awaited here.
     */
    init {
        mFirebaseRemoteConfig = FirebaseApp.initializeApp(context)?.let {
            FirebaseRemoteConfig.getInstance(it)
        }?.apply {
            setConfigSettingsAsync(configSettings)
            setDefaultsAsync(R.xml.remote_config_defaults)
        }


        prefs = context.getSharedPreferences("MakeAListPref", Context.MODE_PRIVATE)
        configBundle = Bundle()
    }

    /**
     * commit writes synchronously, and its Boolean result is ignored.
     */
    fun setShouldShowAppOpenAds(value: Boolean) {
        prefs.edit().putBoolean(Keys.SHOW_APP_OPEN_ADS.tag, value).commit()
    }

    override val shouldShowAppOpenAds: Boolean get() =
        prefs.getBoolean(Keys.SHOW_APP_OPEN_ADS.tag, false)

    fun setShouldAllowAiCalls(value: Boolean) {
        // The preference key is the literal "ALLOW_OPENAI_CALL", not the remote key
        // "allowAiCalls".
        prefs.edit().putBoolean("ALLOW_OPENAI_CALL", value).commit()
    }

    override val shouldAllowAiCalls: Boolean get() =
        prefs.getBoolean("ALLOW_OPENAI_CALL", false)

    /**
     * Empty until a refresh has parsed discounts.
     */
    override val allDiscounts get() =
        discountList ?: emptyList()


    /**
     * addOnCompleteListener returns the same task, so callers receive fetchAndActivate's result:
     * whether new values were activated.
     */
    override fun refresh(): Task<Boolean> {
        return mFirebaseRemoteConfig?.fetchAndActivate()
            ?.addOnCompleteListener {
                try{
                    // On a failed task this throws, so nothing is updated, and the previous
                    // bundle, discounts and preferences stay.
                    val result = it.result
                    Log.d(TAG,"remote config keys activated (new? ${it.result})")

                    configBundle = createBundleFromConfig(mFirebaseRemoteConfig)

                    discountList = createDiscountListFromConfig(mFirebaseRemoteConfig.all)

                    // A key missing from the bundle is stored as false.
                    setShouldShowAppOpenAds(configBundle.getBoolean(Keys.SHOW_APP_OPEN_ADS.tag, false))
                    setShouldAllowAiCalls(configBundle.getBoolean(Keys.ALLOW_OPENAI_CALL.tag, false))
                } catch (e: Exception) {
                    Log.e(TAG, "failed fetch partners", e)
                }
            }
            ?: Tasks.forResult(false)
    }
}

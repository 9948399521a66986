/*
 * Shows the consent banner when the user has not answered yet: loads the settings and translations
 * from the consent server off the main thread, then builds the theme, the consent manager and the
 * banner on the activity and shows the first layer. The banner's coordinator ends it with the
 * user's answer (stored on the device by the consent manager), opens URLs and opens the second
 * layer. One banner at a time (BannerManager). With CCPA settings (US), the GPP sections are set up
 * from the location on every start and follow the user's opt-out.
 */
package app.consent

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.consent.settings.BannerController
import app.consent.settings.LanguageUpdate
import app.consent.settings.UserInteraction
import app.consent.settings.UserResponse
import app.consent.gpp.GppInstance
import app.consent.gpp.GppMspaSectionManager
import app.location.LocationService
import app.logging.AndroidLogger
import app.resources.ResourceIds
import app.theme.ThemeData
import app.util.ContextUtils
import app.util.isFinishingOrDestroyed
import banner.BannerManager
import com.usercentrics.sdk.BannerSettings
import com.usercentrics.sdk.UsercentricsLayout
import consent.ConsentLocale
import consent.ConsentStorage
import coordinator.Coordinator
import coordinator.UiEvent
import session.Session
import ui.UiHolder
import java.lang.ref.WeakReference
import java.util.concurrent.Executors

object ConsentBanner {
    private const val TAG = "ConsentBanner"
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "consent-loader").apply { isDaemon = true } }

    /** An answer is stored and leaves some service off. */
    private fun isOptedOut(storage: ConsentStorage): Boolean =
        storage.interaction() != null && storage.decisions().values.any { !it }

    /** True when the user has answered for these settings. */
    fun hasConsent(activity: Activity, settingsId: String): Boolean = ConsentStorage(activity).hasConsent(settingsId)

    /**
     * Shows the banner unless consent for the settings is stored or a banner is showing already. The
     * answer is stored under [settingsId], the id asked for, whatever id the served settings carry.
     */
    fun showIfNeeded(
        activity: Activity,
        serverUrl: String,
        settingsId: String,
        bannerSettings: BannerSettings? = null,
        onResponse: (UserResponse?) -> Unit = {},
    ) {
        if (serverUrl.isBlank() || BannerManager.current != null) return
        val answered = hasConsent(activity, settingsId)
        val activityRef = WeakReference(activity)
        val main = Handler(Looper.getMainLooper())
        val loader = ConsentContentLoader(serverUrl)
        val storage = ConsentStorage(activity)
        Session.start(executor)
        executor.execute {
            try {
                val data = loader.loadSettings(settingsId)
                val gpp = data.ccpa?.let { ccpa ->
                    GppMspaSectionManager(GppInstance(activity), LocationService(loader.loadLocation()), AndroidLogger(TAG))
                        .also { it.initialize(ccpa, ccpa.gppSignaling, isOptedOut(storage)) }
                }
                if (answered) return@execute
                val labels = loader.loadLabels(data.language)
                val content = loader.content(data, labels, data.language, storage.decisions())
                main.post {
                    val host = activityRef.get()
                    if (host == null || host.isFinishingOrDestroyed() || BannerManager.current != null) return@post
                    ResourceIds.storageLabels = labels.storageLabels()
                    val languages = LanguageUpdate { language, onSuccess, onFailure ->
                        executor.execute {
                            val reloaded = runCatching {
                                loader.content(loader.loadSettings(settingsId, language), loader.loadLabels(language), language, storage.decisions())
                            }
                            main.post { reloaded.fold({ onSuccess(it) }, { onFailure() }) }
                        }
                    }
                    val holder = UiHolder(ConsentLocale(settingsId, data.categories, storage), content, languages)
                    val layout = UsercentricsLayout.from(data.layout)
                    val coordinator = BannerCoordinator(host, gpp, onResponse)
                    val banner = BannerController(
                        host,
                        ThemeData.create(data.customization, bannerSettings?.generalStyleSettings),
                        bannerSettings,
                        null,
                        layout !is UsercentricsLayout.Full,
                        coordinator,
                        holder,
                    )
                    coordinator.banner = banner
                    BannerManager.current = banner
                    banner.showFirstLayer(layout)
                }
            } catch (e: Exception) {
                Log.w(TAG, "consent settings not loaded from $serverUrl", e)
            }
        }
    }
}

/** Ends the banner with the answer, opens URLs on the activity, opens the second layer. */
internal class BannerCoordinator(
    activity: Activity,
    private val gpp: GppMspaSectionManager?,
    private val onResponse: (UserResponse?) -> Unit,
) : Coordinator {
    private val activityRef = WeakReference(activity)
    var banner: BannerController? = null

    override fun onConsentResponse(userResponse: UserResponse?) {
        banner?.dismiss()
        banner = null
        // An answer that leaves any service off is an opt-out (of sale and sharing) for GPP.
        if (userResponse != null && userResponse.userInteraction != UserInteraction.NO_INTERACTION) {
            gpp?.updateOptOuts(userResponse.consents.any { !it.status })
        }
        onResponse(userResponse)
    }

    override fun openUrl(url: String?) {
        val activity = activityRef.get() ?: return
        if (!url.isNullOrBlank()) ContextUtils.openUrl(activity, url)
    }

    override fun dispatch(uiEvent: UiEvent) {
        banner?.showSecondLayer(uiEvent)
    }
}

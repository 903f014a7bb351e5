/*
 * Runs the launch screen: seeds views in a hidden start pose, plays one combined intro animation,
 * and at the same time decides whether an update check is needed. Two flags gate leaving the
 * screen. updateCheckFinished is set by this class's update callbacks. animationsFinished is
 * public and never set to true here, so another object must set it and call navigateToNextScreen.
 * Once both are true, navigateToNextScreen routes to language selection, home or login from stored
 * preferences and finishes, while onDestroy tears down animators, the handler callback, the
 * download receiver and the update dialogs.
 */
package com.melvonor.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.melvonor.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.BaseActivity
import unnamed.BottomInsetListener
import unnamed.LocaleHelper
import unnamed.PrefManager
import unnamed.SplashAnimationListener
import unnamed.UpdateManager

class SplashActivity : BaseActivity() {

    /**
     * Handler on the main looper; whatever is held in pendingRunnable is removed from it in
     * onDestroy so it cannot run after the activity is gone.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    private lateinit var prefManager: PrefManager
    private lateinit var updateManager: UpdateManager

    // Ambient background orb + ripple rings
    private lateinit var glowOrb: View
    private lateinit var rippleRing1: View
    private lateinit var rippleRing2: View
    private lateinit var rippleRing3: View

    // Logo surface
    private lateinit var logoContainer: View
    private lateinit var logoImage: ImageView

    // Title animation targets
    private lateinit var appNameText: TextView
    private lateinit var appNameAccentText: TextView
    private lateinit var taglineText: TextView
    lateinit var progressFill: View

    // Navigation waits for both the intro animation and the update check.
    @JvmField var animationsFinished = false
    private var updateCheckFinished = false
    @JvmField var pendingRunnable: Runnable? = null
    private var introAnimator: AnimatorSet? = null
    /**
     * Neither pulse animator is assigned in this class; both are cancelled when navigating and
     * again on destroy, so a running pulse stops before the next screen opens.
     */
    @JvmField var pulseAnimator: ValueAnimator? = null
    @JvmField var secondaryAnimator: AnimatorSet? = null

    /**
     * lazy invokes the factory object once on first read, so every animator below shares one
     * interpolator instance.
     */
    private val softEaseInterpolator by lazy(SoftEaseFactory)
    private val standardEaseInterpolator by lazy(StandardEaseFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureSystemBars()
        setContentView(R.layout.activity_splash)

        // Keep progress container clear of navigation bar content (gesture/3-button).
        val progressContainer = findViewById<View>(R.id.splashProgressContainer)
        // Padding in pixels handed to BottomInsetListener; with density 2.0, 48 dp becomes 96 px.
        val baseBottomPadding = dpToPx(48f).toInt()
        ViewCompat.setOnApplyWindowInsetsListener(
            progressContainer,
            BottomInsetListener(baseBottomPadding)
        )
        // Asks for an inset pass right away so the listener runs on the first layout, not only
        // when insets later change.
        ViewCompat.requestApplyInsets(progressContainer)

        prefManager = PrefManager(this)
        updateManager = UpdateManager(this)

        // Bind each animated element to its view.
        val splashRoot = findViewById<View>(R.id.splashRoot)
        glowOrb = findViewById(R.id.glowOrb)
        rippleRing1 = findViewById(R.id.rippleRing1)
        rippleRing2 = findViewById(R.id.rippleRing2)
        rippleRing3 = findViewById(R.id.rippleRing3)
        logoContainer = findViewById(R.id.logoContainer)
        logoImage = findViewById(R.id.ivSplashLogo)
        appNameText = findViewById(R.id.tvAppName)
        appNameAccentText = findViewById(R.id.tvAppNameAccent)
        taglineText = findViewById(R.id.tvTagline)
        progressFill = findViewById(R.id.splashProgressFill)

        // Seed opening states so the intro transition starts from a known frame.
        glowOrb.alpha = 0f
        glowOrb.scaleX = 0.2f
        glowOrb.scaleY = 0.2f

        listOf(rippleRing1, rippleRing2, rippleRing3).forEach {
            it.alpha = 0f
            it.scaleX = 0.35f
            it.scaleY = 0.35f
        }

        logoContainer.alpha = 0f
        logoContainer.scaleX = 0f
        logoContainer.scaleY = 0f
        logoContainer.rotation = -14f

        // Give the logo mark a slight counter-rotation.
        logoImage.rotation = 8f

        appNameText.alpha = 0f
        // The name is shifted left and the accent text the same distance right, so the two slide
        // toward each other.
        appNameText.translationX = -dpToPx(28f)

        appNameAccentText.alpha = 0f
        appNameAccentText.translationX = dpToPx(28f)

        taglineText.alpha = 0f
        taglineText.translationY = dpToPx(16f)

        progressFill.alpha = 0f
        progressFill.translationX = 0f

        // 1. Background glow fades and scales in.
        val bgGlowIn = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(glowOrb, View.ALPHA, 0f, 0.85f).apply {
                    duration = 900
                    interpolator = softEaseInterpolator
                },
                ObjectAnimator.ofFloat(glowOrb, View.SCALE_X, 0.2f, 1f).apply {
                    duration = 900
                    interpolator = softEaseInterpolator
                },
                ObjectAnimator.ofFloat(glowOrb, View.SCALE_Y, 0.2f, 1f).apply {
                    duration = 900
                    interpolator = softEaseInterpolator
                }
            )
        }

        // Keyframes 1 → 1.08 → 1 give an 8% swell and return in each 1800 ms cycle; with INFINITE
        // repeats it loops until cancelled. The 900 ms delay applies once something starts it,
        // which this method does not do.
        val bgGlowPulseX = ObjectAnimator.ofFloat(glowOrb, View.SCALE_X, 1f, 1.08f, 1f).apply {
            duration = 1800
            startDelay = 900
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
        }

        val bgGlowPulseY = ObjectAnimator.ofFloat(glowOrb, View.SCALE_Y, 1f, 1.08f, 1f).apply {
            duration = 1800
            startDelay = 900
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
        }

        val ripples = mutableListOf<AnimatorSet>()
        // Offsets of 120, 320 and 520 ms stagger the rings; at 1300 ms each, the last ends at 520
        // + 1300 = 1820 ms, later than any other intro part.
        val rippleConfigs = listOf(
            rippleRing1 to 120L,
            rippleRing2 to 320L,
            rippleRing3 to 520L
        )

        // createRipple builds a new set per ring, so ripples holds exactly three entries, indexed
        // 0 to 2 below.
        rippleConfigs.forEach { (view, delay) ->
            ripples.add(createRipple(view, delay))
        }

        // 2. Logo reveal starts after a short delay.
        val logoIn = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(logoContainer, View.ALPHA, 0f, 1f).apply {
                    duration = 680
                    startDelay = 280
                },
                ObjectAnimator.ofFloat(logoContainer, View.SCALE_X, 0f, 1f).apply {
                    duration = 880
                    startDelay = 280
                    // A tension of 1.65 lets the scale pass 1 briefly before settling back, giving
                    // a bounce; the alpha animator keeps the default interpolator.
                    interpolator = OvershootInterpolator(1.65f)
                },
                ObjectAnimator.ofFloat(logoContainer, View.SCALE_Y, 0f, 1f).apply {
                    duration = 880
                    startDelay = 280
                    interpolator = OvershootInterpolator(1.65f)
                },
                ObjectAnimator.ofFloat(logoContainer, View.ROTATION, -14f, 0f).apply {
                    duration = 880
                    startDelay = 280
                    interpolator = softEaseInterpolator
                },
                ObjectAnimator.ofFloat(logoImage, View.ROTATION, 8f, 0f).apply {
                    duration = 760
                    startDelay = 360
                    interpolator = softEaseInterpolator
                }
            )
        }

        // 3. Wordmarks slide in from opposite sides.
        val titleIn = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(appNameText, View.ALPHA, 0f, 1f).apply {
                    duration = 520
                    startDelay = 760
                    interpolator = standardEaseInterpolator
                },
                ObjectAnimator.ofFloat(appNameText, View.TRANSLATION_X, appNameText.translationX, 0f).apply {
                    duration = 520
                    startDelay = 760
                    interpolator = standardEaseInterpolator
                },
                ObjectAnimator.ofFloat(appNameAccentText, View.ALPHA, 0f, 1f).apply {
                    duration = 520
                    startDelay = 860
                    interpolator = standardEaseInterpolator
                },
                ObjectAnimator.ofFloat(appNameAccentText, View.TRANSLATION_X, appNameAccentText.translationX, 0f).apply {
                    duration = 520
                    startDelay = 860
                    interpolator = standardEaseInterpolator
                }
            )
        }

        val taglineIn = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(taglineText, View.ALPHA, 0f, 1f).apply {
                    duration = 480
                    startDelay = 980
                    interpolator = standardEaseInterpolator
                },
                ObjectAnimator.ofFloat(taglineText, View.TRANSLATION_Y, taglineText.translationY, 0f).apply {
                    duration = 480
                    startDelay = 980
                    interpolator = standardEaseInterpolator
                },
                ObjectAnimator.ofFloat(progressFill, View.ALPHA, 0f, 1f).apply {
                    duration = 320
                    startDelay = 1040
                }
            )
        }

        // 4. Run all intro parts together; the glow pulse starts once they finish.
        AnimatorSet().apply {
            // A playTogether set ends when its longest child ends, here ring 3 at about 1820 ms,
            // which is when the listener's end callback fires.
            playTogether(bgGlowIn, ripples[0], ripples[1], ripples[2], logoIn, titleIn, taglineIn)

            // At the end the glow pulse and the progress pulse start, and the splash may go on
            // 1200 ms later.
            addListener(SplashAnimationListener(this@SplashActivity, bgGlowPulseX, bgGlowPulseY))

            start()
            // Kept so onDestroy can cancel it; AnimatorSet.cancel reports both cancel and end to
            // its listeners.
            introAnimator = this
        }

        // ── Update check ────────────────────────────────────────────────────────
        val onUpdateChecked: (Boolean, Boolean) -> Unit = { _, _ ->
            updateCheckFinished = true
            navigateToNextScreen()
        }
        // The same completion path, set on the manager for completion reported through this
        // property rather than through the callback passed to checkForUpdates.
        updateManager.onUpdateCheckComplete = {
            updateCheckFinished = true
            navigateToNextScreen()
        }

        // If a previous download is still active, report no update and skip the check.
        val prefs = updateManager.prefs
        val wasDownloading = prefs.getBoolean("download_in_progress", false)
        // Flag left by an earlier download; an id of −1 means none was recorded, which skips the
        // query and goes straight to clearing the state.
        if (wasDownloading) {
            val downloadId = prefs.getLong("download_id", -1L)
            if (downloadId != -1L) {
                val dm = updateManager.context.getSystemService(DOWNLOAD_SERVICE) as DownloadManager
                val query = DownloadManager.Query().setFilterById(downloadId)
                val cursor = dm.query(query)
                // No row, or no status column, counts as not active; only RUNNING or PENDING count
                // as active, so paused, successful or failed downloads lead to clearing.
                val isStillActive = if (cursor.moveToFirst()) {
                    val statusIdx = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    if (statusIdx >= 0) {
                        val status = cursor.getInt(statusIdx)
                        status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PENDING
                    } else false
                } else {
                    false
                }
                // Closed before branching, so the early return below does not leave it open.
                cursor.close()

                if (isStillActive) {
                    onUpdateChecked(false, false)
                    // Returning here skips the update-check coroutine; navigation then still waits
                    // for animationsFinished.
                    return
                }
            }
            // Reached when the id is −1 or the download is no longer active, so the stale flag
            // does not block later checks.
            updateManager.clearDownloadState()
        }

        // Runs on the IO dispatcher inside the lifecycle scope, which cancels the coroutine when
        // the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            updateManager.checkForUpdates(onUpdateChecked)
        }
    }

    override fun onDestroy() {
        // Cancel animations on destroy
        introAnimator?.cancel()
        introAnimator = null
        pulseAnimator?.cancel()
        pulseAnimator = null
        secondaryAnimator?.cancel()
        secondaryAnimator = null
        pendingRunnable?.let { mainHandler.removeCallbacks(it) }
        pendingRunnable = null
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // the catch ignores that and any other exception.
        try { updateManager.context.unregisterReceiver(updateManager.downloadReceiver) } catch (_: Exception) {}
        updateManager.updateDialog?.dismiss()
        updateManager.progressDialog?.dismiss()
        super.onDestroy()
    }

    /** Converts dp to px on the current device. */
    fun dpToPx(dp: Float): Float {
        // Density is pixels per dp, e.g. 28 dp × 3.0 = 84 px on a density-3 screen.
        return dp * resources.displayMetrics.density
    }

    /** Builds one ripple ring pulse that fades while expanding outward. */
    private fun createRipple(view: View, delay: Long): AnimatorSet = AnimatorSet().apply {
        playTogether(
            ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 0.7f, 0f).apply {
                duration = 1300
                startDelay = delay
                interpolator = softEaseInterpolator
            },
            ObjectAnimator.ofFloat(view, View.SCALE_X, 0.35f, 2.35f).apply {
                duration = 1300
                startDelay = delay
                interpolator = softEaseInterpolator
            },
            ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.35f, 2.35f).apply {
                duration = 1300
                startDelay = delay
                interpolator = softEaseInterpolator
            }
        )
    }

    /**
     * These overrides report that this screen applies its own insets and bar styling, done here
     * through BottomInsetListener and configureSystemBars.
     */
    override fun usesDefaultInsets(): Boolean = false

    override fun handlesOwnSystemBars(): Boolean = true

    override fun usesDefaultSystemBars(): Boolean = false

    override fun onResume() {
        super.onResume()
        // Reapplied on each resume, so the transparent edge-to-edge bars hold after returning to
        // the activity.
        configureSystemBars()
    }

    /** Makes the system bars transparent with light icons for the splash. */
    private fun configureSystemBars() {
        // Content draws behind the bars, which is why the progress container needs the inset
        // listener.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT

        // isNavigationBarContrastEnforced exists only from API 29, so older releases skip it.
        if (Build.VERSION.SDK_INT >= 29) {
            // Disable the navigation bar contrast scrim.
            window.isNavigationBarContrastEnforced = false
        }

        // Use light system bar icons.
        val decorView = window.decorView
        val controller = WindowInsetsControllerCompat(window, decorView)
        // false styles both bars for a dark background, which gives light icons.
        controller.isAppearanceLightStatusBars = false
        controller.isAppearanceLightNavigationBars = false
    }

    fun navigateToNextScreen() {
        // Don't navigate until ALL conditions are met
        if (updateCheckFinished && animationsFinished) {
            // Cancel pulse animators before navigating
            pulseAnimator?.cancel()
            secondaryAnimator?.cancel()

            val selectedLang = LocaleHelper.languages

            // Send the user to language selection until a language has been chosen.
            val languagePrefs = (getApplicationContext() ?: this).getSharedPreferences("lang_prefs", Context.MODE_PRIVATE)
            val hasChosenLanguage = languagePrefs.getBoolean("language_explicitly_chosen", false)

            // The order matters: the language check comes before login state, so a logged-in user
            // who has not chosen a language still sees language selection.
            val nextIntent = when {
                !hasChosenLanguage -> Intent(this, LanguageSelectActivity::class.java)
                prefManager.prefs.getBoolean("is_logged_in", false) -> Intent(this, HomeActivity::class.java)
                else -> Intent(this, LoginActivity::class.java)
            }
            startActivity(nextIntent)
            // Replaces the default transition with the splash fades; it is called right after
            // startActivity.
            overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out)
            finish()
        }
    }

    companion object {
        private const val DEFAULT_FLAG = 0
    }
}

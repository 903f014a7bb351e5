/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a system notification of either
 * the result or the general kind. onMessageReceived merges the notification block with the data
 * map and checks the user's switch for that kind in the shared preferences file. It then calls one
 * of two posting methods. The result path builds a ResultUiData from the data fields, draws it
 * onto two gradient bitmaps and posts a picture-style notification on the results channel, with a
 * plain text notification if that fails. Both paths create the two channels before notify, and
 * onNewToken saves the refreshed token in the same preferences file.
 */
package com.melvonor.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.melvonor.R
import com.melvonor.ui.HomeActivity

import unnamed.CharUtils

/**
 * The class declares no fields, so the shared preferences file is the only thing carried from one
 * message to the next.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * The title starts as "Lucky Star" and the body starts empty. The notification block fills
     * them first, then any data title, body or message replaces them, so a data-only message still
     * gets a title.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val from = remoteMessage.from

        // ── 1. Read from "notification" block ──────────────────────────────────
        var title = "Lucky Star"
        var body = ""
        // The notification block is null for data-only messages, and a missing title or body
        // inside it falls back to the same defaults.
        remoteMessage.notification?.let { notif ->
            title = notif.title ?: "Lucky Star"
            body  = notif.body  ?: ""
        }

        // ── 2. Also read top-level "data" map ──────────────────────────────────
        var notificationType = "general"
        // Holds every data pair in arrival order; it feeds both the result test below and
        // buildResultUi.
        val extraData = LinkedHashMap<String, String>()

        if (remoteMessage.data.isNotEmpty()) {
            // Data fields take precedence over the notification block
            remoteMessage.data["title"]?.let { title = it }
            (remoteMessage.data["body"] ?: remoteMessage.data["message"])?.let { body = it }   // "message" is an alternate key

            // A missing type keeps "general", and only a type containing "result" affects routing
            // below.
            notificationType = remoteMessage.data["type"] ?: "general"

            // Store every data field for result parsing
            remoteMessage.data.forEach { (k, v) -> extraData[k] = v }
        }

        // The defaults never leave the title empty, so this return happens only when the data map
        // sends an empty title and the body stays empty.
        if (body.isEmpty() && title.isEmpty()) return

        val prefs = getSharedPreferences("radhamatka_prefs", MODE_PRIVATE)
        // Any one signal makes the message a result: a non-blank result field, a type or title
        // containing result, or certain body wording. For example, the body "Kalyan Close 5" alone
        // qualifies because it has both Kalyan and Close.
        val isResultNotification =
            !extraData["full_result"].isNullOrBlank() ||
            !extraData["open_digit"].isNullOrBlank() ||
            !extraData["close_digit"].isNullOrBlank() ||
            !extraData["open_panna"].isNullOrBlank() ||
            !extraData["close_panna"].isNullOrBlank() ||
            !extraData["session"].isNullOrBlank() ||
            notificationType.contains("result", ignoreCase = true) ||
            title.contains("Result", ignoreCase = true) ||
            body.contains("Result Announced", ignoreCase = true) ||
            (body.contains("Kalyan", ignoreCase = true) && body.contains("Open", ignoreCase = true)) ||
            (body.contains("Kalyan", ignoreCase = true) && body.contains("Close", ignoreCase = true))

        // Both switches default to true, so every kind is shown until the settings store false.
        val resultEnabled  = prefs.getBoolean("result_notifications_enabled", true)
        val generalEnabled = prefs.getBoolean("general_notifications_enabled", true)

        if (isResultNotification) {
            // When the result kind is disabled, the message is dropped entirely and is not
            // rerouted to the general channel.
            if (!resultEnabled) return

            // sendResultNotification catches its own errors, so this catch runs only if its
            // fallback post itself throws.
            try {
                sendResultNotification(title, body, extraData)
            } catch (e: Exception) {
                // Logs the exception, then posts on the general channel, putting placeholder text
                // in a blank title or body.
                Log.e("FCMService", "Result flow failed in onMessageReceived; using general fallback", e)
                // Last-resort fallback so a message is still visible.
                if (title.isBlank()) title = "Result Update"
                if (body.isBlank()) body = "Tap to view result details"
                sendGeneralNotification(title, body)
            }
        } else {
            if (!generalEnabled) return
            sendGeneralNotification(title, body)
        }
    }

    /**
     * Stores the refreshed registration token under firebase_token in the shared preferences file;
     * this method does nothing else with it.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        val prefs = getSharedPreferences("radhamatka_prefs", MODE_PRIVATE)
        // apply writes in the background, so the callback returns without waiting on disk.
        prefs.edit().putString("firebase_token", token).apply()
    }

    // ── General Notification ──────────────────────────────────────────────────
    private fun sendGeneralNotification(title: String, body: String) {
        // Any failure is logged and swallowed, so a general post does not throw back to
        // onMessageReceived.
        try {
            // CLEAR_TOP brings an existing HomeActivity forward and closes the activities above
            // it; unlike the result path, no extras are added.
            val intent = Intent(this, HomeActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            // Each notification gets its own request code, so it keeps its own one-shot intent and
            // extras after another is posted or tapped.
            val pendingIntent = PendingIntent.getActivity(
                this, System.currentTimeMillis().toInt(), intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )

            // This is the default notification sound. On API 26+ the channel's sound setting
            // applies instead of setSound.
            val soundUri = android.media.RingtoneManager.getDefaultUri(
                android.media.RingtoneManager.TYPE_NOTIFICATION
            )

            // The app logo is decoded again from the resource for every message.
            val largeIconBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_applogo)
            val builder = NotificationCompat.Builder(this, "RadhaMatka_notifications").apply {
                setSmallIcon(R.drawable.ic_applogo)
                setLargeIcon(largeIconBitmap)
                // The emoji prefix is added to the caller's title in both the collapsed and the
                // expanded view.
                setContentTitle("📢 $title")
                setContentText(body)
                setAutoCancel(true)
                setSound(soundUri)
                setPriority(NotificationCompat.PRIORITY_HIGH)
                setContentIntent(pendingIntent)
                setColor(Color.parseColor("#0B7A6A"))
                // The explicit type argument makes apply return the BigTextStyle for setStyle; the
                // expanded view shows the full body.
                setStyle(NotificationCompat.BigTextStyle().apply<NotificationCompat.BigTextStyle> {
                    bigText(body)
                    setBigContentTitle("📢 $title")
                    setSummaryText("Lucky Star")
                })
                setCategory(NotificationCompat.CATEGORY_MESSAGE)
                setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            }

            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Channels are created before notify so that, on API 26+, a channel exists for this
            // post. Repeating the call does not reset an existing channel's user settings.
            createNotificationChannels(manager)
            // toInt keeps the low 32 bits of the clock, so the id can be negative; posts made in
            // different milliseconds get different ids.
            val notificationId = System.currentTimeMillis().toInt()
            manager.notify(notificationId, builder.build())
        } catch (e: Exception) {
            Log.e("FCMService", "sendGeneralNotification failed: ${e.message}", e)
        }
    }

    // ── Result Notification ──────────────────────────────────────────────────
    private fun sendResultNotification(
        title: String,
        body: String,
        data: LinkedHashMap<String, String>
    ) {
        // The whole rendering path is guarded; on any failure the catch posts a plain text
        // notification on the same results channel.
        try {
            val intent = Intent(this, HomeActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                // from_notification marks this launch for HomeActivity; the result fields
                // themselves are not put in the intent.
                putExtra("from_notification", true)
            }
            // Each notification gets its own request code, so it keeps its own one-shot intent and
            // extras after another is posted or tapped.
            val pendingIntent = PendingIntent.getActivity(
                this, System.currentTimeMillis().toInt(), intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )
            val soundUri = android.media.RingtoneManager.getDefaultUri(
                android.media.RingtoneManager.TYPE_NOTIFICATION
            )

            // resultUi feeds the title, the collapsed text, the summary and both bitmaps, so it
            // must be built first.
            val resultUi = buildResultUi(title, body, data)
            val bigTitle = resultUi.title
            val bigText = buildNotificationText(resultUi)
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            createNotificationChannels(manager)

            // A height of 256 is below 300, so the icon uses the single-line layout; the 480-high
            // big picture also draws the subtitle and the tap hint.
            val largeIconBitmap = renderResultBitmap(resultUi, 512, 256)
            val bigPictureBitmap = renderResultBitmap(resultUi, 1024, 480)

            val builder = NotificationCompat.Builder(this, "radhamatka_results").apply {
                setSmallIcon(R.drawable.ic_applogo)
                setLargeIcon(largeIconBitmap)
                setContentTitle(bigTitle)
                setContentText(bigText)
                setAutoCancel(true)
                setSound(soundUri)
                setPriority(NotificationCompat.PRIORITY_HIGH)
                setContentIntent(pendingIntent)
                setColor(Color.parseColor("#0B7A6A"))
                setStyle(NotificationCompat.BigPictureStyle().apply<NotificationCompat.BigPictureStyle> {
                    bigPicture(bigPictureBitmap)
                    // Null hides the large icon in the expanded view so that only the big picture
                    // shows; the cast selects the Bitmap overload of bigLargeIcon.
                    bigLargeIcon(null as Bitmap?)
                    // The summary shows the badge text, for example OPEN SESSION.
                    setSummaryText(resultUi.badgeText)
                    setBigContentTitle(bigTitle)
                })
                setCategory(NotificationCompat.CATEGORY_EVENT)
                setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            }

            val notificationId = System.currentTimeMillis().toInt()
            manager.notify(notificationId, builder.build())
        } catch (e: Exception) {
            // Reached when buildResultUi, bitmap rendering or notify throws; the fallback uses
            // only the raw title and body.
            Log.e("FCMService", "sendResultNotification failed, posting fallback standard notification", e)
            // Fallback to stable text notification so result is still surfaced.
            val fallbackIntent = Intent(this, HomeActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra("from_notification", true)
            }
            val fallbackPendingIntent = PendingIntent.getActivity(
                this, System.currentTimeMillis().toInt(), fallbackIntent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )
            val fallbackSound = android.media.RingtoneManager.getDefaultUri(
                android.media.RingtoneManager.TYPE_NOTIFICATION
            )
            val fallbackLargeIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_applogo)
            val fallbackBuilder = NotificationCompat.Builder(this, "radhamatka_results").apply {
                setSmallIcon(R.drawable.ic_applogo)
                setLargeIcon(fallbackLargeIcon)
                // Uses the target prefix and the unmodified body, so no parsed result value
                // appears in this notification.
                setContentTitle("🎯 $title")
                setContentText(body)
                setAutoCancel(true)
                setSound(fallbackSound)
                setPriority(NotificationCompat.PRIORITY_HIGH)
                setContentIntent(fallbackPendingIntent)
                setColor(Color.parseColor("#0B7A6A"))
                setColorized(true)
                setStyle(NotificationCompat.BigTextStyle().apply<NotificationCompat.BigTextStyle> {
                    bigText(body)
                    setBigContentTitle(title)
                    setSummaryText("Result Update")
                })
            }

            // This code is outside any try, so an exception here propagates to the catch in
            // onMessageReceived.
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            createNotificationChannels(manager)
            val notificationId = System.currentTimeMillis().toInt()
            manager.notify(notificationId, fallbackBuilder.build())
        }
    }

    /**
     * Display model for one result. isOpenSession is true for Open, false for Close and null when
     * neither session is detected, and this three-way value picks the badge, the icon and the
     * gradient start.
     */
    private data class ResultUiData(
        val title: String,
        val subtitle: String,
        val badgeText: String,
        val resultValue: String,
        val isOpenSession: Boolean?
    )

    /**
     * Reads only the six result keys from data plus the body text; the title passes through
     * unchanged.
     */
    private fun buildResultUi(
        title: String,
        body: String,
        data: LinkedHashMap<String, String>
    ): ResultUiData {
        val session     = data["session"] ?: ""
        val fullResult  = data["full_result"] ?: ""
        val openDigit   = data["open_digit"] ?: ""
        val closeDigit  = data["close_digit"] ?: ""
        val openPana    = data["open_panna"] ?: ""
        val closePana   = data["close_panna"] ?: ""

        // Build a complete result string: panna-open-close-panna (e.g. 125-2-7-156)
        // so users can always see OP/CP numbers even when full_result is missing.
        // Without any of them, use the number in parentheses in the body.
        val resultValue = when {
            // A non-empty full_result wins outright, even when separate digits are also sent. When
            // no field is present, the first digits inside parentheses in the body are used:
            // "Kalyan Open (45)" gives "45", and a body with none gives "?".
            fullResult.isNotEmpty() -> fullResult
            // The present parts are joined in panna-digit-digit-panna order and empty ones are
            // skipped. For example, open_panna 125 with open_digit 2 only gives "125-2".
            openPana.isNotEmpty() || openDigit.isNotEmpty() || closeDigit.isNotEmpty() || closePana.isNotEmpty() -> {
                listOf(openPana, openDigit, closeDigit, closePana)
                    .filter { it.isNotEmpty() }
                    .joinToString("-")
            }
            else -> Regex("\\(\\s*(\\d+)\\s*\\)").find(body)?.groupValues?.get(1) ?: "?"
        }.ifEmpty { "Result Out" }

        /**
         * The first match wins: a session equal to Open or a body containing Open gives Open.
         * Otherwise the same test for Close gives Close, and anything else gives Result.
         */
        val sessionType = when {
            session.equals("Open",  ignoreCase = true) ||
            body.contains("Open",    ignoreCase = true) -> "Open"
            session.equals("Close", ignoreCase = true) ||
            body.contains("Close",   ignoreCase = true) -> "Close"
            else -> "Result"
        }
        val isOpenSession = when (sessionType) {
            "Open" -> true
            "Close" -> false
            else -> null
        }
        /**
         * The badge text appears in the bitmap, the summary line and the collapsed text.
         */
        val badgeText = when (isOpenSession) {
            true -> "OPEN SESSION"
            false -> "CLOSE SESSION"
            null -> "RESULT ANNOUNCED"
        }

        /**
         * A blank body is replaced by a tap prompt, so the subtitle is never blank.
         */
        val subtitle = if (body.isNotBlank()) {
            body
        } else {
            "Tap to view complete details"
        }

        return ResultUiData(
            title = title,
            subtitle = subtitle,
            badgeText = badgeText,
            resultValue = resultValue,
            isOpenSession = isOpenSession
        )
    }

    /**
     * Draws a rounded gradient card of the given size with an accent bar, a pill badge, the large
     * result value, the title and, in taller images, a subtitle and a tap hint. Most sizes scale
     * with height, but the accent width and the gap after it scale with width.
     */
    private fun renderResultBitmap(resultUi: ResultUiData, width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // The 300px threshold separates the icon (256 high) from the big picture (480 high). The
        // single-line layout uses larger relative text and skips the subtitle.
        val useSingleLine = height < 300

        // The three-way session value picks only the gradient start colour; the end colour is
        // fixed.
        val started = resultUi.isOpenSession == true
        val closed = resultUi.isOpenSession == false

        val gradientStart = Color.parseColor(
            when {
                started -> "#0B7A6A"
                closed -> "#065A4E"
                else -> "#043F38"
            }
        )
        val gradientEnd = Color.parseColor("#C9A227")

        val gradient = LinearGradient(
            0f, 0f,
            width.toFloat(), height.toFloat(),
            gradientStart,
            gradientEnd,
            Shader.TileMode.CLAMP
        )

        val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = gradient
        }

        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        // The corner radius is 12% of the height, which is 30.72 for the 256-high icon.
        canvas.drawRoundRect(rect, height * 0.12f, height * 0.12f, bgPaint)

        val accentWidth = width * 0.018f
        val accentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#C9A227")
        }
        // The vertical bar is inset 10% of the height at its top, left and bottom. Its bottom edge
        // also serves as the baseline for the tap hint.
        val accentRect = RectF(
            height * 0.1f,
            height * 0.1f,
            (height * 0.1f) + accentWidth,
            height - (height * 0.1f)
        )
        canvas.drawRoundRect(accentRect, accentWidth / 2f, accentWidth / 2f, accentPaint)

        // The text column starts after the bar plus 4% of the width; for 512x256 that is 25.6 +
        // 9.216 + 20.48 = 55.296.
        val contentStartX = (height * 0.1f) + accentWidth + (width * 0.04f)
        val badgeTop = height * 0.12f

        val badgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#40FFFFFF")
            style = Paint.Style.FILL
        }
        val badgeTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = if (useSingleLine) height * 0.11f else height * 0.08f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }

        val badgePadH = height * 0.06f
        val badgePadV = height * 0.03f
        val badgeTextWidth = badgeTextPaint.measureText(resultUi.badgeText)
        // The pill is sized to the measured badge text plus padding. Its bottom adds textSize
        // rather than a measured height: 28.16 + 30.72 + 15.36 = 74.24 at height 256.
        val badgeRect = RectF(
            contentStartX,
            badgeTop,
            contentStartX + badgeTextWidth + (badgePadH * 2f),
            badgeTextPaint.textSize + badgeTop + (badgePadV * 2f)
        )
        canvas.drawRoundRect(
            badgeRect,
            badgeRect.height() / 2f,
            badgeRect.height() / 2f,
            badgePaint
        )
        // The baseline sits the vertical padding plus a fixed 4px above the pill bottom; the 4px
        // does not scale with size.
        canvas.drawText(resultUi.badgeText, badgeRect.left + badgePadH, badgeRect.bottom - badgePadV - 4f, badgeTextPaint)

        val resultPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = if (useSingleLine) height * 0.34f else height * 0.28f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
        // CharUtils.truncate gets a limit of 18 for the result, 28 for the title and 50 for the
        // subtitle before each is drawn.
        val resultSafe = CharUtils.truncate(18, resultUi.resultValue)
       // The result baseline goes below the badge; at height 256 it is 74.24 + 71.68 = 145.92.
       val resultTextY = if (useSingleLine) badgeRect.bottom + (height * 0.28f) else badgeRect.bottom + (height * 0.32f)
        canvas.drawText(resultSafe, contentStartX, resultTextY, resultPaint)

        val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = if (useSingleLine) height * 0.13f else height * 0.1f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
        // The title sits 14% of the height below the result baseline in both layouts, giving
        // 145.92 + 35.84 = 181.76 at height 256.
        val titleDrawY = if (useSingleLine) resultTextY + (height * 0.14f) else resultTextY + (height * 0.14f)
        canvas.drawText(
            CharUtils.truncate(28, resultUi.title),
            contentStartX,
            titleDrawY,
            titlePaint
        )

        // Only the taller layout has room for the subtitle and the hint.
        if (!useSingleLine) {
            val subtitlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
               color = Color.parseColor("#E8F3F0")
                textSize = height * 0.075f
            }
            val subtitleDrawY = resultTextY + (height * 0.26f)
            canvas.drawText(CharUtils.truncate(50, resultUi.subtitle), contentStartX, subtitleDrawY, subtitlePaint)
            // The hint is drawn at the accent bar's bottom, 10% of the height above the image
            // bottom, whatever the subtitle position.
            canvas.drawText("Tap to view details", contentStartX, accentRect.bottom, subtitlePaint)
        }

        return bitmap
    }

    /**
     * The collapsed line combines a session icon, the badge and the trimmed value. For example,
     * Open with "125-2" gives "🟢 OPEN SESSION • 125-2".
     */
    private fun buildNotificationText(resultUi: ResultUiData): String {
        val icon = when (resultUi.isOpenSession) {
            true -> "🟢"
            false -> "🔴"
            null -> "✨"
        }
        return "$icon ${resultUi.badgeText} • ${resultUi.resultValue.trim()}"
    }

    /**
     * Both posting paths call this before every post, and it creates both channels each time.
     * Below API 26 channels do not exist, so the method does nothing there.
     */
    private fun createNotificationChannels(manager: NotificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // General channel
            val generalChannel = NotificationChannel(
                "RadhaMatka_notifications",
                "Lucky Star Notifications",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "General notifications and updates"
                enableLights(true)
                lightColor = Color.parseColor("#0B7A6A")
                enableVibration(true)
            }
            manager.createNotificationChannel(generalChannel)

            // Result channel — high importance, custom light color
            val resultChannel = NotificationChannel(
                "radhamatka_results",
                "Game Results",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "Game result announcements"
                enableLights(true)
                lightColor = Color.parseColor("#C9A227")
                enableVibration(true)
                // The pattern lists off and on times in milliseconds, starting with no delay: two
                // 300 ms pulses separated by 200 ms.
                vibrationPattern = longArrayOf(0, 300, 200, 300)
            }
            manager.createNotificationChannel(resultChannel)
        }
    }
}

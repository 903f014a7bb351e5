/*
 * Starts an APK update download when the confirm dialog is clicked. It enqueues a DownloadManager
 * request into the public Downloads folder and records the download id on the owner and in shared
 * preferences. It then shows progress, registers the completion receiver and launches progress
 * tracking on an IO coroutine. Any exception thrown along the way hides the progress and shows an
 * error carrying its message.
 */
package unnamed

import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.edit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadConfirmListener(
    private val owner: UpdateManager,
    private val data: UpdateInfo
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val downloadUrl: String = data.url
        val version: String = data.version
        val activity = owner.context
        try {
            UpdateManager.prepareDownload()
            // The millisecond timestamp keeps files from repeated downloads of the same version
            // from colliding.
            val fileName = "SampleApp_${version}_${System.currentTimeMillis()}.apk"
            val request: DownloadManager.Request = DownloadManager.Request(
                Uri.parse(downloadUrl)
            ).setTitle("Downloading Update")
                .setDescription("Sample App v$version")
                .setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                ).setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS, fileName
                ).setAllowedOverMetered(true)
                .setAllowedOverRoaming(true)

            val dm: DownloadManager = activity
                .getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val downloadId: Long = dm.enqueue(request)
            owner.downloadId = downloadId

            // The in-progress flag and id are stored in preferences as well as on the owner.
            owner.prefs.edit {
                putBoolean("download_in_progress", true)
                putLong("download_id", downloadId)
            }
            owner.startProgress()

            val intentFilter: IntentFilter =
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            // From API 33, a receiver registered at runtime must state whether it is exported.
            // Exported lets the system DownloadManager's completion broadcast reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(
                    owner.downloadReceiver, intentFilter,
                    Context.RECEIVER_EXPORTED
                )
            } else {
                activity.registerReceiver(owner.downloadReceiver, intentFilter)
            }

            // Tracking starts only after the id is stored on the owner and the receiver is
            // registered.
            CoroutineScope(Dispatchers.IO)
                .launch { trackDownloadProgress(owner) }
        } catch (e: Exception) {
            e.printStackTrace()
            owner.hideProgress()
            owner.showError(
                "Failed to start download: ${e.message}"
            )
        }
    }
}

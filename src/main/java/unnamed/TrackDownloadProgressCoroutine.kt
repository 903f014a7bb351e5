package unnamed

import android.app.DownloadManager
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Polls DownloadManager every 500ms and updates the dialog's progress bar + percent
 * text until the APK download finishes (or fails), then dismisses the dialog and
 * hands off to install.
 */
suspend fun trackDownloadProgress(host: UpdateManager) {
    val downloadManager = host.context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    // Polling stops after the round in which the download succeeded or failed
    var downloading = true
    while (downloading) {
        val query = DownloadManager.Query()
        val cursor = downloadManager.query(query.setFilterById(host.downloadId))
        try {
            if (cursor.moveToFirst()) {
                val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                val bytesIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                val totalIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                if (statusIndex >= 0) {
                    val status = cursor.getInt(statusIndex)
                    if (bytesIndex >= 0 && totalIndex >= 0) {
                        val downloaded = cursor.getLong(bytesIndex)
                        val total = cursor.getLong(totalIndex)
                        // The total size is -1 or 0 until the server reports it, which would break the
                        // division.
                        if (total > 0) {
                            // Multiplying before dividing keeps integer precision: 3,500,000 of
                            // 7,000,000 bytes gives 50.
                            val percent = ((downloaded * 100) / total).toInt()
                            withContext(Dispatchers.Main) {
                                host.progressBar?.progress = percent
                                host.progressText?.text = "$percent%"
                            }
                        }
                    }
                    // Progress is drawn before this check so the last round can show 100% before the
                    // dialog closes.
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        downloading = false
                        withContext(Dispatchers.Main) {
                            // This wait lets the final percent stay visible briefly before the dialog
                            // is dismissed.
                            delay(500)
                            val dialog = host.progressDialog
                            // If the dialog was already closed, the install prompt is skipped and
                            // state is not reset here.
                            if (dialog != null && dialog.isShowing) {
                                dialog.dismiss()
                                host.reset()
                                promptInstall(host)
                            }
                        }
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        downloading = false
                        withContext(Dispatchers.Main) {
                            host.progressDialog?.dismiss()
                            host.reset()
                            host.showToast("Download failed. Please try again.")
                        }
                    }
                }
            } else {
                // The download was removed or cancelled, so there is nothing left to wait for.
                downloading = false
                withContext(Dispatchers.Main) {
                    host.progressDialog?.dismiss()
                    host.reset()
                }
            }
        } finally {
            // The cursor is closed every round, whether or not a row was found.
            // The finally block also closes it when the coroutine is cancelled.
            cursor.close()
        }
        delay(500)
    }
}

/*
 * Shows a single notice inside the base page's content container, loading it on creation and again
 * on each swipe refresh. fetchNoticeBoard first shows only the spinner, then loads on the IO
 * dispatcher. For every view change it switches back to the main thread. Each outcome ends with
 * either the notice card holding the rendered HTML or the empty view. Failures from the network
 * call also show a toast.
 */
package com.melvonor.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.melvonor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ApiClientHolder2
import unnamed.BasePageActivity
import unnamed.NoticeResponse

class NoticeBoardActivity : BasePageActivity() {

    private lateinit var tvNoticeContent: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var emptyView: LinearLayout
    private lateinit var noticeCard: View

    override fun getTitleRes(): Int = R.string.nav_notice
    override fun getDefaultItemId(): Int = R.id.bottom_home
    override fun getSelectedMenuId(): Int = R.id.nav_notice

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The four view fields are bound only when the base page supplies a container.
        // fetchNoticeBoard, called right after, uses them all.
        contentContainer?.let { container ->
            container.removeAllViews()
            val childView = LayoutInflater.from(this)
                .inflate(R.layout.activity_notice_board, container, false)
            container.addView(childView)
            tvNoticeContent = childView.findViewById(R.id.tvNoticeContent)
            progressBar = childView.findViewById(R.id.progressBar)
            emptyView = childView.findViewById(R.id.emptyView)
            noticeCard = childView.findViewById(R.id.noticeCard)
        }

        fetchNoticeBoard()
    }

    /**
     * The base refresh handling runs first, then the notice is reloaded with the same
     * spinner-then-result flow as on creation.
     */
    override fun onSwipeRefresh() {
        super.onSwipeRefresh()
        fetchNoticeBoard()
    }

    private fun fetchNoticeBoard() {
        // Resets to a loading state so that a refresh never leaves an old card or the empty view
        // visible while the request runs.
        progressBar.visibility = View.VISIBLE
        noticeCard.visibility = View.GONE
        emptyView.visibility = View.GONE

        // lifecycleScope cancels this request when the activity is destroyed, and the IO
        // dispatcher keeps the network call off the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val resp = ApiClientHolder2.getRepository().getNotice(emptyMap())
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE

                    if (resp.isSuccessful) {
                        val noticeResp: NoticeResponse? = resp.body()
                        if (noticeResp != null && noticeResp.isSuccess) {
                            val noticeData = noticeResp.data
                            // A missing data object or null content is treated as an empty string,
                            // which the blank check below routes to the empty view.
                            val htmlContent = noticeData?.content ?: ""

                            // Content of only whitespace, such as "   ", counts as blank and shows
                            // the empty view instead of an empty card.
                            if (!htmlContent.isBlank()) {
                                // The flag-taking fromHtml overload exists from API 24 (N). Older
                                // devices use the single-argument form.
                                val spanned = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                    android.text.Html.fromHtml(htmlContent, android.text.Html.FROM_HTML_MODE_LEGACY)
                                } else {
                                    @Suppress("DEPRECATION")
                                    android.text.Html.fromHtml(htmlContent)
                                }
                                tvNoticeContent.text = spanned
                                tvNoticeContent.visibility = View.VISIBLE
                                noticeCard.visibility = View.VISIBLE
                                emptyView.visibility = View.GONE
                            } else {
                                noticeCard.visibility = View.GONE
                                emptyView.visibility = View.VISIBLE
                            }
                        } else {
                            // Reached when the body is null or its success flag is false.
                            // noticeCard is already hidden from the reset at the start.
                            emptyView.visibility = View.VISIBLE
                        }
                    } else {
                        emptyView.visibility = View.VISIBLE
                    }
                }
            } catch (e: Exception) {
                // Any exception from the request lands here and is shown as an empty view plus a
                // toast.
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    emptyView.visibility = View.VISIBLE
                    showToast(getString(R.string.toast_failed_load_notice))
                }
            }
        }
    }
}

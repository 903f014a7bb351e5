/*
 * Loads notifications for the user id stored in preferences and shows them in a RecyclerView
 * inside the base page's content container. onCreate must inflate the layout and assign the
 * lateinit views and adapter before fetchNotifications runs, because fetching touches those views
 * immediately; a swipe refresh reruns the same fetch. The request runs on the IO dispatcher and
 * its result is applied on the main thread, where the inner adapter's item list is replaced
 * wholesale. The highest notification id returned is kept in preferences and sent back as
 * last_seen_id on the next fetch.
 */
package com.melvonor.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvonor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ApiClientHolder2
import unnamed.BasePageActivity
import unnamed.NotificationItem
import unnamed.PrefManager

class NotificationsActivity : BasePageActivity() {
    private lateinit var rvNotifications: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var emptyView: View
    private lateinit var adapter: NotificationAdapter

    override fun getTitleRes() = R.string.nav_notification
    override fun getSelectedMenuId() = R.id.nav_home
    override fun getDefaultItemId() = R.id.bottom_home



    /**
     * Reloads the list after the base class has handled the refresh gesture.
     */
    override fun onSwipeRefresh() {
        super.onSwipeRefresh()
        fetchNotifications()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //Inflate the notifications layout into the content container
        contentContainer?.apply {
            // Clears whatever the base page placed in the container, so only the notifications
            // layout remains.
            removeAllViews()

            val inflater = LayoutInflater.from(this@NotificationsActivity)
            // attachToRoot is false, so the container only supplies layout params and the view is
            // attached by the explicit addView below.
            val view = inflater.inflate(R.layout.activity_notifications, this, false)
            addView(view)

            //Initialize UI elements
            rvNotifications = view.findViewById(R.id.rvNotifications)
            progressBar = view.findViewById(R.id.progressBar)
            emptyView = view.findViewById(R.id.emptyView)


            adapter = NotificationAdapter()
            rvNotifications.layoutManager = LinearLayoutManager(this@NotificationsActivity)
            rvNotifications.adapter = adapter
        }

        // Initial load, which relies on the views and adapter assigned just above.
        fetchNotifications()


    }


    private fun fetchNotifications() {
        // Loading state: only the spinner shows until the main-thread block below picks either the
        // list or the empty view.
        progressBar.visibility = View.VISIBLE
        rvNotifications.visibility = View.GONE
        emptyView.visibility = View.GONE

        lifecycleScope.launch(Dispatchers.IO) {
            try {

                val prefs = PrefManager(this@NotificationsActivity).prefs
                // Defaults to 0 when nothing has been stored yet, so the first request sends
                // last_seen_id "0".
                val lastSeenId = prefs.getInt("last_seen_notification_id", 0)

                val api = ApiClientHolder2.getRepository()
                // Both values are sent as strings; user_id also falls back to 0 when absent.
                val body = mapOf("user_id" to prefs.getInt("user_id", 0).toString(), "last_seen_id" to lastSeenId.toString())

                val response = api.getNotifications(body)
                val result = response.body()
                // A missing body or data falls back to an empty list and a max id of 0, so the UI
                // block never sees null for these two values.
                val notifications = result?.data?.notifications ?: emptyList()
                val maxID = result?.data?.maxId ?: 0

                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE

                    if (response.isSuccessful && result != null && result.success) {

                        // update last seen ID if new is greater
                        if (maxID > lastSeenId) {
                            prefs.edit().putInt("last_seen_notification_id", maxID).apply()
                        }

                        if (notifications.isNotEmpty()) {
                            // The whole list is swapped and redrawn rather than diffed.
                            adapter.items = notifications
                            adapter.notifyDataSetChanged()
                            rvNotifications.visibility = View.VISIBLE
                            emptyView.visibility = View.GONE
                        } else {
                            // No notifications
                            rvNotifications.visibility = View.GONE
                            emptyView.visibility = View.VISIBLE
                        }
                    } else {
                        // API failed
                        emptyView.visibility = View.VISIBLE
                    }
                }
            } catch (e: Exception) {
                // An exception from preferences, the repository call or reading the body ends
                // here, with the same empty view plus a toast.
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    emptyView.visibility = View.VISIBLE
                    showToast(getString(R.string.toast_failed_load_notifications))
                }
            }
        }
    }


    inner class NotificationAdapter : RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>() {
        /**
         * Replaced only by fetchNotifications; getItemCount and onBindViewHolder both read it, so
         * it must be set before notifyDataSetChanged.
         */
        var items: List<NotificationItem> = emptyList()

        inner class NotificationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            // Each view is looked up once, when the holder is created, and reused on every rebind.
            val titleView: TextView = itemView.findViewById(R.id.tvTitle)
            val messageView: TextView = itemView.findViewById(R.id.tvMessage)
            val timeView: TextView = itemView.findViewById(R.id.tvTime)
            val unreadIndicator: View = itemView.findViewById(R.id.unreadIndicator)

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false)
            return NotificationViewHolder(view)
        }

        override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
            val item = items[position]
            holder.titleView.text = item.title ?: "Notification"
            holder.messageView.text = item.message ?: ""
            holder.timeView.text = item.time ?: ""
            // Only an explicit true hides the dot; both false and null count as unread.
            holder.unreadIndicator.visibility = if (item.isRead == true) View.GONE else View.VISIBLE



        }

        override fun getItemCount(): Int = items.size
    }
}

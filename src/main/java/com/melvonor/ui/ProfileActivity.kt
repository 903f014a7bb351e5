/*
 * Builds the profile screen inside the base page's content container and fills its header and edit
 * fields from values held by PrefManager. The save button hands each click to an
 * ActivityClickListener made with this activity and code 11. After the views are set up, a
 * background fetch is started on the IO dispatcher whenever a mobile number is stored.
 */
package com.melvonor.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.melvonor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ActivityClickListener
import unnamed.BasePageActivity
import unnamed.FetchProfileCoroutine
import unnamed.PrefManager

class ProfileActivity : BasePageActivity() {

    override fun getSelectedMenuId() = R.id.nav_settings
    override fun getDefaultItemId() = R.id.bottom_home
    override fun getTitleRes() = R.string.profile_edit_title

    lateinit var tvProfileInitial: TextView
    lateinit var tvProfileName: TextView
    lateinit var tvProfileMobile: TextView
    lateinit var etProfileName: EditText
    lateinit var emailInput: EditText
    lateinit var etProfileMobile: EditText
    lateinit var joinedDateText: TextView
    lateinit var accountStatusText: TextView
    lateinit var btnSaveProfile: Button
    lateinit var prefManager: PrefManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefManager = PrefManager(this)

        // Copying the property into a local lets the null check smart-cast it. If it is null, no
        // views are bound, and reading any lateinit view field then throws.
        val contentContainer = contentContainer
        if (contentContainer != null) {
            // Clearing the container first leaves only this layout in it; inflating with
            // attachToRoot false and adding it by hand keeps the reference to the inflated root.
            contentContainer.removeAllViews()
            val content = LayoutInflater.from(this).inflate(R.layout.activity_profile, contentContainer, false)
            contentContainer.addView(content)

            tvProfileInitial = content.findViewById(R.id.tvProfileInitial)
            tvProfileName = content.findViewById(R.id.tvProfileName)
            tvProfileMobile = content.findViewById(R.id.tvProfileMobile)
            etProfileName = content.findViewById(R.id.etProfileName)
            emailInput = content.findViewById(R.id.etProfileEmail)
            etProfileMobile = content.findViewById(R.id.etProfileMobile)
            joinedDateText = content.findViewById(R.id.tvJoinedDate)
            accountStatusText = content.findViewById(R.id.tvAccountStatus)
            btnSaveProfile = content.findViewById(R.id.btnSaveProfile)

            val name = prefManager.getUserName() ?: "User"
            val mobile = prefManager.getMobile() ?: ""

            // A missing name becomes "User" and shows "U". A stored "asha" shows "A", and only an
            // empty stored name reaches the "U" fallback.
            tvProfileInitial.text = name.firstOrNull()?.uppercase() ?: "U"
            tvProfileName.text = name
            // With no stored mobile, the header shows just "+91 ".
            tvProfileMobile.text = "+91 $mobile"

            etProfileName.setText(name)
            etProfileMobile.setText(mobile)

            btnSaveProfile.setOnClickListener {
                ActivityClickListener(this, 11).onClick(it)
            }
        }

        // Refresh the stored profile in the background when a mobile number is known.
        prefManager.getMobile()?.let { mobile ->
            lifecycleScope.launch(Dispatchers.IO) {
                // This launch sits outside the container check, so it runs even when no views were
                // bound. lifecycleScope cancels it when the activity is destroyed.
                FetchProfileCoroutine(mobile, this@ProfileActivity).fetch()
            }
        }
    }
    companion object {
        const val defaultCode = 0
    }
}

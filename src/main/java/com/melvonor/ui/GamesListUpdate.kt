/*
 * Passes the fetched games to the activity's adapter, then calls updateAnnouncement; payload.data
 * must be non-null.
 */
package com.melvonor.ui

import unnamed.GamesResponse

internal class GamesListUpdate(
    private val activity: HomeActivity,
    private val payload: GamesResponse
) {
    fun run() {
        activity.gamesAdapter.setGames(payload.data!!.games)
        activity.updateAnnouncement()
    }
}

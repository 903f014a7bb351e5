package com.melvonor.ui

import android.content.Context
import android.content.Intent
import unnamed.Game
import unnamed.ToastHelper

/**
 * A slot's Play action: a closed slot shows the holiday or closed notice, an open one opens its
 * bid menu (GamePlayActivity) with the extras that screen reads.
 */
object SlotNotchedDialog {
    fun show(context: Context, game: Game, isClosed: Boolean, category: GameCategory) {
        // A closed slot never reaches the bid menu. A holiday notice takes precedence over the
        // plain closed notice.
        if (isClosed) {
            if (game.isHoliday) {
                ToastHelper.showHolidayNotice(context, game.name)
            } else {
                ToastHelper.showMarketClosedNotice(context, game.name)
            }
            return
        }
        val intent = Intent(context, GamePlayActivity::class.java)
        intent.putExtra("game_id", game.id)
        intent.putExtra("game_name", game.name)
        intent.putExtra("open_time", game.openTime)
        intent.putExtra("close_time", game.closeTime)
        // This path always sends false for close_session_only. Only the GALI_DISAWAR category sets
        // is_gali_disawar.
        intent.putExtra("close_session_only", false)
        intent.putExtra("is_gali_disawar", category == GameCategory.GALI_DISAWAR)
        context.startActivity(intent)
    }
}

/*
 * Click listener for one game tile on the starline screen. It either shows one of two notices or
 * opens the game play screen with the game's details.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melvonor.ui.GamePlayActivity;
import com.melvonor.ui.StarlineActivity;

import kotlin.jvm.internal.Intrinsics;

public final class GameClickListener implements View.OnClickListener {
    public final boolean showResult;
    public final StarlineActivity activity;
    public final Game game;
    public final boolean showRecord;

    public GameClickListener(boolean showResult, StarlineActivity activity, Game game, boolean showRecord) {
        this.showResult = showResult;
        this.activity = activity;
        this.game = game;
        this.showRecord = showRecord;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.activity;
        Intrinsics.checkNotNullParameter(context, "this$0");
        Game game = this.game;
        Intrinsics.checkNotNullParameter(game, "$game");
        // showResult is checked first, so when both flags are true the market-closed notice wins
        // and showRecord is never looked at.
        if (this.showResult) {
            // The game name is passed to the notice helper.
            ToastHelper.showMarketClosedNotice(context, game.getName());
        } else if (this.showRecord) {
            ToastHelper.showHolidayNotice(context, game.getName());
        } else {
            // Extras carry the game's id, name and open and close times. close_session_only is
            // always false and is_starline always true for this listener.
            Intent intent = new Intent(context, GamePlayActivity.class);
            intent.putExtra("game_id", game.getId());
            intent.putExtra("game_name", game.getName());
            intent.putExtra("open_time", game.getOpenTime());
            intent.putExtra("close_time", game.getCloseTime());
            intent.putExtra("close_session_only", false);
            intent.putExtra("is_starline", true);
            context.startActivity(intent);
        }
    }
}

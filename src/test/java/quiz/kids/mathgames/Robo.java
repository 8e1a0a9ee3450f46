package quiz.kids.mathgames;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.RadioButton;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Robolectric set-up that the tests and the start share, and the menu as a player uses it.
 */
public class Robo {

    /** Robolectric's MediaPlayer only plays data it has media info for. */
    public static void allowMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Chooses on a fresh menu and taps the game's button; returns the intent it starts. */
    public static Intent chooseOnMenu(int operation, int minutes, int gameButton) {
        allowMedia();
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) menu.findViewById(operation)).performClick();
        ((RadioButton) menu.findViewById(minutes)).performClick();
        ((Button) menu.findViewById(gameButton)).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    /** Starts a game as the menu does and lets its 3-2-1 countdown run out. */
    public static <T extends android.app.Activity> ActivityController<T> play(Class<T> game, int operation) {
        Intent intent = chooseOnMenu(operation, R.id.time_1,
                game == singlePlayer.class ? R.id.single_player_button : R.id.multi_player_button);
        ActivityController<T> controller = Robolectric.buildActivity(game, intent).setup();
        idle(3500);
        return controller;
    }
}

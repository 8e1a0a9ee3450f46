package quiz.kids.mathgames;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Robolectric set-up that the tests and the start share, and the menu as a player uses it.
 */
public class Robo {

    /**
     * Robolectric's MediaPlayer only plays data it has media info for. Each sound lasts ten
     * minutes there, since a looping track that wraps piles up ever more events. A paused
     * Choreographer lets animations advance the clock only when a test or the start moves it.
     */
    public static void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        ShadowChoreographer.setPaused(true);
    }

    public static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** The game opened a new menu and finished. */
    public static void assertStartsMenu(Activity game) {
        assertEquals(MainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    /**
     * Robolectric's recreate needs the new window laid out at once, which a paused Choreographer
     * holds back: it runs with frames unpaused, after the frame already due.
     */
    public static void recreate(Runnable tap) {
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        tap.run();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowChoreographer.setPaused(true);
    }

    /** Moves the clock in small steps, so that a task posted by another runs on time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        for (long step = 0; step < millis; step += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(20, millis - step)));
        }
    }

    /** Chooses on a fresh menu and taps the game's button; returns the intent it starts. */
    public static Intent chooseOnMenu(int operation, int minutes, int gameButton) {
        setUp();
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) menu.findViewById(operation)).performClick();
        ((RadioButton) menu.findViewById(minutes)).performClick();
        ((Button) menu.findViewById(gameButton)).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    /** The right answer to a question shown as "a + b", "a - b", "a x b" or "a ÷ b". */
    public static int rightAnswer(CharSequence question) {
        String[] parts = question.toString().split(" ");
        int a = Integer.parseInt(parts[0]);
        int b = Integer.parseInt(parts[2]);
        switch (parts[1]) {
            case "+": return a + b;
            case "-": return a - b;
            case "x": return a * b;
            default: return a / b;
        }
    }

    /** Starts a one-minute game of the operation as the menu does. */
    public static <T extends Activity> ActivityController<T> start(Class<T> game, int operation) {
        return start(game, operation, R.id.time_1);
    }

    public static <T extends Activity> ActivityController<T> start(Class<T> game, int operation, int minutes) {
        Intent intent = chooseOnMenu(operation, minutes,
                game == singlePlayer.class ? R.id.single_player_button : R.id.multi_player_button);
        return Robolectric.buildActivity(game, intent).setup();
    }

    /** The numbers a countdown shows in 3.5 s; back is pressed at each of them. */
    public static String countdown(TextView counter, Runnable back) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 35; i++) {
            if (!shown.toString().endsWith(counter.getText().toString())) {
                shown.append(counter.getText());
                back.run();
            }
            idle(100);
        }
        return shown.toString();
    }

    /** Starts a game and lets its 3-2-1 countdown run out. */
    public static <T extends Activity> ActivityController<T> play(Class<T> game, int operation) {
        ActivityController<T> controller = start(game, operation);
        idle(3300);
        return controller;
    }
}

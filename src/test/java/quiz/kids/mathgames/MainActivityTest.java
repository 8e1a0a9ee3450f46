/*
 * Drives the menu under Robolectric. A music switch turned off survives into a fresh menu, while
 * effects keep their default of on. Each game button starts its own game with the chosen operation
 * label, the minutes and the switch states.
 */
package quiz.kids.mathgames;

import android.content.Intent;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void menuChoicesReachTheGameAndSwitchesSurviveARestart() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Switch) menu.findViewById(R.id.music_switch)).performClick();
        // The second menu is built from scratch, so only the saved settings can carry the switch
        // state across.
        menu.finish();

        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(((Switch) restarted.findViewById(R.id.music_switch)).isChecked());
        assertTrue(((Switch) restarted.findViewById(R.id.effects_switch)).isChecked());

        // chooseOnMenu builds yet another menu, so the false bgMusic here also comes from the
        // stored setting.
        Intent game = Robo.chooseOnMenu(R.id.operation_divide, R.id.time_3, R.id.multi_player_button);
        assertEquals(multiPlayer.class.getName(), game.getComponent().getClassName());
        assertEquals("\u00f7", game.getStringExtra("gameOperation"));
        assertEquals(3, game.getIntExtra("gameTime", 0));
        assertFalse(game.getBooleanExtra("bgMusic", true));
        assertTrue(game.getBooleanExtra("SoundEffects", false));

        game = Robo.chooseOnMenu(R.id.operation_times, R.id.time_2, R.id.single_player_button);
        assertEquals(singlePlayer.class.getName(), game.getComponent().getClassName());
        assertEquals("x", game.getStringExtra("gameOperation"));
        assertEquals(2, game.getIntExtra("gameTime", 0));
    }
}

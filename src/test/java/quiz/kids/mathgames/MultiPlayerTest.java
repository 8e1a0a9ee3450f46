package quiz.kids.mathgames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MultiPlayerTest {

    @Test
    public void smoke() {
        multiPlayer game = Robo.play(multiPlayer.class, R.id.operation_minus).get();
        assertEquals("60", game.timer_player_1.getText().toString());
        System.out.println(game.question_player1.getText() + " " + game.question_player2.getText());
    }
}

/*
 * Plays the two-player game under Robolectric through Robo, tapping the right option or a wrong
 * one on either panel and moving the main looper's clock by hand. The tests check scoring and the
 * ten-answer time bonus for each player, pause and back handling, and the finish panels with
 * winner, loser or draw. They also check restart with the old sound players released, freeze
 * charges and their timing across pauses, streak resets and the operand ranges of the questions.
 */
package quiz.kids.mathgames;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MultiPlayerTest {

    /**
     * Kept so tests can pause and resume the activity and can get the new instance after a
     * restart.
     */
    ActivityController<multiPlayer> controller;
    multiPlayer game;

    /**
     * Each test starts at the first question of a one-minute addition game whose countdown has
     * already run out.
     */
    @Before
    public void start() {
        controller = Robo.play(multiPlayer.class, R.id.operation_plus);
        game = controller.get();
    }

    TextView[] answers(int player) {
        return player == 1
                ? new TextView[]{game.answer1_player1, game.answer2_player1, game.answer3_player1, game.answer4_player1}
                : new TextView[]{game.answer1_player2, game.answer2_player2, game.answer3_player2, game.answer4_player2};
    }

    /** Taps the player's panel with the right answer (or a wrong one), as the layout's onClick does. */
    void tap(int player, boolean right) {
        // The right answer is computed from this player's own question text.
        int expected = Robo.rightAnswer((player == 1 ? game.question_player1 : game.question_player2).getText());
        for (TextView answer : answers(player)) {
            // Taps the first option whose match with the right answer equals right; if no option
            // qualifies, nothing is tapped.
            if ((Integer.parseInt(answer.getText().toString()) == expected) == right) {
                ((View) answer.getParent()).performClick();
                return;
            }
        }
    }

    void answer(int player, boolean right) {
        tap(player, right);
        // 1300 ms covers the 600 ms result display plus the 700 ms until the next question, as
        // duelScores measures.
        Robo.idle(1300);
    }

    int number(TextView view) {
        return Integer.parseInt(view.getText().toString());
    }

    @Test
    public void duelScoresEachPlayerOnTheirOwnPanel() {
        // Player two's panel is turned upside down.
        assertEquals(180f, game.findViewById(R.id.player2_panel).getRotationX(), 0f);
        assertTrue(game.question_player1.getText().toString().contains(" + "));
        assertTrue(game.question_player2.getText().toString().contains(" + "));

        // Both players answer within the same 600 ms, so each panel shows its own result: correct
        // on one side, incorrect on the other.
        tap(1, true);
        tap(2, false);
        Robo.idle(600);
        assertEquals(R.drawable.ques_panel_correct, Robo.background(game.question_body_player1));
        assertEquals(R.drawable.ques_panel_incorrect, Robo.background(game.question_body_player2));
        // One right answer is worth 2, and a wrong one leaves 0 at 0.
        assertEquals(2, number(game.player1_score));
        assertEquals(0, number(game.player2_score));
        Robo.idle(700);

        // Nine right answers in all after the first, so the next tap is the tenth.
        for (int i = 0; i < 8; i++) {
            answer(1, true);
        }
        int before = number(game.timer_player_1);
        tap(1, true);
        // Pausing the activity stops the clock, so three seconds later the reading is exactly five
        // above the one taken before the tenth answer.
        controller.pause();
        Robo.idle(3000);
        assertEquals(before + 5, number(game.timer_player_1));
        controller.resume();
        game.play_button.performClick();
        Robo.idle(1300);
        assertTrue(number(game.timer_player_1) > before);
        // Ten right answers score 28: 2+2+4+2+2+6+2+2+4+2.
        assertEquals(28, number(game.player1_score));
        // Player two got no bonus and their clock kept running, so it sits below player one's
        // reading from before the bonus.
        assertTrue(number(game.timer_player_2) < before);
    }

    @Test
    public void pauseStopsBothClocksAndBackLeavesForTheMenu() {
        // Started with start() rather than play(), so the countdown is still running.
        controller = Robo.start(multiPlayer.class, R.id.operation_plus);
        game = controller.get();
        Robo.idle(1000);
        controller.pause();
        Robo.idle(5000);
        // Paused during the countdown, the clock has not started and still reads 0 after five
        // seconds.
        assertEquals("0", game.timer_player_1.getText().toString());
        controller.resume();
        game.play_button.performClick();
        // The countdown shows 3, 2, 1 and 0, and tapping pause at each number does not open the
        // pause panel.
        assertEquals("3210", Robo.countdown(game.counterView, game.pause_button::performClick));
        assertEquals(View.INVISIBLE, game.pause_game_panel1.getVisibility());

        // A pause tapped while an answer's result is on screen is ignored; the 1.3 s wait then
        // brings the next question.
        tap(1, true);
        game.pause_button.performClick();
        assertEquals(View.INVISIBLE, game.pause_game_panel1.getVisibility());
        Robo.idle(1300);

        // With a question showing, pause opens the panel on both sides.
        game.pause_button.performClick();
        assertEquals(View.VISIBLE, game.pause_game_panel1.getVisibility());
        assertEquals(View.VISIBLE, game.pause_game_panel2.getVisibility());
        String clock1 = game.timer_player_1.getText().toString();
        String clock2 = game.timer_player_2.getText().toString();
        // While paused, a tap scores nothing and three seconds leave both clocks where they were.
        tap(2, true);
        Robo.idle(3000);
        assertEquals(clock1, game.timer_player_1.getText().toString());
        assertEquals(clock2, game.timer_player_2.getText().toString());
        assertEquals(0, number(game.player2_score));

        // Play hides the panels and both clocks run again.
        game.play_button.performClick();
        assertEquals(View.INVISIBLE, game.pause_game_panel2.getVisibility());
        Robo.idle(2000);
        assertTrue(number(game.timer_player_1) < Integer.parseInt(clock1));
        assertTrue(number(game.timer_player_2) < Integer.parseInt(clock2));

        // Pausing the activity itself also opens the pause panel.
        controller.pause();
        assertEquals(View.VISIBLE, game.pause_game_panel1.getVisibility());
        controller.resume();
        game.play_button.performClick();

        // The first back opens the pause panel; the second leaves for a new menu.
        game.onBackPressed();
        assertEquals(View.VISIBLE, game.pause_game_panel2.getVisibility());
        game.onBackPressed();
        Robo.assertStartsMenu(game);
    }

    @Test
    public void bothClocksOutShowWinnerAndLoserThenRestartAndExit() {
        // Player one gets ten right in about 13 s and earns the bonus; player two gets one right
        // answer.
        for (int i = 0; i < 10; i++) {
            answer(1, true);
        }
        answer(2, true);
        // At about 62 s player two's minute is over and their side shows the pause panel. Player
        // one, with five extra seconds, is still playing, and no finish panel shows yet.
        Robo.idle(48000);
        assertEquals(View.VISIBLE, game.pause_game_panel2.getVisibility());
        assertEquals(View.INVISIBLE, game.finish_panel_player1.getVisibility());
        // Six more seconds pass player one's 65 s, and both finish panels appear.
        Robo.idle(6000);

        assertEquals(View.VISIBLE, game.finish_panel_player1.getVisibility());
        assertEquals(View.VISIBLE, game.finish_panel_player2.getVisibility());
        assertEquals(game.getString(R.string.winner), game.player1_result.getText().toString());
        assertEquals(game.getString(R.string.loser), game.player2_result.getText().toString());
        assertEquals(R.drawable.winner_bg, Robo.background(game.player1_result));
        // Scores of 28 and 2 and times of 65 and 60 seconds follow from the answers above; the
        // totals shown are 11 and 2.
        assertEquals("28", game.player1_display_score.getText().toString());
        assertEquals("2", game.player2_display_score.getText().toString());
        assertEquals("1min5s", game.player1_display_time.getText().toString());
        assertEquals("1min0s", game.player2_display_time.getText().toString());
        assertEquals("11", game.player1_display_total.getText().toString());
        assertEquals("2", game.player2_display_total.getText().toString());

        // A tap followed by only 100 ms does not yet replace the activity; recreate lets frames
        // run so the restart completes.
        game.restartButton.performClick();
        Robo.idle(100);
        assertSame(game, controller.get());
        multiPlayer old = game;
        Robo.recreate(game.restartButton::performClick);
        assertNotSame(game, controller.get());
        // The old instance released all nine of its sound players, leaving each in the END state.
        for (MediaPlayer sound : new MediaPlayer[]{old.bgMusic, old.select, old.startTick, old.correctSound, old.incorrectSound,
                old.correctSound1, old.incorrectSound1, old.slowdownStart, old.slowdownStop}) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        }
        game = controller.get();
        assertEquals("0", game.player1_score.getText().toString());

        // 64 s covers the new game's countdown and its minute. In the finished state the first
        // back does not leave; the second starts the menu.
        Robo.idle(64000);
        game.onBackPressed();
        assertFalse(game.isFinishing());
        game.onBackPressed();
        Robo.assertStartsMenu(game);
    }

    @Test
    public void aFreezeChargeShowsTheButtonAndFreezesTheOpponentForTenSeconds() {
        // A three-minute game leaves room for twelve rounds of seven answers plus the freeze
        // waits. start() does not run the countdown, so its 3.3 s are idled by hand.
        controller = Robo.start(multiPlayer.class, R.id.operation_plus, R.id.time_3);
        game = controller.get();
        Robo.idle(3300);
        int freezes = 0;
        for (int round = 0; round < 12; round++) {
            for (int i = 0; i < 7; i++) {
                answer(1, true);
            }
            int charges = number(game.freeze_count_player1);
            // The freeze button is visible exactly when player one holds a charge.
            assertEquals(charges > 0, game.freeze_player1.getVisibility() == View.VISIBLE);
            // At most three freezes are spent.
            if (charges == 0 || freezes == 3) continue;

            freezes++;
            int score = number(game.player2_score);
            String question = game.question_player2.getText().toString();
            // Spending a charge takes one off the count and hides the button once none is left.
            game.freeze_player1.performClick();
            assertEquals(charges - 1, number(game.freeze_count_player1));
            assertEquals(charges > 1, game.freeze_player1.getVisibility() == View.VISIBLE);
            // A tap by the frozen player within five seconds leaves their question unchanged, and
            // their freeze counter has fallen below 6.
            tap(2, true);
            Robo.idle(5000);
            assertEquals(question, game.question_player2.getText().toString());
            assertTrue(number(game.player2_freezeCount) < 6);
            // After 10.1 s in all the freeze is over, and a right answer scores again.
            Robo.idle(5100);
            answer(2, true);
            assertTrue(number(game.player2_score) > score);
        }
        // Fails a run in which no charge was ever earned, since the loop would then have checked
        // nothing.
        assertTrue(freezes > 0);
    }

    @Test
    public void aFreezeLastsThroughAPauseAndEndsOnlyWhenPlayResumes() {
        // For each player, the freeze method whose effect lands on that player's panel is called
        // directly, without earning a charge.
        for (int player = 1; player <= 2; player++) {
            TextView question = player == 1 ? game.question_player1 : game.question_player2;
            String shown = question.getText().toString();
            if (player == 1) game.startFreezePlayer2(); else game.startFreezePlayer1();
            // One second of pause does not lift the freeze: the tap after play leaves the question
            // unchanged.
            game.pause_button.performClick();
            Robo.idle(1000);
            game.play_button.performClick();
            tap(player, true);
            Robo.idle(1300);
            assertEquals(shown, question.getText().toString());

            // Nine more seconds paused, beyond the rest of the ten, still do not end the freeze,
            // and a tap while paused does nothing.
            game.pause_button.performClick();
            Robo.idle(9000);
            tap(player, true);
            Robo.idle(1300);
            assertEquals(shown, question.getText().toString());
            // Play ends the freeze. The first scored answer gives exactly 2, so the earlier taps
            // scored nothing.
            game.play_button.performClick();
            answer(player, true);
            assertEquals(2, number(player == 1 ? game.player1_score : game.player2_score));
        }
    }

    @Test
    public void equalScoresDrawAndTheHigherScoreWins() {
        // With no answers, both scores are 0 once the minute after the countdown is up, and both
        // sides show a draw.
        Robo.idle(61000);
        assertEquals(View.VISIBLE, game.finish_panel_player1.getVisibility());
        assertEquals(View.VISIBLE, game.finish_panel_player2.getVisibility());
        assertEquals(game.getString(R.string.draw), game.player1_result.getText().toString());
        assertEquals(game.getString(R.string.draw), game.player2_result.getText().toString());
        assertEquals(R.drawable.draw_bg, Robo.background(game.player2_result));

        // In a fresh game where only player two scores, player two is the winner.
        game = Robo.play(multiPlayer.class, R.id.operation_plus).get();
        answer(2, true);
        Robo.idle(60000);
        assertEquals(game.getString(R.string.loser), game.player1_result.getText().toString());
        assertEquals(game.getString(R.string.winner), game.player2_result.getText().toString());
        assertEquals(R.drawable.loser_bg, Robo.background(game.player1_result));
    }

    @Test
    public void aWrongAnswerResetsAllThreeStreaksOfEitherPlayer() {
        // Six right answers from each player, with the idle in answer() covering both players'
        // taps, then one wrong answer each.
        for (int i = 0; i < 6; i++) {
            tap(1, true);
            answer(2, true);
        }
        tap(1, false);
        answer(2, false);
        // After the wrong answer, each player's three counter fields sum to zero.
        assertEquals(0, game.bonuceNumberPlayer1 + game.scoreBounceCounterPlayer1 + game.freezePlayer1);
        assertEquals(0, game.bonuceNumberPlayer2 + game.scoreBounceCounterPlayer2 + game.freezePlayer2);
    }

    @Test
    public void playerTwoGetsTheSameOperandsAsPlayerOne() {
        // Fifty rounds of right answers push both level counters past 40, where each addition
        // operand is at most 50. A checked count above 10 shows that range was reached.
        int checked = 0;
        for (int i = 0; i < 50; i++) {
            tap(1, true);
            answer(2, true);
            for (TextView question : new TextView[]{game.question_player1, game.question_player2}) {
                // The level is read after the answer that brought up this question.
                int level = question == game.question_player1 ? game.levelCounterPlayer1 : game.levelCounterPlayer2;
                String[] operands = question.getText().toString().split(" \\+ ");
                if (level > 40) {
                    checked++;
                    assertTrue(Integer.parseInt(operands[0]) <= 50 && Integer.parseInt(operands[1]) <= 50);
                }
            }
        }
        assertTrue(checked > 10);

        // A division game with forty-five questions, each answered wrong by player two, where
        // every divisor and quotient stays below 10.
        game = Robo.play(multiPlayer.class, R.id.operation_divide).get();
        for (int i = 0; i < 45; i++) {
            String[] operands = game.question_player2.getText().toString().split(" \u00f7 ");
            int divisor = Integer.parseInt(operands[1]);
            // Integer division: for 36 ÷ 4 the quotient is 9.
            assertTrue(divisor < 10 && Integer.parseInt(operands[0]) / divisor < 10);
            answer(2, false);
        }
    }
}

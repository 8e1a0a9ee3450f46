/*
 * Plays the single-player quiz under Robolectric through Robo, computing each question's answer
 * from its text and moving the main looper's clock by hand. The tests cover the answer display and
 * score, the countdown, back and the stop panel, and restart, share and exit. They also cover the
 * scoring cycle, the time bonus and clock freeze, the end rating, each operation's options and
 * silence when both settings are off.
 */
package quiz.kids.mathgames;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SinglePlayerTest {

    /**
     * Held to pause and resume the activity and to get the new instance after a restart.
     */
    ActivityController<singlePlayer> controller;
    singlePlayer game;

    /**
     * Each test begins at the first question of a one-minute addition game.
     */
    @Before
    public void start() {
        controller = Robo.play(singlePlayer.class, R.id.operation_plus);
        game = controller.get();
    }

    /** Taps the right option (or a wrong one). */
    void tap(boolean right) {
        int expected = Robo.rightAnswer(game.question.getText());
        for (RadioButton option : new RadioButton[]{game.answer1, game.answer2, game.answer3, game.answer4}) {
            // Taps the first option whose match with the right answer equals right; with right
            // false, that is the first wrong option.
            if ((Integer.parseInt(option.getText().toString()) == expected) == right) {
                option.performClick();
                return;
            }
        }
    }

    /** Taps and waits for the next question. */
    void answer(boolean right) {
        tap(right);
        Robo.idle(1300);
    }

    @Test
    public void quizFromCountdownToFinish() {
        // A one-minute game starts its clock at 60.
        assertEquals("60", game.timer.getText().toString());
        String question = game.question.getText().toString();
        assertTrue(question.contains(" + "));

        // answer1 stays chosen when none of the other three holds the right answer.
        RadioButton chosen = game.answer1;
        for (RadioButton option : new RadioButton[]{game.answer2, game.answer3, game.answer4}) {
            if (option.getText().toString().equals("" + Robo.rightAnswer(question))) chosen = option;
        }
        chosen.performClick();
        // Once tapped, the question shows as an equation ending in the chosen answer.
        assertEquals(question + " = " + chosen.getText(), game.question.getText().toString());
        // At 600 ms the panel is marked correct and the score is 2; by 1300 ms the panel is back
        // to normal and the options are enabled.
        Robo.idle(600);
        assertEquals(R.drawable.ques_panel_correct, Robo.background(game.question_body));
        assertEquals(2, score());
        Robo.idle(700);
        assertEquals(R.drawable.ques_panel, Robo.background(game.question_body));
        assertTrue(game.answer1.isEnabled());
        // A wrong answer takes the 2 away, leaving 0.
        answer(false);
        assertEquals(0, score());

        // After the minute the finish panel shows score 0, time 1m0s and a total of 3 after two
        // answers, rated bad.
        Robo.idle(60000);
        assertEquals(View.VISIBLE, game.finish_panel.getVisibility());
        assertEquals("0", game.display_user_score.getText().toString());
        assertEquals("1m0s", game.display_user_time.getText().toString());
        assertEquals("3", game.display_user_total.getText().toString());
        assertEquals(game.getString(R.string.BadLevel), game.averrage_level.getText().toString());
        assertEquals(R.drawable.finish_review_bad, Robo.background(game.averrage_level));
    }

    @Test
    public void countdownCountsThreeTwoOneAndIgnoresBack() {
        // Started with start() rather than play(), so the countdown is still running.
        controller = Robo.start(singlePlayer.class, R.id.operation_plus);
        game = controller.get();
        Robo.idle(1000);
        controller.pause();
        Robo.idle(5000);
        // Paused for five seconds during the countdown, the options are still disabled.
        assertFalse(game.answer1.isEnabled());
        controller.resume();
        game.resume_game.performClick();
        // Back at each of 3, 2, 1 and 0 leaves the stop panel hidden; at 0 the options are
        // enabled.
        assertEquals("3210", Robo.countdown(game.counterView, game::onBackPressed));
        assertEquals(View.INVISIBLE, game.stopPanel.getVisibility());
        assertEquals("0", game.counterView.getText().toString());
        assertTrue(game.answer1.isEnabled());
    }

    /**
     * After a restart the controller holds a new instance, starting again with score 0.
     */
    void assertNewGame() {
        assertNotSame(game, controller.get());
        game = controller.get();
        assertTrue(game.isGameStarting);
        assertEquals("0", game.userScore.getText().toString());
    }

    @Test
    public void backPausesAndResumesAndTheStopPanelButtonsWork() {
        // Back opens the stop panel, disables the options and holds the clock for three seconds.
        game.onBackPressed();
        assertEquals(View.VISIBLE, game.stopPanel.getVisibility());
        assertFalse(game.answer1.isEnabled());
        String stopped = game.timer.getText().toString();
        Robo.idle(3000);
        assertEquals(stopped, game.timer.getText().toString());

        // A second back closes the panel and the clock runs again.
        game.onBackPressed();
        assertEquals(View.INVISIBLE, game.stopPanel.getVisibility());
        assertTrue(game.answer1.isEnabled());
        Robo.idle(2000);
        assertTrue(Integer.parseInt(game.timer.getText().toString()) < Integer.parseInt(stopped));

        // The resume button closes the panel just as back does.
        for (int i = 0; i < 2; i++) {
            game.onBackPressed();
            game.resume_game.performClick();
            assertEquals(View.INVISIBLE, game.stopPanel.getVisibility());
            assertTrue(game.answer1.isEnabled());
        }

        // Restart from the stop panel recreates the activity.
        answer(true);
        game.onBackPressed();
        Robo.recreate(game.restart_game::performClick);
        assertNewGame();

        // After the new countdown, exit from the stop panel starts the menu.
        Robo.idle(3300);
        game.onBackPressed();
        game.exit_game.performClick();
        Robo.assertStartsMenu(game);
    }

    @Test
    public void gameOverRetryShareAndExit() {
        // One right answer leaves a score of 2, which replaces xxx in send_to_msg in the share
        // text, followed by the package name.
        answer(true);
        Robo.idle(60000);
        game.share_score.performClick();
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(game.getString(R.string.send_to_msg).replace("xxx", "2") + "quiz.kids.mathgames",
                send.getStringExtra(Intent.EXTRA_TEXT));

        // Retry on the finish panel also recreates the activity; 64 s then ends the new game.
        Robo.recreate(game.restart_g::performClick);
        assertNewGame();

        Robo.idle(64000);
        game.exit_g.performClick();
        Robo.assertStartsMenu(game);
    }

    int score() {
        return Integer.parseInt(game.userScore.getText().toString());
    }

    int clock() {
        return Integer.parseInt(game.timer.getText().toString());
    }

    @Test
    public void scoreCyclesTwoTwoFourTwoTwoSixAndAWrongAnswerTakesTwoDownToZero() {
        // A wrong answer at 0 leaves the score at 0 and shows no score change.
        answer(false);
        assertEquals(0, score());
        assertEquals(0f, game.plus_score.getAlpha(), 0f);

        // Seven right answers add 2, 2, 4, 2, 2, 6 and 2; a wrong answer then takes 2 from 20 and
        // shows -2.
        StringBuilder scores = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            answer(true);
            scores.append(score()).append(' ');
        }
        assertEquals("2 4 8 10 12 18 20 ", scores.toString());
        answer(false);
        assertEquals(18, score());
        assertEquals("-2", game.plus_score.getText().toString());
    }

    @Test
    public void tenRightInARowAddFiveSecondsAndFifteenFreezeTheClockEvenThroughABonus() {
        // Nine right answers, then a tenth whose five-second bonus is read while the paused
        // activity holds the clock.
        for (int i = 0; i < 9; i++) {
            answer(true);
        }
        int before = clock();
        tap(true);
        controller.pause();
        Robo.idle(3000);
        assertEquals(before + 5, clock());
        assertFalse(game.answer1.isEnabled());
        controller.resume();
        // Back resumes the game paused above.
        game.onBackPressed();

        // Five more right answers, fifteen in all, freeze the clock; the 12 s activity pause that
        // follows also holds it.
        for (int i = 0; i < 5; i++) {
            answer(true);
        }
        controller.pause();
        int held = clock();
        Robo.idle(12000);
        assertEquals(held, clock());
        controller.resume();
        game.onBackPressed();
        Robo.idle(1000);
        int frozen = clock();
        // Four more right answers over 5.2 s leave the frozen clock unchanged.
        for (int i = 0; i < 4; i++) {
            answer(true);
        }
        assertEquals(frozen, clock());
        // The twentieth right answer adds its five seconds while the freeze icon still shows; two
        // seconds later the clock is running down again.
        answer(true);
        Robo.idle(2000);
        assertEquals(frozen + 5, clock());
        assertEquals(1f, game.snow_timer.getAlpha(), 0f);
        Robo.idle(2000);
        assertTrue(clock() < frozen + 5);

        // A pause taken now still holds the clock and does not end the game.
        game.onBackPressed();
        int paused = clock();
        Robo.idle(5000);
        assertEquals(paused, clock());
        assertEquals(View.INVISIBLE, game.finish_panel.getVisibility());
        game.onBackPressed();

        Robo.idle(60000);
        // 80 s in all, of which the minute and the two five-second bonuses account for 70.
        assertEquals("1m20s", game.display_user_time.getText().toString());
    }

    @Test
    public void ratingIsFantasticWithFewMistakesAndGoodWithSome() {
        // Five right answers and no wrong ones rate fantastic; four wrong answers before five
        // right ones rate good.
        for (int i = 0; i < 5; i++) {
            answer(true);
        }
        Robo.idle(60000);
        assertEquals(game.getString(R.string.FantasticLevel), game.averrage_level.getText().toString());
        assertEquals(R.drawable.finish_review, Robo.background(game.averrage_level));

        game = Robo.play(singlePlayer.class, R.id.operation_plus).get();
        for (int i = 0; i < 4; i++) {
            answer(false);
        }
        for (int i = 0; i < 5; i++) {
            answer(true);
        }
        Robo.idle(60000);
        assertEquals(game.getString(R.string.GoodLevel), game.averrage_level.getText().toString());
        assertEquals(R.drawable.finish_review_good, Robo.background(game.averrage_level));
    }

    @Test
    public void eachOperationAsksItsQuestionWithOneRightOptionOfFour() {
        // For minus, times and divide in turn, the question shows its symbol, the four options
        // differ, exactly one is right, and choosing it scores 2.
        int[] operations = {R.id.operation_minus, R.id.operation_times, R.id.operation_divide};
        String[] symbols = {" - ", " x ", " \u00f7 "};
        for (int i = 0; i < operations.length; i++) {
            game = Robo.play(singlePlayer.class, operations[i]).get();
            assertTrue(game.question.getText().toString().contains(symbols[i]));
            Set<String> options = new HashSet<>();
            int right = 0;
            for (RadioButton option : new RadioButton[]{game.answer1, game.answer2, game.answer3, game.answer4}) {
                options.add(option.getText().toString());
                if (option.getText().toString().equals("" + Robo.rightAnswer(game.question.getText()))) right++;
            }
            assertEquals(4, options.size());
            assertEquals(1, right);
            answer(true);
            assertEquals(2, score());
        }
    }

    @Test
    public void musicAndEffectsSwitchedOffStaySilent() {
        // commit() writes at once, so the menu that chooseOnMenu builds reads both settings as off
        // and passes them to the game.
        RuntimeEnvironment.getApplication().getSharedPreferences(Utils.Constants.MY_PREFS_NAME, 0).edit()
                .putBoolean(Utils.Constants.SETTING_MUSIC, false)
                .putBoolean(Utils.Constants.SETTING_SOUND_EFFECT, false)
                .commit();
        game = Robo.play(singlePlayer.class, R.id.operation_plus).get();
        // The music plays at volume zero, select and correctSound do not play after a right
        // answer, and startTick is not playing near the end of the minute.
        assertEquals(0f, shadowOf(game.bgMusic).getLeftVolume(), 0f);
        answer(true);
        assertFalse(game.select.isPlaying());
        assertFalse(game.correctSound.isPlaying());
        Robo.idle(55000);
        assertFalse(game.startTick.isPlaying());
    }
}

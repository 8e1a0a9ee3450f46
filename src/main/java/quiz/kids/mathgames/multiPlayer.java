/*
 * Runs a two-player arithmetic race on one screen. After a 3-second countdown, each player gets
 * their own countdown timer and a stream of four-choice questions for the operation given in the
 * launching intent. Each score is kept only as the text of a label. A tapped answer is locked in,
 * judged 300 ms later and replaced by a new question at 1200 ms. Correct streaks raise the score
 * step, add 5 seconds on every tenth, and can grant freeze charges that lock the opponent for 10
 * seconds. Pause, freeze and finishing all work through shared flags that the tap handlers, the
 * timers and the Handler callbacks read, and results appear once both timers have ended.
 */
package quiz.kids.mathgames;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;
import java.util.Random;

public class multiPlayer extends Activity {

    /**
     * Views bound in onCreate and then read and changed from click listeners, CountDownTimer
     * callbacks and Handler runnables, all created on the main thread.
     */
    LinearLayout multi_player_activity;
    LinearLayout freeze_player1;
    LinearLayout freeze_player2;
    ImageView  restartButton;

    /**
     * Result-screen labels that setGameResult fills with each player's final score, time played
     * and question count.
     */
    TextView player1_display_total;
    TextView player1_display_score;
    TextView player1_display_time;

    TextView player2_display_total;
    TextView player2_display_score;
    TextView player2_display_time;

    /**
     * Show the current question; checkAnswerPlayer1/2 briefly replace the text with the question
     * followed by " = " and the chosen answer until the next question is written.
     */
    TextView question_player1;
    TextView question_player2;

    /**
     * Timer labels hold the whole seconds left as text; resumeGame and the +5 s bonus parse them
     * back to restart the timers, so these labels are the saved state of each clock.
     */
    TextView timer_player_1;
    TextView timer_player_2;

    /**
     * Scores exist only as the text of these labels: every change parses the current number,
     * adjusts it and writes it back, and setGameResult compares the parsed values.
     */
    TextView player1_score;
    TextView player2_score;

    /**
     * Answer values as text; each label sits as the first child of a RelativeLayout panel, which
     * the controllers recolor and checkAnswerPlayer1/2 receive as the tapped view.
     */
    TextView answer1_player1;
    TextView answer2_player1;
    TextView answer3_player1;
    TextView answer4_player1;
    TextView answer1_player2;
    TextView answer2_player2;
    TextView answer3_player2;
    TextView answer4_player2;

    TextView counterView;
    ImageView pause_button;
    ImageView play_button;
    RelativeLayout question_body_player1;
    RelativeLayout question_body_player2;
    /**
     * Looked up by the same ids as timer_player_1 and timer_player_2, so they refer to the same
     * views.
     */
    TextView timerPlayer1;
    TextView timerPlayer2;
    /**
     * Game length in minutes from the intent; startTimer multiplies it by 60 on the first start,
     * and getGameTime prints it next to the bonus seconds.
     */
    int gameTime;
    /**
     * Operation symbol from the intent; createQuesesPlayer1/2 and checkAnswer only act on "+",
     * "-", "x" and "÷".
     */
    String gameOperation;
    MediaPlayer bgMusic;
    /**
     * Freeze charge counts live as label text; the freeze click listeners decrement them and the
     * seventh-in-a-row draw in correctAnswerPlayer1/2 increments them.
     */
    TextView freeze_count_player1;
    TextView freeze_count_player2;

    /**
     * Floating time and score change labels, made visible by setting their alpha and then faded
     * back to 0.
     */
    TextView plus_time_player1;
    TextView plus_score_player1;

    TextView plus_time_player2;
    TextView plus_score_player2;

    /**
     * Overlay slid over a player's half while they are frozen, with its own seconds label.
     */
    RelativeLayout player1_freeze_panel;
    TextView player1_freeze_counter;

    boolean isEffectsAllowed;


    /**
     * Each player has their own correct and incorrect MediaPlayer: player 1 uses correctSound and
     * incorrectSound, player 2 the copies ending in 1, while select, startTick and slowdownStart
     * are shared.
     */
    MediaPlayer incorrectSound;
    MediaPlayer incorrectSound1;
    MediaPlayer correctSound;
    MediaPlayer correctSound1;
    MediaPlayer select;
    MediaPlayer slowdownStart;
    MediaPlayer slowdownStop;
    MediaPlayer startTick;
    TextView frozen_label_player1;
    TextView frozen_label_player2;
    RelativeLayout player2_freeze_panel;
   TextView player2_freezeCount;

    RelativeLayout finish_panel_player1;
    RelativeLayout finish_panel_player2;

    TextView player1_result;
    TextView player2_result;

    RelativeLayout pause_game_panel1;
    RelativeLayout pause_game_panel2;

    /**
     * Counts questions generated for player 1, including the one on screen: it rises at the end of
     * every createQuesesPlayer1 call, so answering 5 questions leaves it at 6. setGameResult shows
     * it as the total.
     */
    int questionCounterPlayer1;

    /**
     * Set when a player's time runs out while the other is still playing; the other player's
     * finish runnable then reveals both result panels.
     */
    boolean isPlayer1Waiting=false;
    boolean isPlayer2Waiting=false;

    /**
     * Tick length in ms for both game timers.
     */
    int timerTick=1000;
    /**
     * Bonus seconds earned by each player, 5 for each tenth correct answer in a row, shown on the
     * result screen.
     */
    int extraGameTimePlayer1;
    int extraGameTimePlayer2;


    /**
     * Operands of the question on screen, stored by UpdateEquationPlayer1/2 and passed to
     * checkAnswer; for division they are the displayed dividend and divisor.
     */
    int fENPlayer1;
    int sENPlayer1;
    int fENPlayer2;
    int sENPlayer2;

    /**
     * Consecutive correct answers counted toward the +5 s bonus; a wrong answer resets it to 0.
     */
    int bonuceNumberPlayer2=0;
    /**
     * Total correct answers, which wrong answers do not reset; createQuesesPlayer1/2 use it to
     * pick the operand range.
     */
    int levelCounterPlayer1=0;
    int levelCounterPlayer2 = 0;
    /**
     * Slot 0..3 of the previous correct answer for each player, -1 before the first question; used
     * to make an immediate repeat of the same slot less likely.
     */
    int PreviousCorrectAnswerPosition=-1;
    int PreviousCorrectAnswerPositionPlayer2=-1;
    int questionCounterPlayer2 = 0;
    /**
     * True from an answer tap until the next question 1200 ms later; blocks further taps, the
     * pause button and back-button pausing.
     */
    boolean isCheckingPlayer1=false;
    boolean isCheckingPlayer2=false;
    int bonuceNumberPlayer1=0;

    /**
     * Correct answers in a row counted toward the freeze-charge draw on the seventh.
     */
    int freezePlayer1 ;
    int freezePlayer2;
    /**
     * Last draw (1..3) of each player's freeze lottery, so two draws in a row differ; -1 before
     * any draw.
     */
    int freezePlayer1PreviousRandomNumber=-1;
    int freezePlayer2PreviousRandomNumber=-1;

    /**
     * Position in the six-answer score cycle; a wrong answer resets it to 0.
     */
    int scoreBounceCounterPlayer1;
    int scoreBounceCounterPlayer2;
    /**
     * Block a player's answers; set by the opponent's freeze or by pauseGame, and cleared by the
     * freeze timer's finish or by resumeGame. A freeze button also checks the target's flag, so
     * freezes do not stack.
     */
    boolean isPlayer2Frozen=false;
    /**
     * Set when the player's game timer finishes; checkAnswerPlayer1/2 ignore taps afterwards and
     * the finish runnables read it.
     */
    boolean isPlayer1Finished;
    boolean isPlayer2Finished;
   boolean isPlayer1Frozen=false;
    // A freeze's 10 s are running on that player; pause and resume keep it in the frozen flag.
    boolean isFreezingPlayer1=false,isFreezingPlayer2=false;
    /**
     * Opening countdown; cancelled by pauseGame and started again by resumeGame while
     * isGameStarting is true.
     */
    CountDownTimer startCounter;



    /**
     * Set by the first back press during play; a second back press while still paused leaves for
     * MainActivity. resumeGame clears it.
     */
    boolean isBackPressed=false;
    /**
     * True until the opening countdown finishes; while set, the pause button and back press are
     * ignored, and resumeGame restarts the countdown instead of the game timers.
     */
    boolean isGameStarting=true;
    /**
     * Set by pauseGame and cleared by resumeGame; the freeze timers and the time bonus check it so
     * they neither re-enable answers nor restart a timer during a pause.
     */
    boolean isPaused=false;
    boolean isMusicAllowed;

    /**
     * Set once result panels are shown; blocks the freeze buttons and pausing, and switches
     * back-button handling to the exit path.
     */
    boolean isGameFinished=false;
    /**
     * Question text without the answer, kept so checkAnswerPlayer1/2 can append " = " and the
     * chosen value.
     */
    String currentQEquationPlayer1;
    String currentQEquationPlayer2;

    /**
     * Current game timer for each player; null until the countdown ends, and replaced by a new
     * instance on every startTimer call.
     */
    CountDownTimer gameTimer1;
    CountDownTimer gameTimer2;

    /**
     * Four banner ads loaded in onCreate.
     */
    private AdView mAdView;
    private AdView mAdView2;
    private AdView mAdView3;
    private AdView mAdView4;
    /**
     * Created and loaded when the countdown finishes: mInterstitialAd is shown on the first
     * restart tap, ex_interstitialAd on the first back press after the game ends.
     */
    private InterstitialAd mInterstitialAd;
    private InterstitialAd ex_interstitialAd;

    int player1extra=0;
    int player2extra=0;

    /**
     * Two-step gates: the first restart tap or post-game back press shows an interstitial, and the
     * next one recreates the activity or returns to MainActivity.
     */
    boolean isRetryButtonClicked=false;
    boolean isExitAllowed=false;


    /**
     * Binds every view, picks fonts by device language, creates the sounds, reads the game
     * settings from the intent, starts the opening countdown, and wires the click listeners and
     * ads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_player);
        LinearLayout player2_panel=(LinearLayout)findViewById(R.id.player2_panel);
        counterView=(TextView)findViewById(R.id.start_counter);
        multi_player_activity=(LinearLayout)findViewById(R.id.multi_player_activity);
        pause_button=(ImageView)findViewById(R.id.pause_button);
        play_button=(ImageView)findViewById(R.id.play_button);
        timer_player_1=(TextView)findViewById(R.id.timer_player1);
        timer_player_2=(TextView)findViewById(R.id.timer_player2);
        player1_score=(TextView)findViewById(R.id.user_score_player1);
        player2_score=(TextView)findViewById(R.id.user_score_player2);
        question_player1=(TextView)findViewById(R.id.question_player1);
        question_player2=(TextView)findViewById(R.id.question_player2);
        question_body_player1=(RelativeLayout)findViewById(R.id.question_body_player_1);
        question_body_player2=(RelativeLayout)findViewById(R.id.question_body_player_2);
        timerPlayer1=(TextView)findViewById(R.id.timer_player1);
        timerPlayer2=(TextView)findViewById(R.id.timer_player2) ;
        plus_score_player1=(TextView)findViewById(R.id.plus_score_player1);
        plus_time_player1=(TextView)findViewById(R.id.plus_time_player1);
        freeze_count_player1=(TextView)findViewById(R.id.freeze_count_player1);
        frozen_label_player2=(TextView)findViewById(R.id.frozen_label_player2);
        answer1_player1=(TextView)findViewById(R.id.answer1_player1);
        answer2_player1=(TextView)findViewById(R.id.answer2_player1);
        answer3_player1=(TextView)findViewById(R.id.answer3_player1);
        answer4_player1=(TextView)findViewById(R.id.answer4_player1);
        freeze_player1=(LinearLayout)findViewById(R.id.freeze_player1);
        player2_freeze_panel=(RelativeLayout)findViewById(R.id.player2_freeze_panel);
        freeze_player2=(LinearLayout)findViewById(R.id.freeze_player2);
        freeze_count_player2=(TextView)findViewById(R.id.freeze_count_player2);
        player1_freeze_panel=(RelativeLayout)findViewById(R.id.player1_freeze_panel);
        player1_freeze_counter=(TextView)findViewById(R.id.player1_freeze_counter);
        answer1_player2=(TextView)findViewById(R.id.answer1_player2);
        answer2_player2=(TextView)findViewById(R.id.answer2_player2);
        answer3_player2=(TextView)findViewById(R.id.answer3_player2);
        answer4_player2=(TextView)findViewById(R.id.answer4_player2);
        plus_time_player2=(TextView)findViewById(R.id.plus_time_player2);
        plus_score_player2=(TextView)findViewById(R.id.plus_score_player2);
        player2_freezeCount=(TextView)findViewById(R.id.player2_freeze_counter);
        finish_panel_player1=(RelativeLayout)findViewById(R.id.finish_panel_player1);
        finish_panel_player2=(RelativeLayout)findViewById(R.id.finish_panel_player2);
        player1_result=(TextView)findViewById(R.id.player1_result);
        player2_result=(TextView)findViewById(R.id.player2_result);
        player1_display_score=(TextView)findViewById(R.id.player1_display_score);
        player1_display_time=(TextView)findViewById(R.id.player1_display_time);
        player1_display_total=(TextView)findViewById(R.id.player1_display_total);
        player2_display_score=(TextView)findViewById(R.id.player2_display_score);
        player2_display_time=(TextView)findViewById(R.id.player2_display_time);
        player2_display_total=(TextView)findViewById(R.id.player2_display_total);
        restartButton=(ImageView)findViewById(R.id.restart_button);


        // Player 2's panel is turned around so it faces the opposite side of the device
        player2_panel.setRotationY(180);
        player2_panel.setRotationX(180);

        // The play button is only shown while paused, and the restart button only once results are
        // up.
        play_button.setVisibility(View.INVISIBLE);
        restartButton.setVisibility(View.INVISIBLE);

        frozen_label_player1 = (TextView)findViewById(R.id.frozen_label_player1);
        pause_game_panel1=(RelativeLayout)findViewById(R.id.pause_game_panel1);
        pause_game_panel2=(RelativeLayout)findViewById(R.id.pause_game_panel2);
        // The pause panels double as the waiting screen a player sees after their own time ends.
        pause_game_panel1.setVisibility(View.INVISIBLE);
        pause_game_panel2.setVisibility(View.INVISIBLE);
        // Labels that only get a new font when the device language is Arabic.
        TextView score_l =(TextView)findViewById(R.id.score_label);
        TextView score_l2=(TextView)findViewById(R.id.score_label_player1);
        TextView score_v_l=((TextView)findViewById(R.id.score_view_label));
        TextView score_v_l2=((TextView)findViewById(R.id.score_view_label2));
        TextView time_v_l=((TextView)findViewById(R.id.time_view_label));
        TextView time_v_l2=(TextView)findViewById(R.id.time_view_label2);
        TextView total_v_l=((TextView)findViewById(R.id.total_view_label));
        TextView total_v_l2=((TextView)findViewById(R.id.total_view_label2));
        String englishFont="fonts/ocr.ttf";
        String arabicFont="fonts/cairo.ttf";
        Typeface enFont=Typeface.createFromAsset(getAssets(),englishFont);
        Typeface arFont=Typeface.createFromAsset(getAssets(),arabicFont);
        // For device language "ar" the Arabic asset font goes on the score, result and label
        // views; otherwise only the two frozen labels get the English asset font and the rest keep
        // their layout font.
        String DeviceLang = Locale.getDefault().getLanguage();
        if(DeviceLang.equals("ar")){

            score_l.setTypeface(arFont);
            score_l2.setTypeface(arFont);
            player1_result.setTypeface(arFont);
            player2_result.setTypeface(arFont);
            score_v_l.setTypeface(arFont);
            score_v_l2.setTypeface(arFont);
            time_v_l.setTypeface(arFont);
            time_v_l2.setTypeface(arFont);
            total_v_l.setTypeface(arFont);
            total_v_l2.setTypeface(arFont);
            frozen_label_player1.setTypeface(arFont);
            frozen_label_player2.setTypeface(arFont);

        }else {
            frozen_label_player1.setTypeface(enFont);
            frozen_label_player2.setTypeface(enFont);
        }

        // Every sound player is created once here, reused for each play, and released in
        // onDestroy.
        bgMusic = MediaPlayer.create(multiPlayer.this, R.raw.play_music_bg);
        select=MediaPlayer.create(getApplicationContext(),R.raw.select);
        startTick=MediaPlayer.create(getApplicationContext(),R.raw.tick);
        correctSound=MediaPlayer.create(getApplicationContext(),R.raw.correct);
        incorrectSound=MediaPlayer.create(getApplicationContext(),R.raw.incorrect);
        correctSound1=MediaPlayer.create(getApplicationContext(),R.raw.correct);
        incorrectSound1=MediaPlayer.create(getApplicationContext(),R.raw.incorrect);
        slowdownStart=MediaPlayer.create(getApplicationContext(),R.raw.slowdownstart);
        slowdownStop=MediaPlayer.create(getApplicationContext(),R.raw.slowdownstop);


        // The launching intent must supply the gameOperation, gameTime (minutes), bgMusic and
        // SoundEffects extras; a missing boolean reads as false.
        Intent gameData=getIntent();
        Bundle data=gameData.getExtras();
        gameOperation=data.getString("gameOperation");
        gameTime=data.getInt("gameTime");

        isMusicAllowed=data.getBoolean("bgMusic");
        isEffectsAllowed=data.getBoolean("SoundEffects");

        // Opening countdown: 3200 ms with 1-second ticks shows 3, 2, 1 before both games start
        // together. A pause cancels it and resuming starts it again from 3.
        YoYo.with(Techniques.ZoomIn).duration(1000).playOn(counterView);
        startCounter=new CountDownTimer(3200,1000){
            @Override
            public void onTick(long l) {
                // Ticks arrive at about 3200, 2200 and 1200 ms left, which integer division turns
                // into 3, 2 and 1; the last 200 ms pass without a tick before onFinish.
                long totalCounterSec=l/1000;
                counterView.setText(totalCounterSec + "");
                if(isEffectsAllowed){
                    startTick.start();
                }

            }

            @Override
            public void onFinish() {
                // Ends the countdown: starts looping music if allowed, starts both players' timers
                // and first questions back to back, then clears isGameStarting so pause and back
                // become active, and loads both interstitials.
                counterView.setText("0");
                YoYo.with(Techniques.ZoomOut).duration(1000).playOn(counterView);
                YoYo.with(Techniques.BounceIn).duration(1000).playOn(multi_player_activity);
                YoYo.with(Techniques.BounceIn).duration(2000).playOn(pause_button);
                if(isMusicAllowed){
                    bgMusic.start();
                    bgMusic.setLooping(true);
                }
                startGamePlayer1();
                startGamePlayer2();
                isGameStarting=false;
                exInterstitialAd();
                loadInterstitialAd();

            }
        };
        startCounter.start();
        freeze_player1.setVisibility(View.INVISIBLE);
        freeze_player2.setVisibility(View.INVISIBLE);
        // Player 1's freeze button locks player 2. It does nothing while player 2 is already
        // frozen (including during a pause) or the game is over; otherwise it starts the freeze
        // and spends one charge. From 1 the button fades out, shows 0 and is hidden; from a higher
        // count it just drops by one, e.g. 3 to 2.
        freeze_player1.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  if (isPlayer2Frozen == false && isGameFinished == false) {
                                                      startFreezePlayer1();
                                                      if (Integer.parseInt(freeze_count_player1.getText().toString()) == 1) {
                                                          YoYo.with(Techniques.FadeOut).duration(1000).playOn(freeze_player1);
                                                          freeze_count_player1.setText("" + 0);
                                                          freeze_player1.setVisibility(View.INVISIBLE);
                                                      } else if (Integer.parseInt(freeze_count_player1.getText().toString()) > 0) {
                                                          int currentFreeze = Integer.parseInt(freeze_count_player1.getText().toString());
                                                          int nextFreeze = currentFreeze - 1;
                                                          freeze_count_player1.setText("" + nextFreeze);
                                                      }

                                                  } else {
                                                      return;
                                                  }
                                              }
                                          }

        );

        // Mirror for player 2 freezing player 1, guarded by player 1's frozen flag.
        freeze_player2.setOnClickListener( new View.OnClickListener() {
                                               @Override
                                               public void onClick(View view) {
                                                   if (isPlayer1Frozen == false && isGameFinished==false) {
                                                       startFreezePlayer2();
                                                       if(Integer.parseInt(freeze_count_player2.getText().toString())==1){
                                                           YoYo.with(Techniques.FadeOut).duration(1000).playOn(freeze_player2);
                                                           freeze_count_player2.setText(""+0);
                                                           freeze_player2.setVisibility(View.INVISIBLE);
                                                       }else if(Integer.parseInt(freeze_count_player2.getText().toString())>0){
                                                           int currentFreeze=Integer.parseInt(freeze_count_player2.getText().toString());
                                                           int nextFreeze=currentFreeze-1;
                                                           freeze_count_player2.setText(""+nextFreeze);
                                                       }
                                                   } else {
                                                       return;
                                                   }

                                               }
                                           }

        );
        // Pausing is refused during the countdown, after the finish and while either answer is
        // being judged, so a pause never falls between a tap and its next question.
        pause_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isGameFinished==false && isGameStarting==false && isCheckingPlayer1==false && isCheckingPlayer2==false) {
                    pauseGame();
                    isPaused=true;
                }
            }
        });
        // The play button is only visible while paused; resumeGame restores the timers and flags.
        play_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resumeGame();
            }
        });
        // The first tap shows the preloaded interstitial; the second tap recreates the activity,
        // which reruns onCreate with the same intent and so starts a fresh match.
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isRetryButtonClicked== false) {
                    mInterstitialAd.show();
                    isRetryButtonClicked=true;
                }else{
                    recreate();
                }
            }

        });

        // Keeps the display awake while this view is visible.
        question_body_player1.setKeepScreenOn(true);

        // Each banner loads its own AdRequest.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        mAdView.loadAd(adRequest);

        mAdView2 = (AdView) findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        mAdView2.loadAd(adRequest2);

        mAdView3 = (AdView) findViewById(R.id.adView3);
        AdRequest adRequest3 = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        mAdView3.loadAd(adRequest3);

        mAdView4 = (AdView) findViewById(R.id.adView4);
        AdRequest adRequest4 = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        mAdView4.loadAd(adRequest4);


        // Result panels stay hidden until finishGamePlayer1/2 reveal them.
        finish_panel_player1.setVisibility(View.INVISIBLE);
        finish_panel_player2.setVisibility(View.INVISIBLE);

    }

    /**
     * Pause reuses the frozen flags to block answers from both players. It cancels both game
     * timers and the opening countdown; resumeGame rebuilds them from the displayed seconds.
     */
    public void pauseGame(){
        play_button.setVisibility(View.VISIBLE);
        pause_button.setVisibility(View.INVISIBLE);
        pause_game_panel1.setVisibility(View.VISIBLE);
        pause_game_panel2.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn).duration(1000).playOn(pause_game_panel1);
        YoYo.with(Techniques.FadeIn).duration(1000).playOn(pause_game_panel2);
        // false paints each answer panel with answer_panel_normal; it is the frozen flags set next
        // that actually stop checkAnswerPlayer1/2.
        freezebuttonsControllerPlayer1(false);
        freezebuttonsControllerPlayer2(false);
        isPlayer1Frozen=true;
        isPlayer2Frozen=true;
        isPaused=true;
        // The cancelled countdown is restarted from 3 by resumeGame, since isGameStarting stays
        // true.
        if(isGameStarting){
            startCounter.cancel();
        }
        // gameTimer1/2 are still null when the pause comes during the countdown, which can happen
        // through onPause.
        if(gameTimer1!=null){
            gameTimer1.cancel();
        }
         if(gameTimer2!=null){
        gameTimer2.cancel();
         }

        // Music pauses in place, and resumeGame starts it again from that point if music is
        // allowed.
        bgMusic.pause();
    }
    /**
     * Resume clears both frozen flags, except for a player whose freeze is still running, and
     * restarts each timer from its displayed seconds, or the opening countdown if it was paused.
     */
    public void resumeGame(){
        isBackPressed=false;
        isPaused=false;
        play_button.setVisibility(View.INVISIBLE);
        pause_button.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeOut).duration(1000).playOn(pause_game_panel1);
        YoYo.with(Techniques.FadeOut).duration(1000).playOn(pause_game_panel2);

        pause_game_panel1.setVisibility(View.INVISIBLE);
        pause_game_panel2.setVisibility(View.INVISIBLE);
        // A player whose opponent's freeze is still counting stays frozen: isFreezingPlayer1/2
        // remain true until that freeze timer's onFinish, which then unfreezes them because
        // isPaused is false again.
        freezebuttonsControllerPlayer1(!isFreezingPlayer1);
        freezebuttonsControllerPlayer2(!isFreezingPlayer2);
        isPlayer1Frozen=isFreezingPlayer1;
        isPlayer2Frozen=isFreezingPlayer2;
        // If the pause came during the countdown, only the countdown restarts and the game timers
        // are left to its onFinish.
        if(isGameStarting){
            startCounter.start();
            return;
        }
        // Each clock restarts from its displayed whole seconds: a label of 37 becomes a 37000 ms
        // period, which startTimer turns into a 37400 ms timer, so time that passed after the last
        // tick is not deducted.
        int player1_game_time=Integer.parseInt(timer_player_1.getText().toString());
        int player2_game_time=Integer.parseInt(timer_player_2.getText().toString());
        startTimer(player1_game_time*1000,false,timerTick,1);
        startTimer(player2_game_time*1000,false,timerTick,2);
        if (isMusicAllowed) {
            bgMusic.start();
        }

    }

    /**
     * Builds and loads the interstitial that onBackPressed shows after the game ends; called from
     * the countdown's onFinish, and its close listener does nothing.
     */
    private void exInterstitialAd(){
        ex_interstitialAd = new InterstitialAd(this);
        ex_interstitialAd.setAdUnitId(getString(R.string.inter_ad3));

        AdRequest exAdRequest=new AdRequest.Builder().build();
        // Load ads into Interstitial Ads
        ex_interstitialAd.loadAd(exAdRequest);
        ex_interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * Builds and loads the interstitial shown by the first restart tap; also called from the
     * countdown's onFinish.
     */
    private void loadInterstitialAd(){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.inter_ad4));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
        });
        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Freezes player 2 for 10 seconds. The countdown ticks every 1200 ms while showing whole
     * seconds, so the shown number skips some values. When it ends, player 2's frozen flag is
     * cleared and the answer panels are restored; during a pause resumeGame does that.
     */
    public void startFreezePlayer1(){
     // Player 2's frozen flag blocks checkAnswerPlayer2 and makes player 1's freeze button ignore
     // further taps until it clears.
     isPlayer2Frozen=true;
        // isFreezingPlayer2 records that a real freeze is running, separately from a pause, so
        // resumeGame knows to keep player 2 frozen.
        isFreezingPlayer2=true;
        freezebuttonsControllerPlayer2(false);
        YoYo.with(Techniques.SlideInUp).duration(1000).playOn(player2_freeze_panel);
        // pauseGame does not cancel this timer, so the 10 seconds keep running during a pause.
        new CountDownTimer(10000,1200) {
            @Override
            public void onTick(long l) {
                long leftSecond = l / 1000;
                player2_freezeCount.setText("" + leftSecond);
            }

            @Override
            public void onFinish() {
                // If the freeze ends during a pause, only isFreezingPlayer2 is cleared; resumeGame
                // then copies false into isPlayer2Frozen and repaints the panels.
                YoYo.with(Techniques.ZoomOut).duration(1000).playOn(player2_freeze_panel);
                isFreezingPlayer2=false;
                if(isPaused==false){
                    isPlayer2Frozen=false;
                    freezebuttonsControllerPlayer2(true);
                }

            }
        }.start();

    }
    /**
     * Player 2's freeze on player 1: the same 10-second lock, overlay and pause handling as
     * startFreezePlayer1, with the players swapped.
     */
    public void startFreezePlayer2(){
        isPlayer1Frozen=true;
        isFreezingPlayer1=true;
        freezebuttonsControllerPlayer1(false);
        YoYo.with(Techniques.SlideInUp).duration(1000).playOn(player1_freeze_panel);
        new CountDownTimer(10000,1200) {
            @Override
            public void onTick(long l) {
                long leftSecond = l / 1000;
                player1_freeze_counter.setText("" + leftSecond);
            }

            @Override
            public void onFinish() {
                YoYo.with(Techniques.ZoomOut).duration(1000).playOn(player1_freeze_panel);
                isFreezingPlayer1=false;
                if(isPaused==false){
                    isPlayer1Frozen=false;
                    freezebuttonsControllerPlayer1(true);
                }

            }
        }.start();
    }
   /**
    * Starts player 1's match: a timer of gameTime minutes, the score label reset to 0, and the
    * first question, which also counts toward questionCounterPlayer1.
    */
   public void startGamePlayer1(){
       startTimer(gameTime,true,timerTick,1);
       player1_score.setText("0");
       createQuesesPlayer1(gameOperation);
   }
    /**
     * Same for player 2; the countdown's onFinish calls both back to back.
     */
    public void startGamePlayer2(){
        startTimer(gameTime,true,timerTick,2);
        player2_score.setText("0");
        createQuesesPlayer2(gameOperation);
    }

    /**
     * Creates and starts a player's game timer. With starting true, period is in minutes;
     * otherwise it is in milliseconds, because resumeGame and the time bonus pass remaining
     * seconds times 1000. The label is set before the first tick.
     */
    public void startTimer(int period,boolean starting,int tick,int player){
        int gameTimeInSeconds;
        int gameTimeInMilleSeconds;
        if (starting) {
            // period is given in minutes when the game starts
            gameTimeInSeconds = period * 60;
            // Worked case: a gameTime of 2 gives 120 s and 120000 ms.
            gameTimeInMilleSeconds = gameTimeInSeconds*1000;

        } else {
            // Resume path: 37000 gives a label of 37.
            gameTimeInSeconds=period/1000;
            gameTimeInMilleSeconds=period;
        }

        if(player==1){
            timer_player_1.setText(gameTimeInSeconds+"");
            // The extra 400 ms keeps each tick about 0.4 s above a whole second, so for 60 s the
            // value l/1000 reads 60, 59, … 1; the last 400 ms pass without a tick and then
            // onFinish runs.
            gameTimer1=new CountDownTimer(gameTimeInMilleSeconds+400,tick) {

                @Override
                public void onTick(long l) {
                    long totalSeconds=l/1000;
                    timer_player_1.setText(totalSeconds+"");
                    // From 10 seconds down, the label is recolored and each tick plays startTick
                    // when effects are on.
                    if(totalSeconds<=10){
                        timer_player_1.setTextColor(Color.parseColor("#E80052"));
                        if(isEffectsAllowed){
                            startTick.start();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // isPlayer1Finished is set before finishGamePlayer1 runs, so its delayed
                    // runnable and player 2's both see it.
                    isPlayer1Finished=true;
                    finishGamePlayer1();
                }
            };
            gameTimer1.start();
        }else if(player==2){
            timer_player_2.setText(gameTimeInSeconds+"");
            // Player 2's timer passes the timerTick field where player 1's passes tick; every
            // caller passes timerTick as tick, so both run at 1000 ms.
            gameTimer2=new CountDownTimer(gameTimeInMilleSeconds+400,timerTick) {

                @Override
                public void onTick(long l) {
                    long totalSeconds=l/1000;
                    timer_player_2.setText(totalSeconds+"");
                    if(totalSeconds<=10){
                        timer_player_2.setTextColor(Color.parseColor("#E80052"));
                        if(isEffectsAllowed){
                            startTick.start();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    isPlayer2Finished=true;
                    finishGamePlayer2();
                }
            };
            gameTimer2.start();
        }
    }
    /**
     * Ends player 1's round: zeroes the label, stops the timer and repaints the panels, then after
     * 500 ms decides what to show based on player 2's state.
     */
    public void finishGamePlayer1(){
        timer_player_1.setText("0");
        gameTimer1.cancel();
        freezebuttonsControllerPlayer1(false);
        Handler finish=new Handler();
        finish.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Player 2 finished earlier and is waiting: both waiting/pause panels are cleared
                // and both result panels slide in.
                if(isPlayer2Waiting){
                    pause_game_panel2.setAlpha(0);
                    pause_game_panel1.setAlpha(0);
                    pause_game_panel1.setVisibility(View.INVISIBLE);
                    pause_game_panel2.setVisibility(View.INVISIBLE);
                    finish_panel_player1.setVisibility(View.VISIBLE);
                    finish_panel_player2.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInUp).duration(1000).playOn(finish_panel_player2);
                    YoYo.with(Techniques.SlideInUp).duration(1000).playOn(finish_panel_player1);
                    isGameFinished=true;
                    if(bgMusic!=null) {
                        bgMusic.pause();
                    }
                    setGameResult();
                    restartButton.setVisibility(View.VISIBLE);


                }else if(isPlayer2Finished){
                    // Player 2's timer also ended, but its runnable has not marked it waiting yet,
                    // meaning both ended within the same 500 ms. Each runnable then shows its own
                    // player's panel, so both panels appear and setGameResult runs twice with the
                    // same scores.
                    finish_panel_player1.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInUp).duration(1000).playOn(finish_panel_player1);
                    isGameFinished=true;
                    if(bgMusic!=null) {
                        bgMusic.pause();
                    }
                    setGameResult();
                    restartButton.setVisibility(View.VISIBLE);
                }else{
                    // Player 2 is still playing, so player 1 waits behind their pause panel until
                    // finishGamePlayer2 sees this flag.
                    isPlayer1Waiting=true;
                    pause_game_panel1.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeIn).duration(1000).playOn(pause_game_panel1);
                }
            }
        },500);

    }

    /**
     * Mirror of finishGamePlayer1 with the roles swapped; whichever timer ends second brings up
     * the full result screen.
     */
    public void finishGamePlayer2(){
        timer_player_2.setText("0");
        gameTimer2.cancel();
        freezebuttonsControllerPlayer2(false);
        Handler finish=new Handler();
        finish.postDelayed(new Runnable() {

            @Override
            public void run() {
                if(isPlayer1Waiting){
                    pause_game_panel1.setAlpha(0);
                    pause_game_panel2.setAlpha(0);
                    pause_game_panel1.setVisibility(View.INVISIBLE);
                    pause_game_panel2.setVisibility(View.INVISIBLE);
                    finish_panel_player1.setVisibility(View.VISIBLE);
                    finish_panel_player2.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInUp).duration(1000).playOn(finish_panel_player2);
                    YoYo.with(Techniques.SlideInUp).duration(1000).playOn(finish_panel_player1);
                    isGameFinished=true;
                    if(bgMusic!=null) {
                        bgMusic.pause();
                    }
                    setGameResult();
                    restartButton.setVisibility(View.VISIBLE);


                }else if(isPlayer1Finished){
                    finish_panel_player2.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInUp).duration(1000).playOn(finish_panel_player2);
                    isGameFinished=true;
                    if(bgMusic!=null) {
                        bgMusic.pause();
                    }
                    setGameResult();
                    restartButton.setVisibility(View.VISIBLE);
                }else{
                    isPlayer2Waiting=true;
                    pause_game_panel2.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeIn).duration(1000).playOn(pause_game_panel2);
                }
            }
        },500);
    }
    /**
     * Decides the outcome from the parsed score labels and fills both result panels: for example,
     * 14 against 10 marks player 1 winner and player 2 loser, while equal scores mark both as a
     * draw. It also writes each score, the time from getGameTime and the question counters.
     */
    public void setGameResult(){
        int player1Score=Integer.parseInt(player1_score.getText().toString());
        int player2Score=Integer.parseInt(player2_score.getText().toString());
        if(player1Score>player2Score){
            player1_result.setBackgroundResource(R.drawable.winner_bg);
            player2_result.setBackgroundResource(R.drawable.loser_bg);
            player1_result.setText(R.string.winner);
            player2_result.setText(R.string.loser);


        }else if(player1Score<player2Score){
            player2_result.setBackgroundResource(R.drawable.winner_bg);
            player1_result.setBackgroundResource(R.drawable.loser_bg);
            player1_result.setText(R.string.loser);
            player2_result.setText(R.string.winner);
        }
        else if(player1Score == player2Score){
            player2_result.setBackgroundResource(R.drawable.draw_bg);
            player1_result.setBackgroundResource(R.drawable.draw_bg);
            player1_result.setText(R.string.draw);
            player2_result.setText(R.string.draw);
        }
        player1_display_score.setText(""+player1Score);
        player2_display_score.setText(""+player2Score);
        player1_display_time.setText(getGameTime(1));
        player2_display_time.setText(getGameTime(2));
        player1_display_total.setText(""+questionCounterPlayer1);
        player2_display_total.setText(""+questionCounterPlayer2);


    }

    /**
     * Formats minutes plus bonus seconds for the result screen: a gameTime of 2 with 15 bonus
     * seconds gives "2min15s", and on an Arabic device two Arabic unit letters replace min and s.
     * Any player number other than 1 or 2 yields "Error".
     */
    public String getGameTime(int player){
        String total;
        int originalTime=gameTime;
        int player1extratime=extraGameTimePlayer1;
        int player2extratime=extraGameTimePlayer2;
        if(player==1){
            String DeviceLang = Locale.getDefault().getLanguage();
            if(DeviceLang.equals("ar")){

                total=originalTime+"د"+player1extratime+"ث";
            }else{
                total=originalTime+"min"+player1extratime+"s";
            }

        }else if(player==2){
            String DeviceLang = Locale.getDefault().getLanguage();
            if(DeviceLang.equals("ar")){

                total=originalTime+"د"+player2extratime+"ث";
            }else{
                total=originalTime+"min"+player2extratime+"s";
            }
        }

        else{
            total="Error";
        }
        return  total;
    }

    /**
     * Builds player 1's next question. It picks an operand range from levelCounterPlayer1, puts
     * the correct result in a random slot of four and fills the other slots with distinct wrong
     * values. It then writes the question, the four answer labels and the operands that
     * checkAnswer uses. Each branch draws operands so that the answer is a positive whole number.
     */
    public void createQuesesPlayer1(String operation){
        int [] answers =new int[4];
        int min = 0,max = 0;
        Random rand=new Random();

        // Bands by correct answers so far: 0–10 uses 1..10, 11–20 uses 10..20, 21–30 uses 15..30,
        // 31–40 uses 30..40, 41–50 uses 40..50, and above 50 uses 50..90. For example, after 12
        // correct answers both addends come from 10..20.
        if(levelCounterPlayer1==0||levelCounterPlayer1<=10){
            min=1;
            max=10;
        }else if(levelCounterPlayer1>10&&levelCounterPlayer1<=20){
            min=10;
            max=20;
        }else if(levelCounterPlayer1>20&&levelCounterPlayer1<=30){
            min=15;
            max=30;
        }else if(levelCounterPlayer1>30&&levelCounterPlayer1<=40){
            min=30;
            max=40;
        }else if(levelCounterPlayer1>40&&levelCounterPlayer1<=50){
            min=40;
            max=50;
        }else {
            min=50;
            max=90;
        }

        int min_correct=0;

        if(operation.equals("+")) {
            // nextInt(max - min + 1) + min includes both ends: for the 1..10 band it draws 1 to
            // 10.
            int firstEquationNumber=rand.nextInt((max - min) + 1) + min;
            int secondEquationNumber=rand.nextInt((max - min) + 1) + min;

            // Slot 0..3 for the correct answer; if it matches the previous question's slot, one
            // more draw is made and taken as is, so repeats become less likely but can still
            // happen.
            int randomeCorrectAnswerPosition_=rand.nextInt(4)+min_correct;
            int randomeCorrectAnswerPosition;
            if(randomeCorrectAnswerPosition_!=PreviousCorrectAnswerPosition){
                randomeCorrectAnswerPosition=randomeCorrectAnswerPosition_;
                PreviousCorrectAnswerPosition=randomeCorrectAnswerPosition;
            }else{
                randomeCorrectAnswerPosition=rand.nextInt(4)+min_correct;
                PreviousCorrectAnswerPosition=randomeCorrectAnswerPosition;
            }
                String Equation=firstEquationNumber+" + "+secondEquationNumber;
                currentQEquationPlayer1=Equation;
                question_player1.setText(Equation);
                answers[randomeCorrectAnswerPosition]=firstEquationNumber+secondEquationNumber;
            


            // Unfilled slots still hold 0, so checkIntInArray rejects 0 as well as any value
            // already placed; each wrong answer is redrawn until it differs from the correct one
            // and from the others.
            for(int i=0;i<4;i++){
                if(i!=randomeCorrectAnswerPosition){
                    int randomeAnswer;
                    boolean isNotHere;
                    do{
                        // Addition distractors come from first..2·first+second+3: for 7 + 5 = 12
                        // they range over 7..22, excluding 12.
                        randomeAnswer=rand.nextInt((firstEquationNumber+secondEquationNumber)+4)+firstEquationNumber;
                        isNotHere=checkIntInArray(randomeAnswer,answers);
                    }while(randomeAnswer==answers[randomeCorrectAnswerPosition]||isNotHere==false);
                    answers[i]=randomeAnswer;
                }
            }

            answer1_player1.setText(""+answers[0]);
            answer2_player1.setText(""+answers[1]);
            answer3_player1.setText(""+answers[2]);
            answer4_player1.setText(""+answers[3]);
            // Operands are stored last, so checkAnswer judges against this question.
            UpdateEquationPlayer1(firstEquationNumber,secondEquationNumber);

         }else if(operation.equals("-")) {
            int firstEquationNumber;
            int secondEquationNumber;
            // Redraws until the difference is at least 5; in the 1..10 band that needs a first
            // number of 6 or more, e.g. 9 - 3 = 6.
            do{
                firstEquationNumber=rand.nextInt((max - min) + 1) + min;
                secondEquationNumber=rand.nextInt(max)+1;

            }while(firstEquationNumber-secondEquationNumber <= 4);
             int randomeCorrectAnswerPosition_=rand.nextInt(4)+min_correct;
             int randomeCorrectAnswerPosition;
             if(randomeCorrectAnswerPosition_!=PreviousCorrectAnswerPosition){
                 randomeCorrectAnswerPosition=randomeCorrectAnswerPosition_;
                 PreviousCorrectAnswerPosition=randomeCorrectAnswerPosition;
             }else{
                 randomeCorrectAnswerPosition=rand.nextInt(4)+min_correct;
                 PreviousCorrectAnswerPosition=randomeCorrectAnswerPosition;
             }
                 String Equation=firstEquationNumber+" - "+secondEquationNumber;
                 currentQEquationPlayer1=Equation;
                 question_player1.setText(Equation);
                 answers[randomeCorrectAnswerPosition]=firstEquationNumber-secondEquationNumber;
             
            for(int i=0;i<4;i++){
                if(i!=randomeCorrectAnswerPosition){
                    int randomeAnswer;
                    boolean isNotHere;
                    do{
                        // Wrong answers come from 1..first-1, since 0 is excluded by the empty
                        // slots. That range holds the correct difference and, with first at least
                        // 6, has at least four values, enough for three distinct wrong answers.
                        randomeAnswer=rand.nextInt(firstEquationNumber);
                        isNotHere=checkIntInArray(randomeAnswer,answers);
                    }while(randomeAnswer==answers[randomeCorrectAnswerPosition]||isNotHere==false);
                    answers[i]=randomeAnswer;
                }
            }

            answer1_player1.setText(""+answers[0]);
            answer2_player1.setText(""+answers[1]);
            answer3_player1.setText(""+answers[2]);
            answer4_player1.setText(""+answers[3]);
             UpdateEquationPlayer1(firstEquationNumber,secondEquationNumber);
        }else if(operation.equals("x")) {
             int firstEquationNumber=rand.nextInt((max - min) + 1) + min;
             int secondEquationNumber=rand.nextInt((max - min) + 1) + min;
             // Only 1 x 1 gives a product of 1 or less here, and such a pair is redrawn.
             while (firstEquationNumber*secondEquationNumber<=1){
                  firstEquationNumber=rand.nextInt((max - min) + 1) + min;
                  secondEquationNumber=rand.nextInt((max - min) + 1) + min;
             }

            int randomeCorrectAnswerPosition_=rand.nextInt(4)+min_correct;
            int randomeCorrectAnswerPosition;
            if(randomeCorrectAnswerPosition_!=PreviousCorrectAnswerPosition){
                randomeCorrectAnswerPosition=randomeCorrectAnswerPosition_;
                PreviousCorrectAnswerPosition=randomeCorrectAnswerPosition;
            }else{
                randomeCorrectAnswerPosition=rand.nextInt(4)+min_correct;
                PreviousCorrectAnswerPosition=randomeCorrectAnswerPosition;
            }
            String Equation=firstEquationNumber+" x "+secondEquationNumber;
            currentQEquationPlayer1=Equation;
            question_player1.setText(Equation);
                 answers[randomeCorrectAnswerPosition]=firstEquationNumber*secondEquationNumber;
            for(int i=0;i<4;i++){
                if(i!=randomeCorrectAnswerPosition){
                    int randomeAnswer;
                    boolean isNotHere;
                    do{
                        // Wrong answers are multiples of the second number, from second up to
                        // (first+second+3)·second: for 3 x 4 = 12 they are drawn from 4, 8, 16, …
                        // 40.
                        randomeAnswer=rand.nextInt((firstEquationNumber+secondEquationNumber)+4)*secondEquationNumber;
                        isNotHere=checkIntInArray(randomeAnswer,answers);
                    }while(randomeAnswer==answers[randomeCorrectAnswerPosition]||isNotHere==false);
                    answers[i]=randomeAnswer;
                }
            }

            answer1_player1.setText(""+answers[0]);
            answer2_player1.setText(""+answers[1]);
            answer3_player1.setText(""+answers[2]);
            answer4_player1.setText(""+answers[3]);
            UpdateEquationPlayer1(firstEquationNumber,secondEquationNumber);
        }else if(operation.equals("÷")) {
            int firstEquationNumber;
            int secondEquationNumber;

            // Both numbers come from 0..max-1 and are redrawn until each is at least 2 and their
            // product reaches min. The product is shown as the dividend, so 6 and 3 become "18 ÷
            // 3" with answer 6.
            do {
                firstEquationNumber=rand.nextInt(max);
                secondEquationNumber=rand.nextInt(max);
             } while ((firstEquationNumber*secondEquationNumber)<min||firstEquationNumber<=1|| secondEquationNumber<=1);

            int randomeCorrectAnswerPosition_=rand.nextInt(4)+min_correct;
            int randomeCorrectAnswerPosition;
            if(randomeCorrectAnswerPosition_!=PreviousCorrectAnswerPosition){
                randomeCorrectAnswerPosition=randomeCorrectAnswerPosition_;
                PreviousCorrectAnswerPosition=randomeCorrectAnswerPosition;
            }else{
                randomeCorrectAnswerPosition=rand.nextInt(4)+min_correct;
                PreviousCorrectAnswerPosition=randomeCorrectAnswerPosition;
            }
            String Equation=firstEquationNumber*secondEquationNumber+" ÷ "+secondEquationNumber;
            currentQEquationPlayer1=Equation;
            question_player1.setText(Equation);
            answers[randomeCorrectAnswerPosition]=(firstEquationNumber*secondEquationNumber)/secondEquationNumber;
            for(int i=0;i<4;i++){
                if(i!=randomeCorrectAnswerPosition){
                    int randomeAnswer;
                    boolean isNotHere;
                    do{
                        // Wrong quotients come from 1..max-1, the same range the correct quotient
                        // was drawn from.
                        randomeAnswer=rand.nextInt(max);
                        isNotHere=checkIntInArray(randomeAnswer,answers);
                    }while(randomeAnswer==answers[randomeCorrectAnswerPosition]||isNotHere==false);
                    answers[i]=randomeAnswer;
                }
            }
            answer1_player1.setText(""+answers[0]);
            answer2_player1.setText(""+answers[1]);
            answer3_player1.setText(""+answers[2]);
            answer4_player1.setText(""+answers[3]);
            // Stores the dividend and divisor, so checkAnswer's integer division gives back
            // exactly the first number.
            UpdateEquationPlayer1(firstEquationNumber*secondEquationNumber,secondEquationNumber);
        }
                // Counts every call, so the question now on screen is included in the total.
                questionCounterPlayer1++;
    }

    /**
     * Player 2's copy of createQuesesPlayer1, driven by levelCounterPlayer2 and
     * PreviousCorrectAnswerPositionPlayer2 and writing to player 2's views; the ranges and
     * wrong-answer rules are the same.
     */
    public void createQuesesPlayer2(String operation){
        int [] answers =new int[4];
        int min = 0,max = 0;
        Random rand=new Random();

        // Same bands as player 1.
        if(levelCounterPlayer2==0||levelCounterPlayer2<=10){
            min=1;
            max=10;
        }else if(levelCounterPlayer2>10&&levelCounterPlayer2<=20){
            min=10;
            max=20;
        }else if(levelCounterPlayer2>20&&levelCounterPlayer2<=30){
            min=15;
            max=30;
        }else if(levelCounterPlayer2>30&&levelCounterPlayer2<=40){
            min=30;
            max=40;
        }else if(levelCounterPlayer2>40&&levelCounterPlayer2<=50){
            min=40;
            max=50;
        }else {
            min=50;
            max=90;
        }

        int min_correct=0;

        if(operation.equals("+")) {
            int firstEquationNumber=rand.nextInt((max - min) + 1) + min;
            int secondEquationNumber=rand.nextInt((max - min) + 1) + min;

            int randomeCorrectAnswerPosition_=rand.nextInt(4)+min_correct;
            int randomeCorrectAnswerPosition;
            // Player 2 keeps its own previous slot, so the two players' slot choices do not affect
            // each other.
            if(randomeCorrectAnswerPosition_!=PreviousCorrectAnswerPositionPlayer2){
                randomeCorrectAnswerPosition=randomeCorrectAnswerPosition_;
                PreviousCorrectAnswerPositionPlayer2=randomeCorrectAnswerPosition;
            }else{
                randomeCorrectAnswerPosition=rand.nextInt(4)+min_correct;
                PreviousCorrectAnswerPositionPlayer2=randomeCorrectAnswerPosition;
            }
            String Equation=firstEquationNumber+" + "+secondEquationNumber;
            currentQEquationPlayer2=Equation;
            question_player2.setText(Equation);
            answers[randomeCorrectAnswerPosition]=firstEquationNumber+secondEquationNumber;

            for(int i=0;i<4;i++){
                if(i!=randomeCorrectAnswerPosition){
                    int randomeAnswer;
                    boolean isNotHere;
                    do{
                        randomeAnswer=rand.nextInt((firstEquationNumber+secondEquationNumber)+4)+firstEquationNumber;
                        isNotHere=checkIntInArray(randomeAnswer,answers);
                    }while(randomeAnswer==answers[randomeCorrectAnswerPosition]||isNotHere==false);
                    answers[i]=randomeAnswer;
                }
            }

            answer1_player2.setText(""+answers[0]);
            answer2_player2.setText(""+answers[1]);
            answer3_player2.setText(""+answers[2]);
            answer4_player2.setText(""+answers[3]);
            UpdateEquationPlayer2(firstEquationNumber,secondEquationNumber);

        }else if(operation.equals("-")) {

            int firstEquationNumber;
            int secondEquationNumber;
            do{
                firstEquationNumber=rand.nextInt((max - min) + 1) + min;
                // As for player 1, the difference is at least 5, so the first number is at least
                // 6.
                secondEquationNumber=rand.nextInt(max)+1;

            }while(firstEquationNumber-secondEquationNumber <= 4);
            int randomeCorrectAnswerPosition_=rand.nextInt(4)+min_correct;
            int randomeCorrectAnswerPosition;
            if(randomeCorrectAnswerPosition_!=PreviousCorrectAnswerPositionPlayer2){
                randomeCorrectAnswerPosition=randomeCorrectAnswerPosition_;
                PreviousCorrectAnswerPositionPlayer2=randomeCorrectAnswerPosition;
            }else{
                randomeCorrectAnswerPosition=rand.nextInt(4)+min_correct;
                PreviousCorrectAnswerPositionPlayer2=randomeCorrectAnswerPosition;
            }
            String Equation=firstEquationNumber+" - "+secondEquationNumber;
            currentQEquationPlayer2=Equation;
            question_player2.setText(Equation);
            answers[randomeCorrectAnswerPosition]=firstEquationNumber-secondEquationNumber;
            for(int i=0;i<4;i++){
                if(i!=randomeCorrectAnswerPosition){
                    int randomeAnswer;
                    boolean isNotHere;
                    do{
                        randomeAnswer=rand.nextInt(firstEquationNumber);
                        isNotHere=checkIntInArray(randomeAnswer,answers);
                    }while(randomeAnswer==answers[randomeCorrectAnswerPosition]||isNotHere==false);
                    answers[i]=randomeAnswer;
                }
            }

            answer1_player2.setText(""+answers[0]);
            answer2_player2.setText(""+answers[1]);
            answer3_player2.setText(""+answers[2]);
            answer4_player2.setText(""+answers[3]);
            UpdateEquationPlayer2(firstEquationNumber,secondEquationNumber);

        }else if(operation.equals("x")) {
            int firstEquationNumber=rand.nextInt((max - min) + 1) + min;
            int secondEquationNumber=rand.nextInt((max - min) + 1) + min;
            while (firstEquationNumber*secondEquationNumber<=1){
                firstEquationNumber=rand.nextInt((max - min) + 1) + min;
                secondEquationNumber=rand.nextInt((max - min) + 1) + min;
            }

            int randomeCorrectAnswerPosition_=rand.nextInt(4)+min_correct;
            int randomeCorrectAnswerPosition;
            if(randomeCorrectAnswerPosition_!=PreviousCorrectAnswerPositionPlayer2){
                randomeCorrectAnswerPosition=randomeCorrectAnswerPosition_;
                PreviousCorrectAnswerPositionPlayer2=randomeCorrectAnswerPosition;
            }else{
                randomeCorrectAnswerPosition=rand.nextInt(4)+min_correct;
                PreviousCorrectAnswerPositionPlayer2=randomeCorrectAnswerPosition;
            }
            String Equation=firstEquationNumber+" x "+secondEquationNumber;
            currentQEquationPlayer2=Equation;
            question_player2.setText(Equation);
            answers[randomeCorrectAnswerPosition]=firstEquationNumber*secondEquationNumber;
            for(int i=0;i<4;i++){
                if(i!=randomeCorrectAnswerPosition){
                    int randomeAnswer;
                    boolean isNotHere;
                    do{
                        // Wrong products are multiples of the second number, drawn as for player
                        // 1.
                        randomeAnswer=rand.nextInt((firstEquationNumber+secondEquationNumber)+4)*secondEquationNumber;
                        isNotHere=checkIntInArray(randomeAnswer,answers);
                    }while(randomeAnswer==answers[randomeCorrectAnswerPosition]||isNotHere==false);
                    answers[i]=randomeAnswer;
                }
            }

            answer1_player2.setText(""+answers[0]);
            answer2_player2.setText(""+answers[1]);
            answer3_player2.setText(""+answers[2]);
            answer4_player2.setText(""+answers[3]);
            UpdateEquationPlayer2(firstEquationNumber,secondEquationNumber);

        }else if(operation.equals("÷")) {
            int firstEquationNumber;
            int secondEquationNumber;

            // Drawn as player 1's, from 0..max-1, so the answer stays in the wrong answers' range.
            do {
                firstEquationNumber=rand.nextInt(max);
                secondEquationNumber=rand.nextInt(max);
            } while ((firstEquationNumber*secondEquationNumber)<min||firstEquationNumber<=1|| secondEquationNumber<=1);

            int randomeCorrectAnswerPosition_=rand.nextInt(4)+min_correct;
            int randomeCorrectAnswerPosition;
            if(randomeCorrectAnswerPosition_!=PreviousCorrectAnswerPositionPlayer2){
                randomeCorrectAnswerPosition=randomeCorrectAnswerPosition_;
                PreviousCorrectAnswerPositionPlayer2=randomeCorrectAnswerPosition;
            }else{
                randomeCorrectAnswerPosition=rand.nextInt(4)+min_correct;
                PreviousCorrectAnswerPositionPlayer2=randomeCorrectAnswerPosition;
            }
            String Equation=firstEquationNumber*secondEquationNumber+" ÷ "+secondEquationNumber;
            currentQEquationPlayer2=Equation;
            question_player2.setText(Equation);
            answers[randomeCorrectAnswerPosition]=(firstEquationNumber*secondEquationNumber)/secondEquationNumber;
            for(int i=0;i<4;i++){
                if(i!=randomeCorrectAnswerPosition){
                    int randomeAnswer;
                    boolean isNotHere;
                    do{
                        randomeAnswer=rand.nextInt(max);
                        isNotHere=checkIntInArray(randomeAnswer,answers);
                    }while(randomeAnswer==answers[randomeCorrectAnswerPosition]||isNotHere==false);
                    answers[i]=randomeAnswer;
                }
            }
            answer1_player2.setText(""+answers[0]);
            answer2_player2.setText(""+answers[1]);
            answer3_player2.setText(""+answers[2]);
            answer4_player2.setText(""+answers[3]);
            UpdateEquationPlayer2(firstEquationNumber*secondEquationNumber,secondEquationNumber);
        }
                // Player 2's question total for the result screen.
                questionCounterPlayer2++;
    }

    /**
     * Returns true when number is absent from all four slots and false when it already appears;
     * callers keep redrawing while it is false. The array must have at least four elements.
     */
    public boolean checkIntInArray(int number, int [] numbers){
        if(numbers[0]!=number&&numbers[1]!=number&&numbers[2]!=number&&numbers[3]!=number){
            return true;
        }else{
            return  false;
        }

    }
    /**
     * Records the operands of the question on screen for checkAnswerPlayer1; each new question
     * replaces them.
     */
    public void UpdateEquationPlayer1(int f,int s) {
        fENPlayer1=f;
        sENPlayer1=s;

    }
    /**
     * Same for player 2, read by checkAnswerPlayer2.
     */
    public void UpdateEquationPlayer2(int f,int s) {
        fENPlayer2=f;
        sENPlayer2=s;
    }
    /**
     * Handles a tap on one of player 1's answer panels; v must be that RelativeLayout, with the
     * answer TextView as its first child. Taps are dropped while a previous answer is being
     * judged, while player 1 is frozen or paused, and after their time is up.
     */
    public void checkAnswerPlayer1(View v){
        if(isCheckingPlayer1==false&&isPlayer1Frozen==false && isPlayer1Finished==false){
            // Set at once, so a second tap within the next 1200 ms is ignored.
            isCheckingPlayer1 = true;
            final RelativeLayout parent=(RelativeLayout)v;
            final TextView child =(TextView)parent.getChildAt(0);
             // All four panels are reset before the tapped one is highlighted, leaving only the
             // chosen answer marked.
             buttonsControllerPlayer1();
             parent.setBackgroundResource(R.drawable.answer_panel_hover);
             YoYo.with(Techniques.BounceIn).duration(1000).playOn(question_player1);
             question_player1.setText(currentQEquationPlayer1+" = "+child.getText().toString());
             if(isEffectsAllowed){
                 selectEffect();
             }
            // Judging waits 300 ms, and the correct and incorrect handlers wait a further 200 ms
            // before scoring, so the score changes about 500 ms after the tap.
            Handler checkans=new Handler();
            checkans.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The chosen value is read back from the label text and compared against the
                    // stored operands.
                    boolean isCorrect = checkAnswer(fENPlayer1,sENPlayer1,Integer.parseInt(child.getText().toString()));
                    if(isCorrect){
                        correctAnswerPlayer1();
                    }else if(isCorrect==false){
                        incorrectAnswerPlayer1();
                    }
                }
            },300);
             // At 1200 ms the lock is lifted, a new question replaces the old one, and the panels
             // and question background return to normal, clearing the correct or incorrect color.
             Handler handler = new Handler();
             handler.postDelayed(new Runnable(){

                 @Override
                 public void run() {
                     isCheckingPlayer1=false;
                     createQuesesPlayer1(gameOperation);
                     buttonsControllerPlayer1();
                     question_body_player1.setBackgroundResource(R.drawable.ques_panel);

                 }
             },1200);
         }
    }

    /**
     * The same tap handling for player 2's panels, with player 2's own lock, frozen and finished
     * flags.
     */
    public void checkAnswerPlayer2(View v){
        if(isCheckingPlayer2==false&& isPlayer2Frozen==false && isPlayer2Finished==false){
            isCheckingPlayer2=true;
            final RelativeLayout parent=(RelativeLayout)v;
            final TextView child =(TextView)parent.getChildAt(0);
            buttonsControllerPlayer2();
            parent.setBackgroundResource(R.drawable.answer_panel_hover);
            YoYo.with(Techniques.BounceIn).duration(1000).playOn(question_player2);
            question_player2.setText(currentQEquationPlayer2+" = "+child.getText().toString());
            if(isEffectsAllowed){
                selectEffect();
            }
            Handler checkans=new Handler();
            checkans.postDelayed(new Runnable() {

                @Override
                public void run() {
                    boolean isCorrect = checkAnswer(fENPlayer2,sENPlayer2,Integer.parseInt(child.getText().toString()));
                    if(isCorrect){
                        correctAnswerPlayer2();
                    }else if(isCorrect==false){
                        incorrectAnswerPlayer2();
                    }
                }
            },300);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable(){

                @Override
                public void run() {
                    isCheckingPlayer2=false;
                    createQuesesPlayer2(gameOperation);
                    buttonsControllerPlayer2();
                    question_body_player2.setBackgroundResource(R.drawable.ques_panel);

                }
            },1200);

        }
    }

    /**
     * Marks the question wrong at once. After 200 ms it resets all three streak counters (time
     * bonus, score cycle, freeze draw) and takes 2 points off, with a floor of 0. The "-2" flash
     * appears only when the score stays above 0: 5 becomes 3 with a flash, while 2 or 1 become 0
     * without one.
     */
    public void incorrectAnswerPlayer1(){
        question_body_player1.setBackgroundResource(R.drawable.ques_panel_incorrect);
        Handler correct = new Handler();
        correct.postDelayed(new Runnable() {

            @Override
            public void run() {
                bonuceNumberPlayer1 = 0;
                scoreBounceCounterPlayer1 = 0;
                freezePlayer1=0;
                if(isEffectsAllowed){
                    incorrectSound.start();
                }
                int previousUserScore = Integer.parseInt(player1_score.getText().toString());
                int scoreRate = 2;
                boolean scoreNotZero=true;
                int nextScore=0;
                if((previousUserScore - scoreRate)<=0){
                    nextScore=0;
                    scoreNotZero=false;
                }else{
                    nextScore = previousUserScore - scoreRate;
                }
                player1_score.setText(nextScore + "");
                if(scoreNotZero){
                    plus_score_player1.setText("-" + scoreRate);
                    plus_score_player1.setTextColor(Color.parseColor("#E80031"));
                    plus_score_player1.setAlpha(0.6f);
                    Handler hide = new Handler();
                    hide.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            plus_score_player1.animate().alpha(0).setDuration(700);
                        }
                    }, 800);
                }

            }
        },200);
    }

    /**
     * Puts all four of player 1's answer panels back to the normal background; the parents are
     * cast to RelativeLayout, so each answer label must sit inside one.
     */
    public void buttonsControllerPlayer1(){
        final RelativeLayout parent1=(RelativeLayout)answer1_player1.getParent();
        final RelativeLayout parent2=(RelativeLayout)answer2_player1.getParent();
        final RelativeLayout parent3=(RelativeLayout)answer3_player1.getParent();
        final RelativeLayout parent4=(RelativeLayout)answer4_player1.getParent();
        parent1.setBackgroundResource(R.drawable.answer_panel_normal);
        parent2.setBackgroundResource(R.drawable.answer_panel_normal);
        parent3.setBackgroundResource(R.drawable.answer_panel_normal);
        parent4.setBackgroundResource(R.drawable.answer_panel_normal);
    }

    /**
     * Same reset for player 2's four panels.
     */
    public void buttonsControllerPlayer2(){
        final RelativeLayout parent1=(RelativeLayout)answer1_player2.getParent();
        final RelativeLayout parent2=(RelativeLayout)answer2_player2.getParent();
        final RelativeLayout parent3=(RelativeLayout)answer3_player2.getParent();
        final RelativeLayout parent4=(RelativeLayout)answer4_player2.getParent();
        parent1.setBackgroundResource(R.drawable.answer_panel_normal);
        parent2.setBackgroundResource(R.drawable.answer_panel_normal);
        parent3.setBackgroundResource(R.drawable.answer_panel_normal);
        parent4.setBackgroundResource(R.drawable.answer_panel_normal);
    }

    /**
     * Repaints player 2's panels: false gives answer_panel_normal (used when freezing, pausing or
     * finishing), and true gives answer_bg (used when a freeze ends or play resumes). Only the
     * look changes; taps are gated by the frozen and finished flags.
     */
    public void freezebuttonsControllerPlayer2(boolean stat){
        final RelativeLayout parent1=(RelativeLayout)answer1_player2.getParent();
        final RelativeLayout parent2=(RelativeLayout)answer2_player2.getParent();
        final RelativeLayout parent3=(RelativeLayout)answer3_player2.getParent();
        final RelativeLayout parent4=(RelativeLayout)answer4_player2.getParent();
        if(stat==false){
            parent1.setBackgroundResource(R.drawable.answer_panel_normal);
            parent2.setBackgroundResource(R.drawable.answer_panel_normal);
            parent3.setBackgroundResource(R.drawable.answer_panel_normal);
            parent4.setBackgroundResource(R.drawable.answer_panel_normal);
        }else if(stat==true){
            parent1.setBackgroundResource(R.drawable.answer_bg);
            parent2.setBackgroundResource(R.drawable.answer_bg);
            parent3.setBackgroundResource(R.drawable.answer_bg);
            parent4.setBackgroundResource(R.drawable.answer_bg);
        }
    }

    /**
     * Same repainting for player 1's panels.
     */
    public void freezebuttonsControllerPlayer1(boolean stat){
        final RelativeLayout parent1=(RelativeLayout)answer1_player1.getParent();
        final RelativeLayout parent2=(RelativeLayout)answer2_player1.getParent();
        final RelativeLayout parent3=(RelativeLayout)answer3_player1.getParent();
        final RelativeLayout parent4=(RelativeLayout)answer4_player1.getParent();
       if(stat==false){
            parent1.setBackgroundResource(R.drawable.answer_panel_normal);
            parent2.setBackgroundResource(R.drawable.answer_panel_normal);
            parent3.setBackgroundResource(R.drawable.answer_panel_normal);
            parent4.setBackgroundResource(R.drawable.answer_panel_normal);
       }else if(stat==true){
            parent1.setBackgroundResource(R.drawable.answer_bg);
            parent2.setBackgroundResource(R.drawable.answer_bg);
            parent3.setBackgroundResource(R.drawable.answer_bg);
            parent4.setBackgroundResource(R.drawable.answer_bg);
        }
    }

    /**
     * Handles a correct answer by player 1. The level count rises immediately, so the question
     * built at 1200 ms already uses it. After 200 ms the three streak counters advance, possibly
     * granting a freeze charge or 5 extra seconds, and then the score is raised.
     */
    public void correctAnswerPlayer1(){
        levelCounterPlayer1++;
        question_body_player1.setBackgroundResource(R.drawable.ques_panel_correct);
        Handler correct = new Handler();
        correct.postDelayed(new Runnable() {

            @Override
            public void run() {
                // bonuceNumberPlayer1 runs 1..10, pays the bonus at 10 and wraps to 1 on the next
                // correct answer, so an unbroken streak earns the bonus at the 10th, 20th and 30th
                // answers.
                bonuceNumberPlayer1++;
                freezePlayer1++;
                // Every 7th correct answer in a row triggers a draw from 1..3 that differs from
                // the previous draw. The streak restarts at 0 whatever the draw.
                if(freezePlayer1==7){
                    Random ra=new Random();
                    int min=1,max=3;
                    int pos;
                    do{
                        pos=ra.nextInt((max - min) + 1) + min;
                    }while(pos==freezePlayer1PreviousRandomNumber);
                    freezePlayer1PreviousRandomNumber=pos;
                    // Only a draw of 2 adds a freeze charge and shows the button. The first charge
                    // shows it with an animation; later charges just raise the count.
                    if (pos > 1 && pos < 3) {
                        freeze_player1.setVisibility(View.VISIBLE);
                        if(Integer.parseInt(freeze_count_player1.getText().toString())==0){
                            YoYo.with(Techniques.BounceIn).duration(1000).playOn(freeze_player1);
                            freeze_count_player1.setText("1");
                        }else if(Integer.parseInt(freeze_count_player1.getText().toString())>0){
                            int currentFreeze=Integer.parseInt(freeze_count_player1.getText().toString());
                            int nextFreeze=currentFreeze+1;
                            freeze_count_player1.setText(""+nextFreeze);
                        }
                            if(isEffectsAllowed){
                                slowdownStart.start();
                            }
                            freezePlayer1 = 0;

                    }else{
                        freezePlayer1=0;

                    }
                }
                // Every 10th correct answer in a row adds 5 seconds. The timer restarts from the
                // displayed seconds plus 5, and extraGameTimePlayer1 records the total for the
                // result screen. During a pause only the label is raised; resumeGame restarts from
                // it.
                if(bonuceNumberPlayer1==10){
                    // Worked case: a label of 23 gives an extraTime of 28, so the timer restarts
                    // with 28000 ms.
                    int currentTime=Integer.parseInt(timer_player_1.getText().toString());
                    int extraTime=currentTime+5;
                    extraGameTimePlayer1+=5;
                    if(gameTimer1!=null){
                        gameTimer1.cancel();
                    }
                    if(isPaused){
                        timer_player_1.setText(extraTime+"");
                    }else{
                        startTimer(extraTime*1000,false,timerTick,1);
                    }
                    plus_time_player1.setAlpha(1);
                    Handler hideTimePlus=new Handler();
                    hideTimePlus.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            plus_time_player1.animate().alpha(0).setDuration(1000);

                        }
                    },1000);
                }else if(bonuceNumberPlayer1>10){
                    bonuceNumberPlayer1=1;
                }
                if(isEffectsAllowed){
                    correctSound.start();
                }
                // Score steps follow a six-answer cycle: positions 1, 2, 4 and 5 earn 2, position
                // 3 earns 4, and position 6 earns 6. The seventh in a row earns 2 and restarts the
                // cycle at 1, so seven in a row from 0 adds 2+2+4+2+2+6+2 = 20.
                scoreBounceCounterPlayer1++;
                int scoreRate;
                if(scoreBounceCounterPlayer1==3){
                    scoreRate=4;
                }else if(scoreBounceCounterPlayer1==6){
                    scoreRate=6;
                }else if(scoreBounceCounterPlayer1>6){
                    scoreRate=2;
                    scoreBounceCounterPlayer1=1;
                }else{
                    scoreRate=2;
                }
                int previousUserScore=Integer.parseInt(player1_score.getText().toString());
                int nextScore=previousUserScore+scoreRate;
                player1_score.setText(""+nextScore);
                // The flash label shows the step just earned and fades out after 800 ms.
                plus_score_player1.setText("+"+scoreRate);
                plus_score_player1.setTextColor(Color.parseColor("#00D85C"));
                plus_score_player1.setAlpha(0.6f);
                Handler hide=new Handler();
                hide.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        plus_score_player1.animate().alpha(0).setDuration(700);

                    }
                },800);

            }
        },200);
    }
    /**
     * Mirror of correctAnswerPlayer1 for player 2.
     */
    public void correctAnswerPlayer2(){
        levelCounterPlayer2++;
        question_body_player2.setBackgroundResource(R.drawable.ques_panel_correct);
        Handler correct = new Handler();
        correct.postDelayed(new Runnable() {

            @Override
            public void run() {
                bonuceNumberPlayer2++;
                freezePlayer2++;
                // The same seven-answer freeze draw, using player 2's own previous draw.
                if(freezePlayer2==7){
                    Random ra=new Random();
                    int min=1,max=3;
                    int pos;
                    do{
                        pos=ra.nextInt((max - min) + 1) + min;
                    }while(pos==freezePlayer2PreviousRandomNumber);
                    freezePlayer2PreviousRandomNumber=pos;
                    if (pos > 1 && pos < 3) {
                        freeze_player2.setVisibility(View.VISIBLE);
                        if(Integer.parseInt(freeze_count_player2.getText().toString())==0){
                            YoYo.with(Techniques.BounceIn).duration(1000).playOn(freeze_player2);
                            freeze_count_player2.setText("1");
                        }else if(Integer.parseInt(freeze_count_player2.getText().toString())>0){
                            int currentFreeze=Integer.parseInt(freeze_count_player2.getText().toString());
                            int nextFreeze=currentFreeze+1;
                            freeze_count_player2.setText(""+nextFreeze);
                        }
                            if(isEffectsAllowed){
                                slowdownStart.start();
                            }
                            freezePlayer2 = 0;


                    }else{
                        freezePlayer2=0;
                    }
                }

                // The same +5 s bonus, applied to player 2's timer and label.
                if(bonuceNumberPlayer2==10){
                    int currentTime=Integer.parseInt(timer_player_2.getText().toString());
                    int extraTime=currentTime+5;
                    extraGameTimePlayer2 +=5;
                    if(gameTimer2!=null){
                        gameTimer2.cancel();
                    }
                    if(isPaused){
                        timer_player_2.setText(extraTime+"");
                    }else{
                        startTimer(extraTime*1000,false,timerTick,2);
                    }
                    plus_time_player2.setAlpha(1);
                    Handler hideTimePlus=new Handler();
                    hideTimePlus.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            plus_time_player2.animate().alpha(0).setDuration(1000);

                        }
                    },1000);
                }else if(bonuceNumberPlayer2>10){
                    bonuceNumberPlayer2=1;
                }
                if(isEffectsAllowed){
                    correctSound1.start();
                }
                // The same 2, 2, 4, 2, 2, 6 score cycle, on player 2's counter.
                scoreBounceCounterPlayer2++;
                int scoreRate;
                if(scoreBounceCounterPlayer2==3){
                    scoreRate=4;
                }else if(scoreBounceCounterPlayer2==6){
                    scoreRate=6;
                }else if(scoreBounceCounterPlayer2>6){
                    scoreRate=2;
                    scoreBounceCounterPlayer2=1;
                }else{
                    scoreRate=2;
                }
                int previousUserScore=Integer.parseInt(player2_score.getText().toString());
                int nextScore=previousUserScore+scoreRate;
                player2_score.setText(""+nextScore);
                plus_score_player2.setText("+"+scoreRate);
                plus_score_player2.setTextColor(Color.parseColor("#00D85C"));
                plus_score_player2.setAlpha(0.6f);
                Handler hide=new Handler();
                hide.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        plus_score_player2.animate().alpha(0).setDuration(700);

                    }
                },800);

            }
        },200);
    }
    /**
     * Mirror of incorrectAnswerPlayer1 for player 2.
     */
    public void incorrectAnswerPlayer2(){
        question_body_player2.setBackgroundResource(R.drawable.ques_panel_incorrect);
        Handler correct = new Handler();
        correct.postDelayed(new Runnable() {

            @Override
            public void run() {
                bonuceNumberPlayer2 = 0;
                scoreBounceCounterPlayer2 = 0;
                freezePlayer2=0;
                if(isEffectsAllowed){
                    incorrectSound1.start();
                }
                int previousUserScore = Integer.parseInt(player2_score.getText().toString());
                int scoreRate = 2;
                boolean scoreNotZero=true;
                int nextScore=0;
                if((previousUserScore - scoreRate)<=0){
                    nextScore=0;
                    scoreNotZero=false;
                }else{
                    nextScore = previousUserScore - scoreRate;
                }
                player2_score.setText(nextScore + "");
                if(scoreNotZero){
                    plus_score_player2.setText("-" + scoreRate);
                    plus_score_player2.setTextColor(Color.parseColor("#E80031"));
                    plus_score_player2.setAlpha(0.6f);
                    Handler hide = new Handler();
                    hide.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            plus_score_player2.animate().alpha(0).setDuration(700);
                        }
                    }, 800);
                }
            }
        },200);

    }

    /**
     * Plays the answer-select sound; callers check isEffectsAllowed first.
     */
    public void selectEffect(){
        select.start();
    }


    /**
     * Judges a chosen value against the stored operands, using the operation from the intent. For
     * "-" it is first minus second; for "÷" it is integer division of the stored dividend by the
     * divisor, which is exact because the dividend was built as a product (18 and 3 against 6 is
     * true). Any other operation string returns false.
     */
    public boolean checkAnswer(int numberA,int numberB,int result){
        boolean state;
        if(gameOperation.equals("+")){
            if((numberA+numberB)==result){

                state=true;
            }else{

                state=false;
            }
        }else if(gameOperation.equals("-")){
                if((numberA-numberB)==result){
                state=true;
                } else{
                state=false;
                }
        }else if(gameOperation.equals("x")){
            if((numberA*numberB)==result){
                state=true;
            }else{
                state=false;
            }
            }
            else if(gameOperation.equals("÷")){
            if((numberA/numberB)==result){
                state=true;
            }else{
                state=false;
            }
        }else {
                state=false;

            }
        return  state;
        }
    /**
     * A back press has three outcomes. During play, outside the countdown or an answer check, the
     * first press pauses and arms isBackPressed, and a second press before resuming goes to
     * MainActivity and closes this screen. After results appear, the first press shows the exit
     * interstitial and the next goes home; otherwise it does nothing.
     */
    @Override
    public void onBackPressed() {
        if(isBackPressed==false&&isGameStarting==false&&isCheckingPlayer1==false&&isCheckingPlayer2==false&&isGameFinished==false){
            pauseGame();
            isBackPressed=true;
        }
        else if(isBackPressed){
            Intent home=new Intent(getApplicationContext(),MainActivity.class);
            startActivity(home);
            finish();
        }else if(isGameFinished){
            if(isExitAllowed==false){
                ex_interstitialAd.show();
                isExitAllowed=true;
            }else{
                Intent home=new Intent(getApplicationContext(),MainActivity.class);
                startActivity(home);
                finish();
            }

        }
    }
    /**
     * Leaving the foreground mid-game pauses it through pauseGame, including during the countdown;
     * onResume does not resume play, so the game continues only after the play button is tapped.
     */
    @Override
    protected void onPause() {
        if(isGameFinished==false){
            isPaused=true;
            pauseGame();
        }
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Releases all nine MediaPlayers created in onCreate before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        bgMusic.release();
        select.release();
        startTick.release();
        correctSound.release();
        incorrectSound.release();
        correctSound1.release();
        incorrectSound1.release();
        slowdownStart.release();
        slowdownStop.release();
        super.onDestroy();
    }

}

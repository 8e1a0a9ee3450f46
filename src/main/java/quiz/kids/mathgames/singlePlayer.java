/*
 * Runs a timed single-player arithmetic quiz: a 3-2-1 start countdown, then a series of
 * four-option questions for the one operation passed in the launching intent. A countdown game
 * timer runs alongside, and streaks of correct answers earn extra seconds, a ten-second freeze and
 * a higher score rate. The game can pause and resume through a stop panel and the back key, and
 * ends on a panel showing score, time, question count and a rating. createQueses builds each
 * question and stores its operands through UpdateEquation. The RadioGroup listener checks the
 * chosen option after 300 ms and builds the next question after 1200 ms. A CountDownTimer cannot
 * pause, so the remaining seconds live in the timer and freeze labels and are parsed back whenever
 * timers are rebuilt.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class singlePlayer extends Activity{

    /**
     * userScore and timer hold the live score and remaining seconds as text, and the game logic
     * parses them back as its only record of those values.
     */
    TextView counterView,userScore,timer,question;

    /**
     * answer1 to answer4 show slots 0 to 3 of the answers array built in createQueses.
     */
    RadioButton answer1,answer2, answer3,answer4,user_answer;

    /**
     * All seven players are created in onCreate and released in onDestroy.
     */
    MediaPlayer select,bgMusic,correctSound,incorrectSound,startTick,slowdownStart,slowdownStop;

    /**
     * countDownPeriod receives the game length in minutes. fEN and sEN are the operands of the
     * question on screen, which checkAnswer reads after its delay. timerTick is set to 1000 ms in
     * onCreate.
     */
    int countDownPeriod,fEN, sEN, timerTick;

    /**
     * checking gates the answer listener. It is true only after a question is built or the options
     * are enabled, and false while an answer is processed or the options are disabled.
     */
    boolean checking,isMusicAllowed,isEffectsAllowed;

    RelativeLayout gameBar,question_body,freezeTimeOverLayer,finish_panel,stopPanel;

    LinearLayout gameBody,buttons_carrier,view_score,view_time,view_total,restart_g,exit_g,share_score;

    CountDownTimer gameTimer,freezeTimer,startCounter;

    TextView time_view_label,display_user_score,display_user_time,display_user_total,
            averrage_level,finish_retry_bu,finish_ex_bu,score_view_label,
            total_view_label,game_over_label,plus_score,plus_time,snow_timer_label;

    /**
     * Starts at -1 so the first question's correct slot (0 to 3) never matches it.
     */
    int PreviousCorrectAnswerPosition = -1;

    /**
     * Consecutive correct answers toward the +5 second bonus, given at 10.
     */
    int bonuceNumber = 0;

    /**
     * gameTime is in minutes. extraGameTime is the bonus seconds earned, 5 per time bonus and 10
     * per freeze, and is shown on the finish panel. freezeTimeNumber counts the streak toward a
     * freeze at 15. scoreBounceCounter counts the streak toward the score multiplier.
     */
    int gameTime,extraGameTime = 0,freezeTimeNumber = 0,scoreBounceCounter = 0;

    ImageView snow_ic,snow_timer;

    /**
     * isGoingFreezeMode covers the 2 s freeze lead-in, isChecking the 1200 ms answer window and
     * isGameStarting the start countdown. onBackPressed refuses to pause during any of them.
     * bgMusicisPlay decides whether onResume restarts the music.
     */
    boolean bgMusicisPlay = false, isPaused = false, isFreezing = false,isGoingFreezeMode = false,isChecking = false,isGameStarting = false;

    /**
     * Compared against "+", "-", "x" and the division sign in createQueses and checkAnswer.
     */
    String gameOperation;

    /**
     * Counts correct answers and picks the operand range in createQueses. Only recreate resets it.
     */
    int levelCounter = 0;

    Button exit_game,resume_game,restart_game;

    boolean gameRunning = true;

    /**
     * Kept so the listener can show the equation followed by the chosen answer.
     */
    String currentQEquation;

    private AdView mAdView;

    private InterstitialAd mInterstitialAd;

    private AdView mAdView2;

    /**
     * questionCounter counts every question built, including the one built in onCreate and the one
     * on screen at the finish. incorrectQueses drives the rating.
     */
    int questionCounter = 0,incorrectQueses = 0;

    /**
     * isResumeClicked lets the resume interstitial show at most once. isExitClicked does the same
     * for the exit interstitial.
     */
    boolean isResumeClicked = false, isExitClicked = false;

    private InterstitialAd ex_interstitialAd;

    /**
     * Copied from the score label in finishGame for the share message.
     */
    String endGameScore = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_player);

        counterView = (TextView) findViewById(R.id.start_counter);
        TextView scoreLabel = (TextView) findViewById(R.id.score_label);
        userScore = (TextView) findViewById(R.id.user_score);
        timer = (TextView) findViewById(R.id.timer);
        gameBar = (RelativeLayout) findViewById(R.id.game_bar);
        final RadioGroup answers_group = (RadioGroup) findViewById(R.id.user_answer);
        gameBody = (LinearLayout) findViewById(R.id.game_body);
        question = (TextView) findViewById(R.id.question);
        answer1 = (RadioButton) findViewById(R.id.answer1);
        answer2 = (RadioButton) findViewById(R.id.answer2);
        answer3 = (RadioButton) findViewById(R.id.answer3);
        answer4 = (RadioButton) findViewById(R.id.answer4);
        question_body = (RelativeLayout) findViewById(R.id.question_body);
        plus_score = (TextView) findViewById(R.id.plus_score);
        plus_time = (TextView) findViewById(R.id.plus_time);
        freezeTimeOverLayer = (RelativeLayout) findViewById(R.id.freezetime_overlayer);
        snow_ic = (ImageView) findViewById(R.id.snow_ic);
        snow_timer = (ImageView) findViewById(R.id.snow_timer);
        snow_timer_label = (TextView) findViewById(R.id.freeze_timer);

        timerTick = 1000;

        stopPanel = (RelativeLayout) findViewById(R.id.stop_panel);
        buttons_carrier = (LinearLayout) findViewById(R.id.buttons_carrier);
        resume_game = (Button) findViewById(R.id.resume_game);
        restart_game = (Button) findViewById(R.id.restart_game);
        exit_game = (Button) findViewById(R.id.exit_game);
        finish_panel = (RelativeLayout) findViewById(R.id.finish_panel);
        view_score = (LinearLayout) findViewById(R.id.view_score);
        view_time = (LinearLayout) findViewById(R.id.view_time);
        view_total = (LinearLayout) findViewById(R.id.view_total);
        score_view_label = (TextView) findViewById(R.id.score_view_label);
        time_view_label = (TextView) findViewById(R.id.time_view_label);
        total_view_label = (TextView) findViewById(R.id.total_view_label);
        game_over_label = (TextView) findViewById(R.id.game_over_label);
        display_user_score = (TextView) findViewById(R.id.display_user_score);
        display_user_time = (TextView) findViewById(R.id.display_user_time);
        display_user_total = (TextView) findViewById(R.id.display_user_total);
        restart_g = (LinearLayout) findViewById(R.id.restart_g);
        share_score = (LinearLayout) findViewById(R.id.share_score);
        exit_g = (LinearLayout) findViewById(R.id.exit_g);
        averrage_level = (TextView) findViewById(R.id.averrage_level);
        finish_retry_bu = (TextView) findViewById(R.id.finish_retry_bu);
        finish_ex_bu = (TextView) findViewById(R.id.finish_ex_bu);

        // Hidden until the start countdown's BounceIn animations reveal them. The three finish
        // stats stay hidden until finishGame animates them in.
        gameBar.setAlpha(0f);
        gameBody.setAlpha(0f);
        view_score.setAlpha(0f);
        view_time.setAlpha(0f);
        view_total.setAlpha(0f);

        Intent gameData = getIntent();
        // The launching intent must carry gameOperation, gameTime in minutes, bgMusic and
        // SoundEffects extras.
        Bundle data = gameData.getExtras();

        gameOperation = data.getString("gameOperation");
        gameTime = data.getInt("gameTime");
        isMusicAllowed = data.getBoolean("bgMusic");
        isEffectsAllowed = data.getBoolean("SoundEffects");

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView2 = (AdView) findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequest2);

        bgMusic = MediaPlayer.create(this,R.raw.play_music_bg);
        select = MediaPlayer.create(getApplicationContext(),R.raw.select);
        startTick = MediaPlayer.create(getApplicationContext(),R.raw.tick);
        correctSound = MediaPlayer.create(getApplicationContext(),R.raw.correct);
        incorrectSound = MediaPlayer.create(getApplicationContext(),R.raw.incorrect);
        slowdownStart = MediaPlayer.create(getApplicationContext(),R.raw.slowdownstart);
        slowdownStop = MediaPlayer.create(getApplicationContext(),R.raw.slowdownstop);

        // Options stay disabled, with checking false, until startGame runs at the end of the
        // countdown.
        buttonsController(false);

        question_body.setKeepScreenOn(true);

        String englishFont = "fonts/ocr.ttf";
        String arabicFont = "fonts/cairo.ttf";

        Typeface enFont = Typeface.createFromAsset(getAssets(),englishFont);
        Typeface arFont = Typeface.createFromAsset(getAssets(),arabicFont);


        // In an Arabic locale the question and answer views also get the Arabic font. Otherwise
        // only the labels and timer get the other font.
        if (Locale.getDefault().getLanguage().equals("ar")) {

            scoreLabel.setTypeface(arFont);
            userScore.setTypeface(arFont);
            timer.setTypeface(arFont);
            question.setTypeface(arFont);
            answer1.setTypeface(arFont);
            answer2.setTypeface(arFont);
            answer3.setTypeface(arFont);
            answer4.setTypeface(arFont);
            game_over_label.setTypeface(arFont);
            score_view_label.setTypeface(arFont);
            time_view_label.setTypeface(arFont);
            total_view_label.setTypeface(arFont);
            resume_game.setTypeface(arFont);
            restart_game.setTypeface(arFont);
            exit_game.setTypeface(arFont);
            finish_retry_bu.setTypeface(arFont);
            finish_ex_bu.setTypeface(arFont);
            averrage_level.setTypeface(arFont);



        }else {

            scoreLabel.setTypeface(enFont);
            userScore.setTypeface(enFont);
            timer.setTypeface(enFont);
            game_over_label.setTypeface(enFont);
            score_view_label.setTypeface(enFont);
            time_view_label.setTypeface(enFont);
            total_view_label.setTypeface(enFont);

        }

        YoYo.with(Techniques.ZoomIn)
                .duration(1000)
                .playOn(counterView);

        // Starting
        isGameStarting = true;

        // The extra 200 ms makes the ticks read 3, 2, 1 (3200, ~2200, ~1200 ms). The last 200 ms
        // is shorter than a tick, so the count goes straight to onFinish. A pause cancels it and
        // resuming starts it again from 3.
        startCounter = new CountDownTimer(3200,1000){
            @Override
            public void onTick(long leftSeconds) {
                long secondsToStart = leftSeconds/1000;
                counterView.setText(String.valueOf(secondsToStart));
                // The tick sound plays on each of the three ticks.
                if (isEffectsAllowed) {startTick.start();}
            }
            @Override
            public void onFinish() {

                counterView.setText("0");

                YoYo.with(Techniques.ZoomOut)
                        .duration(1000)
                        .playOn(counterView);


                YoYo.with(Techniques.BounceIn)
                        .duration(1000)
                        .playOn(gameBar);

                YoYo.with(Techniques.BounceIn)
                        .duration(1000)
                        .playOn(gameBody);

                // Playback starts even when music is disallowed, because muteMusic has already set
                // the volume to zero in onCreate.
                bgMusic.start();
                bgMusic.setLooping(true);

                // Enables the options and starts the game timer for the full configured time.
                startGame();

                bgMusicisPlay = true;

                // Starting End
                isGameStarting = false;

                // Replaces the ad instances created at the end of onCreate with freshly loaded
                // ones.
                loadInterstitialAd();

                exInterstitialAd();
            }

        };
        startCounter.start();

        // Programmatic setChecked calls here and in createQueses also reach this listener.
        // checking is cleared before those calls, and createQueses sets it true only after
        // unchecking all options, so they are ignored.
        answers_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {


                if (checking) {

                    // Blocks a back-key pause until the next question is in place.
                    isChecking = true;

                    // The callback's id argument is the checked button.
                    final RadioButton answerValue = (RadioButton) findViewById(i);

                    YoYo.with(Techniques.BounceIn)
                            .duration(1000)
                            .playOn(question);

                    question.setText(currentQEquation+" = "+answerValue.getText().toString());

                    if (isEffectsAllowed) {
                        selectEffect();
                    }


                    // Disabling every option prevents a second answer while this one is processed.
                    for (int x = 0; x < answers_group.getChildCount(); x++) {
                        answers_group.getChildAt(x).setEnabled(false);
                    }


                    checking = false;

                    answer1.setChecked(false);
                    answer2.setChecked(false);
                    answer3.setChecked(false);
                    answer4.setChecked(false);

                    // Only the chosen option stays checked, with the rest cleared.
                    answerValue.setChecked(true);

                    // fEN and sEN still hold this question's operands at 300 ms, because the next
                    // createQueses call comes at 1200 ms.
                    Handler checkans = new Handler();
                    checkans.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkAnswer(fEN, sEN, Integer.parseInt(answerValue.getText().toString()));
                        }
                    }, 300);


                    Handler hidePanel = new Handler();
                    hidePanel.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            isChecking = false;

                            // Builds the next question and sets checking back to true.
                            createQueses(gameOperation);

                            for (int x = 0; x < answers_group.getChildCount(); x++) {
                                answers_group.getChildAt(x).setEnabled(true);
                            }

                            // A pause or the finish in the meantime keeps the options off.
                            if (isPaused || !gameRunning) {
                                buttonsController(false);
                            }

                            // Clears the correct or incorrect background set by correctAnswer or
                            // incorrectAnswer.
                            question_body.setBackgroundResource(R.drawable.ques_panel);

                        }
                    }, 1200);

                }

            }
        });

        resume_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The first Resume shows the interstitial once it has loaded, and its onAdClosed
                // resumes the game. Otherwise the click resumes directly.
                if (!isResumeClicked && mInterstitialAd != null && mInterstitialAd.isLoaded()) {

                    mInterstitialAd.show();

                    isResumeClicked = true;

                } else {

                    resumeGame();
                    // Cleared after resumeGame, so a time bonus landing meanwhile restarts the
                    // timer normally.
                    isPaused = false;


                }

            }
        });

        restart_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // recreate reruns onCreate with the same intent, so every field and timer starts
                // over.
                restartGame();

            }
        });


        exit_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent mainActivity = new Intent(getApplicationContext(),MainActivity.class);
                // Opens the main screen and closes this one.
                startActivity(mainActivity);
                finish();


            }
        });


        // The first question is built during the countdown with the options disabled. This makes
        // questionCounter 1 before play starts.
        createQueses(gameOperation);

        if (!isMusicAllowed) {
            // The player still runs at zero volume, so later start and pause calls behave the
            // same.
            muteMusic();
        }


        restart_g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The finish panel's retry button does the same as the stop panel's restart
                // button.
                restartGame();
            }
        });

        exit_g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // On the first click, if the exit interstitial has loaded, it is shown and its
                // onAdClosed opens the main screen. If it has not loaded, the main screen opens
                // straight away. Any later click always navigates directly.
                if (!isExitClicked) {

                    isExitClicked = true;

                    if (ex_interstitialAd != null && ex_interstitialAd.isLoaded()) {
                        ex_interstitialAd.show();
                    } else {
                        Intent mainActivity = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(mainActivity);
                        finish();
                    }


                } else {

                    Intent mainActivity = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(mainActivity);
                    finish();

                }

            }
        });


        // Loaded here so the ads may be ready for a pause during the countdown. The countdown's
        // onFinish loads them again.
        loadInterstitialAd();

        exInterstitialAd();


        share_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Replaces the "xxx" placeholder in the string resource with the final score and
                // appends the package name, then offers the text through a system chooser.
                String mes = getResources().getText(R.string.send_to_msg).toString().replace("xxx",endGameScore)+getApplicationContext().getPackageName();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, mes );
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,getResources().getText(R.string.send_to)));

            }
        });



    }



    /**
     * Builds a new exit interstitial each call. Closing it opens the main screen and finishes this
     * activity.
     */
    private void exInterstitialAd() {
        // Create the InterstitialAd and set the adUnitId.
        ex_interstitialAd = new InterstitialAd(this);
        // Defined in res/values/strings.xml
        ex_interstitialAd.setAdUnitId(getString(R.string.inter_ad3));

        AdRequest exAdRequest = new AdRequest.Builder().build();
        ex_interstitialAd.loadAd(exAdRequest);
        ex_interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent mainActivity = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(mainActivity);
                finish();
            }
        });
    }




    /**
     * Builds a new resume interstitial each call. Closing it resumes the game, so the stop panel's
     * Resume click that showed it does not resume by itself.
     */
    private void loadInterstitialAd() {
        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(this);
        // Defined in res/values/strings.xml
        mInterstitialAd.setAdUnitId(getString(R.string.inter_ad4));

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                resumeGame();
                isPaused = false;


            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }



    public void muteMusic() {
        // Zero volume keeps the player running rather than stopping it.
        bgMusic.setVolume(0,0);
    }

    public void exitGame() {

        // Closes this activity without opening the main screen.
        finish();

    }


    public void restartGame() {
        recreate();
    }



    public void selectEffect() {
        select.start();
    }

    public void startGame() {

        // Enables the options and sets checking to true.
        buttonsController(true);

        userScore.setText("0");
        // countDownPeriod is in minutes, so startTimer is called with starting set to true to
        // convert it.
        countDownPeriod = gameTime;

        startTimer(countDownPeriod,true,timerTick);

    }
    /**
     * A CountDownTimer cannot be paused, so the remaining seconds are read back from the labels
     * and new timers are built. During a freeze only the freeze timer restarts; the game timer
     * restarts when the freeze ends, in stopTimer. A pause during the start countdown starts it
     * again from 3.
     */
    public void resumeGame() {

        if (isGameStarting) {
            stopPanel.setVisibility(View.INVISIBLE);
            startCounter.start();
            return;
        }

        if (isFreezing) {

            // The freeze label holds the seconds left when the pause came, so the freeze resumes
            // from there.
            int getFreezePeriod = Integer.parseInt(snow_timer_label.getText().toString());

            freezeTimerStart(getFreezePeriod);
        }

        bgMusic.start();

        stopPanel.setVisibility(View.INVISIBLE);
        buttonsController(true);

        // The timer label keeps the seconds shown at the pause, including any +5 bonus added to it
        // while paused.
        int currentTime = Integer.parseInt(timer.getText().toString());



        // During a freeze the game timer stays stopped, and stopTimer restarts it when the freeze
        // ends.
        if (!isFreezing) {
            startTimer(currentTime*1000,false,timerTick);
        }


    }

    /**
     * starting=true takes minutes: for example, 2 becomes 120 s and 120000 ms. starting=false
     * takes milliseconds: for example, 37000 becomes 37 s. The field is overwritten without
     * cancelling the old timer, so callers cancel any running gameTimer first, as correctAnswer
     * and intialFreezeTime do.
     */
    public void startTimer(int period, boolean starting, int tick) {


        int gameTimeInSeconds;
        int gameTimeInMilleSeconds;

        if (starting) {
            gameTimeInSeconds = period * 60;
            gameTimeInMilleSeconds = gameTimeInSeconds * 1000;
        } else {
            gameTimeInSeconds = period  / 1000;
            gameTimeInMilleSeconds = period ;
        }

        timer.setText(""+gameTimeInSeconds);


        // The extra 400 ms makes integer division read whole seconds. For 120000 ms, ticks at
        // about 120400, 119400 and so on read 120, 119 and so on down to 1. The last 400 ms is
        // shorter than a tick, so onFinish follows.
        gameTimer = new CountDownTimer(gameTimeInMilleSeconds+400,timerTick){

            @Override
            public void onTick(long milleSecondsLeft) {
                long secondsLeft = milleSecondsLeft / 1000;
                timer.setText(""+secondsLeft);

                // In the last ten seconds the label switches to the warning color and each tick
                // plays a sound.
                if (secondsLeft <= 10) {
                    timer.setTextColor(Color.parseColor("#E80052"));

                    if (isEffectsAllowed) {startTick.start();}

                }
            }

            @Override
            public void onFinish() {

                finishGame();

            }
        };

        gameTimer.start();

    }

    public void finishGame() {

        // The three stat rows bounce in one after another over 1000, 1300 and 1600 ms.
        YoYo.with(Techniques.BounceIn)
                .duration(1000)
                .playOn(view_score);

        YoYo.with(Techniques.BounceIn)
                .duration(1300)
                .playOn(view_time);

        YoYo.with(Techniques.BounceIn)
                .duration(1600)
                .playOn(view_total);

        // With gameRunning false, onPause and the back key stop pausing, and the pending
        // next-question runnable keeps the options disabled.
        gameRunning = false;

        bgMusic.pause();
        timer.setText("0");
        finish_panel.setVisibility(View.VISIBLE);
        buttonsController(false);

        String usersc = userScore.getText().toString();

        endGameScore = userScore.getText().toString();

        display_user_score.setText(usersc);

        // Shows the configured minutes plus the bonus seconds earned, not the time actually
        // played.
        String gameT = getGameTime();
        display_user_time.setText(gameT);

        // Includes the question left unanswered when time ran out.
        display_user_total.setText(questionCounter+"");

        String[] averrageLevel = getAverrageLevel();

        averrage_level.setText(averrageLevel[0]);

        // Picks the rating background from the tag in averrageLevel[1]. matches needs the whole
        // string to equal the tag.
        if (averrageLevel[1].matches("fantastic")) {

            averrage_level.setBackgroundResource(R.drawable.finish_review);

        } else if (averrageLevel[1].matches("good")) {

            averrage_level.setBackgroundResource(R.drawable.finish_review_good);

        }else if (averrageLevel[1].matches("bad")) {

            averrage_level.setBackgroundResource(R.drawable.finish_review_bad);

        }



    }

    /**
     * A score under 10 always rates bad. Otherwise the incorrect count decides: 0 to 3 is
     * fantastic, 4 to 6 is good, above 6 is bad. For example, a score of 24 with 5 wrong answers
     * rates good. The chain covers every count, so both entries are always set.
     */
    public String[] getAverrageLevel() {

        String[] level = new String[2];

        if (Integer.parseInt(userScore.getText().toString()) < 10) {

            level[0] = getResources().getString(R.string.BadLevel);

            level[1] = "bad";

        } else if (incorrectQueses <=3) {

            level[0] = getResources().getString(R.string.FantasticLevel);
            level[1] = "fantastic";


        } else if (incorrectQueses > 3 && incorrectQueses <=6) {
            level[0] = getResources().getString(R.string.GoodLevel);
            level[1] = "good";

        }else if (incorrectQueses > 6) {
            level[0] = getResources().getString(R.string.BadLevel);

            level[1] = "bad";

        }


        return level;


    }

    /**
     * For example, gameTime 2 with two time bonuses and one freeze (extraGameTime 20) gives
     * "2m20s". The Arabic locale uses its own unit letters.
     */
    public String getGameTime() {

        String time;

        int originalGameTime = gameTime;
        int extraSeconds = extraGameTime;

        if (Locale.getDefault().getLanguage().equals("ar")) {
            time = originalGameTime+"\u062f"+extraSeconds+"\u062b";

        } else {
            time = originalGameTime+"m"+extraSeconds+"s";
        }
        return time;

    }




    public void createQueses(String operation) {

        int min, max;

        int[] answers = new int[4];

        Random rand = new Random();

        // Operand range by correct answers so far: 0 to 8 gives 1 to 10, 9 to 20 gives 10 to 20,
        // 21 to 30 gives 15 to 30, 31 to 40 gives 30 to 40, 41 to 60 gives 40 to 60, and above
        // that 50 to 90.
        if (levelCounter == 0) {
            max = 10;
            min = 1;
        } else {

            if (levelCounter > 8) {

                if (levelCounter > 8 && levelCounter <= 20) {
                    max = 20;
                    min = 10;
                } else if (levelCounter > 20 && levelCounter <= 30) {
                    max = 30;
                    min = 15;
                } else if (levelCounter > 30 && levelCounter <= 40) {
                    max = 40;
                    min = 30;
                } else if (levelCounter > 40 && levelCounter <= 60) {
                    max = 60;
                    min = 40;
                } else {
                    max = 90;
                    min = 50;
                }
            } else {
                max = 10;
                min = 1;
            }
        }
        // With an offset of 0, correct-answer slots run from 0 to 3.
        int min_correct = 0;
        int randomeCorrectAnswerPosition = min_correct;




        if (operation.equals("+")) {


            // nextInt(max-min+1)+min is inclusive at both ends. For example, the range 10 to 20
            // uses nextInt(11)+10.
            int firstEquationNumber = rand.nextInt((max - min) + 1) + min;
            int secondEquationNumber = rand.nextInt((max - min) + 1) + min;

            // Re-pick the correct position once if it matches the previous question's
            int randomeCorrectAnswerPosition_ = rand.nextInt(4) + min_correct;
            if (randomeCorrectAnswerPosition_ != PreviousCorrectAnswerPosition) {
                randomeCorrectAnswerPosition = randomeCorrectAnswerPosition_;
            } else {
                randomeCorrectAnswerPosition = rand.nextInt(4) + min_correct;
            }
            // Saved so the next question avoids reusing this slot on its first pick.
            PreviousCorrectAnswerPosition = randomeCorrectAnswerPosition;

            String Equation = firstEquationNumber+" + "+secondEquationNumber;
            currentQEquation = Equation;

            question.setText(Equation);

            // Unfilled slots still hold 0. Because the slot being filled also still holds 0,
            // checkIntInArray always finds 0 there, so no distractor is ever 0.
            answers[randomeCorrectAnswerPosition] = firstEquationNumber+secondEquationNumber;

            for (int i = 0; i <4; i++) {

                if (i != randomeCorrectAnswerPosition) {


                    int randomeAnswer;

                    boolean isNotHere = false;

                    do {
                        // Distractors run from the first operand up to 2*first+second+3. For 3 +
                        // 4, nextInt(11)+3 gives 3 to 13, excluding 7 and any value already used.
                        randomeAnswer = rand.nextInt((firstEquationNumber+secondEquationNumber)+4)+firstEquationNumber;

                        isNotHere = checkIntInArray(randomeAnswer,answers);


                    } while (randomeAnswer == answers[randomeCorrectAnswerPosition] || !isNotHere);


                    answers[i] = randomeAnswer;

                }

            }



            answer1.setText(""+answers[0]);
            answer2.setText(""+answers[1]);
            answer3.setText(""+answers[2]);
            answer4.setText(""+answers[3]);

            UpdateEquation(firstEquationNumber, secondEquationNumber);



        } else if (operation.equals("-")) {


            int firstEquationNumber,secondEquationNumber;

            // Repeats until the difference is at least 5. For example, at level 0, 10 - 3 gives 7.
            do{

                firstEquationNumber = rand.nextInt((max - min) + 1) + min;
                secondEquationNumber = rand.nextInt(max) +1;

            }while (firstEquationNumber - secondEquationNumber <= 4);

            int randomeCorrectAnswerPosition_ = rand.nextInt(4) + min_correct;
            if (randomeCorrectAnswerPosition_ != PreviousCorrectAnswerPosition) {
                randomeCorrectAnswerPosition = randomeCorrectAnswerPosition_;
            } else {
                randomeCorrectAnswerPosition = rand.nextInt(4) + min_correct;
            }
            PreviousCorrectAnswerPosition = randomeCorrectAnswerPosition;



            String Equation = firstEquationNumber+" - "+secondEquationNumber;
            currentQEquation = Equation;

            question.setText(Equation);

            answers[randomeCorrectAnswerPosition] = firstEquationNumber-secondEquationNumber;

            for (int i = 0; i <4; i++) {

                if (i != randomeCorrectAnswerPosition) {


                    int randomeAnswer;

                    boolean isNotHere = false;

                    do {

                        // Distractors come from 1 to first-1, with 0 excluded as in the addition
                        // branch. A valid question needs first of at least 6, which leaves at
                        // least 4 candidates besides the answer for the 3 distractors.
                        randomeAnswer = rand.nextInt(firstEquationNumber);

                        isNotHere = checkIntInArray(randomeAnswer,answers);


                    } while (randomeAnswer == answers[randomeCorrectAnswerPosition] || !isNotHere);


                    answers[i] = randomeAnswer;

                }

            }

            answer1.setText(""+answers[0]);
            answer2.setText(""+answers[1]);
            answer3.setText(""+answers[2]);
            answer4.setText(""+answers[3]);

            UpdateEquation(firstEquationNumber, secondEquationNumber);



        } else if (operation.equals("x")) {



            int firstEquationNumber = rand.nextInt((max - min) + 1) + min;
            int secondEquationNumber = rand.nextInt((max - min) + 1) + min;

            // Only 1 x 1 is rejected, since every range starts at 1 or more.
            while(firstEquationNumber * secondEquationNumber <=1) {
                firstEquationNumber = rand.nextInt((max - min) + 1) + min;
                secondEquationNumber = rand.nextInt((max - min) + 1) + min;
            }



            int randomeCorrectAnswerPosition_ = rand.nextInt(4) + min_correct;
            if (randomeCorrectAnswerPosition_ != PreviousCorrectAnswerPosition) {
                randomeCorrectAnswerPosition = randomeCorrectAnswerPosition_;
            } else {
                randomeCorrectAnswerPosition = rand.nextInt(4) + min_correct;
            }
            PreviousCorrectAnswerPosition = randomeCorrectAnswerPosition;


            String Equation = firstEquationNumber+" x "+secondEquationNumber;
            currentQEquation = Equation;
            question.setText(Equation);

            answers[randomeCorrectAnswerPosition] = firstEquationNumber*secondEquationNumber;

            for (int i = 0; i <4; i++) {

                if (i != randomeCorrectAnswerPosition) {


                    int randomeAnswer;

                    boolean isNotHere = false;

                    do {
                        // Distractors are nonzero multiples of the second operand. For 3 x 4,
                        // nextInt(11)*4 gives 4 to 40 in steps of 4, excluding 12.
                        randomeAnswer = rand.nextInt((firstEquationNumber+secondEquationNumber)+4)*secondEquationNumber;

                        isNotHere = checkIntInArray(randomeAnswer,answers);


                    } while (randomeAnswer == answers[randomeCorrectAnswerPosition] || !isNotHere);


                    answers[i] = randomeAnswer;

                }

            }


            answer1.setText(""+answers[0]);
            answer2.setText(""+answers[1]);
            answer3.setText(""+answers[2]);
            answer4.setText(""+answers[3]);

            UpdateEquation(firstEquationNumber, secondEquationNumber);



        } else if (operation.equals("\u00f7")) {

            int quotient,divisor;

            // Both values come from 0 to max-1. The loop requires each to be at least 2 and their
            // product at least min, so the division is always exact. For example, with max 10,
            // quotient 3 and divisor 4 give "12 ÷ 4" with answer 3.
            do {

                quotient = rand.nextInt(max);
                divisor = rand.nextInt(max);


            } while (quotient * divisor < min || quotient<=1 || divisor <=1);

            int firstEquationNumber = quotient * divisor;
            int secondEquationNumber = divisor;

            int randomeCorrectAnswerPosition_ = rand.nextInt(4) + min_correct;
            if (randomeCorrectAnswerPosition_ != PreviousCorrectAnswerPosition) {
                randomeCorrectAnswerPosition = randomeCorrectAnswerPosition_;
            } else {
                randomeCorrectAnswerPosition = rand.nextInt(4) + min_correct;
            }
            PreviousCorrectAnswerPosition = randomeCorrectAnswerPosition;

            String Equation = firstEquationNumber+" \u00f7 "+secondEquationNumber;

            currentQEquation = Equation;
            question.setText(Equation);

            answers[randomeCorrectAnswerPosition] = firstEquationNumber/secondEquationNumber;

            for (int i = 0; i <4; i++) {

                if (i != randomeCorrectAnswerPosition) {


                    int randomeAnswer;

                    boolean isNotHere = false;

                    do {
                        // Distractors come from 1 to max-1. The quotient is also at most max-1, so
                        // the answer sits among plausible values.
                        randomeAnswer = rand.nextInt(max);

                        isNotHere = checkIntInArray(randomeAnswer,answers);


                    } while (randomeAnswer == answers[randomeCorrectAnswerPosition] || !isNotHere);


                    answers[i] = randomeAnswer;

                }

            }



            answer1.setText(""+answers[0]);
            answer2.setText(""+answers[1]);
            answer3.setText(""+answers[2]);
            answer4.setText(""+answers[3]);

            UpdateEquation(firstEquationNumber, secondEquationNumber);



        }


        // All options are unchecked before checking is set true, so the listener ignores these
        // changes.
        answer1.setChecked(false);
        answer2.setChecked(false);
        answer3.setChecked(false);
        answer4.setChecked(false);

        checking = true;

        questionCounter++;



    }
    /**
     * Stores the operands that checkAnswer reads 300 ms after an answer is picked.
     */
    public void UpdateEquation(int f, int s) {

        fEN = f; sEN = s;

    }

    /**
     * Recomputes the result from the stored operands with the same operator. Integer division is
     * exact here because the dividend was built as quotient times divisor.
     */
    public void checkAnswer(int numberA, int numberB, int result) {

        if (gameOperation.equals("+")) {

            if (numberA+numberB == result)  {
                // correct
                correctAnswer();

            }else {
                // incorrect
                incorrectAnswer();

            }

        } else if (gameOperation.equals("-")) {

            if (numberA-numberB == result)  {

                correctAnswer();
                // correct

            }else {
                // incorrect
                incorrectAnswer();

            }

        } else if (gameOperation.equals("x")) {


            if (numberA*numberB == result)  {

                correctAnswer();
                // correct

            }else {
                // incorrect
                incorrectAnswer();

            }

        } else if (gameOperation.equals("\u00f7")) {

            if (numberA/numberB == result)  {

                correctAnswer();
                // correct

            }else {
                // incorrect
                incorrectAnswer();

            }

        }


    }

    public void correctAnswer() {

        // Raised immediately, so the question built 1200 ms later can already use the new range.
        levelCounter++;


        question_body.setBackgroundResource(R.drawable.ques_panel_correct);

        Handler correct = new Handler();
        correct.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Both streak counters move only after the 200 ms delay, alongside the sound and
                // score update.
                bonuceNumber++;
                freezeTimeNumber++;

                if (bonuceNumber == 10) {

                    int currentTime = Integer.parseInt(timer.getText().toString());
                    // The timer is rebuilt from the shown seconds plus 5. For example, 37 becomes
                    // 42. During a freeze or a pause only the label is raised; stopTimer or
                    // resumeGame resumes from it.
                    int extraTime   = currentTime+5;

                    extraGameTime += 5;
                    if (isFreezing || isPaused) {
                        timer.setText(""+extraTime);
                    } else {
                        if (gameTimer != null){
                            gameTimer.cancel();
                        }

                        startTimer(extraTime*1000,false,timerTick);
                    }

                    plus_time.setAlpha(1.0f);


                    Handler hideTimePlus = new Handler();
                    hideTimePlus.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            plus_time.animate().alpha(0.0f).setDuration(1000);
                        }
                    }, 1000);


                } else if (bonuceNumber > 10) {
                    // The 11th consecutive correct answer resets the counter to 1, so time bonuses
                    // land on the 10th, 20th, 30th and later correct answers in a streak.
                    bonuceNumber = 1;
                }


                if (freezeTimeNumber == 15) {

                    extraGameTime += 10;
                    isGoingFreezeMode = true;

                    // The overlay fades in during a 2 s lead-in. The freeze timer starts only
                    // after it.
                    freezeTimeOverLayer.animate().alpha(0.2f).setDuration(1000);

                    Handler hide_snow_ic = new Handler();
                    hide_snow_ic.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            YoYo.with(Techniques.FadeOutUp)
                                    .duration(1000)
                                    .playOn(snow_ic);



                            intialFreezeTime();
                            isGoingFreezeMode = false;
                            // A pause during the lead-in holds the freeze until resumeGame.
                            if (isPaused) {
                                pauseGame();
                            }
                        }
                    }, 2000);

                } else if (freezeTimeNumber > 15) {
                    // As with the time bonus, the 16th correct answer resets to 1, so freezes land
                    // on the 15th, 30th and later correct answers.
                    freezeTimeNumber = 1;

                }

                if (isEffectsAllowed) {
                    correctSound.start();
                }

                // The base rate is 2. The 3rd correct answer in a row earns 4 and the 6th earns 6.
                // The 7th resets the counter to 1 at rate 2, giving the pattern 2, 2, 4, 2, 2, 6,
                // 2, 2, 4 and so on.
                int scoreRate = 2;

                scoreBounceCounter++;

                if (scoreBounceCounter == 3) {
                    scoreRate = scoreRate*2;
                } else if (scoreBounceCounter == 6) {
                    scoreRate = scoreRate*3;
                } else if (scoreBounceCounter > 6) {
                    scoreBounceCounter = 1;
                    scoreRate = 2;
                }

                // The new score is the parsed label plus the rate, written back to the label.
                int previousUserScore = Integer.parseInt(userScore.getText().toString());
                int nextScore = previousUserScore + scoreRate;

                userScore.setText(""+nextScore);

                plus_score.setText("+"+scoreRate);
                plus_score.setTextColor(Color.parseColor("#00D85C"));
                // Briefly shows the gain, then fades it out after 800 ms.
                plus_score.setAlpha(0.6f);

                Handler hide = new Handler();
                hide.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        plus_score.animate().alpha(0f).setDuration(700);
                    }
                }, 800);


            }
        }, 200);


    }

    public void intialFreezeTime() {

        // The timer label keeps the remaining seconds, which stopTimer reads when the freeze ends.
        if (gameTimer != null) {
            gameTimer.cancel();
        }

        snow_timer.setAlpha(1f);
        snow_timer_label.setAlpha(0.5f);


        if (isEffectsAllowed) {slowdownStart.start();}

        // Every freeze lasts 10 seconds. resumeGame may restart one with fewer seconds left.
        freezeTimerStart(10);


    }

    public void freezeTimerStart(int period) {

        isFreezing = true;

        int periodInmilliSeconds = period * 1000;
        // The extra 200 ms makes the ticks read 10 down to 1, as with the start counter.
        int startTime = periodInmilliSeconds + 200;
        snow_timer_label.setText(""+period);


        freezeTimer = new CountDownTimer(startTime,1000){

            @Override
            public void onTick(long l) {
                long timeinseconds = l/1000;
                snow_timer_label.setText(""+timeinseconds);
            }

            @Override
            public void onFinish() {


               // Cleared before stopTimer, so a later pause or resume treats the game as no longer
               // frozen.
               isFreezing = false;

               stopTimer();


            }
        };

        freezeTimer.start();



    }



    public void stopTimer() {

        // Includes any +5 bonus added to the label during the freeze.
        int currentTime = Integer.parseInt(timer.getText().toString());

        startTimer(currentTime*1000,false,timerTick);

        if (isEffectsAllowed) {slowdownStop.start();}
        freezeTimeOverLayer.animate().alpha(0f).setDuration(1000);

        snow_timer.setAlpha(0f);
        snow_timer_label.setAlpha(0f);


    }

    /**
     * Any wrong answer counts toward the rating and resets all three streak counters after 200 ms.
     */
    public void incorrectAnswer() {

        incorrectQueses++;

        question_body.setBackgroundResource(R.drawable.ques_panel_incorrect);

        Handler correct = new Handler();
        correct.postDelayed(new Runnable() {
            @Override
            public void run() {

                bonuceNumber = 0;
                freezeTimeNumber = 0;
                scoreBounceCounter = 0;

                if (isEffectsAllowed) {
                    incorrectSound.start();
                }

                int scoreRate = 2;
                boolean negativeScore = false;

                int previousUserScore = Integer.parseInt(userScore.getText().toString());
                int nextScore;

                // The score floors at 0 and the "-2" indicator appears only when 2 was actually
                // deducted. For example, 5 becomes 3 and shows "-2", while 2 becomes 0 and shows
                // nothing.
                if ((previousUserScore - scoreRate) <= 0) {
                    nextScore = 0;
                }else {
                    nextScore = previousUserScore-scoreRate;
                    negativeScore = true;
                }


                userScore.setText(""+nextScore);

                if (negativeScore) {

                    plus_score.setText("-"+scoreRate);
                    plus_score.setTextColor(Color.parseColor("#E80031"));
                    plus_score.setAlpha(0.6f);


                    Handler hide = new Handler();
                    hide.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            plus_score.animate().alpha(0f).setDuration(700);
                        }
                    }, 800);



                }



            }
        }, 200);


    }


    /**
     * Returns true only when the number is absent from all four slots. The callers keep drawing
     * while it returns false. The array must have at least four entries.
     */
    public boolean checkIntInArray(int number, int[] numbers) {

        return  (numbers[0] != number &&
                numbers[1] != number &&
                numbers[2] != number &&
                numbers[3] != number);



    }



    /**
     * Cancels whichever of the game, freeze and start timers is running. The labels keep the
     * remaining values that resumeGame reads back. Callers set isPaused themselves.
     */
    public void pauseGame() {

        bgMusic.pause();
        stopPanel.setVisibility(View.VISIBLE);
        buttons_carrier.setAlpha(1.0f);



        if (gameTimer != null) {
            gameTimer.cancel();
        }

        if (isFreezing) {
            freezeTimer.cancel();
        }

        if (isGameStarting) {
            startCounter.cancel();
        }

        buttonsController(false);

    }


    /**
     * Enabling also sets checking to true, and disabling clears it, so the answer listener follows
     * the buttons' state.
     */
    public void buttonsController(boolean statue) {

        if (!statue) {
            checking = false;
            answer1.setEnabled(false);
            answer2.setEnabled(false);
            answer3.setEnabled(false);
            answer4.setEnabled(false);
        } else if (statue){
            answer1.setEnabled(true);
            answer2.setEnabled(true);
            answer3.setEnabled(true);
            answer4.setEnabled(true);
            checking = true;
        }
    }



    @Override
    public void onBackPressed() {

        // Back toggles the pause only while the game runs. It cannot pause during the start
        // countdown, the freeze lead-in or the 1200 ms answer window.
        if (gameRunning) {

            if (!isPaused && !isGoingFreezeMode && !isChecking && !isGameStarting) {
                pauseGame();
                isPaused = true;
            } else if (isPaused) {
                resumeGame();
                isPaused = false;
            }

        }

    }

    @Override
    protected void onPause() {
        // Leaving the activity pauses a running game and shows the stop panel. Clearing
        // bgMusicisPlay keeps onResume from restarting the music, which waits for resumeGame.
        if (gameRunning) {
            pauseGame();
            isPaused = true;
            bgMusicisPlay = false;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {

        // At launch bgMusicisPlay is still false, so the music waits for the start countdown.
        if (bgMusicisPlay && gameRunning) {
            bgMusic.start();
            bgMusic.setLooping(true);
        }

        if (gameRunning) {
            bgMusicisPlay = true;
        }

        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Each of the seven players is released. After recreate, onCreate creates new ones.
        bgMusic.release();
        select.release();
        startTick.release();
        correctSound.release();
        incorrectSound.release();
        slowdownStart.release();
        slowdownStop.release();
        super.onDestroy();
    }
}

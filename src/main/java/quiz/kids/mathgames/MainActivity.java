/*
 * Restores the music and effects switches from the private settings and writes both back whenever
 * either one flips. Either game button starts its game with the checked operation label, the
 * parsed minutes and the two switch states as extras, then finishes the menu.
 */
package quiz.kids.mathgames;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

/**
 * The menu. The checked operation symbol, the game length in minutes and the music and
 * sound-effect switches go to singlePlayer or multiPlayer as the extras they read. The switches
 * are kept in the settings, on by default.
 */
public class MainActivity extends Activity {

    /**
     * These groups are read only in startGame, which needs a button checked in each group, because
     * the checked id is looked up as a view.
     */
    RadioGroup operationGroup,timeGroup;

    Switch musicSwitch,effectsSwitch;

    /**
     * Opened once in onCreate; the switch listener below writes through this same instance.
     */
    SharedPreferences settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        operationGroup = (RadioGroup) findViewById(R.id.operation_group);
        timeGroup = (RadioGroup) findViewById(R.id.time_group);
        musicSwitch = (Switch) findViewById(R.id.music_switch);
        effectsSwitch = (Switch) findViewById(R.id.effects_switch);

        settings = getSharedPreferences(Utils.Constants.MY_PREFS_NAME, MODE_PRIVATE);
        // A missing key defaults to on. The checked states are set before the listeners are
        // attached below, so restoring them writes nothing back.
        musicSwitch.setChecked(settings.getBoolean(Utils.Constants.SETTING_MUSIC, true));
        effectsSwitch.setChecked(settings.getBoolean(Utils.Constants.SETTING_SOUND_EFFECT, true));

        // One listener serves both switches and stores both values on every change, so the saved
        // pair matches the screen whichever switch moved. apply() writes in the background.
        CompoundButton.OnCheckedChangeListener saveSettings = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                settings.edit()
                        .putBoolean(Utils.Constants.SETTING_MUSIC, musicSwitch.isChecked())
                        .putBoolean(Utils.Constants.SETTING_SOUND_EFFECT, effectsSwitch.isChecked())
                        .apply();
            }
        };
        musicSwitch.setOnCheckedChangeListener(saveSettings);
        effectsSwitch.setOnCheckedChangeListener(saveSettings);

        findViewById(R.id.single_player_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startGame(singlePlayer.class);
            }
        });

        findViewById(R.id.multi_player_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startGame(multiPlayer.class);
            }
        });
    }

    /**
     * The games return by opening a new menu, so this one finishes once a game starts.
     */
    public void startGame(Class<? extends Activity> game) {

        // The choice is carried by the labels of the checked buttons, not by their ids.
        RadioButton operation = (RadioButton) findViewById(operationGroup.getCheckedRadioButtonId());
        RadioButton minutes = (RadioButton) findViewById(timeGroup.getCheckedRadioButtonId());

        Intent gameData = new Intent(getApplicationContext(), game);
        gameData.putExtra("gameOperation", operation.getText().toString());
        // The minutes label must be plain digits: a label "3" gives the int 3, and any other text
        // throws NumberFormatException here.
        gameData.putExtra("gameTime", Integer.parseInt(minutes.getText().toString()));
        gameData.putExtra("bgMusic", musicSwitch.isChecked());
        gameData.putExtra("SoundEffects", effectsSwitch.isChecked());
        startActivity(gameData);
        // Finishing after startActivity takes the menu off the back stack.
        finish();
    }
}

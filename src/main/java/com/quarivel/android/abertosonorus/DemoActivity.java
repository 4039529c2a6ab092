/*
 * Shows a five-slide introduction to setting up the app with the Alexa skill, using the AppIntro
 * library. onCreate builds one SliderPage per step with a title, description and image, then adds
 * them as slides in the order they are shown. Finishing and skipping both close the activity,
 * which returns the user to whatever screen started it.
 */
package com.quarivel.android.abertosonorus;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.github.paolorotolo.appintro.model.SliderPage;

/**
 * Instructions/DEMO activity
 */

public class DemoActivity extends AppIntro {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SliderPage activation = new SliderPage();
        activation.setTitle("Welcome to Aberto Sonorus");
        activation.setDescription("Let's go through how to set up your new functionality.");
        activation.setImageDrawable(R.drawable.launcher_aberto_sonorus);

        SliderPage addSkill = new SliderPage();
        addSkill.setTitle("Add the Skill");
        addSkill.setDescription("Search for the Aberto Sonorus skill in the Alexa Skill Store, add it and link with your Amazon account.");
        addSkill.setImageDrawable(R.drawable.alexa_screenshot_2);

        SliderPage configure = new SliderPage();
        configure.setTitle("Configure the App");
        configure.setDescription("Sign in with Amazon and select the applications you want to be launchable on your Android device.");
        configure.setImageDrawable(R.drawable.alexa_screenshot_4);

        SliderPage discover = new SliderPage();
        discover.setTitle("Discover Devices");
        discover.setDescription("Tell your Alexa-enabled device: \"Discover devices.\"");
        discover.setImageDrawable(R.drawable.alexa_screenshot_3);

        // The routines slide is labelled optional but is still shown to every user.
        SliderPage routine = new SliderPage();
        routine.setTitle("Routines (Optional)");
        routine.setDescription("Set up routines to add additional functionality like turn on your TV before starting Plex.");
        routine.setImageDrawable(R.drawable.alexa_screenshot_1);

        // Slides appear in the order they are added here: welcome, skill, configure, discover,
        // routines.
        addSlide(AppIntroFragment.newInstance(activation));
        addSlide(AppIntroFragment.newInstance(addSkill));
        addSlide(AppIntroFragment.newInstance(configure));
        addSlide(AppIntroFragment.newInstance(discover));
        addSlide(AppIntroFragment.newInstance(routine));
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        // The library's own done handling runs first, then finish closes the intro.
        super.onDonePressed(currentFragment);
        finish();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        // Skipping ends the intro the same way as finishing it, so the user does not have to view
        // every slide.
        super.onSkipPressed(currentFragment);
        finish();
    }
}

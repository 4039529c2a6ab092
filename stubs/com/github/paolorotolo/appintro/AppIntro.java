/*
 * Stand-in for AppIntro's AppIntro (the served AppIntro is built on the old support library).
 */
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the added slides one at a time, with Skip, Next and Done buttons. Skip and Done hand the
 * slide shown to onSkipPressed and onDonePressed.
 */
public class AppIntro extends AppCompatActivity {
    /** A fixed id, so that the slide shown comes back into the same frame after a restart. */
    private static final int SLIDE_FRAME = 0x00a1f001;

    private final List<Fragment> slides = new ArrayList<>();
    private int current;
    private Button skip;
    private Button next;
    private Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(SLIDE_FRAME);
        screen.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        skip = addButton(buttons, "Skip");
        next = addButton(buttons, "Next");
        done = addButton(buttons, "Done");
        screen.addView(buttons);
        setContentView(screen);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkipPressed(slides.get(current));
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides change only through Next and only forward, whereas the library's intro
                // also lets the user swipe between them.
                show(current + 1);
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDonePressed(slides.get(current));
            }
        });
    }

    private Button addButton(LinearLayout buttons, String text) {
        Button button = new Button(this);
        button.setText(text);
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
        if (slides.size() == 1) {
            show(0);
        }
        showButtons();
    }

    private void show(int index) {
        current = index;
        getSupportFragmentManager().beginTransaction().replace(SLIDE_FRAME, slides.get(index)).commit();
        showButtons();
    }

    /** Next leads to the following slide; the last slide shows Done in its place. */
    private void showButtons() {
        boolean last = current == slides.size() - 1;
        next.setVisibility(last ? View.GONE : View.VISIBLE);
        done.setVisibility(last ? View.VISIBLE : View.GONE);
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    public void onSkipPressed(Fragment currentFragment) {
    }
}

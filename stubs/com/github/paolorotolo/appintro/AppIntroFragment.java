/*
 * Stand-in for AppIntro's AppIntroFragment (the served AppIntro is built on the old support
 * library).
 */
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.model.SliderPage;

/**
 * One slide: its image, title and description, one under the other.
 */
public class AppIntroFragment extends Fragment {
    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";
    private static final String IMAGE = "image";

    /**
     * Only the title, description and image are carried; the library's fragment also takes the
     * page's colours and typefaces.
     */
    public static AppIntroFragment newInstance(SliderPage page) {
        Bundle arguments = new Bundle();
        arguments.putCharSequence(TITLE, page.getTitle());
        arguments.putCharSequence(DESCRIPTION, page.getDescription());
        arguments.putInt(IMAGE, page.getImageDrawable());
        AppIntroFragment fragment = new AppIntroFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = requireArguments();
        LinearLayout slide = new LinearLayout(inflater.getContext());
        slide.setOrientation(LinearLayout.VERTICAL);
        slide.setGravity(Gravity.CENTER);
        slide.setPadding(32, 32, 32, 32);
        ImageView image = new ImageView(inflater.getContext());
        image.setImageResource(arguments.getInt(IMAGE));
        slide.addView(image);
        TextView title = new TextView(inflater.getContext());
        title.setText(arguments.getCharSequence(TITLE));
        title.setTextSize(24);
        title.setGravity(Gravity.CENTER);
        slide.addView(title);
        TextView description = new TextView(inflater.getContext());
        description.setText(arguments.getCharSequence(DESCRIPTION));
        description.setGravity(Gravity.CENTER);
        slide.addView(description);
        return slide;
    }
}

/*
 * Displays one image from a URL extra, loaded by Glide into the layout's photo view, with a back
 * button that reverses the entry transition.
 */
package com.lordedex.askrav.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.lordedex.databinding.FullScreenImageLayoutBinding;

/**
 * Shows the image at PHOTO_URL_EXTRA full screen, zoomable; the conversation opens it with a shared
 * element transition named "transition".
 */
public class FullScreenImageActivity extends AppCompatActivity {

    public static final String PHOTO_URL_EXTRA = "PHOTO_URL_EXTRA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FullScreenImageLayoutBinding binding = FullScreenImageLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // This name must equal the one the opening view uses, or the shared element animation has
        // nothing to match.
        ViewCompat.setTransitionName(binding.photoView, "transition");
        binding.back.setOnClickListener(v -> supportFinishAfterTransition());
        Glide.with(this).load(getIntent().getStringExtra(PHOTO_URL_EXTRA)).into(binding.photoView);
    }
}

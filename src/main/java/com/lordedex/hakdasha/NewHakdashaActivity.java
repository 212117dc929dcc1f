package com.lordedex.hakdasha;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.FirebaseDatabase;
import com.lordedex.R;
import com.lordedex.databinding.ActivityNewPost1Binding;
import com.lordedex.databinding.ActivityNewPost2Binding;
import com.lordedex.databinding.ActivityNewPost3Binding;
import com.lordedex.databinding.ActivityNewPostBinding;
import com.lordedex.databinding.ItemPostBinding;
import com.lordedex.hakdasha.model.Post;
import com.lordedex.utils.IntentUtils;
import com.lordedex.views.DatePickerDialog;

import java.util.Calendar;

/**
 * The new-dedication form: the dedication type comes from HakdashaPicker when the title field
 * gets focus, the dates from DatePickerDialog, and a preview follows the title and description.
 * Sending writes the post under language/posts, where the ads are read from; the flipper then
 * shows the sent page (child 1) or the error page (child 2).
 */
public class NewHakdashaActivity extends AppCompatActivity {

    /** Seconds a new post stays on screen in the rotation. */
    private static final long TIME_TO_SHOW = 5;

    /** The post with the form's other fields, stored beside the ones the app reads. */
    public static class NewPost extends Post {
        /**
         * The dates stay as the text the date fields show (day/month/year), and they may be empty.
         */
        public String contactInfo;
        public String dateStart;
        public String dateEnd;
        public String nusach;
    }

    private ActivityNewPostBinding binding;
    private ActivityNewPost1Binding form;
    private ItemPostBinding preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNewPostBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The flipper's children stay in a fixed order: 0 is the form, 1 the sent page, 2 the
        // error page. sendPost switches by these indices.
        form = ActivityNewPost1Binding.bind(binding.container.getChildAt(0));
        ActivityNewPost2Binding sent = ActivityNewPost2Binding.bind(binding.container.getChildAt(1));
        ActivityNewPost3Binding error = ActivityNewPost3Binding.bind(binding.container.getChildAt(2));

        form.back.setOnClickListener(v -> finish());
        sent.button2.setOnClickListener(v -> finish());
        error.contactUs.setOnClickListener(v -> {
            IntentUtils.contactMe(v.getContext());
            finish();
        });
        form.linkHelp.setOnClickListener(v ->
                Toast.makeText(this, R.string.post_link_help, Toast.LENGTH_LONG).show());
        // This text names the database branch the post is written under, so it must match the
        // branch the ads are read from.
        form.language.setText(R.string.language);

        // The dummy field takes the first focus, so the picker opens only when the user goes to
        // the title; the chosen type starts the title and the user types the name after it.
        form.dummyFocus.requestFocus();
        form.fieldTitle.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // A new picker opens on every focus gain, and choosing a type replaces whatever
                // the title already held.
                HakdashaPicker picker = new HakdashaPicker(this, "");
                picker.setOnValueChangeListener(values -> {
                    form.fieldTitle.setText(values[0] + " ");
                    // Puts the cursor after the trailing space, so the user types the name
                    // straight after the type.
                    form.fieldTitle.setSelection(form.fieldTitle.length());
                });
                picker.show(v);
            }
        });
        setDatePicker(form.dateStart);
        setDatePicker(form.dateEnd);

        // The preview is attached to adPreview at once; only its title and body change afterwards.
        preview = ItemPostBinding.inflate(getLayoutInflater(), form.adPreview, true);
        form.adDescription.setText(R.string.post_preview);
        // One watcher serves both fields and copies both texts, so the preview matches the form
        // whichever field changed.
        TextWatcher updatePreview = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                preview.postTitle.setText(form.fieldTitle.getText());
                preview.postBody.setText(form.fieldDescription.getText());
            }
        };
        form.fieldTitle.addTextChangedListener(updatePreview);
        form.fieldDescription.addTextChangedListener(updatePreview);

        // An invalid form sends nothing; the first empty required field shows the error instead.
        form.fabSubmitPost.setOnClickListener(v -> {
            if (allFieldsAreValid()) {
                sendPost();
            }
        });
    }

    /** The field shows the chosen day as day/month/year. */
    private void setDatePicker(EditText field) {
        field.setOnClickListener(v -> {
            Calendar today = Calendar.getInstance();
            DatePickerDialog dialog = new DatePickerDialog(this, today.get(Calendar.YEAR),
                    today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
            // The month arrives zero-based, like Calendar.MONTH, hence the + 1: month index 2 is
            // shown as 3.
            dialog.setOnValueChangeListener(values -> field.setText(values[2] + "/"
                    + (Integer.parseInt(values[1]) + 1) + "/" + values[0]));
            dialog.show(v);
        });
    }

    private boolean allFieldsAreValid() {
        // Only the title and description are required, and blank text counts as empty. The check
        // stops at the first failing field, so only that field shows an error.
        for (EditText field : new EditText[]{form.fieldTitle, form.fieldDescription}) {
            if (TextUtils.isEmpty(field.getText().toString().trim())) {
                field.setError(getString(R.string.required));
                return false;
            }
        }
        return true;
    }

    private void sendPost() {
        NewPost post = new NewPost();
        post.title = form.fieldTitle.getText().toString().trim();
        post.body = form.fieldDescription.getText().toString().trim();
        post.linkToWebsite = form.linkToWeb.getText().toString().trim();
        post.imageUrl = form.imageUrl.getText().toString().trim();
        post.timeToShow = TIME_TO_SHOW;
        post.contactInfo = form.contactInfo.getText().toString().trim();
        // The dates are not trimmed or checked; either may be empty when sent.
        post.dateStart = form.dateStart.getText().toString();
        post.dateEnd = form.dateEnd.getText().toString();
        post.nusach = form.nusach.getText().toString().trim();
        // push() gives each post a new unique key, so posts never overwrite one another. Tying the
        // listener to this activity removes it once the activity stops, so the flipper is not
        // touched after that.
        FirebaseDatabase.getInstance().getReference()
                .child(form.language.getText().toString().trim()).child("posts").push()
                .setValue(post)
                .addOnCompleteListener(this, task ->
                        binding.container.setDisplayedChild(task.isSuccessful() ? 1 : 2));
    }
}

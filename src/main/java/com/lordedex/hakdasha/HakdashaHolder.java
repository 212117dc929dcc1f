/*
 * Shows one post as a clickable image inside an ImageSwitcher. bindToPost loads the post image
 * into the switcher's hidden view and then flips to it. It also sets a click handler that opens
 * the post's link by its scheme and reports the click. A post with no link sends the user to
 * NewHakdashaActivity instead.
 */
package com.lordedex.hakdasha;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lordedex.R;
import com.lordedex.hakdasha.model.Post;

public class HakdashaHolder extends RecyclerView.ViewHolder {

    private final ImageSwitcher imageSwitcher;

    public HakdashaHolder(View itemView) {
        super(itemView);
        imageSwitcher = itemView.findViewById(R.id.imageSwitcher);
        // The factory inflates call_to_action_button for each child the switcher needs;
        // getNextView below casts that child to ImageView, so the layout root must be an
        // ImageView.
        imageSwitcher.setFactory(() -> {
            LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
            return inflater.inflate(
                    R.layout.call_to_action_button, imageSwitcher, false);
        });
    }

    public void bindToPost(Post post) {
        View.OnClickListener viewOnClickListener = v -> {
            if (!TextUtils.isEmpty(post.linkToWebsite)) {
                Uri uri = Uri.parse(post.linkToWebsite);
                try {
                    // Prefixes are tested in order, so "https" links also match here; a link
                    // matching none of the four prefixes does nothing on click.
                    if (post.linkToWebsite.startsWith("http")) {
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                        v.getContext().startActivity(sendIntent);
                        // The report is sent only after startActivity returns, so a launch failure
                        // caught below sends no report; each scheme passes its own action code.
                        HakdashaReportManager.sendHakdasha(post, 6);
                    } else if (post.linkToWebsite.startsWith("tel")) {
                        Intent sendIntent = new Intent(Intent.ACTION_DIAL, uri);
                        v.getContext().startActivity(sendIntent);
                        HakdashaReportManager.sendHakdasha(post, 7);
                    } else if (post.linkToWebsite.startsWith("mailto")) {
                        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
                        v.getContext().startActivity(sendIntent);
                        HakdashaReportManager.sendHakdasha(post, 8);
                    } else if (post.linkToWebsite.startsWith("whatsapp")) {
                        // Strips the "whatsapp:" prefix and appends the rest as the phone
                        // parameter; for example, "whatsapp:123" ends in phone=123.
                        final String url = "https://api.whatsapp.com/send?phone=" +
                                post.linkToWebsite.replace("whatsapp:", "");
                        Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
                        whatsappIntent.setData(Uri.parse(url));
                        v.getContext().startActivity(whatsappIntent);
                        HakdashaReportManager.sendHakdasha(post, 9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Intent intent = new Intent(v.getContext(), NewHakdashaActivity.class);
                v.getContext().startActivity(intent);
            }
        };
        itemView.setOnClickListener(viewOnClickListener);
        ImageView imageView = (ImageView) imageSwitcher.getNextView();
        try {
            // If the context is not an Activity the cast throws and the catch logs it, and
            // showNext still flips to the next view with no new image.
            Activity context = (Activity) (itemView.getContext());
            if (!context.isDestroyed()) {
                Glide.with(context).load(post.imageUrl)
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        imageSwitcher.showNext();
    }

}

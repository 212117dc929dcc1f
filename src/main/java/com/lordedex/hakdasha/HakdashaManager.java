/*
 * Rotates a list of posts through one HakdashaHolder, showing each post for its timeToShow seconds
 * before moving on and wrapping back to the first. setPosts restarts the rotation and pause stops
 * it. Once the manager is disabled, only forceDisplay posts are kept, and with none left the view
 * is hidden.
 */
package com.lordedex.hakdasha;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lordedex.hakdasha.model.Post;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HakdashaManager {

    private HakdashaHolder mHakdashaHolder;
    private List<Post> posts;
    private boolean enabled = true;

    public HakdashaManager(View view){
        mHakdashaHolder = new HakdashaHolder(view);
    }


    private int getItemCount() {
        return posts == null?0:posts.size()  ;
    }

    private int position;

    public void setPosts(List<Post> posts) {
        if(!enabled){
            List<Post> result = new ArrayList<>();
            for (Post post : posts) {
                if(post.forceDisplay){
                    result.add(post);
                }
            }
            posts = result;
        }
        if(posts.size() > 0){
            mHakdashaHolder.itemView.setVisibility(View.VISIBLE);
            position = 0;
            this.posts = posts;
            // Clears any pending advance so that only one timer chain runs after a restart.
            mHakdashaHandler.removeMessages(0);
            updateData();
        } else {
            mHakdashaHolder.itemView.setVisibility(View.GONE);
        }
    }

    private Handler mHakdashaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            position++;
            // Wraps around; for example, with 3 posts position 2 becomes 3, which is not below 3,
            // so it resets to 0.
            if (position >= getItemCount()) {
                position = 0;
            }
            updateData();
        }
    };

    private void updateData() {
        Post post = posts.get(position);
        mHakdashaHolder.bindToPost(post);
        // Each bound post schedules the next advance itself, so the cycle continues until pause or
        // setPosts removes the message.
        mHakdashaHandler.sendEmptyMessageDelayed(0, TimeUnit.SECONDS.toMillis(post.timeToShow));
    }

    public void pause() {
        mHakdashaHandler.removeCallbacksAndMessages(null);
    }

    public void setEnable(boolean enabled) {
        if(!enabled){
            // Disabling re-applies the current posts so that the forceDisplay filter takes effect
            // at once.
            this.enabled = false;
            if(posts != null)
                setPosts(posts);
        }
    }
}

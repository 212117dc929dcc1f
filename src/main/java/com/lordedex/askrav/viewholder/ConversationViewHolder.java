/*
 * Holds direct references to the six child views of one conversation row. They are looked up once
 * when the holder is created, so whoever binds a row can set its texts, images and checkbox
 * without searching the view tree again.
 */
package com.lordedex.askrav.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordedex.R;

public class ConversationViewHolder extends RecyclerView.ViewHolder {

    public TextView authorView;
    public TextView bodyView;
    public ImageView photoView;
    public CheckBox publishConversation;
    public ImageView deleteConversation;
    public ImageView pendingIcon;

    public ConversationViewHolder(View itemView) {
        super(itemView);

        // Each lookup yields null when the inflated row layout has no view with that id, and the
        // field then stays null.
        authorView = itemView.findViewById(R.id.conversation_author);
        bodyView = itemView.findViewById(R.id.conversation_body);
        photoView = itemView.findViewById(R.id.conversation_photo);
        publishConversation = itemView.findViewById(R.id.publish_conversation);
        deleteConversation = itemView.findViewById(R.id.delete_conversation);

        pendingIcon = itemView.findViewById(R.id.pendingIcon);
    }
}

/*
 * Fills one question card from a Question and sends taps on the card to a listener, keyed by
 * question id. The viewer's uid and admin flag are fixed at construction and shared by every
 * question this holder later shows; together they choose the status icon and whether the card
 * background is set. bind fills the views through bindToQuestion, then replaces the click
 * listener, so a recycled holder reports the id of the question it currently shows.
 */
package com.lordedex.askrav.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lordedex.R;
import com.lordedex.askrav.firestore.OnQuestionSelectedListener;
import com.lordedex.askrav.model.DateFormat;
import com.lordedex.askrav.model.Question;

public class QuestionViewHolder extends RecyclerView.ViewHolder {

    private CardView container;
    private TextView titleView;
    private TextView answeredDate;
    private ImageView statusView;
    private TextView numDisplayed;
    private TextView bodyView;
    /**
     * Fixed for the life of the holder; every bindToQuestion call reads it to pick the icon and
     * the card tint.
     */
    private boolean isAdmin;
    private String uid;




    public QuestionViewHolder(View itemView, boolean isAdmin, String uid) {
        super(itemView);

        container = itemView.findViewById(R.id.item_question_container);
        titleView = itemView.findViewById(R.id.question_title);
        answeredDate = itemView.findViewById(R.id.answer_date);
        statusView = itemView.findViewById(R.id.status);
        numDisplayed = itemView.findViewById(R.id.question_num_displayed);
        bodyView = itemView.findViewById(R.id.question_body);

        this.isAdmin = isAdmin;
        this.uid = uid;
    }

    /**
     * questionId is captured by the lambda at bind time; with a null listener a tap does nothing.
     */
    public void bind(Question q, String questionId, final OnQuestionSelectedListener listener) {

        bindToQuestion(q);

        // Click listener
        itemView.setOnClickListener(v -> {
            if (listener != null)
                listener.onQuestionSelected(questionId);
        });
    }

    public void bindToQuestion(Question q) {
        titleView.setText(q.title); // Set title
        numDisplayed.setText(String.valueOf(q.times_opened_count)); // Set num times displayed

        bodyView.setText(q.question);

        // Set status icon:
        boolean asker = uid.equals(q.uid) || isAdmin;
        int resID;
        if(asker) {
            if(q.answered)
                resID = R.drawable.ic_question_answered;
            else
                resID = R.drawable.ic_question_status;
        }
        else{
            // Only non-askers reach this branch, and it needs q.times_opened to be non-null. A
            // missing uid key gives the single check and a present one gives the gold double
            // check.
            if(!q.times_opened.containsKey(uid))
                resID = R.drawable.ic_check;
            else
                resID = R.drawable.ic_check_double_gold;
        }
        statusView.setImageResource(resID);

        // q.getTimestamp() must be non-null, since toDate is called on it directly.
        answeredDate.setText(DateFormat.dateFormat(q.getTimestamp().toDate())); // Set date


        //Highlight urgent questions for admins:
        if(isAdmin) {
            if (!q.answered && q.urgent_question) {
                //urgent question not yet answered, set background color to light red
                container.setCardBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.red_a80));
            }
            else {
                container.setCardBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.cardview_light_background));
            }
        }
    }

}

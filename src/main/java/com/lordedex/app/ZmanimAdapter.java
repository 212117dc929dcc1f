/*
 * Shows the day's zmanim as single text rows, each made from a label and a time. MainFragment
 * replaces the whole list through setData on every redraw, and getItemCount treats a missing list
 * as empty. Each row's text view is forced to a fixed height of 40 dp.
 */
package com.lordedex.app;

import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordedex.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ZmanimAdapter extends RecyclerView.Adapter<ZmanimAdapter.ZmanimHolder> {

    private List<Pair<String, Date>> data;

    /**
     * HH gives a 24-hour clock, formatted in the device's default time zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");

    @Override
    public ZmanimHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.zmanim_item
                        , parent, false);
        return new ZmanimHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ZmanimHolder holder, int position) {
        Pair<String, Date> pair = data.get(position);
        // A label "Sunset" with a time of 19:05 is shown as "Sunset - 19:05".
        holder.zman.setText(pair.first + " - " + dateFormat.format(pair.second));
    }

    @Override
    public int getItemCount() {
        // Before the first setData call the list is null, so no rows are shown.
        return data == null ? 0 : data.size();
    }

    /**
     * Keeps the caller's list reference and redraws every row; no item-level diffing is done.
     */
    public void setData(List<Pair<String, Date>> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public class ZmanimHolder extends RecyclerView.ViewHolder {

        TextView zman;

        public ZmanimHolder(@NonNull View itemView) {
            super(itemView);
            zman = itemView.findViewById(android.R.id.text1);
            // The cast needs text1 to sit directly inside a FrameLayout in zmanim_item; any other
            // parent makes this throw ClassCastException.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) zman.getLayoutParams();
            // Converts 40 dp to pixels for the current screen; at density 2.0 this gives 80 px.
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, itemView.getContext().getResources().getDisplayMetrics());
            zman.setLayoutParams(layoutParams);
        }
    }
}

/*
 * Feeds the home grid from two inputs that are set separately, a prayer array and a post list, and
 * each setter redraws everything. Positions are laid out as prayers first, then one fixed "all"
 * item, then posts. getItemViewType, onBindViewHolder and getItemCount all derive that layout from
 * prays.length. Post items use their own binding, while prayer and "all" items share the prayer
 * item binding.
 */
package com.lordedex.app;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lordedex.R;
import com.lordedex.databinding.ItemPostBinding;
import com.lordedex.databinding.PrayerItemBinding;
import com.lordedex.hakdasha.model.Post;

import java.util.List;

/**
 * The home screen grid: one item per current prayer (item 0, the prayer of the hour, is the wide
 * one), then the "all prayers" item, then the addition posts. Clicks go to the listener.
 */
public class CurrentPrayersAdapter extends RecyclerView.Adapter<CurrentPrayersAdapter.Holder> {

    private static final int TYPE_PRAYER = 0;
    private static final int TYPE_ALL = 1;
    private static final int TYPE_POST = 2;

    private final OnPrayerClickListener listener;
    private Prayer[] prays = new Prayer[0];
    private List<Post> posts;

    public CurrentPrayersAdapter(OnPrayerClickListener listener) {
        this.listener = listener;
    }

    public void setPrays(Prayer[] prays) {
        this.prays = prays;
        notifyDataSetChanged();
    }

    public void setPosts(List<Post> posts) {
        this.posts = posts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 prayers, positions 0 to 2 are TYPE_PRAYER, 3 is TYPE_ALL, and 4 and up are
        // TYPE_POST.
        return position < prays.length ? TYPE_PRAYER : position == prays.length ? TYPE_ALL : TYPE_POST;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // TYPE_PRAYER and TYPE_ALL share one layout, so only TYPE_POST needs a different binding.
        return new Holder(viewType == TYPE_POST ? ItemPostBinding.inflate(inflater, parent, false)
                : PrayerItemBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The binding class picks out posts; for the other items, the position separates prayers
        // from the "all" item.
        if (holder.binding instanceof ItemPostBinding) {
            // Skips the prayers and the "all" item, so with 3 prayers, position 4 reads post 0.
            Post post = posts.get(position - prays.length - 1);
            ItemPostBinding binding = (ItemPostBinding) holder.binding;
            binding.postTitle.setText(post.title);
            binding.postBody.setText(post.body);
            binding.getRoot().setOnClickListener(v -> listener.onAdditionClick(post.linkToWebsite));
        } else if (position < prays.length) {
            Prayer prayer = prays[position];
            ((PrayerItemBinding) holder.binding).text1.setText(prayer.getTitleResId());
            holder.itemView.setOnClickListener(v -> listener.onPrayerClick(prayer, "CurrentPrayers"));
        } else {
            ((PrayerItemBinding) holder.binding).text1.setText(R.string.main_all_title);
            holder.itemView.setOnClickListener(v -> listener.onAllPrayerClick());
        }
    }

    @Override
    public int getItemCount() {
        // The "all" item is always counted, so an adapter with no data still shows one item. A
        // null post list counts as no posts.
        return prays.length + 1 + (posts == null ? 0 : posts.size());
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ViewBinding binding;

        Holder(ViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

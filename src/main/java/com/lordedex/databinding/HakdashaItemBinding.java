/*
 * Binds the hakdasha_item layout: a LinearLayout root that must contain a child ImageSwitcher with
 * id imageSwitcher. The inflate overloads build the view tree and pass it to bind, which resolves
 * every required child or throws. Any binding it returns therefore has non-null fields.
 */
package com.lordedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordedex.R;

public final class HakdashaItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id under the root; bind fails rather than leave this null.
   */
  @NonNull
  public final ImageSwitcher imageSwitcher;

  @NonNull
  public final LinearLayout postContainer;

  private HakdashaItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageSwitcher imageSwitcher, @NonNull LinearLayout postContainer) {
    this.rootView = rootView;
    this.imageSwitcher = imageSwitcher;
    this.postContainer = postContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HakdashaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HakdashaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflate call so it returns the inflated root that bind expects,
    // not parent; parent only lends layout params here and must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.hakdasha_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HakdashaItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id local is set before each lookup, so when a lookup returns null the break leaves id
    // naming the missing view. The lines after this block turn that id into its resource name for
    // the exception message.
    missingId: {
      id = R.id.imageSwitcher;
      ImageSwitcher imageSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (imageSwitcher == null) {
        break missingId;
      }

      // No lookup is done for postContainer: it is the root cast to LinearLayout, so it and
      // getRoot() are the same view.
      LinearLayout postContainer = (LinearLayout) rootView;

      return new HakdashaItemBinding((LinearLayout) rootView, imageSwitcher, postContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

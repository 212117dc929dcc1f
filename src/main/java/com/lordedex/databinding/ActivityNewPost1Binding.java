/*
 * Gives typed final fields for the twenty views of the activity_new_post_1 layout, under a
 * RelativeLayout root: text and date fields, preview and container layouts, icons, labels and a
 * submit button. inflate builds the layout and passes its root to bind. bind looks each view up by
 * id in the order the fields are declared and stops at the first absent one, throwing an exception
 * that names it. A binding is built only when every view is present.
 */
package com.lordedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lordedex.R;

public final class ActivityNewPost1Binding implements ViewBinding {
  /**
   * Private and exposed through getRoot, typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView adDescription;

  @NonNull
  public final LinearLayout adPreview;

  @NonNull
  public final LinearLayout adminContainer;

  @NonNull
  public final ImageView back;

  @NonNull
  public final EditText contactInfo;

  @NonNull
  public final LinearLayout dateContainer;

  @NonNull
  public final EditText dateEnd;

  @NonNull
  public final EditText dateStart;

  @NonNull
  public final EditText dummyFocus;

  @NonNull
  public final FloatingActionButton fabSubmitPost;

  @NonNull
  public final TextView fee;

  @NonNull
  public final EditText fieldDescription;

  @NonNull
  public final EditText fieldTitle;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final EditText imageUrl;

  @NonNull
  public final EditText language;

  @NonNull
  public final ImageView linkHelp;

  @NonNull
  public final EditText linkToWeb;

  @NonNull
  public final EditText nusach;

  @NonNull
  public final TextView title;

  /**
   * Private, so only bind constructs it. Many parameters share a type, such as the eleven EditText
   * fields, so swapping two arguments would compile yet wire the wrong views to the wrong fields.
   */
  private ActivityNewPost1Binding(@NonNull RelativeLayout rootView,
      @NonNull TextView adDescription, @NonNull LinearLayout adPreview,
      @NonNull LinearLayout adminContainer, @NonNull ImageView back,
      @NonNull EditText contactInfo, @NonNull LinearLayout dateContainer,
      @NonNull EditText dateEnd, @NonNull EditText dateStart, @NonNull EditText dummyFocus,
      @NonNull FloatingActionButton fabSubmitPost, @NonNull TextView fee,
      @NonNull EditText fieldDescription, @NonNull EditText fieldTitle, @NonNull ImageView icon,
      @NonNull EditText imageUrl, @NonNull EditText language, @NonNull ImageView linkHelp,
      @NonNull EditText linkToWeb, @NonNull EditText nusach, @NonNull TextView title) {
    this.rootView = rootView;
    this.adDescription = adDescription;
    this.adPreview = adPreview;
    this.adminContainer = adminContainer;
    this.back = back;
    this.contactInfo = contactInfo;
    this.dateContainer = dateContainer;
    this.dateEnd = dateEnd;
    this.dateStart = dateStart;
    this.dummyFocus = dummyFocus;
    this.fabSubmitPost = fabSubmitPost;
    this.fee = fee;
    this.fieldDescription = fieldDescription;
    this.fieldTitle = fieldTitle;
    this.icon = icon;
    this.imageUrl = imageUrl;
    this.language = language;
    this.linkHelp = linkHelp;
    this.linkToWeb = linkToWeb;
    this.nusach = nusach;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewPost1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the caller places getRoot() in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewPost1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, because inflating with true would return the parent, and bind
    // needs the layout root to cast and search.
    View root = inflater.inflate(R.layout.activity_new_post_1, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewPost1Binding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the view that was not found.
    int id;
    // On a failed lookup, break leaves the block with id naming that view. Falling through to the
    // end is the only way to reach the return.
    missingId: {
      id = R.id.ad_description;
      TextView adDescription = ViewBindings.findChildViewById(rootView, id);
      if (adDescription == null) {
        break missingId;
      }

      id = R.id.ad_preview;
      LinearLayout adPreview = ViewBindings.findChildViewById(rootView, id);
      if (adPreview == null) {
        break missingId;
      }

      id = R.id.admin_container;
      LinearLayout adminContainer = ViewBindings.findChildViewById(rootView, id);
      if (adminContainer == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.contact_info;
      EditText contactInfo = ViewBindings.findChildViewById(rootView, id);
      if (contactInfo == null) {
        break missingId;
      }

      id = R.id.date_container;
      LinearLayout dateContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateContainer == null) {
        break missingId;
      }

      id = R.id.date_end;
      EditText dateEnd = ViewBindings.findChildViewById(rootView, id);
      if (dateEnd == null) {
        break missingId;
      }

      id = R.id.date_start;
      EditText dateStart = ViewBindings.findChildViewById(rootView, id);
      if (dateStart == null) {
        break missingId;
      }

      // For example, if dummy_focus is absent, the eight lookups above it have already succeeded,
      // the block exits with id equal to R.id.dummy_focus, and fab_submit_post and the later views
      // are never looked up.
      id = R.id.dummy_focus;
      EditText dummyFocus = ViewBindings.findChildViewById(rootView, id);
      if (dummyFocus == null) {
        break missingId;
      }

      id = R.id.fab_submit_post;
      FloatingActionButton fabSubmitPost = ViewBindings.findChildViewById(rootView, id);
      if (fabSubmitPost == null) {
        break missingId;
      }

      id = R.id.fee;
      TextView fee = ViewBindings.findChildViewById(rootView, id);
      if (fee == null) {
        break missingId;
      }

      id = R.id.field_description;
      EditText fieldDescription = ViewBindings.findChildViewById(rootView, id);
      if (fieldDescription == null) {
        break missingId;
      }

      id = R.id.field_title;
      EditText fieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (fieldTitle == null) {
        break missingId;
      }

      // The same icon id is looked up in other layouts too. The search is limited to this
      // rootView, so those views do not clash with this one.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image_url;
      EditText imageUrl = ViewBindings.findChildViewById(rootView, id);
      if (imageUrl == null) {
        break missingId;
      }

      id = R.id.language;
      EditText language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.link_help;
      ImageView linkHelp = ViewBindings.findChildViewById(rootView, id);
      if (linkHelp == null) {
        break missingId;
      }

      id = R.id.link_to_web;
      EditText linkToWeb = ViewBindings.findChildViewById(rootView, id);
      if (linkToWeb == null) {
        break missingId;
      }

      id = R.id.nusach;
      EditText nusach = ViewBindings.findChildViewById(rootView, id);
      if (nusach == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new ActivityNewPost1Binding((RelativeLayout) rootView, adDescription, adPreview,
          adminContainer, back, contactInfo, dateContainer, dateEnd, dateStart, dummyFocus,
          fabSubmitPost, fee, fieldDescription, fieldTitle, icon, imageUrl, language, linkHelp,
          linkToWeb, nusach, title);
    }
    // getResourceName gives the id's package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

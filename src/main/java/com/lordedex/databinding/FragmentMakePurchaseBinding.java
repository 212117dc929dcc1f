/*
 * Binds the fragment_make_purchase layout, a ConstraintLayout root with ten required children.
 * They are an ImageView, two TextViews, a CardView, a LinearLayout, four AppCompatTextViews and a
 * nested ConstraintLayout. inflate creates the tree and calls bind, which looks the children up
 * one by one and throws on the first absent id. A successful bind returns an object whose public
 * fields point straight into the inflated hierarchy.
 */
package com.lordedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordedex.R;

public final class FragmentMakePurchaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView goPremium;

  @NonNull
  public final CardView inAppPurchase;

  /**
   * The four sku fields are typed AppCompatTextView rather than TextView. The view with each such
   * id in the layout must be that class or a subclass, or bind throws ClassCastException at the
   * lookup.
   */
  @NonNull
  public final AppCompatTextView skuDescription;

  @NonNull
  public final LinearLayout skuDescriptionContainer;

  @NonNull
  public final AppCompatTextView skuPrice;

  @NonNull
  public final AppCompatTextView skuTitle;

  @NonNull
  public final AppCompatTextView skuTitleLocal;

  @NonNull
  public final TextView title;

  /**
   * trophy has the same type as the root but is a separate descendant found by id, not the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout trophy;

  /**
   * bind passes views by position, and several parameters share a type: four AppCompatTextViews
   * and two TextViews. A mismatched order would still compile but would wire the wrong views to
   * these fields.
   */
  private FragmentMakePurchaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeBtn, @NonNull TextView goPremium, @NonNull CardView inAppPurchase,
      @NonNull AppCompatTextView skuDescription, @NonNull LinearLayout skuDescriptionContainer,
      @NonNull AppCompatTextView skuPrice, @NonNull AppCompatTextView skuTitle,
      @NonNull AppCompatTextView skuTitleLocal, @NonNull TextView title,
      @NonNull ConstraintLayout trophy) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.goPremium = goPremium;
    this.inAppPurchase = inAppPurchase;
    this.skuDescription = skuDescription;
    this.skuDescriptionContainer = skuDescriptionContainer;
    this.skuPrice = skuPrice;
    this.skuTitle = skuTitle;
    this.skuTitleLocal = skuTitleLocal;
    this.title = title;
    this.trophy = trophy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMakePurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMakePurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still uses parent for layout parameters. The view joins
    // parent only through the explicit addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_make_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMakePurchaseBinding bind(@NonNull View rootView) {
    // id is overwritten before each of the ten lookups, and a null result breaks out of the
    // labeled block. The throw after the block can therefore report exactly which child was
    // missing, and later children are not searched.
    int id;
    missingId: {
      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.go_premium;
      TextView goPremium = ViewBindings.findChildViewById(rootView, id);
      if (goPremium == null) {
        break missingId;
      }

      id = R.id.inAppPurchase;
      CardView inAppPurchase = ViewBindings.findChildViewById(rootView, id);
      if (inAppPurchase == null) {
        break missingId;
      }

      id = R.id.sku_description;
      AppCompatTextView skuDescription = ViewBindings.findChildViewById(rootView, id);
      if (skuDescription == null) {
        break missingId;
      }

      id = R.id.sku_description_container;
      LinearLayout skuDescriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (skuDescriptionContainer == null) {
        break missingId;
      }

      id = R.id.sku_price;
      AppCompatTextView skuPrice = ViewBindings.findChildViewById(rootView, id);
      if (skuPrice == null) {
        break missingId;
      }

      id = R.id.sku_title;
      AppCompatTextView skuTitle = ViewBindings.findChildViewById(rootView, id);
      if (skuTitle == null) {
        break missingId;
      }

      id = R.id.sku_title_local;
      AppCompatTextView skuTitleLocal = ViewBindings.findChildViewById(rootView, id);
      if (skuTitleLocal == null) {
        break missingId;
      }

      // The lookup searches only under rootView, so a view with the title id elsewhere in the
      // window is not matched here.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.trophy;
      ConstraintLayout trophy = ViewBindings.findChildViewById(rootView, id);
      if (trophy == null) {
        break missingId;
      }

      // All ten children were found. The root cast requires a ConstraintLayout root and throws
      // ClassCastException for any other type.
      return new FragmentMakePurchaseBinding((ConstraintLayout) rootView, closeBtn, goPremium,
          inAppPurchase, skuDescription, skuDescriptionContainer, skuPrice, skuTitle, skuTitleLocal,
          title, trophy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

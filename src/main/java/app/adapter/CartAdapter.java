/*
 * Lists the cart items held in the static MFAWebService.cachedItems, which getCount, getItem and
 * getView all read, so that list must not change without the adapter being notified. With fromCart
 * set, each row is compact: the image and packaging section are hidden, and the background is
 * tinted from a flag in the item's JSON note. Otherwise the product image is loaded through Glide,
 * and a loaded image can be tapped to open it enlarged in a dialog. In that mode, tapping the
 * quantity sends the position and quantity to quantityListener, and the packaging checkbox writes
 * its state back to the item.
 */
package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.bumptech.glide.load.engine.GlideException;
import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.AppPrefs;
import com.ixdetec.dhl.mfaandroid.MFAWebService;
import com.ixdetec.dhl.model.ViewHolder;

import app.cart.CartItem;

import org.json.JSONException;
import org.json.JSONObject;

public class CartAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Chooses between the two row modes in getView. It is set only in the constructor, so every
     * row of one adapter uses the same mode.
     */
    boolean fromCart;
    /**
     * Receives the row position and the parsed product quantity when the quantity text is tapped.
     * It may be null, which getView checks.
     */
    private AppPrefs.IntPairListener quantityListener;
    /**
     * Receives the tapped packaging note view and its row position.
     */
    private AppPrefs.ViewIndexListener noteListener;
    private LayoutInflater inflater;
    /**
     * Caches every Glide result on disk and shows the same no-image drawable while loading and on
     * failure.
     */
    private com.bumptech.glide.request.RequestOptions requestOptions;

    public CartAdapter(Activity activity, boolean fromCart, String vendorName,
                       AppPrefs.IntPairListener quantityListener,
                       AppPrefs.ViewIndexListener noteListener) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.fromCart = fromCart;
        this.quantityListener = quantityListener;
        this.noteListener = noteListener;
        requestOptions = new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .placeholder(R.drawable.img_no_image_screen3)
                .error(R.drawable.img_no_image_screen3);
    }

    @Override
    public int getCount() {
        // The count follows the shared static list, not a list owned by this adapter.
        return MFAWebService.cachedItems.size();
    }

    @Override
    public CartItem getItem(int position) {
        return MFAWebService.cachedItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled row view is reused as is, so each branch below has to reset every visibility,
        // text and listener it touches.
        if (view == null) {
            view = inflater.inflate(R.layout.row_listview_product_added_to_cart, null);
        }
        final TextView productName = ViewHolder.get(view, R.id.txt_productName);
        final TextView quantity = ViewHolder.get(view, R.id.txt_qty);
        TextView productPrice = ViewHolder.get(view, R.id.txt_price);
        final ImageView productImage = ViewHolder.get(view, R.id.img_product);

        final CartItem cartItem = MFAWebService.cachedItems.get(position);

        final View packagingView = ViewHolder.get(view,
                R.id.view_packaging);
        final CheckBox packagingCbox = ViewHolder.get(view,
                R.id.cb_shoe_packaging);
        final TextView packagingNoteTxt = ViewHolder.get(view,
                R.id.txt_packaging);
        // The product name may carry HTML markup, which Html.fromHtml renders.
        productName.setText(Html.fromHtml(cartItem.getProductName()));
        productPrice.setText("$" + AppPrefs.formatAmount(cartItem.getProductPrice()));
        // A positive getPosition() value takes precedence as the shown quantity: 3 shows "3",
        // while 0 falls back to the getProductQty string.
        if (cartItem.getPosition() > 0) {
            quantity.setText(String.valueOf(cartItem.getPosition()));
        } else {
            quantity.setText(cartItem.getProductQty());
        }

        if (fromCart) {
            productImage.setVisibility(View.GONE);
            packagingView.setVisibility(View.GONE);
            quantity.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // Defaults to true, so a note without "isfreeship", or one that fails to parse as
            // JSON, leaves the row transparent; only an explicit false turns it red.
            boolean isFreeShip = true;
            try {
                JSONObject itemNote = new JSONObject(cartItem.getProductNote());
                isFreeShip = itemNote.optBoolean("isfreeship", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Both branches set the background, so a reused row never keeps the previous item's
            // colour.
            if (isFreeShip) {
                view.setBackgroundColor(Color.TRANSPARENT);
            } else {
                view.setBackgroundColor(view.getContext().getResources()
                        .getColor(R.color.cart_item_red_bg));
            }
        } else {
            productImage.setVisibility(View.VISIBLE);

            // Puts the drop-arrow drawable at the end of the quantity text; the cart mode removes
            // it with all zeros.
            quantity.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.img_drop_arrow, 0);

            com.bumptech.glide.RequestManager mGlide = com.bumptech.glide.Glide.with(activity);
            // This sets the defaults on the request manager for the activity, so they also apply
            // to other loads made through that manager.
            mGlide.applyDefaultRequestOptions(requestOptions);
            com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = mGlide.load(cartItem.getProductImage());
            // Cleared first, so a recycled row never enlarges the picture of the row it showed before.
            productImage.setOnClickListener(null);
            // Both callbacks return false, so Glide still sets the loaded, placeholder or error
            // drawable into the view itself.
            requestBuilder.listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model,
                                 com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(final Drawable resource, Object model,
                                 com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    // The enlarge action is attached only once a drawable has loaded, and it shows
                    // that exact drawable. After a failed load, the image has no click action.
                    productImage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showEnlargedImage(resource);
                        }
                    });
                    return false;
                }
            });
            requestBuilder.into(productImage);

            quantity.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (quantityListener != null) {
                        // The value passed is the parsed getProductQty, not the getPosition value
                        // that may be displayed.
                        quantityListener.onIntPair(position,
                                Integer.parseInt(cartItem.getProductQty()));
                    }
                }
            });

            // Packaging is shown only for items that support it and don't hide the shoe box.
            if (cartItem.isPackagingSupported()) {

                if (cartItem.isHideShoeBox()) {
                    packagingView.setVisibility(View.GONE);
                } else {
                    packagingView.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(cartItem.getPackagingMessage())) {
                    // Three spaces are appended, and the last one is replaced by the info icon.
                    // For example, "Box" becomes "Box   " of length 6, with the ImageSpan covering
                    // index 5 to 6.
                    SpannableStringBuilder ssb = new SpannableStringBuilder(
                            Html.fromHtml(cartItem.getPackagingMessage()))
                            .append("   ");
                    ssb.setSpan(new ImageSpan(activity,
                            R.drawable.img_infobn), ssb.length() - 1,
                            ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    packagingNoteTxt.setText(ssb);
                } else {
                    // Clears the text so a reused row doesn't show the previous item's message.
                    packagingNoteTxt.setText("");
                }

                packagingNoteTxt.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noteListener.onViewIndex(v, position);
                    }
                });

                // Restores the checkbox from the item, since the view may have shown another item
                // before.
                packagingCbox.setChecked(cartItem.isChecked());

            } else {
                packagingView.setVisibility(View.GONE);
            }

            // Set on every bind so the click updates this row's item. The checkbox is the source
            // of the value, which getView reads back on the next bind.
            packagingCbox.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (packagingCbox.isChecked()) {
                        cartItem.setChecked(true);
                    } else {
                        cartItem.setChecked(false);
                    }
                }
            });

        }

        return view;
    }

    /**
     * Opens a new dialog for each call, showing the drawable scaled to fit its centre in the
     * dialog_tran style.
     */
    private void showEnlargedImage(Drawable image) {

        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ScaleType.FIT_CENTER);
        imageView.setImageDrawable(image);
        Dialog dialog = new Dialog(activity, R.style.dialog_tran);
        dialog.setContentView(imageView);
        dialog.show();
    }

}

/*
 * Lists cart items as rows, each with its name rendered from HTML and its product image loaded
 * through Glide. The image options are built once in the constructor and set as defaults on each
 * bind.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cart.CartItem;
import app.databinding2.ImageTextBinding;

import com.bumptech.glide.load.engine.GlideException;
import com.ixdetec.dhl.R;

import java.util.List;

public class OverWeightAdapter extends RecyclerView.Adapter<OverWeightAdapter.OverWeightViewHolder> {

    private List<CartItem> items;
    private Activity activity;
    private com.bumptech.glide.request.RequestOptions requestOptions;

    public OverWeightAdapter(Activity activity, List<CartItem> items) {
        LayoutInflater.from(activity);
        this.items = items;
        this.activity = activity;
        // Every result is cached on disk, and the no-image drawable serves as both placeholder and
        // error image.
        requestOptions = new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .placeholder(R.drawable.img_no_image_screen3)
                .error(R.drawable.img_no_image_screen3);
    }

    @Override
    public OverWeightViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(activity)
                .inflate(R.layout.row_listview_over_weight, viewGroup, false);
        return new OverWeightViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OverWeightViewHolder holder, int position) {

        CartItem cartItem = items.get(position);
        // The product name may carry HTML markup, which Html.fromHtml renders.
        holder.binding.text.setText(Html.fromHtml(cartItem.getProductName()));

        com.bumptech.glide.RequestManager mGlide = com.bumptech.glide.Glide.with(activity);
        // Sets the defaults on the activity's request manager, so they also apply to other loads
        // through it.
        mGlide.applyDefaultRequestOptions(requestOptions);
        com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = mGlide.load(cartItem.getProductImage());
        // Both callbacks return false, so Glide itself puts the loaded or error drawable into the
        // view; the listener changes nothing.
        requestBuilder.listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model,
                             com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model,
                             com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
        requestBuilder.into(holder.binding.image);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports the same id, 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class OverWeightViewHolder extends RecyclerView.ViewHolder {

        /**
         * Bound once per holder from the inflated row.
         */
        ImageTextBinding binding;

        public OverWeightViewHolder(View view) {
            super(view);
            this.binding = androidx.databinding.DataBindingUtil.bind(view);
        }
    }

}

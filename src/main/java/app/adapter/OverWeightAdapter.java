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

import com.bumptech.glide.load.o.q;
import com.ixdetec.dhl.R;

import java.util.List;

/**
 * Lists cart items with the product name parsed as HTML and the product image.
 */
public class OverWeightAdapter extends RecyclerView.g_2<OverWeightAdapter.OverWeightViewHolder> {

    private List<CartItem> items;
    private Activity activity;
    private com.bumptech.glide.r.f_2 requestOptions;

    public OverWeightAdapter(Activity activity, List<CartItem> items) {
        LayoutInflater.from(activity);
        this.items = items;
        this.activity = activity;
        requestOptions = new com.bumptech.glide.r.f_2().a(com.bumptech.glide.load.o.j_2.c)
                .b(R.drawable.img_no_image_screen3)
                .a(R.drawable.img_no_image_screen3);
    }

    @Override
    public OverWeightViewHolder b(ViewGroup viewGroup, int i) {

        // The row is inflated with the parent but not attached, so its XML layout params apply
        // inside the list.
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.row_listview_over_weight, viewGroup, false);
        return new OverWeightViewHolder(view);
    }

    @Override
    public void b(OverWeightViewHolder holder, int position) {

        CartItem cartItem = items.get(position);
        // The name is parsed as HTML, so markup and entities render as formatted text rather than
        // raw characters.
        holder.binding.text.setText(Html.fromHtml(cartItem.getProductName()));

        com.bumptech.glide.k mGlide = com.bumptech.glide.b_2.a(activity);
        mGlide.a(requestOptions);
        com.bumptech.glide.j_2<Drawable> requestBuilder = mGlide.a(cartItem.getProductImage());
        // Both callbacks only return false and do nothing else.
        requestBuilder.b(new com.bumptech.glide.r.e_2<Drawable>() {
            @Override
            public boolean a(q e, Object model,
                             com.bumptech.glide.r.j.h_2<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean a(Drawable resource, Object model,
                             com.bumptech.glide.r.j.h_2<Drawable> target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
                return false;
            }
        });
        requestBuilder.a(holder.binding.image);
    }

    @Override
    public long a(int i) {
        return 0;
    }

    @Override
    public int b() {
        // The row count follows the list passed in. Changes to that list appear only after the
        // adapter is notified.
        return items.size();
    }

    class OverWeightViewHolder extends RecyclerView.b0 {

        ImageTextBinding binding;

        public OverWeightViewHolder(View view) {
            super(view);
            this.binding = androidx.databinding.g_2.a(view);
        }
    }

}

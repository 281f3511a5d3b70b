/*
 * Shows home modules in a RecyclerView and switches layout on the module count. A single module is
 * shown as a banner image with its own placeholder. With several modules, each logo is sized to
 * half the usable screen width at a fixed height. A tap on a module's image reports that module to
 * the listener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding2.ImageBindingBase;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.webservice.response.model.HomeModule;

import java.util.List;

public class HomeModuleAdapter extends RecyclerView.Adapter<HomeModuleAdapter.HomeModuleViewHolder> {

    private Context context;
    private List<HomeModule> modules;
    private HomeModuleListener listener;
    private int imageWidth;
    private com.bumptech.glide.request.RequestOptions requestOptions;

    public HomeModuleAdapter(Context context, List<HomeModule> modules,
                             HomeModuleListener listener) {
        this.context = context;
        this.modules = modules;
        this.listener = listener;
        // The usable width is the screen width minus one divider. For example, a 1080 px screen
        // with a 4 px divider gives 1076.
        imageWidth = context.getResources().getDisplayMetrics().widthPixels
                - context.getResources().getDimensionPixelSize(R.dimen.divider_width);
        requestOptions = new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .placeholder(R.drawable.img_no_image_screen3)
                .error(R.drawable.img_no_image_screen3);
    }

    @Override
    public HomeModuleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_home_module, viewGroup, false);

        // getItemCount() is the module count. The half-width, fixed-height size is applied when the
        // holder is created, not on each bind.
        if (getItemCount() > 1) {
            final ImageView imageView = view.findViewById(R.id.img_module);
            // With an imageWidth of 1076, each logo is 538 px wide.
            int width = imageWidth / 2;
            int height = context.getResources().getDimensionPixelSize(R.dimen.home_module_height);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        }

        return new HomeModuleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HomeModuleViewHolder holder, int position) {

        HomeModule module = modules.get(position);

        // The banner options are rebuilt on every bind and set as defaults just before the load,
        // so they don't affect the multi-module case, which sets its own defaults in the other
        // branch.
        if (getItemCount() == 1) {
            com.bumptech.glide.request.RequestOptions bannerOptions = new com.bumptech.glide.request.RequestOptions()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.img_noimage)
                    .error(R.drawable.img_noimage);
            com.bumptech.glide.RequestManager mGlide = com.bumptech.glide.Glide.with(context);
            mGlide.applyDefaultRequestOptions(bannerOptions);
            mGlide.load(module.getBannerImage()).into(holder.binding.imageView);
        } else {
            com.bumptech.glide.RequestManager mGlide = com.bumptech.glide.Glide.with(context);
            mGlide.applyDefaultRequestOptions(requestOptions);
            mGlide.load(module.getLogoImage()).into(holder.binding.imageView);
        }

    }

    @Override
    public int getItemCount() {
        return modules.size();
    }

    class HomeModuleViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        /**
         * Bound from the item view; its imageView is the only click target.
         */
        ImageBindingBase binding;

        public HomeModuleViewHolder(View itemView) {
            super(itemView);
            binding = androidx.databinding.DataBindingUtil.bind(itemView);
            binding.imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // Reacts only when the clicked view's id is img_module.
            switch (view.getId()) {
                case R.id.img_module:
                    if (listener != null) {
                        // getAdapterPosition gives the holder's current position at click time
                        // rather than at bind time.
                        listener.onModuleClick(modules.get(getAdapterPosition()));
                    }
                    break;
            }
        }
    }
}

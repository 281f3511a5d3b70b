/*
 * Binds a cursor of categories to grid cells. newView inflates an empty cell, and bindView turns
 * the cursor's current row into a Category through CategoryDao.fromCursor, then fills in the image
 * and the name.
 */
package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.database.CategoryDao;
import com.ixdetec.dhl.webservice.response.model.Category;

public class CategoryAdapter extends CursorAdapter {

    private com.bumptech.glide.request.RequestOptions requestOptions;

    public CategoryAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        // Caches every result on disk and uses the same no-image drawable as placeholder and error
        // image.
        requestOptions = new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_no_img)
                .error(R.drawable.ic_no_img);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        ImageView imageView = view.findViewById(R.id.category_img);
        TextView textView = view.findViewById(R.id.category_name);

        Category category = CategoryDao.fromCursor(cursor);
        // Clears the image so a recycled cell doesn't briefly show the previous category's
        // picture.
        imageView.setImageDrawable(null);

        com.bumptech.glide.RequestManager mGlide = com.bumptech.glide.Glide.with(context);
        // Sets the defaults on the context's shared request manager, so they also apply to later
        // loads through it.
        mGlide.applyDefaultRequestOptions(requestOptions);
        // The image string is parsed into a Uri before Glide loads it.
        mGlide.load(Uri.parse(category.getcImage())).into(imageView);

        textView.setText(category.getcName());
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The parent supplies the layout params, and false leaves attaching the view to the grid.
        return LayoutInflater.from(context).inflate(R.layout.row_gridview_category_filter, parent, false);
    }
}

/*
 * Turns each list item into a square ImageView, and subclasses only map an item to a drawable id.
 * Ids equal positions, and the list is held by reference, so changes to it show after
 * notifyDataSetChanged.
 */
package evvetix.couplephotosuit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows each item of a list as its thumbnail drawable in a square cell; the frame, overlay and
 * sticker adapters say which drawable an item has.
 */
public abstract class ThumbAdapter<T> extends BaseAdapter {

    private Context context;
    private ArrayList<T> items;

    public ThumbAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
    }

    protected abstract int getThumbResId(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is and only its image changes; the cast needs every
        // convertView to have come from this method.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // 64 dp in pixels: at density 2 that is 128 px, with 8 px of padding on each side.
            int size = (int) (64 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(size / 16, size / 16, size / 16, size / 16);
        }
        imageView.setImageResource(getThumbResId(items.get(position)));
        return imageView;
    }
}

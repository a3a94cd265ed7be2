/*
 * Feeds FrameItem entries to the shared thumbnail adapter, so each grid cell shows the item's
 * thumbnail drawable rather than the full frame.
 */
package evvetix.couplephotosuit;

import android.content.Context;

import java.util.ArrayList;

/**
 * The frame grid's adapter: each cell shows the frame's thumbnail.
 */
public class FrameAdapter extends ThumbAdapter<FrameItem> {

    public FrameAdapter(Context context, ArrayList<FrameItem> frameItems) {
        super(context, frameItems);
    }

    @Override
    protected int getThumbResId(FrameItem item) {
        return item.getThumbResId();
    }
}

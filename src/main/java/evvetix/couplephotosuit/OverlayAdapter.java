/*
 * Adapts StickerItem overlay entries to the shared thumbnail adapter, so the list shows each
 * entry's thumbnail, not the overlay it puts over the picture.
 */
package evvetix.couplephotosuit;

import android.content.Context;

import evvetix.couplephotosuit.model.StickerItem;

import java.util.ArrayList;

/**
 * The overlay list's adapter: each item shows the overlay's thumbnail.
 */
public class OverlayAdapter extends ThumbAdapter<StickerItem> {

    public OverlayAdapter(Context context, ArrayList<StickerItem> overlayItems) {
        super(context, overlayItems);
    }

    @Override
    protected int getThumbResId(StickerItem item) {
        return item.getThumbResId();
    }
}

/*
 * Adapts a list of drawable ids that are shown as they are; getThumbResId unboxes each Integer, so
 * a null entry throws NullPointerException.
 */
package evvetix.couplephotosuit;

import android.content.Context;

import java.util.ArrayList;

/**
 * The sticker list's adapter: each item shows the sticker drawable itself.
 */
public class StickerAdapter extends ThumbAdapter<Integer> {

    public StickerAdapter(Context context, ArrayList<Integer> stickerIds) {
        super(context, stickerIds);
    }

    @Override
    protected int getThumbResId(Integer item) {
        return item;
    }
}

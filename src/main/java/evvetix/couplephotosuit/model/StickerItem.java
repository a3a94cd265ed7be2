/*
 * Holds the drawable ids for one overlay entry. The constructor takes the thumbnail first and the
 * overlay second, the reverse of FrameItem's order.
 */
package evvetix.couplephotosuit.model;

/**
 * One entry of the overlay list: the thumbnail shown in the list and the overlay it puts over the
 * picture.
 */
public class StickerItem {

    private int thumbResId;
    private int overlayResId;

    public StickerItem(int thumbResId, int overlayResId) {
        this.thumbResId = thumbResId;
        this.overlayResId = overlayResId;
    }

    public int getThumbResId() {
        return thumbResId;
    }

    public int getOverlayResId() {
        return overlayResId;
    }
}

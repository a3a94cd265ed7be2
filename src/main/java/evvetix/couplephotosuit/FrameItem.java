/*
 * Pairs two drawable ids, frame first and thumbnail second in the constructor, with no setters, so
 * a different frame means a new item.
 */
package evvetix.couplephotosuit;

/**
 * One entry of the frame grid: the frame drawable and its thumbnail.
 */
public class FrameItem {

    private int frameResId;
    private int thumbResId;

    public FrameItem(int frameResId, int thumbResId) {
        this.frameResId = frameResId;
        this.thumbResId = thumbResId;
    }

    public int getFrameResId() {
        return frameResId;
    }

    public int getThumbResId() {
        return thumbResId;
    }
}

/*
 * The single callback takes no argument, so the implementer must know which sticker is in edit
 * mode.
 */
package evvetix.couplephotosuit.editor;

/**
 * Takes the sticker that is being edited out of edit mode.
 */
public interface EditStateListener {

    void clearEditState();
}

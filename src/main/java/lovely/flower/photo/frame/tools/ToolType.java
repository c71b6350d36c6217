/*
 * Kinds of editor tools that a tapped row can report.
 */
package lovely.flower.photo.frame.tools;

public enum ToolType {
    BACKGROUND,
    BRUSH,
    TEXT,
    ERASER,
    STICKER,
    FILTER,
    EMOJI,
    CAMERA,
    GALLERY,
    FRAME,
    FAVORITE,
    SHARE
}

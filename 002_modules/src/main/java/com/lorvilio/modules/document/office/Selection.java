/*
 * Edits a Word selection through COM automation: it finds text and replaces it with other text or
 * with pictures, copying size and underline from a shape being replaced onto the new picture.
 * Every text operation goes through the private find, which runs Word's Find.Execute with
 * case-sensitive, forward, non-wildcard options. When a search succeeds the selection covers the
 * match, so the replaceText or insertPicture call that follows acts on it. Picture insertion ends
 * in addPictureShape, which takes one path, an array or a collection of paths and adds each as an
 * inline or floating shape.
 */
package com.lorvilio.modules.document.office;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;
import com.lorvilio.modules.document.DocumentConstants;
import com.lorvilio.modules.image.ImageOperateTool;
import com.lorvilio.modules.utils.data.DataValidator;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public class Selection extends BaseElement {

    /**
     * Owning document, used only to fetch a shape by index when a numbered image placeholder has
     * fewer matches than its index.
     */
    private BaseDocument document;

    private static final String FIND_IMAGE = "^g";

    /**
     * Captures the digits of a placeholder such as ${^image:3}, so replaceFirst with $1 leaves
     * just "3".
     */
    private static final String IMAGE_INDEX_REGEXP = "\\$\\{\\^image\\:(\\d+)}";

    /**
     * Constructor
     * @param base
     * @param document
     */
    public Selection(Dispatch base, BaseDocument document) {
        super(base);
        this.document = document;
    }

    public void setText(String text) throws Exception {
        Dispatch.put(base, "Text", text);
    }

    public void replaceText(String replaceText) {
        Dispatch.put(base, "Text", replaceText);
    }

    /**
     * A blank search text skips the search and overwrites whatever the selection already holds;
     * otherwise nothing changes unless the text is found.
     */
    public void replace(String toFindText, String newText) {
        if (DataValidator.isBlank(toFindText)) {
            replaceText(newText);
            return;
        }
        if (find(toFindText))
            replaceText(newText);
    }

    private void moveStart() {
        // wdStory or Ctrl + Home
        call(base, "HomeKey", new Variant(6));
    }

    private void moveRight() {
        // moveRight
        call(base, "MoveRight");

    }

    /**
     *  <p><strong>替换所有 *.doc或者 *.docx中所有符合条件的字符串(ReplaceAll)</strong></p>
     *  @param findText
     *  @param replaceText
     */
    public void replaceAll(String findText, String replaceText) {
        // Starting at the top of the story means the whole document is covered, not just the text
        // after the current selection.
        moveStart();

        // Word's Find.Execute accepts at most 255 characters of replacement text, so longer text
        // is written match by match through the selection's Text property.
        if (replaceText.length() > 255) {
            // no wrap to the start, and go on after the new text: the find text inside it is not found again
            while (find(findText, null, OfficeConstants.ReplaceNone, OfficeConstants.FindStop)) {
                replaceText(replaceText);
                moveRight();
            }
        } else
            find(findText, replaceText, OfficeConstants.ReplaceAll, OfficeConstants.FindContinue);

    }

    public void replaceWithPicture(String findText, Object imagePath)
            throws IOException {
        if (DataValidator.isBlank(imagePath))
            return;
        int imgIdx = -1;
        // Example: "${^image:3}" yields imgIdx 3 and a search for FIND_IMAGE, so the third match
        // gets the picture. Text without a numeric index keeps imgIdx -1 and is searched
        // literally.
        if (findText.startsWith("${^image:")) {
            String noIdx = findText.replaceFirst(IMAGE_INDEX_REGEXP, "$1");
            if (DataValidator.isIntegerStr(noIdx)) {
                imgIdx = Integer.parseInt(noIdx);
                findText = FIND_IMAGE;
            }
        }
        int count = 0;
        while (find(findText)) {
            // With imgIdx -1 or 0, the first match already satisfies count >= imgIdx, so the
            // picture replaces the first match.
            if (++count >= imgIdx) {
                insertPicture(imagePath);
                return;
            }
        }
        // A plain search text that was never found leaves the document unchanged.
        if (imgIdx < 0)
            return;
        // Fewer matches than the index: the shape the document returns for that index is deleted
        // and the picture goes in at the current selection.
        Dispatch shape = document.selectShape(imgIdx);
        call(shape, "Delete");
        insertPicture(imagePath);
    }

    /**
     * Deletes the first inline shape of the collection, then adds the picture with that shape's
     * size and underline.
     */
    public void replaceWithPicture(Dispatch shape, Object imagePath)
            throws IOException {
        insertPicture(imagePath, true);
    }

    public void replaceWithShapePicture(Dispatch shapes, Dispatch shape,
            Object imagePath, DocumentConstants.ScaleMode scaleMode)
            throws IOException {
        // Always false, so addPictureShape uses the floating AddPicture call with the old shape's
        // box. Since loadShapeInfo leaves x and y at 0, left and top are 0 when a shape was given
        // and -1 otherwise.
        boolean isInline = false;
        ShapeInfo info = null;
        if (shape != null) {
            info = loadShapeInfo(shape);
            call(shape, "Delete");
        }
        addPictureShape(shapes, imagePath, info, scaleMode, isInline);
    }

    /**
     *  <p><strong>return true if text has been found</strong></p>
     *  @param findText The text to search for.
     */
    private boolean find(String findText) {
        return find(findText, null, OfficeConstants.ReplaceNone, OfficeConstants.FindContinue);
    }

    public void paste() {
        call(OfficeConstants.SelectionMethods.Paste);
    }

    /**
     * Arguments are passed in Execute's positional order: FindText, MatchCase, MatchWholeWord,
     * MatchWildcards, MatchSoundsLike, MatchAllWordForms, Forward, Wrap, Format, ReplaceWith,
     * Replace. Null or empty text returns false without calling Word.
     */
    private boolean find(String findText, String replacement, Variant replace, Variant wrap) {
        if (findText == null || findText.equals(""))
            return false;

        Dispatch find = getDispatch(OfficeConstants.DocumentMethods.Find);
        Variant FindText = new Variant(findText);
        Variant Format = False;
        Variant Forward = True;
        Variant MatchCase = True;
        Variant MatchWholeWord = False;
        Variant MatchWildcards = False;
        Variant MatchSoundsLike = False;
        Variant MatchAllWordForms = False;
        Variant Wrap = wrap;
        Variant Replacement = new Variant(replacement);
        Variant Replace = replace;
        return Dispatch
                .call(find, "Execute", FindText, MatchCase, MatchWholeWord,
                        MatchWildcards, MatchSoundsLike, MatchAllWordForms,
                        Forward, Wrap, Format, Replacement, Replace)
                .getBoolean();
    }

    public void insertPicture(Object imagePath) throws IOException {
        insertPicture(imagePath, false);
    }

    /**
     * Width and height are truncated from float to int. Underline is kept only when it is
     * non-zero, so addPictureShape copies it only then.
     */
    private ShapeInfo loadShapeInfo(Dispatch shape) {
        ShapeInfo info = null;
        if (shape != null) {
            info = new ShapeInfo();
            Rectangle rect = new Rectangle();
            rect.width = (int) call(shape, "Width").getFloat();
            rect.height = (int) call(shape, "Height").getFloat();
            info.rect = rect;
            Dispatch range = callDispatch(shape,
                    OfficeConstants.DocumentMethods.Range);
            Variant underline = getField(range, OfficeConstants.RangeMethods.Underline);
            if (underline.getInt() != 0)
                info.underline = underline;

        }
        return info;
    }

    /**
     * Takes size and underline from the first inline shape of the collection, if any; the old
     * shape is removed only when deleteOrg is true. Inline pictures are always sized in SCALE
     * mode.
     */
    private void insertPicture(Object imagePath, Boolean deleteOrg)
            throws IOException {
        Dispatch shapes = getInlineShapes();
        int count = call(shapes, OfficeConstants.DocumentMethods.Count).getInt();

        Dispatch shape = null;
        if (count > 0) {
            shape = callDispatch(shapes, OfficeConstants.DocumentMethods.Item, 1);
        }
        ShapeInfo info = null;
        boolean isInline = true;
        if (shape != null) {
            info = loadShapeInfo(shape);
            if (deleteOrg)
                call(shape, "Delete");
        }
        addPictureShape(shapes, imagePath, info,
                DocumentConstants.ScaleMode.SCALE, isInline);
    }

    private void addPictureShape(Dispatch shapes, Object imagePath,
            ShapeInfo info, DocumentConstants.ScaleMode scaleMode,
            Boolean isInline) throws IOException {
        if (DataValidator.isBlank(imagePath))
            return;
        Collection<String> imageList = null;
        // Accepts a String array, a Collection of Strings, or any other object turned into a
        // single path with String.valueOf.
        if (imagePath instanceof String[])
            imageList = Arrays.asList((String[]) imagePath);
        else if (imagePath instanceof Collection)
            imageList = (Collection<String>) imagePath;
        else
            imageList = Arrays.asList(new String[] { String.valueOf(imagePath) });

        Iterator<String> imgIt = imageList.iterator();
        while (imgIt.hasNext()) {
            String img = imgIt.next();
            if (DataValidator.isBlank(img))
                continue;
            File imgFile = new File(img);
            // URLs starting with ftp, http or https skip the existence check. imgFile is built
            // before the separator change, so exists() tests the path as given.
            if (!img.matches("(ftp|https?)://.*+")) {
                // local path: use Windows separators
                img = img.replace('/', '\\');

                if (!imgFile.exists()) {
                    logger.info("addPicture not found!" + imgFile);
                    continue;
                }
            }
            Dispatch picShape = null;
            int left = -1, top = -1, width = -1, height = -1;
            if (info != null) {
                Rectangle rect = info.rect;
                if (rect != null) {
                    left = rect.x;
                    top = rect.y;
                    width = rect.width;
                    height = rect.height;
                }
            }
            // Without a size taken from an old shape (width or height -1), the inline picture
            // keeps Word's default size.
            if (isInline) {
                picShape = callDispatch(shapes, "AddPicture", img);
                if (width > -1 && height > -1) {
                    // A null mode falls back to STRETCH, which, like any mode other than SCALE,
                    // sets the picture exactly to the old box.
                    scaleMode = scaleMode == null
                            ? DocumentConstants.ScaleMode.STRETCH
                            : scaleMode;
                    switch (scaleMode) {
                        case SCALE: {
                            // keep the image's aspect ratio inside the old shape's box
                            Dimension size = imgFile.exists()
                                    ? ImageOperateTool.loadImageSize(imgFile)
                                    : ImageOperateTool.loadImageSize(new URL(img));
                            double imgWidth = size.getWidth();
                            double imgHeight = size.getHeight();
                            // Example: old box 200x100 and image 800x200 give sx 4 and sy 2. Since
                            // sx > sy, height becomes 200/4 = 50 and the picture is 200x50, so it
                            // fits the box without distortion.
                            double sx = imgWidth / width;
                            double sy = imgHeight / height;
                            if (sx > sy)
                                height = (int) (imgHeight / sx);
                            else
                                width = (int) (imgWidth / sy);
                        }
                            break;

                        default:
                            break;
                    }
                    putField(picShape, "Width", new Variant(width));
                    putField(picShape, "Height", new Variant(height));
                }
            } else {
                picShape = callDispatch(shapes, "AddPicture", img, false, true,
                        left, top, width, height);
            }
            // Underline is copied to the new picture's range only when the replaced shape had a
            // non-zero underline.
            if (info == null || info.underline == null)
                continue;
            Dispatch range = callDispatch(picShape, OfficeConstants.DocumentMethods.Range);
            putField(range, OfficeConstants.RangeMethods.Underline, info.underline);
        }
    }

    private Dispatch getInlineShapes() {
        return getDispatch("InLineShapes");
    }

    private Dispatch getShapes() {
        return getDispatch("Shapes");
    }

}

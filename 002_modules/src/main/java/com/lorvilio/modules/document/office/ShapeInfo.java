/*
 * Mutable pair of a shape's bounds and its underline Variant.
 */
package com.lorvilio.modules.document.office;

import com.jacob.com.Variant;

import java.awt.Rectangle;

public class ShapeInfo {

    public Rectangle rect;
    public Variant underline;
}

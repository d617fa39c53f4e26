/*
 * Declares an empty public class with no state or behaviour.
 */
package com.veltedor.babyplan.image;

public class ImageGetViewShow {
}
